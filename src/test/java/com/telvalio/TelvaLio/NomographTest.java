/*
 * Exercises the Installation Tools nomograph and resistor screens. The nomograph screen has a
 * continue button followed by three PopupButtons for speaker, height and distance. Each opens a
 * popup list, and a later button opens nothing until the earlier choice is made. Continue starts
 * the results screen only after a distance is chosen. Some speakers branch away: the DUETTE
 * entries show an image screen, the first only after an installation-mode dialog, and YVETTE opens
 * a bundled HTML page. The resistor test picks a model from a list and reads its four resistor
 * values.
 */
package com.telvalio.TelvaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvalio.NormalActivities.ImagePlainActivity;
import com.telvalio.NormalActivities.WebviewPlainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Installation Tools > Speaker Nomographs and Resistor Values.
 */
public class NomographTest extends AppTest {
    /**
     * Positions, in the speaker popup list, of the models these tests pick.
     */
    private static final int ALEXX = 2, POLARIS = 3, YVETTE = 9, DUETTE1 = 12, DUETTE2 = 13;

    private BaseActivity tools() throws Exception {
        return openMenuEntry(start(TelvaLioActivity.class, null), 1);
    }

    private static PopupButton button(BaseActivity nomographs, int i) {
        // The offset of one skips child 0, the continue button, so button 0 is speaker, 1 height
        // and 2 distance.
        return (PopupButton) child(nomographs.screen, 0, i + 1);
    }

    /** The list of the popup on screen, if one is. */
    private static ListView popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that was dismissed is not reported. The null result lets a test prove a button
        // opened nothing.
        return window == null || !window.isShowing() ? null : (ListView) ((ViewGroup) window.getContentView()).getChildAt(0);
    }

    /** Opens a choice button's popup and picks an item; returns the list it showed. */
    private static ListView choose(BaseActivity nomographs, int button, int item) {
        button(nomographs, button).performClick();
        ListView list = popup();
        // Position and id are both passed as the item index.
        list.performItemClick(null, item, item);
        return list;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void speakerHeightDistanceThenContinueShowsTheResults() throws Exception {
        BaseActivity nomographs = openMenuEntry(tools(), 1);
        View continuebutton = child(nomographs.screen, 0, 0);
        // Height before any speaker opens no popup.
        button(nomographs, 1).performClick();
        assertNull(popup());

        choose(nomographs, 0, ALEXX);
        assertEquals("Alexx", button(nomographs, 0).getText());
        // Distance opens only once a height is chosen.
        button(nomographs, 2).performClick();
        assertNull(popup());
        // Height row 1 puts "38" on the button, while row 0 reads "36 in / 91 cm"; the button
        // shows only the inches figure.
        ListView heights = choose(nomographs, 1, 1);
        assertEquals("36 in / 91 cm", heights.getAdapter().getItem(0));
        assertEquals("38", button(nomographs, 1).getText());
        continuebutton.performClick();
        // With no distance chosen yet, continue starts nothing.
        assertNull(next(nomographs));

        // For this speaker and height the distance list has three rows, from 8.50 ft to 12.00 ft,
        // each also given in metres.
        ListView distances = choose(nomographs, 2, 0);
        assertEquals(3, distances.getAdapter().getCount());
        assertEquals("8.50 ft / 2.59 m", distances.getAdapter().getItem(0));
        assertEquals("12.00 ft / 3.66 m", distances.getAdapter().getItem(2));
        continuebutton.performClick();
        // The results screen is titled with the speaker's name. Its labels alternate name and
        // value: Upper Module 6, then Lower Module 2.
        NomographResultsActivity results = open(nomographs);
        assertEquals("Alexx", results.getTitle());
        ViewGroup labels = (ViewGroup) child(results.screen, 0, 0);
        assertEquals(4, labels.getChildCount());
        assertEquals("Upper Module", ((TextView) labels.getChildAt(0)).getText());
        assertEquals("6", ((TextView) labels.getChildAt(1)).getText());
        assertEquals("Lower Module", ((TextView) labels.getChildAt(2)).getText());
        assertEquals("2", ((TextView) labels.getChildAt(3)).getText());
        // A value sits in a filled white box, also after a bordered popup was drawn.
        ((View) distances.getParent()).draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        View value = labels.getChildAt(1);
        Bitmap box = Bitmap.createBitmap(value.getWidth(), value.getHeight(), Bitmap.Config.ARGB_8888);
        value.draw(new Canvas(box));
        // The sample is taken ten pixels in from the right edge at half height, inside the value's
        // box.
        assertEquals(Settings.COLOR_WHITE, box.getPixel(value.getWidth() - 10, value.getHeight() / 2));

        // Another speaker clears height and distance; distance again waits for a height.
        choose(nomographs, 0, POLARIS);
        button(nomographs, 2).performClick();
        assertNull(popup());
    }

    private static int shownImage(ImagePlainActivity activity) {
        ImageView image = (ImageView) activity.findViewById(R.id.ivImageContent);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void duettesShowTheirImagesAndYvetteItsPage() throws Exception {
        BaseActivity nomographs = openMenuEntry(tools(), 1);
        choose(nomographs, 0, DUETTE1);
        // The first DUETTE asks for an installation mode, and the neutral button picks the cabinet
        // image.
        assertEquals("Installation Mode", shadowOf(dialog()).getTitle());
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(R.drawable.duettenomographcabinet, shownImage(open(nomographs)));

        // The second DUETTE opens its image at once, with no dialog to answer.
        choose(nomographs, 0, DUETTE2);
        assertEquals(R.drawable.duette2nomograph, shownImage(open(nomographs)));

        choose(nomographs, 0, YVETTE);
        // YVETTE starts a WebviewPlainActivity instead of the results screen.
        Intent page = next(nomographs);
        assertEquals(WebviewPlainActivity.class.getName(), page.getComponent().getClassName());
        WebView web = (WebView) start(WebviewPlainActivity.class, page).findViewById(R.id.wvContent);
        assertEquals("file:///android_asset/yvette_nomograph.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void resistorListOpensAModelsFourValues() throws Exception {
        // Tools entry 2 is Resistor Values.
        BaseActivity chooser = openMenuEntry(tools(), 2);
        ListView list = (ListView) child(chooser.screen, 0, 0);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Sasha W/P 2", ((TextView) list.getAdapter().getView(1, null, list)).getText());
        list.performItemClick(null, 1, 1);
        ResistorActivity resistor = open(chooser);
        assertEquals("Sasha W/P 2", resistor.getTitle());
        // Rows alternate label and value: the tweeter pair sits at children 0 and 1, the woofer
        // pair at 4 and 5, and the last value at 7.
        ViewGroup rows = (ViewGroup) child(resistor.screen, 0);
        assertEquals("Tweeter Resistor", ((TextView) rows.getChildAt(0)).getText());
        assertEquals("1.0 ohm", ((TextView) rows.getChildAt(1)).getText());
        assertEquals("Woofer Resistor", ((TextView) rows.getChildAt(4)).getText());
        assertEquals("0.5 ohm", ((TextView) rows.getChildAt(5)).getText());
        assertEquals("8 ohm", ((TextView) rows.getChildAt(7)).getText());
    }
}
