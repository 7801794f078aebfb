package com.telvalio.TelvaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the launcher entry opens the main menu. It also writes the screen to
 * target/start-screen.png for a person to look at.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensMainMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(TelvaLioActivity.class.getName(), launch.getComponent().getClassName());

        TelvaLioActivity activity = Robolectric.buildActivity(TelvaLioActivity.class, launch).setup().get();
        TelvaLioApplication app = (TelvaLioApplication) activity.getApplication();
        assertNotNull(app.settings);
        assertTrue(app.dealers.isEmpty() && app.resistors.isEmpty() && app.imagineentries.isEmpty());

        ViewGroup menu = (ViewGroup) activity.screen.getChildAt(0);
        int buttons = 0, logos = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof BorderButton) buttons++;
            if (child instanceof BorderImageView) logos++;
        }
        assertEquals(5, buttons);
        assertEquals(1, logos);

        // The first layout found the usable size and laid the menu out again inside that pass;
        // a device shows that at its next traversal, which resize() asks for here.
        activity.resize();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
