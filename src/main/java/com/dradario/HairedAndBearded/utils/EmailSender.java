/*
 * Opens the platform share chooser so the user can send one JPEG file as an attachment, with the
 * subject taken from a string resource.
 */
package com.dradario.HairedAndBearded.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dradario.HairedAndBearded.R;

import java.io.File;

public class EmailSender {

	private final Context context;

	public EmailSender(Context context) {
		this.context = context;
	}

	public void sendEmailWithFileAttach(File file) {
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		// The MIME type limits the offered apps to those that accept JPEG images.
		emailIntent.setType("image/jpeg");
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.email_subject));
		emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		// The context must be able to start activities; this call returns as soon as the intent is
		// sent.
		context.startActivity(emailIntent);
	}
}
