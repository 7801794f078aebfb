/*
 * Starts the app the way a launcher does, then checks that the launch intent names
 * TelvaLioActivity, that the activity shares the application's settings and begins with every list
 * empty, and that the screen's first child holds five bordered buttons and one bordered image,
 * before saving the drawn window as a PNG.
 */
package com.telvalio.TelvaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the launcher entry opens the main menu. It also writes the screen to
 * target/start-screen.png for a person to look at.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, so it is asserted before
        // getComponent is read.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        assertEquals(TelvaLioActivity.class.getName(), launch.getComponent().getClassName());

        TelvaLioActivity activity = start(TelvaLioActivity.class, launch);
        assertSame(app.settings, activity.settings);
        assertNotNull(app.manager);
        assertNotNull(app.location);
        assertTrue(app.speakers[0].isEmpty() && app.speakers[1].isEmpty() && app.dealers.isEmpty()
                && app.resistors.isEmpty() && app.nomographs.isEmpty() && app.imagineentries.isEmpty());

        ViewGroup menu = (ViewGroup) child(activity.screen, 0);
        int buttons = 0, logos = 0;
        // Only direct children are counted, so a button nested in a further group would not count.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View child = menu.getChildAt(i);
            if (child instanceof BorderButton) buttons++;
            if (child instanceof BorderImageView) logos++;
        }
        assertEquals(5, buttons);
        assertEquals(1, logos);

        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the decor view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
