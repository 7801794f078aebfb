package com.telvalio.TelvaLio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric and follows its screens the way a user opens them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected TelvaLioApplication app;

    // Settings is a process-wide singleton; each test gets one made from its own application.
    @Before
    public void freshSettings() throws Exception {
        Field instance = Settings.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = (TelvaLioApplication) RuntimeEnvironment.getApplication();
        app.settings = Settings.getSettings(app);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        relayout(activity.getWindow().getDecorView());
        idle();
        return activity;
    }

    /**
     * A device lays a new window out again after its first pass (insets, pages and lists that
     * load); that later pass places what BaseActivity.onChangedSize resized or held back in the
     * first one. Robolectric makes one pass, so this asks for the next.
     */
    protected static void relayout(View view) {
        view.forceLayout();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) relayout(((ViewGroup) view).getChildAt(i));
        }
        view.requestLayout();
    }

    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the screen that from asked for, with the intent it sent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Activity from) throws Exception {
        Intent intent = next(from);
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Taps a menu entry of a menu screen and starts what it opens. */
    protected static <T extends Activity> T openMenuEntry(BaseActivity menu, int entry) throws Exception {
        child(menu.screen, 0, entry).performClick();
        return open(menu);
    }

    protected static View child(View view, int... path) {
        for (int index : path) view = ((ViewGroup) view).getChildAt(index);
        return view;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until done holds, while background work (downloads) goes on. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    protected static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Presses a button of the dialog on screen. */
    protected static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
