/*
 * Drives PhotoEditActivity in Robolectric through loading the photo, move mode and its one-time
 * help, adding beards, eyebrows and text through their chooser activities, confirming or
 * cancelling each addition, and saving or e-mailing the result. Each test starts from a 640 by 960
 * one-colour JPEG written in setUp and passed as the PHOTO_PATH extra. Main-looper time moves only
 * through idle, so tests wait 500 ms before expecting move mode and a further 3000 ms before the
 * help. Helpers build multi-pointer MotionEvents for drags and two-finger twists.
 */
package com.dradario.HairedAndBearded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.dradario.HairedAndBearded.utils.BitmapFromViewLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {
    /**
     * Opaque blue-leaning colour; its red channel is 0x30, well below the 120 the text test looks
     * for.
     */
    private static final int PHOTO_COLOR = 0xff3060c0;
    private PhotoEditActivity editor;
    private FrameLayout frame;
    private ImageView photo;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaStoreDouble.class, "media");
        // A plain activity used only as a Context for the cache dir and the intent.
        Activity context = Robolectric.buildActivity(Activity.class).get();
        File file = new File(context.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(PHOTO_COLOR);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        Intent intent = new Intent(context, PhotoEditActivity.class).putExtra(Main.PHOTO_PATH, file.getPath());
        editor = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup().get();
        frame = (FrameLayout) editor.findViewById(R.id.photo_frame_layout);
        photo = (ImageView) editor.findViewById(R.id.photo);
        // Runs the tasks that are due now without moving the clock forward.
        idle(0);
    }

    @Test
    public void editorShowsThePhotoThenMoveModeAndTheHelpOnce() {
        Bitmap shown = photoBitmap();
        // The 640-pixel-wide file is shown at half width.
        assertEquals(320, shown.getWidth());
        // JPEG compression shifts the colour slightly, so the packed int is compared with a
        // numeric tolerance.
        assertEquals(PHOTO_COLOR, shown.getPixel(10, 10), 0x0a0a0a);

        idle(500);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.image_editing_confirm_or_cancel_options_footer).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.image_editing_tools_footer).getVisibility());
        assertTrue(frame.getChildAt(0) instanceof MovingZoomingRotatingPhotoView);

        // The help appears after three more seconds in move mode.
        idle(3000);
        Intent help = shadowOf(editor).getNextStartedActivity();
        assertEquals(TouchHelperActivityDialog.class.getName(), help.getComponent().getClassName());
        editor.findViewById(R.id.cancel_button).performClick();
        editor.findViewById(R.id.move_option_button).performClick();
        idle(3000);
        // Leaving move mode and entering it again, then waiting as long, must not show the help a
        // second time.
        assertNull(shadowOf(editor).getNextStartedActivity());

        Activity helper = Robolectric.buildActivity(TouchHelperActivityDialog.class, help).setup().get();
        helper.findViewById(R.id.yes_i_know_button).performClick();
        assertTrue(helper.isFinishing());

        View bar = editor.findViewById(R.id.floating_menu_tools_bar);
        editor.findViewById(R.id.cancel_button).performClick();
        // The options button toggles the floating tools bar: one click shows it, a second click
        // hides it.
        editor.findViewById(R.id.show_options_bar).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        editor.findViewById(R.id.show_options_bar).performClick();
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test(expected = RuntimeException.class)
    public void unreadablePhotoEndsTheEditor() {
        Intent intent = new Intent(editor, PhotoEditActivity.class).putExtra(Main.PHOTO_PATH, "/no/such.jpg");
        // A missing file must make setup throw, not show an empty editor.
        Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
    }

    @Test
    public void moveConfirmCapturesTheFrameAndCancelRestoresThePhoto() {
        Bitmap before = BitmapFromViewLoader.loadBitmapFromView(photo);
        int y = before.getHeight() / 2;
        // Finds the first opaque pixel on the middle row, so the transparent margin around the
        // shown photo is skipped.
        int left = 0;
        while (Color.alpha(before.getPixel(left, y)) == 0) left++;
        idle(500);

        drag(frame.getChildAt(0), 50, 0);
        editor.findViewById(R.id.confirm_button).performClick();
        Bitmap moved = photoBitmap();
        // Confirming puts the photo view back as the frame's only child, now holding the captured
        // frame.
        assertSame(photo, frame.getChildAt(0));
        // After a 50-pixel drag to the right, the column 45 pixels past the old edge is empty, and
        // the one 55 pixels past it holds the old edge pixel.
        assertEquals(0, Color.alpha(moved.getPixel(left + 45, y)));
        assertEquals(before.getPixel(left, y), moved.getPixel(left + 55, y));

        editor.findViewById(R.id.move_option_button).performClick();
        idle(0);
        MovingZoomingRotatingPhotoView moving = (MovingZoomingRotatingPhotoView) frame.getChildAt(0);
        Bitmap unmoved = BitmapFromViewLoader.loadBitmapFromView(moving);
        drag(moving, 0, 80);
        twist(moving);
        // After a drag and a twist, resetting must give back exactly the drawing made before
        // either.
        moving.onResetLocation();
        assertTrue(unmoved.sameAs(BitmapFromViewLoader.loadBitmapFromView(moving)));
        editor.findViewById(R.id.cancel_button).performClick();
        assertSame(photo, frame.getChildAt(0));
        // Cancel must restore the very bitmap object that was confirmed, not a copy.
        assertSame(moved, photoBitmap());
    }

    @Test
    public void chosenBeardIsComposedOnConfirm() {
        leaveMoveMode();
        // Grid position 1 of the 54 beards yields beard2.
        Intent result = choose(R.id.add_beard_button, BeardChooserActivity.class, R.id.bird_images_gridview, 54, 1);
        assertEquals(R.drawable.beard2, result.getIntExtra(BeardChooserActivity.BEARD_IMAGE_ID, 0));
        int color = assertDrawnOverThePhoto(R.drawable.beard2);

        editor.findViewById(R.id.confirm_button).performClick();
        assertEquals(1, frame.getChildCount());
        // Confirming merges the sticker into the photo: one child is left, and the pixel at (32,
        // 32) now takes the sticker's centre colour.
        assertEquals(color, photoBitmap().getPixel(32, 32));
    }

    @Test
    public void chosenEyebrowsAreRemovedOnCancel() {
        leaveMoveMode();
        Bitmap confirmed = photoBitmap();
        Intent result = choose(R.id.add_eyebrow_button, EyebrowsChooserActivity.class, R.id.eyebrow_images_gridview, 20, 0);
        assertEquals(R.drawable.eyebrows1, result.getIntExtra(EyebrowsChooserActivity.EYEBROW_IMAGE_ID, 0));
        assertDrawnOverThePhoto(R.drawable.eyebrows1);

        editor.findViewById(R.id.cancel_button).performClick();
        assertEquals(1, frame.getChildCount());
        // Cancel drops the eyebrows and leaves the same confirmed bitmap object.
        assertSame(confirmed, photoBitmap());
    }

    @Test
    public void typedTextIsComposedOnConfirmAndEmptyTextIsRefused() {
        leaveMoveMode();
        editor.findViewById(R.id.create_text_button).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        CreateTextActivity createText = Robolectric.buildActivity(CreateTextActivity.class, request).setup().get();
        createText.findViewById(R.id.show_result_button).performClick();
        // Empty text is refused with a toast, and the activity stays open.
        assertEquals(createText.getString(R.string.cant_be_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(createText.isFinishing());

        ((EditText) createText.findViewById(R.id.edit_text)).setText("Beard");
        createText.findViewById(R.id.show_result_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(createText).getResultCode());
        Intent result = shadowOf(createText).getResultIntent();
        assertEquals("Beard", result.getStringExtra(CreateTextActivity.TEXT));

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        idle(0);
        View text = frame.getChildAt(1);
        assertTrue(text instanceof MovingZoomingRotatingTextView);
        // The invalidation flag is cleared first, so only a redraw caused by the twist can set it.
        shadowOf(text).clearWasInvalidated();
        twist(text);
        assertTrue(shadowOf(text).wasInvalidated());
        editor.findViewById(R.id.confirm_button).performClick();
        assertEquals(1, frame.getChildCount());
        Bitmap composed = photoBitmap();
        boolean brown = false;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 90; y++) {
                int c = composed.getPixel(x, y);
                // A pixel with red above 120 and green and blue below 80 cannot come from the
                // photo's colour, so finding one in the top-left 200 by 90 area shows that the
                // text was drawn in.
                brown |= Color.red(c) > 120 && Color.green(c) < 80 && Color.blue(c) < 80;
            }
        }
        assertTrue(brown);

        // Text that measures no width still makes a view.
        new MovingZoomingRotatingTextView(editor, "");
    }

    @Test
    public void twistRotatesTheStickerTheWayTheFingersTurn() {
        leaveMoveMode();
        choose(R.id.add_eyebrow_button, EyebrowsChooserActivity.class, R.id.eyebrow_images_gridview, 20, 0);
        View sticker = frame.getChildAt(1);
        shadowOf(sticker).clearWasInvalidated();
        twist(sticker);
        assertTrue(shadowOf(sticker).wasInvalidated());

        Bitmap drawn = BitmapFromViewLoader.loadBitmapFromView(sticker);
        // Pins the drawing after the turn: (44, 24) is covered, and (20, 24) is left clear.
        assertNotEquals(0, Color.alpha(drawn.getPixel(44, 24)));
        assertEquals(0, Color.alpha(drawn.getPixel(20, 24)));
    }

    @Test
    public void saveWritesAJpegUnderDcimOrTellsOfTheWriteError() {
        leaveMoveMode();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "MakeMeBearded");
        editor.findViewById(R.id.save_button).performClick();
        // Robolectric does not report external storage as mounted by default, so saving first
        // fails with the error toast and creates no folder.
        assertEquals(editor.getString(R.string.sdcard_write_error), ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Calendar now = Calendar.getInstance();
        editor.findViewById(R.id.save_button).performClick();
        assertEquals(editor.getString(R.string.saved_image), ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // Months from Calendar start at 0, hence the +1. Parts are not zero-padded, so month 3,
        // day 5, hour 14 gives a prefix ending "_3_5_14_".
        String hour = now.get(Calendar.YEAR) + "_" + (now.get(Calendar.MONTH) + 1) + "_"
                + now.get(Calendar.DAY_OF_MONTH) + "_" + now.get(Calendar.HOUR_OF_DAY) + "_";
        assertTrue(saved[0].getName(), saved[0].getName().startsWith(hour));
        // The saved image is as wide as the photo view, so the frame is saved at view size.
        assertEquals(photo.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void sendByEmailAttachesTheSavedJpegOrTellsOfTheWriteError() {
        leaveMoveMode();
        editor.findViewById(R.id.send_to_email_button).performClick();
        assertEquals(editor.getString(R.string.sdcard_write_error), ShadowToast.getTextOfLatestToast());
        // Without storage, no send intent may start.
        assertNull(shadowOf(editor).getNextStartedActivity());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        editor.findViewById(R.id.send_to_email_button).performClick();
        Intent email = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("image/jpeg", email.getType());
        String path = ((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
        // Sending saves first, to the same DCIM folder, and attaches that file.
        assertTrue(path.contains("/DCIM/MakeMeBearded/"));
        assertEquals(photo.getWidth(), BitmapFactory.decodeFile(path).getWidth());
    }

    /** Picks a grid item in the chooser that the button opens, and hands the result back. */
    private Intent choose(int buttonId, Class<? extends Activity> chooserClass, int gridId, int count, int position) {
        editor.findViewById(R.id.show_options_bar).performClick();
        editor.findViewById(buttonId).performClick();
        Intent request = shadowOf(editor).getNextStartedActivity();
        Activity chooser = Robolectric.buildActivity(chooserClass, request).setup().get();
        GridView grid = (GridView) chooser.findViewById(gridId);
        assertEquals(count, grid.getAdapter().getCount());
        // The view argument is null and the id equals the position, matching
        // ImagesAdapter.getItemId.
        grid.performItemClick(null, position, position);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Intent result = shadowOf(chooser).getResultIntent();

        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        idle(0);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.image_editing_confirm_or_cancel_options_footer).getVisibility());
        assertTrue(frame.getChildAt(1) instanceof MovingZoomingRotatingPhotoView);
        return result;
    }

    /** The sticker's centre shows in the frame's top left corner; gives its colour. */
    private int assertDrawnOverThePhoto(int drawableId) {
        Bitmap sticker = BitmapFactory.decodeResource(editor.getResources(), drawableId);
        int x = sticker.getWidth() / 2;
        int y = sticker.getHeight() / 2;
        assertEquals(sticker.getPixel(x, y), BitmapFromViewLoader.loadBitmapFromView(frame).getPixel(x, y));
        return sticker.getPixel(x, y);
    }

    /**
     * Waits for the editor to enter move mode, then confirms it, so the tools footer is active.
     */
    private void leaveMoveMode() {
        idle(500);
        editor.findViewById(R.id.confirm_button).performClick();
        idle(0);
    }

    private Bitmap photoBitmap() {
        // Assumes the photo view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) photo.getDrawable()).getBitmap();
    }

    private static void idle(long millis) {
        // Advances the looper clock by millis and runs every task that falls due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void drag(View view, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        // One finger goes down at (100, 100), makes a single move by (dx, dy) and lifts there.
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 100, 100));
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy));
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 100 + dx, 100 + dy));
    }

    /** Two fingers turn clockwise on the screen, by 45 degrees, about (160, 200). */
    private static void twist(View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 100, 200));
        // The action carries pointer index 1 in its high bits, marking the second finger as the
        // one going down; it starts 60 pixels right of the centre, opposite the first.
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200, 220, 200));
        // At each step the fingers sit 60 pixels either side of (160, 200) on a line turned by the
        // given angle. At 45 degrees dx and dy are about 42.4, placing them at about (117.6,
        // 157.6) and (202.4, 242.4). No up event is sent afterwards.
        for (int degrees = 5; degrees <= 45; degrees += 5) {
            float dx = (float) (60 * Math.cos(Math.toRadians(degrees)));
            float dy = (float) (60 * Math.sin(Math.toRadians(degrees)));
            view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 160 - dx, 200 - dy, 160 + dx, 200 + dy));
        }
    }

    /** A touch event with a pointer at each (x, y) pair. */
    private static MotionEvent touch(long down, int action, float... xy) {
        // Values come in x, y pairs, so four values make two pointers, with ids 0 and 1 in
        // argument order.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Same down time for every event of a gesture; the event time is now. Pressure and size
        // are 1, and meta state, buttons, device, edge flags, source and flags are 0.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
