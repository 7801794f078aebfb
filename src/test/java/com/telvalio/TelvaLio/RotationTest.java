/*
 * Checks layout under configuration changes and the size bookkeeping in Settings. Rotation is
 * simulated by switching Robolectric qualifiers and delivering configurationChange to a menu, the
 * dealer list or a speaker page. The display and screen sizes in Settings and the views' layout
 * params are then compared. Another test feeds setUseableDimensions a run of sizes and checks how
 * it classifies each change, and the last sends Back key events to the main screen.
 */
package com.telvalio.TelvaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;

import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Rotation lays a screen out again at the new size; the usable size and an on-screen keyboard are
 * found from layout sizes; Back closes a screen.
 */
public class RotationTest extends AppTest {

    @Test
    public void rotatingAMenuLaysItOutAtTheNewSize() {
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class,
                new Intent().putExtra("MenuIndex", 2).putExtra("Title", "Installation Tools")).setup();
        // A layout pass and an idle loop first record the decor height, which the checks after
        // rotation rely on.
        relayout(controller.get().getWindow().getDecorView());
        idle();
        Settings settings = Settings.getSettings();
        int decor = settings.decorHeight;
        // Before rotation the usable height is the display height less the decor.
        assertEquals(settings.displayHeight - decor, settings.screenHeight);

        // The qualifier switch changes the resource configuration, and configurationChange
        // delivers it to the running activity.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = RuntimeEnvironment.getApplication().getResources().getConfiguration();
        controller.configurationChange(landscape);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, settings.orientation);
        assertTrue(settings.displayWidth > settings.displayHeight);
        // In landscape the usable width is the full display width, while the decor is still taken
        // from the height.
        assertEquals(settings.displayWidth, settings.screenWidth);
        assertEquals(settings.displayHeight - decor, settings.screenHeight);
        BorderLayout menu = (BorderLayout) controller.get().screen.getChildAt(0);
        assertEquals(settings.screenWidth, menu.extra.params.width);
        BorderButton first = (BorderButton) menu.getChildAt(0);
        assertEquals(settings.screenWidth, first.extra.params.width);
        // The first button sits one DIVISIONS-th of the screen height down, with the result cast
        // to an int.
        assertEquals((int) (settings.screenHeight / MenuView.DIVISIONS), first.extra.params.topMargin);

        // The dealer list's screen follows as well.
        ActivityController<DealerActivity> dealers = Robolectric.buildActivity(DealerActivity.class).setup();
        RuntimeEnvironment.setQualifiers("+port");
        dealers.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(settings.screenWidth, dealers.get().screen.extra.params.width);
        assertEquals(settings.screenHeight, dealers.get().screen.extra.params.height);
    }

    @Test
    public void theSpeakerStillTurnsAcrossTheWiderLandscapeView() throws Exception {
        BaseActivity current = openMenuEntry(openMenuEntry(start(TelvaLioActivity.class, null), 0), 0);
        ((ListView) child(current.screen, 0, 0)).performItemClick(null, 0, 0);
        // The intent the list recorded builds a SpeakerActivity under a controller, so the page
        // can be rotated.
        ActivityController<SpeakerActivity> controller = Robolectric.buildActivity(SpeakerActivity.class, next(current)).setup();
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        ImageView frame = (ImageView) child(controller.get().screen, 0, 3, 0);
        int width = Settings.getSettings().screenWidth;
        // The button row spans the wider view: its last button ends at the right edge.
        BorderButton last = (BorderButton) child(controller.get().screen, 0, 7);
        // Integer division makes each of the four buttons width / 4 wide, so with a width of 1001
        // the row ends at 1000.
        assertEquals(width / 4 * 4, last.extra.params.leftMargin + last.extra.params.width);
        Bitmap first = picture(frame);
        // A drag from the right edge to the left edge across the wider view must turn the speaker
        // to a different frame.
        touch(frame, MotionEvent.ACTION_DOWN, width - 1, 10);
        touch(frame, MotionEvent.ACTION_MOVE, 0, 10);
        touch(frame, MotionEvent.ACTION_UP, 0, 10);
        assertFalse(first.sameAs(picture(frame)));
    }

    private static Bitmap picture(ImageView frame) {
        return ((BitmapDrawable) frame.getDrawable()).getBitmap();
    }

    @Test
    public void usableSizeThenKeyboardFromLayoutSizes() {
        Settings settings = Settings.getSettings();
        int w = settings.displayWidth, h = settings.displayHeight;
        // Sizes equal to the display with no offsets report CHANGE_NONE and leave haveDimensions
        // at 0.
        assertEquals(Settings.CHANGE_NONE, settings.setUseableDimensions(w, h, 0, 0));
        assertEquals(0, settings.haveDimensions);

        // Losing 80 pixels to decor reports an update, and the same input a second time reports
        // nothing new.
        assertEquals(Settings.CHANGE_UPDATE, settings.setUseableDimensions(w, h - 80, 0, 80));
        assertEquals(80, settings.decorHeight);
        assertEquals(h - 80, settings.screenHeight);
        assertEquals(Settings.CHANGE_NONE, settings.setUseableDimensions(w, h - 80, 0, 80));

        // A further 200 pixels lost with the decor unchanged counts as a keyboard: (h - 80) - (h -
        // 280) = 200.
        assertEquals(Settings.CHANGE_KEYBOARD_APPEARED, settings.setUseableDimensions(w, h - 280, 0, 80));
        assertEquals(200, settings.keyboardHeight);
        // A height even one pixel above h - 80 counts as the keyboard gone, and the screen height
        // returns to h - 80.
        assertEquals(Settings.CHANGE_KEYBOARD_DISAPPEARED, settings.setUseableDimensions(w, h - 80 + 1, 0, 80));
        assertEquals(h - 80, settings.screenHeight);
    }

    @Test
    public void backClosesAScreen() {
        TelvaLioActivity main = start(TelvaLioActivity.class, null);
        // An auto-repeated Back is left to the default handling.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1));
        assertFalse(main.isFinishing());
        // A fresh press, with a repeat count of 0, is handled and finishes the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(main.isFinishing());
    }
}
