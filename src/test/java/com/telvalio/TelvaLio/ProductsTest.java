/*
 * Covers the Products branch with native graphics, so bitmaps hold real pixels. The tests check
 * the current and retired speaker lists and the speaker each row opens, and the speaker page's
 * panels switched by its button row. They also check gallery swipes, drag-to-turn rotation, and
 * the colour swatch galleries whose captions follow the centred swatch. Helpers reach views by
 * child position, so layout order is part of what is checked.
 */
package com.telvalio.TelvaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Products > Current / Retired Products, a speaker's page and Color Swatches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductsTest extends AppTest {

    private BaseActivity productsMenu() throws Exception {
        return openMenuEntry(start(TelvaLioActivity.class, null), 0);
    }

    private static ListView list(BaseActivity activity) {
        return (ListView) child(activity.screen, 0, 0);
    }

    private static String row(ListView list, int position) {
        // Builds the adapter's view for the position directly, so any row can be read whether or
        // not the list has laid it out.
        return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
    }

    @Test
    public void currentAndRetiredListsOpenTheTappedSpeaker() throws Exception {
        BaseActivity current = openMenuEntry(productsMenu(), 0);
        assertEquals("Current Products", current.getTitle());
        ListView list = list(current);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Alexx", row(list, 0));
        assertEquals("Yvette", row(list, 2));
        // Row 1 of the current list opens that speaker's page, titled with its name.
        list.performItemClick(null, 1, 1);
        SpeakerActivity speaker = open(current);
        assertEquals("Sasha W/P 2", speaker.getTitle());

        BaseActivity retired = openMenuEntry(productsMenu(), 1);
        list = list(retired);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Sophia Series 3", row(list, 1));
        list.performItemClick(null, 0, 0);
        speaker = open(retired);
        assertEquals("Maxx3", speaker.getTitle());
        // Each list is read once and kept.
        openMenuEntry(productsMenu(), 1);
        assertEquals(2, app.speakers[1].size());
    }

    private SpeakerActivity speakerPage(int list, int index) throws Exception {
        BaseActivity chooser = openMenuEntry(productsMenu(), list);
        list(chooser).performItemClick(null, index, index);
        return open(chooser);
    }

    @Test
    public void speakerButtonsSwitchPanels() throws Exception {
        SpeakerActivity page = speakerPage(0, 0);
        ViewGroup view = (ViewGroup) child(page.screen, 0);
        // Children 0 to 3 are the panels (about, specs, gallery, rotation) and children 4 to 7
        // their buttons in the same order.
        WebView about = (WebView) view.getChildAt(0), specs = (WebView) view.getChildAt(1);
        View gallery = view.getChildAt(2), rotation = view.getChildAt(3);
        assertEquals("file:///android_asset/alexx.html", shadowOf(about).getLastLoadedUrl());
        assertEquals("file:///android_asset/alexx_specs.html", shadowOf(specs).getLastLoadedUrl());
        assertEquals(8, view.getChildCount());
        assertEquals("360\u02da View", ((TextView) view.getChildAt(7)).getText());

        // Each button hides the panel that was showing and shows its own.
        view.getChildAt(5).performClick();
        assertEquals(View.INVISIBLE, about.getVisibility());
        assertEquals(View.VISIBLE, specs.getVisibility());
        view.getChildAt(6).performClick();
        assertEquals(View.INVISIBLE, specs.getVisibility());
        assertEquals(View.VISIBLE, gallery.getVisibility());
        view.getChildAt(7).performClick();
        assertEquals(View.INVISIBLE, gallery.getVisibility());
        assertEquals(View.VISIBLE, rotation.getVisibility());
        view.getChildAt(4).performClick();
        assertEquals(View.VISIBLE, about.getVisibility());

        // A speaker with neither list shows only About and Specs.
        view = (ViewGroup) child(speakerPage(0, 2).screen, 0);
        assertEquals(4, view.getChildCount());
        assertEquals("Specs", ((TextView) view.getChildAt(3)).getText());
    }

    private static int centre(ImageView image) {
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // One pixel, a fifth of the way across and halfway down, serves as a fingerprint of the
        // picture shown.
        return bitmap.getPixel(bitmap.getWidth() / 5, bitmap.getHeight() / 2);
    }

    /** Drags the gallery a whole picture left (+1) or right (-1) and lets go. */
    static void swipe(View gallery, int direction) {
        // The finger moves a full gallery width past the centre and lifts there; with a width of
        // 400 and direction 1 it goes down at x 200 and moves to -200.
        int w = gallery.getWidth();
        touch(gallery, MotionEvent.ACTION_DOWN, w / 2, 10);
        touch(gallery, MotionEvent.ACTION_MOVE, w / 2 - direction * w, 10);
        touch(gallery, MotionEvent.ACTION_UP, w / 2 - direction * w, 10);
    }

    @Test
    public void gallerySwipesWrapAndRotationFollowsTheFinger() throws Exception {
        ViewGroup view = (ViewGroup) child(speakerPage(0, 0).screen, 0);
        View gallery = view.getChildAt(2);
        // The gallery's inner group holds three ImageViews. Index 1 is the centred picture and
        // index 2 the one waiting to its right.
        ImageView middle = (ImageView) child(gallery, 0, 1);
        assertEquals(0xff5a1a1a, centre(middle));
        // The picture dragged in from the right stays in the centre after the finger lifts.
        int next = centre((ImageView) child(gallery, 0, 2));
        assertNotEquals(0xff1a2a6a, next);
        // Swiping left must bring the right-hand picture into the middle view, and swiping back
        // must restore the first.
        swipe(gallery, 1);
        assertEquals(next, centre(middle));
        swipe(gallery, -1);
        assertEquals(0xff5a1a1a, centre(middle));

        // The rotation panel's first child is the frame that is dragged.
        ImageView frame = (ImageView) child(view, 3, 0);
        int width = frame.getWidth(), first = centre(frame);
        touch(frame, MotionEvent.ACTION_DOWN, 0, 10);
        touch(frame, MotionEvent.ACTION_MOVE, width / 2, 10);
        int turned = centre(frame);
        assertNotEquals(first, turned);
        touch(frame, MotionEvent.ACTION_UP, width / 2, 10);
        // After the finger lifts, a second drag of the same length must bring the first frame
        // back.
        touch(frame, MotionEvent.ACTION_DOWN, 0, 10);
        touch(frame, MotionEvent.ACTION_MOVE, width / 2, 10);
        assertEquals(first, centre(frame));
    }

    @Test
    public void swatchCaptionsFollowTheGalleriesAndTurnBlackOnLightSwatches() throws Exception {
        // Products entry 2 is Color Swatches. Children 0 and 1 are the grill and finish galleries,
        // 3 and 4 the grill caption pair, and 5 and 6 the finish caption pair.
        BaseActivity swatches = openMenuEntry(productsMenu(), 2);
        ViewGroup view = (ViewGroup) child(swatches.screen, 0);
        View grill = view.getChildAt(0), colour = view.getChildAt(1);
        TextView grilllabel = (TextView) view.getChildAt(3), grillname = (TextView) view.getChildAt(4);
        TextView colourlabel = (TextView) view.getChildAt(5), colourname = (TextView) view.getChildAt(6);
        assertEquals("Black", grillname.getText());
        assertEquals("Argento Silver", colourname.getText());

        swipe(grill, 1);
        assertEquals("Blanco", grillname.getText());
        // Over a light swatch both the caption and its label turn black, and over the next, darker
        // one they go back to white.
        assertEquals(Settings.COLOR_BLACK, grillname.getCurrentTextColor());
        assertEquals(Settings.COLOR_BLACK, grilllabel.getCurrentTextColor());
        swipe(grill, 1);
        assertEquals("Le Mans Blue", grillname.getText());
        assertEquals(Settings.COLOR_WHITE, grilllabel.getCurrentTextColor());

        swipe(colour, 1);
        assertEquals("Biarritz White", colourname.getText());
        assertEquals(Settings.COLOR_BLACK, colourlabel.getCurrentTextColor());
        // From the second finish, two right swipes pass the first and wrap round to the last one,
        // "Custom".
        swipe(colour, -1);
        swipe(colour, -1);
        assertEquals("Custom", colourname.getText());
        assertEquals(Settings.COLOR_WHITE, colourname.getCurrentTextColor());
    }
}
