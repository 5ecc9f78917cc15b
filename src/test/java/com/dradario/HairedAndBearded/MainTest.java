/*
 * Exercises the start screen in Robolectric: the launcher intent, the camera path and the gallery
 * path. Each path must either open PhotoEditActivity with a readable file path in Main.PHOTO_PATH
 * or open nothing. MediaStoreDouble is registered as the media provider, so the media-store calls
 * Main makes land in its file list. Camera answers are faked by writing a 40 by 30 JPEG to the
 * camera's output Uri, so a decoded width of 40 proves the editor got that exact file.
 */
package com.dradario.HairedAndBearded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private ActivityController<Main> controller;
    private Main main;

    @Before
    public void setUp() {
        // The provider is registered before the activity is built, so media-store calls made
        // during startup already reach it.
        Robolectric.setupContentProvider(MediaStoreDouble.class, "media");
        controller = Robolectric.buildActivity(Main.class).setup();
        main = controller.get();
        // Runs any work Main posted to the main looper during setup before a test begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as Android does, from the manifest's launcher intent. */
    @Test
    public void launcherStartsMainWithItsButtons() throws Exception {
        // The intent comes from the manifest, so this checks that the launcher entry really
        // resolves to Main.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dradario.HairedAndBearded");
        Activity started = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(started instanceof Main);
        assertTrue(started.findViewById(R.id.take_a_photo_button).isShown());
        assertTrue(started.findViewById(R.id.select_a_photo_button).isShown());
    }

    @Test
    public void takenPhotoOpensTheEditorWithTheMediaStorePath() throws Exception {
        main.findViewById(R.id.take_a_photo_button).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Plays the camera's part by writing the JPEG to the output Uri that Main handed over.
        writeJpeg(main.getContentResolver().openOutputStream(output));

        // The camera's result carries no data Intent; Main must find the photo from the output it
        // chose itself.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), editor.getComponent().getClassName());
        String path = editor.getStringExtra(Main.PHOTO_PATH);
        // mediaN.jpg names are made only by MediaStoreDouble.insert, so the path was resolved
        // through the media provider.
        assertTrue(path.endsWith("media1.jpg"));
        assertEquals(40, BitmapFactory.decodeFile(path).getWidth());

        // Android may recreate the screen while the camera is open.
        main.findViewById(R.id.take_a_photo_button).performClick();
        camera = shadowOf(main).getNextStartedActivity();
        writeJpeg(main.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // Recreates Main between launching the camera and getting its answer. The answer must
        // still resolve, so whatever Main needs to locate the photo has to survive recreation.
        main = controller.recreate().get();
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        editor = shadowOf(main).getNextStartedActivity();
        assertEquals(40, BitmapFactory.decodeFile(editor.getStringExtra(Main.PHOTO_PATH)).getWidth());
    }

    @Test
    public void cancelledOrEmptyCameraAnswerOpensNothing() {
        main.findViewById(R.id.take_a_photo_button).performClick();
        Intent camera = shadowOf(main).getNextStartedActivity();
        // A cancelled camera must open nothing.
        shadowOf(main).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.take_a_photo_button).performClick();
        camera = shadowOf(main).getNextStartedActivity();
        // RESULT_OK with nothing written to the output must also open nothing.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void selectedPhotoOpensTheEditorWithItsPath() {
        // Goes through MediaStoreDouble.insert, the first insert in this test, which the
        // media0.jpg check below depends on. The returned string is the content Uri of the new
        // row.
        String picked = MediaStore.Images.Media.insertImage(main.getContentResolver(),
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), "picked", null);
        main.findViewById(R.id.select_a_photo_button).performClick();
        Intent gallery = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());

        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));

        Intent editor = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getStringExtra(Main.PHOTO_PATH).endsWith("media0.jpg"));

        // A provider that answers no cursor, or no row, gives no file path: nothing opens.
        for (String uri : new String[] {"content://other.photos/1", picked + "7"}) {
            main.findViewById(R.id.select_a_photo_button).performClick();
            gallery = shadowOf(main).getNextStartedActivity();
            shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
            assertNull(shadowOf(main).getNextStartedActivity());
        }
    }

    /**
     * Closing the stream matters: the result is delivered right after, and Main must find the
     * complete file.
     */
    static void writeJpeg(OutputStream out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3060c0);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }
}
