/*
 * Start screen that gets a photo either from the camera or from an image picker and opens
 * PhotoEditActivity with the photo's file path. Each button starts an activity for a result under
 * its own request code; onActivityResult turns either result into a content URI, and
 * startPhotoEditActivtyWithAppendedPhotoPathUri resolves that URI to a file path through the media
 * store. The camera's output URI is kept in imagePathUri and saved across recreation. onCreate
 * also loads a banner and an interstitial ad, and FocusService is bound between onStart and
 * onStop.
 */
package com.dradario.HairedAndBearded;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.am.analytics.FocusService;
import com.am.substrate.Substrate;
import com.dradario.HairedAndBearded.utils.OutputMediaFileUriGetter;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.interstitial.Interstitial;
import com.smaato.soma.interstitial.InterstitialAdListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class Main extends Activity {
    /**
     * Folder name passed to OutputMediaFileUriGetter when building the URI the camera writes its
     * picture to.
     */
    private static final String APP_FOLDER_NAME = "ChristmasFaceChanger";
    private ViewGroup amScreenViewGroup;
    private ViewGroup amAdViewGroup;
    private Button takePhotoButton;
    private Button selectPhotoButton;
    private Uri imagePathUri;

    /**
     * The two request codes differ, so onActivityResult can tell a picked image from a captured
     * one.
     */
    private static final int SELECT_PHOTO_ACTIVITY_REQUEST_CODE = 200;
    private static final int CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE = 100;
    private static final String TAG = Main.class.getName();
    public static final String PHOTO_PATH = "photoPath";
    private static final String IMAGE_PATH_URI = "imagePathUri";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This restores the camera output URI when the activity is recreated while the camera app
        // is open; without it the capture result would have no file to read.
        if (savedInstanceState != null) {
            imagePathUri = savedInstanceState.getParcelable(IMAGE_PATH_URI);
        }
        // Must come before the Substrate is built with the layout, since window features cannot be
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Substrate amSubstrate = new Substrate(this, R.layout.main);
        amScreenViewGroup = amSubstrate.getScreenViewGroup();
        amAdViewGroup = amSubstrate.getBannerViewGroup(Substrate.BannerSize.Size320x50);

        initTakeAPhotoButton();
        initSelectAPhotoButton();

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

        // Declared final so the anonymous listener can call show() on it once the ad is ready.
        final Interstitial smaatoInterstitial = new Interstitial(this);
        smaatoInterstitial.setInterstitialAdListener(new InterstitialAdListener() {

            @Override
            public void onReadyToShow() {
                Log.i(SMAATO_TAG, "onReadyToShow");
                // The interstitial appears as soon as it finishes loading, with no user action;
                // the other callbacks only log.
                smaatoInterstitial.show();
            }

            @Override
            public void onWillShow() {
                Log.i(SMAATO_TAG, "onWillShow");
            }

            @Override
            public void onWillOpenLandingPage() {
                Log.i(SMAATO_TAG, "onWillOpenLandingPage");
            }

            @Override
            public void onWillClose() {
                Log.i(SMAATO_TAG, "onWillClose");
            }

            @Override
            public void onFailedToLoadAd() {
                Log.i(SMAATO_TAG, "onFailedToLoadAd");
            }

        });

        smaatoInterstitial.getAdSettings().setPublisherId(0);
        smaatoInterstitial.getAdSettings().setAdspaceId(0);

        smaatoInterstitial.getAdSettings().setAdDimension(AdDimension.INTERSTITIAL);
        smaatoInterstitial.getAdSettings().setAdType(AdType.IMAGE);

        // The listener and all settings are in place before the load starts, so onReadyToShow
        // cannot be missed and the request uses the interstitial dimension.
        smaatoInterstitial.asyncLoadNewBanner();
    }

    private void initSelectAPhotoButton() {
        selectPhotoButton = (Button) findViewById(R.id.select_a_photo_button);
        selectPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoSelectionActivity();
            }
        });
    }

    private void startPhotoSelectionActivity() {
        Intent photoSelectionIntent = new Intent(Intent.ACTION_PICK);
        photoSelectionIntent.setType("image/*");
        startActivityForResult(photoSelectionIntent, SELECT_PHOTO_ACTIVITY_REQUEST_CODE);
    }

    private void initTakeAPhotoButton() {
        takePhotoButton = (Button) findViewById(R.id.take_a_photo_button);
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPhotoCapturingActivity();
            }
        });
    }

    private void startPhotoCapturingActivity() {
        mLogTemp += ("Open activity for camera \n");
        // The camera is told to write to imagePathUri via EXTRA_OUTPUT, so its result intent is
        // not used; the picture is read from that URI instead.
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        OutputMediaFileUriGetter imgUriGetter = new OutputMediaFileUriGetter(APP_FOLDER_NAME);
        // Kept in a field because the camera writes the picture to this URI and onActivityResult
        // reads it back from here; onSaveInstanceState keeps it if the screen is recreated.
        imagePathUri = imgUriGetter.get(OutputMediaFileUriGetter.MEDIA_TYPE_IMAGE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imagePathUri);
        startActivityForResult(cameraIntent, CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the URI here is what lets onCreate restore it after recreation.
        outState.putParcelable(IMAGE_PATH_URI, imagePathUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only one of the two request-code blocks can run for a given result, because the codes
        // are different.
        if (requestCode == CAPTURE_PHOTO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Uri photoPath = null;
                // Any exception in this block leaves photoPath null, for instance a null
                // imagePathUri making getPath() throw; the call below then does nothing.
                try {
                    // create a file object of the captured image
                    File imagePathFile = new File(imagePathUri.getPath());
                    // save the image to database table so that other apps can be notified that, we have a new image
                    String urlOfImage = MediaStore.Images.Media.insertImage(
                            getContentResolver(), imagePathFile.getAbsolutePath(), null, null);
                    // convert the path in string to URI
                    photoPath = Uri.parse(urlOfImage);
                    // photoPath is the media store URI returned by insertImage, which the path
                    // lookup below queries for its DATA column.
                    Log.i(TAG, "ImagePath2 " + photoPath);
                    // delete the file at imagePathUri
                    if (!imagePathFile.delete())
                        Log.i(TAG, "Failed to delete " + imagePathFile);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                } catch (Exception e) {
                    Log.i(TAG, "ImagePath3 " + e.getMessage());
                    e.printStackTrace();
                }

                // Runs even after a caught exception; a null photoPath makes it a no-op, so the
                // user stays on this screen.
                startPhotoEditActivtyWithAppendedPhotoPathUri(photoPath);
            } else if (resultCode == RESULT_CANCELED) // user cancelled Image capture
            {
                Log.i(TAG, "Capture image activity canceled");
            }
        }

        if (requestCode == SELECT_PHOTO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Log.i(TAG, "Select image activity return successfully");
                // The picker returns a content URI in the intent data; it is resolved to a file
                // path the same way as a captured photo.
                Uri photoPath = data.getData();
                startPhotoEditActivtyWithAppendedPhotoPathUri(photoPath);
            } else if (resultCode == RESULT_CANCELED) {
                Log.i(TAG, "Select image activity canceled");
            }
        }
    }

    private String mLogTemp;
    private String SMAATO_TAG = "SmaatoInterestial";

    /**
     * Builds a "BRAND/PRODUCT/DEVICE" string from android.os.Build and returns true only when it
     * matches one of seven fixed entries exactly.
     */
    public boolean hasImageCaptureBug() {

        // list of known devices that have the bug
        ArrayList<String> devices = new ArrayList<String>();
        devices.add("android-devphone1/dream_devphone/dream");
        devices.add("generic/sdk/generic");
        devices.add("vodafone/vfpioneer/sapphire");
        devices.add("tmobile/kila/dream");
        devices.add("verizon/voles/sholes");
        devices.add("google_ion/google_ion/sapphire");
        devices.add("google/soju/crespo");
        return devices
                .contains(android.os.Build.BRAND + "/" + android.os.Build.PRODUCT
                        + "/" + android.os.Build.DEVICE);
    }

    /**
     * Returns the DATA column of the URI's first row as a file path, or null when there is no
     * cursor, no row or no such column.
     */
    private String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) return null;
        // The finally block closes the cursor on every path, including the early return of the
        // column value.
        try {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.moveToFirst() && idx != -1 ? cursor.getString(idx) : null;
        } finally {
            cursor.close();
        }
    }

    private void startPhotoEditActivtyWithAppendedPhotoPathUri(Uri photoPath) {
        // A null URI, or one with no file path, does nothing, so a failed capture leaves the user
        // on this screen.
        String photoPathString = photoPath == null ? null : getRealPathFromURI(photoPath);
        if (photoPathString != null) {
            Intent photoEditActivityIntent = new Intent(this, PhotoEditActivity.class);
            Log.i(TAG, photoPathString);
            // PhotoEditActivity receives a file path string rather than a URI, under the
            // PHOTO_PATH key.
            photoEditActivityIntent.putExtra(PHOTO_PATH, photoPathString);
            startActivity(photoEditActivityIntent);
        }
    }

    @Override
    protected void onStop() {
        // Paired with bindService in onStart; unbinding a connection that is not bound throws
        // IllegalArgumentException.
        unbindService(amUsageServiceConnection);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent usageServiceIntent = new Intent(this, FocusService.class);
        usageServiceIntent.putExtra("usage_url", "http://analytics-host.example/usage");
        bindService(usageServiceIntent, amUsageServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Neither callback does anything; the binding only keeps FocusService created while the
     * activity is started.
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
