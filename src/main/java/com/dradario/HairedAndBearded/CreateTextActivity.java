/*
 * Asks the user for a line of text and returns it to the calling activity. onCreate lays out the
 * screen through a Substrate, finds the text field, wires the result button and starts a
 * self-reloading ad banner in the 320x50 slot. Pressing the button either shows a short toast for
 * empty input or finishes with RESULT_OK and the text under TEXT. FocusService stays bound from
 * onStart to onStop.
 */
package com.dradario.HairedAndBearded;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.am.analytics.FocusService;
import com.am.substrate.Substrate;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;

public class CreateTextActivity extends Activity {
    /**
     * The entered text travels back under this key; the caller has to read the extra with the same
     * string.
     */
    public static final String TEXT = "text";
    private Button showResultButton;
    private EditText editText;
    private ViewGroup amScreenViewGroup;
    private ViewGroup amAdViewGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Substrate amSubstrate = new Substrate(this, R.layout.create_text);
        amScreenViewGroup = amSubstrate.getScreenViewGroup();
        amAdViewGroup = amSubstrate.getBannerViewGroup(Substrate.BannerSize.Size320x50);

        editText = (EditText) findViewById(R.id.edit_text);
        initShowResultButton();

        //init banner
        BannerView banner = new BannerView(this);
        amAdViewGroup.addView(banner, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        //set publisher and ad space IDs
        banner.getAdSettings().setPublisherId(0);
        banner.getAdSettings().setAdspaceId(0);

        //Specify if it will be an Image or Text ad
        banner.getAdSettings().setAdDimension(AdDimension.DEFAULT);
        banner.getAdSettings().setAdType(AdType.IMAGE);

        //Set to true for the SDK to determine user Location
        banner.setLocationUpdateEnabled(true);

        // Auto reload interval
        banner.setAutoReloadFrequency(30); // seconds

        banner.asyncLoadNewBanner();
    }

    private void initShowResultButton() {
        showResultButton = (Button) findViewById(R.id.show_result_button);
        showResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultingIntent = getIntent();
                String text = editText.getText().toString();
                // Only a zero-length string is refused; input of spaces alone, such as "  ",
                // passes and is returned as is.
                if (text.isEmpty()) {
                    Toast.makeText(CreateTextActivity.this, getString(R.string.cant_be_empty), Toast.LENGTH_SHORT).show();
                } else {
                    // The text goes into the intent that launched this screen, so the result also
                    // carries whatever extras that intent held.
                    resultingIntent.putExtra(TEXT, editText.getText().toString());
                    setResult(RESULT_OK, resultingIntent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        // Unbinding here matches the bind in onStart; calling unbindService for a connection that
        // is not bound makes Android throw IllegalArgumentException.
        unbindService(amUsageServiceConnection);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent usageServiceIntent = new Intent(this,FocusService.class);
        usageServiceIntent.putExtra("usage_url","http://analytics-host.example/usage");
        bindService(usageServiceIntent,amUsageServiceConnection,Context.BIND_AUTO_CREATE);
    }

    /**
     * The callbacks do nothing: no binder is kept, and the connection exists only so FocusService
     * is created and held while the activity is bound to it.
     */
    private ServiceConnection amUsageServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName className) {

        }
    };
}
