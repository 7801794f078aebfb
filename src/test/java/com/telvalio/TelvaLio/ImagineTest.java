package com.telvalio.TelvaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norledex.graphics.BorderImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/**
 * Products > Imagine: speakers placed over the camera preview or a photo.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagineTest extends AppTest {
    private static final int ALEXX = 1, POLARIS = 2;

    // A phone has a back camera.
    @Before
    public void backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    private ImagineActivity imagine() throws Exception {
        return openMenuEntry(openMenuEntry(start(TelvaLioActivity.class, null), 0), 3);
    }

    private static ImagineView view(ImagineActivity activity) {
        return (ImagineView) child(activity.screen, 0);
    }

    private static void add(ImagineView view, int model) {
        view.findViewById(ImagineView.BUTTON_ADDSPEAKER).performClick();
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) popup.getChildAt(0);
        assertEquals(16, list.getAdapter().getCount());
        list.performItemClick(null, model, model);
        idle();
    }

    @Test
    public void pairsAndSinglesArePlacedAndDragged() throws Exception {
        ImagineView view = view(imagine());
        add(view, ALEXX);
        add(view, POLARIS);
        assertEquals(3, app.imagineentries.size());
        ImagineEntry right = app.imagineentries.get(0), left = app.imagineentries.get(1), single = app.imagineentries.get(2);
        int w = Settings.getSettings().screenWidth;
        assertEquals(w - w / 6, right.x);
        assertEquals(0, left.x);
        assertEquals((w - w / 6) / 2, single.x);
        assertEquals(2, right.count);
        assertEquals(1, left.index);
        assertEquals(POLARIS, single.type);
        BorderImageView polaris = (BorderImageView) view.findViewById(102);
        assertEquals(single.x, polaris.extra.params.leftMargin);

        touch(polaris, MotionEvent.ACTION_DOWN, 100, 100);
        touch(polaris, MotionEvent.ACTION_MOVE, 130, 150);
        touch(polaris, MotionEvent.ACTION_UP, 130, 150);
        assertEquals(single.x + 30, polaris.extra.params.leftMargin);
        assertEquals(single.y + 50, polaris.extra.params.topMargin);
    }

    @Test
    public void removeAsksThenTakesAPairAndRenumbers() throws Exception {
        ImagineActivity activity = imagine();
        ImagineView view = view(activity);
        view.findViewById(ImagineView.BUTTON_REMOVESPEAKER).performClick();
        assertEquals("Nothing to remove", shadowOf(dialog()).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        // Continue only closes the alert: no picture is written.
        assertFalse(new File(activity.getExternalFilesDir(null), "Imagine.png").exists());

        add(view, ALEXX);
        add(view, POLARIS);
        View polaris = view.findViewById(102);
        view.findViewById(ImagineView.BUTTON_REMOVESPEAKER).performClick();
        touch(view.findViewById(101), MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals("Remove Alexx?", shadowOf(dialog()).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, app.imagineentries.size());
        assertEquals(POLARIS, app.imagineentries.get(0).type);
        assertEquals(100, polaris.getId());
        assertNull(view.findViewById(101));
    }

    @Test
    public void pictureGetsTheSpeakersAndIsEmailed() throws Exception {
        ImagineActivity activity = imagine();
        ImagineView view = view(activity);
        add(view, POLARIS);
        view.findViewById(ImagineView.BUTTON_CAMERA).performClick();
        // The camera delivers its JPEG to the callback the button gave it.
        Camera.PictureCallback jpeg = ReflectionHelpers.getField(ImagineView.camera, "mJpegCallback");
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff808080);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        jpeg.onPictureTaken(bytes.toByteArray(), ImagineView.camera);

        assertEquals("Image", shadowOf(dialog()).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent email = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("image/png", email.getType());
        File file = new File(((Uri) email.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Imagine.png", file.getName());
        byte[] png = Files.readAllBytes(file.toPath());
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        // The speaker is drawn over the grey photo.
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        BorderImageView polaris = (BorderImageView) view.findViewById(100);
        assertEquals(0xff808080, saved.getPixel(2, 2));
        assertEquals(0xff1a3a5a, saved.getPixel(polaris.getCenterX(), polaris.getCenterY()));
    }

    /** Taps the folder button and picks a photo in the gallery; returns the screen's request. */
    private static Intent pickPhoto(ImagineActivity activity, ImagineView view) {
        view.findViewById(ImagineView.BUTTON_FOLDER).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri uri = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        return pick;
    }

    @Test
    public void pickedPhotoBecomesTheBackgroundAndShowsTheActionButton() throws Exception {
        ImagineActivity activity = imagine();
        ImagineView view = view(activity);
        View action = view.findViewById(ImagineView.BUTTON_ACTION);
        assertEquals(View.GONE, action.getVisibility());
        Intent pick = pickPhoto(activity, view);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        assertEquals(View.VISIBLE, action.getVisibility());

        action.performClick();
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, shadowOf(activity.getContentResolver()).getInsertStatements().size());

        // Back to the camera: the open camera is let go before it is opened again.
        Camera first = ImagineView.camera;
        view.findViewById(ImagineView.BUTTON_CAMERA).performClick();
        assertTrue(shadowOf(first).isReleased());
        assertEquals(View.GONE, action.getVisibility());
    }

    @Test
    public void twoBackCamerasOpenOneAndNoCameraStillTakesAPhoto() throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(1, info);
        imagine();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());

        // A device without a camera: the screen opens, the camera button does nothing, a photo
        // still loads with its action button, and the screen turns.
        ShadowCamera.clearCameraInfo();
        ActivityController<ImagineActivity> controller = Robolectric.buildActivity(ImagineActivity.class,
                new Intent().putExtra("Title", "Imagine")).setup();
        ImagineView view = view(controller.get());
        view.findViewById(ImagineView.BUTTON_CAMERA).performClick();
        pickPhoto(controller.get(), view);
        assertEquals(View.VISIBLE, view.findViewById(ImagineView.BUTTON_ACTION).getVisibility());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(Settings.getSettings().screenWidth, view.extra.params.width);
    }

    @Test
    public void reopenedScreenPutsSpeakersBackAndPinchesThePair() throws Exception {
        add(view(imagine()), ALEXX);
        ImagineEntry left = app.imagineentries.get(1);
        ImagineView view = view(imagine());
        BorderImageView leftview = (BorderImageView) view.findViewById(101), rightview = (BorderImageView) view.findViewById(100);
        assertNotNull(rightview);
        assertEquals(left.x, leftview.extra.params.leftMargin);
        assertEquals(left.y, leftview.extra.params.topMargin);

        int width = leftview.extra.params.width;
        pinch(leftview, 100);
        pinch(leftview, 200);
        assertEquals(2 * width, leftview.extra.params.width);
        assertEquals(2 * width, rightview.extra.params.width);
        assertTrue(rightview.getCenterX() > leftview.getCenterX());
    }

    private static void pinch(View view, float apart) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 10 + i * apart;
            coords[i].y = 10;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
