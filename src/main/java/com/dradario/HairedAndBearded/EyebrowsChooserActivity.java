/*
 * Lets the user pick an eyebrow image from a full-screen grid and hands its id back to the caller.
 * onCreate builds the layout through a Substrate, attaches an EyebrowsImagesAdapter to the grid
 * and loads an ad banner into the 320x50 slot. Selecting a cell finishes the activity with
 * RESULT_OK, putting the adapter's item for that position under EYEBROW_IMAGE_ID. FocusService is
 * bound while the activity is started and released when it stops.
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
import com.dradario.HairedAndBearded.adapters.EyebrowsImagesAdapter;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;

public class EyebrowsChooserActivity extends Activity {
    private ViewGroup amScreenViewGroup;
    private ViewGroup amAdViewGroup;
    private GridView mEyebrowsGridView;
    /**
     * Key of the returned id; its value is "hearts_image_id", and the caller must read the result
     * under that exact string.
     */
    public static final String EYEBROW_IMAGE_ID = "hearts_image_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features before content is added, hence this call precedes
        // building the Substrate with the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Substrate amSubstrate = new Substrate(this, R.layout.hearts_chooser);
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
        // The publisher, adspace, dimension and type settings are applied first so the first
        // asynchronous request uses them; afterwards the banner reloads every 30 seconds.
        banner.asyncLoadNewBanner();
    }

    private void initFramesGridView() {
        mEyebrowsGridView = (GridView) findViewById(R.id.eyebrow_images_gridview);
        final EyebrowsImagesAdapter imagesAdapter = new EyebrowsImagesAdapter(this);
        mEyebrowsGridView.setAdapter(imagesAdapter);
        mEyebrowsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                int selectedImageID = imagesAdapter.getItem(position);
                // Since the result is the launching intent itself, its original extras are
                // returned along with the selected id.
                Intent resultingIntent = getIntent();
                resultingIntent.putExtra(EYEBROW_IMAGE_ID, selectedImageID);

                setResult(RESULT_OK, resultingIntent);
                finish();
            }
        });
    }

    @Override
    protected void onStop() {
        // Must stay paired with bindService in onStart, because unbinding a connection that is not
        // bound throws IllegalArgumentException.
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
     * Empty callbacks: the binder is never used, and holding the connection only keeps
     * FocusService created while bound.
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
