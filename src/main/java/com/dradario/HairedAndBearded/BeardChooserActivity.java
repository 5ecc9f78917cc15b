/*
 * Shows a full-screen grid of beard images and returns the chosen image id to the activity that
 * started it. onCreate builds the screen through a Substrate, wires the grid, then fills the
 * Substrate's 320x50 banner slot with an ad banner. A tap on a cell ends the activity with
 * RESULT_OK and the adapter's item under BEARD_IMAGE_ID. FocusService is bound in onStart and
 * unbound in onStop, so the binding lasts only while the activity is visible.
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.am.analytics.FocusService;
import com.am.substrate.Substrate;
import com.dradario.HairedAndBearded.adapters.BeardsImagesAdapter;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;

public class BeardChooserActivity extends Activity {
    private GridView mBeardGridView;
    private ViewGroup amScreenViewGroup;
    private ViewGroup amAdViewGroup;
    /**
     * The chosen id is stored under this key, so the receiving activity must read it with the same
     * string, "bird_image_id".
     */
    public static final String BEARD_IMAGE_ID = "bird_image_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before any content is added, so this call comes
        // before the Substrate is given the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Substrate amSubstrate = new Substrate(this, R.layout.bird_chooser);
        amScreenViewGroup = amSubstrate.getScreenViewGroup();
        amAdViewGroup = amSubstrate.getBannerViewGroup(Substrate.BannerSize.Size320x50);

        initFramesGridView();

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
        // All the ad settings above are set before this call, so the first request already uses
        // them; later loads follow the 30-second interval.
        banner.asyncLoadNewBanner();
    }

    private void initFramesGridView() {
        mBeardGridView = (GridView) findViewById(R.id.bird_images_gridview);
        final BeardsImagesAdapter imagesAdapter = new BeardsImagesAdapter(this);
        mBeardGridView.setAdapter(imagesAdapter);
        mBeardGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int selectedImageID = imagesAdapter.getItem(position);
                // Reusing the launching intent as the result means any extras it arrived with go
                // back to the caller together with the chosen id.
                Intent resultingIntent = getIntent();
                resultingIntent.putExtra(BEARD_IMAGE_ID, selectedImageID);

                setResult(RESULT_OK, resultingIntent);
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        // This pairs with bindService in onStart; Android throws IllegalArgumentException when
        // unbindService is given a connection that is not bound.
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
     * Both callbacks are empty, so nothing is read from the binder; the binding only keeps
     * FocusService created while it lasts, as BIND_AUTO_CREATE does.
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
