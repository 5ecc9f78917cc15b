/*
 * Runs the photo editing screen. It loads the photo whose path comes in the launching intent,
 * scaled to the display size, into an image view inside a frame layout. The user then lays movable
 * overlays over it: a beard or eyebrow image, text, or the photo itself. Adding an overlay swaps
 * the tools footer for a confirm/cancel footer. Confirm flattens the frame into a new bitmap that
 * becomes the photo, and cancel drops the overlay. Save and e-mail render the image view to a
 * file, an analytics service is bound from onStart to onStop, and a banner ad is loaded into the
 * layout's ad area.
 */
package com.dradario.HairedAndBearded;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.am.analytics.FocusService;
import com.am.substrate.Substrate;
import com.dradario.HairedAndBearded.utils.BitmapFromViewLoader;
import com.dradario.HairedAndBearded.utils.EmailSender;
import com.dradario.HairedAndBearded.utils.ExternalStorageBitmapLoader;
import com.dradario.HairedAndBearded.utils.PhotoSaver;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;

import java.io.File;
import java.io.IOException;

public class PhotoEditActivity extends Activity {
    private final static String TAG = PhotoEditActivity.class.getName();

    /**
     * Key in this activity's private preferences, set to true once the touch help dialog has been
     * started, so that dialog appears only once.
     */
    private static final String IS_TOUCH_HELPER_DIALOG_SHOWN = "isTouchHelperDialogShown";

    /**
     * Request codes keep the three started-for-result screens apart in onActivityResult, so they
     * must stay distinct.
     */
    private static final int EYEBROWS_CHOOSER_ACTIVITY_REQUEST_CODE = 100;
    private static final int BEARD_CHOOSER_ACTIVITY_REQUEST_CODE = 200;
    private static final int CREATE_TEXT_ACTIVITY_REQUEST_CODE = 300;

    private Button chooseBeardButton;
    private Button chooseEyebrowsButton;
    private Button createTextButton;

    private ImageView photoToEditImageView;
    /**
     * Current base bitmap: set when the photo loads and replaced on each confirm. Cancel puts it
     * back into the image view, which undoes a move.
     */
    private Bitmap photo;

    /**
     * Latest image overlay. Each beard or eyebrow result overwrites this reference, so confirm and
     * cancel can only remove the most recent one.
     */
    private MovingZoomingRotatingPhotoView movingZoomingRotatingPhotoView;
    private MovingZoomingRotatingTextView movingZoomingRotatingTextView;

    private FrameLayout photoEditFrameLayout;

    private RelativeLayout imageEditingToolsFooterRelativeLayout;
    private LinearLayout imageConfirmOrCancelOptionsFooterLinearLayout;
    private Button cancelButton;
    private Button confirmButton;

    private boolean isMoveModeEnabled;
    private Button movePhotoButton;

    private Button sendToEmailButton;

    private Button showFloatingEditToolBar;
    private LinearLayout imageEditingToolsFloatingBarLinearLayout;
    /**
     * Mirrors the floating bar's visibility so that the toggle button and hideEditingToolsBar stay
     * in step.
     */
    private boolean isVisibleimageEditingToolsFloatingBarLinearLayout;

    private boolean isShowFloatingToolBar;
    /**
     * Set when move mode puts the photo itself into a moving view. Confirm and cancel then rebuild
     * the frame around the image view.
     */
    private boolean isMovingPhoto;

    private boolean isCreateTextModeEnabled;

    private Button chooseSaveButton;

    /**
     * Most recent media scanner connection, kept so that a new save or onDestroy can disconnect
     * it.
     */
    private MediaScannerConnection conn;
    /**
     * Path of the last saved file, read by the scanner callback at the moment it connects.
     */
    private String mSavedImagePath;

    private ViewGroup amScreenViewGroup;
    private ViewGroup amAdViewGroup;

    /**
     * The callbacks do nothing; the connection exists only so the analytics service can be bound
     * and unbound.
     */
    private ServiceConnection amUsageServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Handle the connection with the service if necessary.
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Handle abnormal termination of the service if necessary.
        }
    };
    /**
     * Carries the delayed help dialog. Its queue is cleared on each move click and in onDestroy.
     */
    private Handler handler = new Handler();
    /**
     * True while a text overlay sits in the frame. Confirm and cancel check it first, so a text
     * overlay takes precedence over the other branches.
     */
    private boolean isSetMovingZoomingRotatingTextView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before the layout is installed, so this comes
        // before the Substrate is built. The views looked up below come from the layout handed to
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Substrate amSubstrate = new Substrate(this, R.layout.photo_edit);

        amScreenViewGroup = amSubstrate.getScreenViewGroup();
        amAdViewGroup = amSubstrate.getBannerViewGroup(Substrate.BannerSize.Size320x50);

        photoEditFrameLayout = (FrameLayout) findViewById(R.id.photo_frame_layout);
        imageEditingToolsFooterRelativeLayout = (RelativeLayout) findViewById(R.id.image_editing_tools_footer);
        imageEditingToolsFloatingBarLinearLayout = (LinearLayout) findViewById(R.id.floating_menu_tools_bar);

        // The move button's handler shows this footer, and the delayed click below fires that
        // handler, so this footer must be set up before it.
        initImageEditingToolsConfirmOrCancelOptionsFooter();

        // If no photo path was passed, this calls finish(), but the remaining setup in onCreate
        // still runs.
        initPhotoImageView();

        initShowFloatingEditToolBarButton();
        initMovePhotoButton();
        initSendToEmailButton();
        initCreateTextButton();
        initChooseBeardActivityButton();
        initChooseEyebrowsActivityButton();
        initSaveButton();

        // After 500 ms the move button is clicked in code, so the screen opens with the photo in a
        // moving view and the confirm/cancel footer showing. The delay gives the first layout pass
        // time to run before the image view is rendered.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                movePhotoButton.performClick();
            }
        }, 500L);

        //am-ad code
        BannerView smaatoBanner = new BannerView(this);
        // The banner fills the 320x50 container that the Substrate provides for ads.
        amAdViewGroup.addView(smaatoBanner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        smaatoBanner.getAdSettings().setPublisherId(0);
        smaatoBanner.getAdSettings().setAdspaceId(0);
        smaatoBanner.getAdSettings().setAdDimension(AdDimension.DEFAULT);
        smaatoBanner.getAdSettings().setAdType(AdType.IMAGE);

        // Set this property to allow Smaato SDK to load ads based on user location
        smaatoBanner.setLocationUpdateEnabled(true);
        // Set the delay for the automatic reloading of ads
        smaatoBanner.setAutoReloadFrequency(30);

        // start loading an ad new ad to the ad view
        smaatoBanner.asyncLoadNewBanner();
    }

    private void initSaveButton() {
        chooseSaveButton = (Button) findViewById(R.id.save_button);

        chooseSaveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders only the image view, not the frame, so an overlay that is still
                // unconfirmed is left out of the saved picture.
                Bitmap resultingPhoto = BitmapFromViewLoader.loadBitmapFromView(photoToEditImageView);
                try {
                    // Kept in a field because the scanner callback reads it once the scanner
                    // connects.
                    mSavedImagePath = PhotoSaver.save(PhotoEditActivity.this, resultingPhoto);
                } catch (IOException e) {
                    final String errorMessage = getResources().getString(R.string.sdcard_write_error);

                    Toast.makeText(PhotoEditActivity.this, errorMessage,
                            Toast.LENGTH_LONG).show();
                    // A failed write shows the error and skips both the media scan and the success
                    // message.
                    return;
                }

                Toast.makeText(PhotoEditActivity.this, getString(R.string.saved_image), Toast.LENGTH_LONG).show();

                // Older versions rescan the whole storage, newer ones scan only the saved file
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    // On these versions the mounted broadcast on the storage root makes the media
                    // store index the new file.
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED,
                            Uri.parse("file://" + Environment.getExternalStorageDirectory()))
                    );
                } else {
                    startScan();
                }
            }
        });

    }

    private void startScan() {
        // Drops the previous scan before starting a new one.
        if(conn != null) {
            conn.disconnect();
        }
        // The callbacks use their own connection, held in scanner, so a scan still finishing from
        // an earlier save can't close a newer one. It must be assigned before connect() is called.
        final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
        conn = scanner[0] = new MediaScannerConnection(this,
                new MediaScannerConnectionClient() {
                    public void onMediaScannerConnected() {
                        try {
                            // The media scanner throws IllegalStateException if this connection
                            // was already disconnected, for example by a newer startScan or by
                            // onDestroy, and that case is ignored here.
                            scanner[0].scanFile(mSavedImagePath, "image/*");
                        } catch (java.lang.IllegalStateException e) {
                            // ignore
                        }
                    }

                    public void onScanCompleted(String path, Uri uri) {
                        // Disconnects only this scan's own connection.
                        scanner[0].disconnect();
                    }
                });
        conn.connect();
    }

    private void initShowFloatingEditToolBarButton() {
        showFloatingEditToolBar = (Button) findViewById(R.id.show_options_bar);
        showFloatingEditToolBar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the bar: a first tap shows it and sets the flag, a second tap hides it
                // and clears the flag.
                if (isVisibleimageEditingToolsFloatingBarLinearLayout) {
                    imageEditingToolsFloatingBarLinearLayout.setVisibility(View.GONE);
                    isVisibleimageEditingToolsFloatingBarLinearLayout = false;
                } else {
                    imageEditingToolsFloatingBarLinearLayout.setVisibility(View.VISIBLE);
                    isVisibleimageEditingToolsFloatingBarLinearLayout = true;
                }
            }
        });
    }

    /**
     * Called before each chooser starts, so the bar is closed when the user returns.
     */
    private void hideEditingToolsBar() {
        imageEditingToolsFloatingBarLinearLayout.setVisibility(View.GONE);
        isVisibleimageEditingToolsFloatingBarLinearLayout = false;
    }

    private void initMovePhotoButton() {
        movePhotoButton = (Button) findViewById(R.id.move_option_button);
        movePhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // getPreferences uses a file private to this activity, so the flag is not
                    // shared with other screens.
                    final SharedPreferences preferences = getPreferences(MODE_PRIVATE);
                    boolean isTouchHelperDialogShown = preferences.getBoolean(IS_TOUCH_HELPER_DIALOG_SHOWN, false);

                    if (!isTouchHelperDialogShown) {
                        // The help dialog is shown only the first time, 3 seconds after the last
                        // click. The flag is written only once the dialog has been started, so
                        // leaving within those 3 seconds lets it appear on a later click.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                 showTouchHelperDialogActivity();
                                 SharedPreferences.Editor editor = preferences.edit();
                                 editor.putBoolean(IS_TOUCH_HELPER_DIALOG_SHOWN, true);
                                 editor.commit();

                            }
                        }, 3000);
                    }

                    // Snapshots the image view, which holds the last confirmed result, and wraps
                    // it in a moving view. removeAllViews also takes the image view out, so
                    // confirm and cancel must add it back.
                    Bitmap photo = BitmapFromViewLoader.loadBitmapFromView(photoToEditImageView);
                    MovingZoomingRotatingPhotoView photoView = new MovingZoomingRotatingPhotoView(PhotoEditActivity.this, photo);
                    photoEditFrameLayout.removeAllViews();

                    photoEditFrameLayout.addView(photoView);
                    isMovingPhoto = true;
                    imageEditingToolsFooterRelativeLayout.setVisibility(View.GONE);
                    imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.VISIBLE);
                } catch (Exception exception) {
                   exception.printStackTrace();
                }
            }
        });
    }

    private void showTouchHelperDialogActivity() {
       // Started as a plain activity; no result comes back.
       final Intent touchHelperActivityIntent = new Intent(this, TouchHelperActivityDialog.class);
        startActivity(touchHelperActivityIntent);
    }

    private void initCreateTextButton() {
        createTextButton = (Button) findViewById(R.id.create_text_button);
        createTextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                   startCreateTextActivity();
            }
        });
    }

    private void startCreateTextActivity() {
        Intent startCreateTextActivityIntent = new Intent(this, CreateTextActivity.class);
        // The entered text returns through onActivityResult under
        // CREATE_TEXT_ACTIVITY_REQUEST_CODE.
        startActivityForResult(startCreateTextActivityIntent, CREATE_TEXT_ACTIVITY_REQUEST_CODE);
    }

    private void initImageEditingToolsConfirmOrCancelOptionsFooter() {
        imageConfirmOrCancelOptionsFooterLinearLayout = (LinearLayout) findViewById(R.id.image_editing_confirm_or_cancel_options_footer);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Brings the tools footer back in place of the confirm/cancel footer.
                imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.GONE);
                imageEditingToolsFooterRelativeLayout.setVisibility(View.VISIBLE);

                // The frame is captured with the overlay still in it. Removing the overlay first
                // would lose the edit.
                photo = BitmapFromViewLoader.loadBitmapFromView(photoEditFrameLayout);

                if (isSetMovingZoomingRotatingTextView) {
                    photoEditFrameLayout.removeView(movingZoomingRotatingTextView);
                    isSetMovingZoomingRotatingTextView = false;
                } else if(isMovingPhoto) {
                    photoEditFrameLayout.removeAllViews();
                    photoEditFrameLayout.addView(photoToEditImageView);
                    photoToEditImageView.setImageBitmap(photo);
                } else {
                    // Only the image overlay is removed; the image view underneath stays in the
                    // frame.
                    photoEditFrameLayout.removeView(movingZoomingRotatingPhotoView);
                }

                // Shows the flattened bitmap in every branch, so the next edit or save starts from
                // it.
                photoToEditImageView.setImageBitmap(photo);
            }
        });

        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.GONE);
                imageEditingToolsFooterRelativeLayout.setVisibility(View.VISIBLE);

                // Nothing is captured here, so photo keeps its last confirmed value and the
                // overlay is simply discarded.
                if (isSetMovingZoomingRotatingTextView) {
                    photoEditFrameLayout.removeView(movingZoomingRotatingTextView);
                    isSetMovingZoomingRotatingTextView = false;
                } else if(isMovingPhoto) {
                    photoEditFrameLayout.removeAllViews();
                    photoEditFrameLayout.addView(photoToEditImageView);
                    photoToEditImageView.setImageBitmap(photo);
                } else {
                    photoEditFrameLayout.removeView(movingZoomingRotatingPhotoView);
                }
            }
        });
    }

    private void initChooseBeardActivityButton() {
        chooseBeardButton = (Button)findViewById(R.id.add_beard_button);
        chooseBeardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEditingToolsBar();
                startBeardChooserActivity();
            }
        });
    }

    private void startBeardChooserActivity() {
        Intent beardChooserActivity = new Intent(this, BeardChooserActivity.class);
        startActivityForResult(beardChooserActivity, BEARD_CHOOSER_ACTIVITY_REQUEST_CODE);
    }

    private void initPhotoImageView() {
        photoToEditImageView = (ImageView)findViewById(R.id.photo);
        // The path comes from the extras under Main.PHOTO_PATH. A null value closes the screen
        // before any loading is attempted.
        String savedPhotoPath = getIntent().getExtras().getString(Main.PHOTO_PATH);
        if (savedPhotoPath==null) {
            finish();
            return;
        }
        photo = loadPhoto(savedPhotoPath);
        photoToEditImageView.setImageBitmap(photo);
    }

    private Bitmap loadPhoto(String photoPath) {
        ExternalStorageBitmapLoader externalStorageBitmapLoader = new ExternalStorageBitmapLoader();
        try {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Logs the display size that caps the decoded bitmap.
            Log.i("Sides", dm.widthPixels+":"+dm.heightPixels);
            // The photo is decoded to fit the display's pixel width and height.
            return externalStorageBitmapLoader.load(photoPath, dm.widthPixels, dm.heightPixels);
        } catch (IOException e) {
            // An unreadable file becomes an unchecked exception, so onCreate fails instead of
            // showing an empty view.
            throw new RuntimeException("Can't load photo:" + e);
        }
    }

    private void initChooseEyebrowsActivityButton() {
        chooseEyebrowsButton = (Button)findViewById(R.id.add_eyebrow_button);
        chooseEyebrowsButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideEditingToolsBar();
                startEyebrowsChooserActivity();
            }
        });
    }

    private void initSendToEmailButton() {
        sendToEmailButton = (Button) findViewById(R.id.send_to_email_button);
        sendToEmailButton.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Renders and saves just as the save button does, then attaches the written file.
                // No media scan is requested on this path.
                Bitmap resultingPhoto = BitmapFromViewLoader.loadBitmapFromView(photoToEditImageView);
                try {
                    final String savedPicturePath = PhotoSaver.save(PhotoEditActivity.this, resultingPhoto);
                    EmailSender emailSender = new EmailSender(PhotoEditActivity.this);
                    emailSender.sendEmailWithFileAttach(new File(savedPicturePath));
                } catch (IOException e) {
                    final String errorMessage = getResources().getString(R.string.sdcard_write_error);

                    Toast.makeText(PhotoEditActivity.this, errorMessage,
                            Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    private void startEyebrowsChooserActivity() {
        Intent eyebrowsChooserActivity = new Intent(this, EyebrowsChooserActivity.class);
        startActivityForResult(eyebrowsChooserActivity, EYEBROWS_CHOOSER_ACTIVITY_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result code other than RESULT_OK, such as the user backing out, adds nothing.
        if (requestCode == EYEBROWS_CHOOSER_ACTIVITY_REQUEST_CODE) {
            if(resultCode == RESULT_OK){
                // The chooser returns a drawable resource id, which is decoded at full resource
                // size.
                int eyebrowsID = data.getExtras().getInt(EyebrowsChooserActivity.EYEBROW_IMAGE_ID);

                Bitmap eyebrowsImage = BitmapFactory.decodeResource(getResources(), eyebrowsID);
                // The new overlay is added on top of the frame's current children, and the footer
                // then waits for confirm or cancel.
                movingZoomingRotatingPhotoView = new MovingZoomingRotatingPhotoView(this, eyebrowsImage);
                photoEditFrameLayout.addView(movingZoomingRotatingPhotoView);
                imageEditingToolsFooterRelativeLayout.setVisibility(View.GONE);
                imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.VISIBLE);

            }
        } else if (requestCode == BEARD_CHOOSER_ACTIVITY_REQUEST_CODE) {
            if(resultCode == RESULT_OK){
                int beardID = data.getExtras().getInt(BeardChooserActivity.BEARD_IMAGE_ID);

                // Handled the same way as eyebrows, only with the beard chooser's extra key.
                Bitmap beardImage = BitmapFactory.decodeResource(getResources(), beardID);
                movingZoomingRotatingPhotoView = new MovingZoomingRotatingPhotoView(this, beardImage);
                photoEditFrameLayout.addView(movingZoomingRotatingPhotoView);
                imageEditingToolsFooterRelativeLayout.setVisibility(View.GONE);
                imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.VISIBLE);
                            }
        } else if(requestCode == CREATE_TEXT_ACTIVITY_REQUEST_CODE) {
            if(resultCode == RESULT_OK){
                String text = data.getExtras().getString(CreateTextActivity.TEXT);
                // The flag set after adding the text view makes confirm and cancel take their text
                // branch.
                movingZoomingRotatingTextView = new MovingZoomingRotatingTextView(this, text);
                photoEditFrameLayout.addView(movingZoomingRotatingTextView);
                isSetMovingZoomingRotatingTextView = true;
                imageEditingToolsFooterRelativeLayout.setVisibility(View.GONE);
                imageConfirmOrCancelOptionsFooterLinearLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStop() {
        // Pairs with the bindService call in onStart, so every start is matched by one unbind.
        unbindService(amUsageServiceConnection);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A pending help dialog and an open scanner connection go with the screen.
        handler.removeCallbacksAndMessages(null);
        if (conn != null) {
            conn.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // BIND_AUTO_CREATE creates the analytics service if it is not already running. The usage
        // URL is passed as an extra.
        Intent usageIntent = new Intent(this, FocusService.class);
        usageIntent.putExtra("usage_url", "http://analytics.example/usage");
        bindService(usageIntent, amUsageServiceConnection, BIND_AUTO_CREATE);
    }
}
