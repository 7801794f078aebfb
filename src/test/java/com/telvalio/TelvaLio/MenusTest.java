/*
 * Checks navigation. A table of every menu's buttons is clicked through to confirm that each
 * button starts the right screen with its index and title extras. The other tests cover the
 * pressed artwork on image buttons, the logo link, and the News & Community links opened in the
 * in-app web view with its back, forward and close tabs. They also cover the feedback mail and the
 * audiophile recordings button. Screens are started with the AppTest helpers, and the intent a
 * click starts is taken with next() and inspected. The target is launched only where its own
 * behaviour is checked.
 */
package com.telvalio.TelvaLio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telvalio.NormalActivities.AudiophileActivity;
import com.telvalio.NormalActivities.WebviewPlainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

/**
 * The menus, News & Community and the audiophile link.
 */
public class MenusTest extends AppTest {

    /** Each entry: the screen it opens, its "MenuIndex" (for menus) or "Index", and its title. */
    private static final Object[][][] MENUS = {
        {{MenuActivity.class, 1, "Products"}, {MenuActivity.class, 2, "Installation Tools"},
         {MenuActivity.class, 3, "Dealer Locator"}, {NewsActivity.class, 0, "News & Community"},
         {AudiophileActivity.class, 0, "Northfield Sound Audiophile Recordings"}},
        {{ChooseSpeakerActivity.class, 0, "Current Products"}, {ChooseSpeakerActivity.class, 1, "Retired Products"},
         {SwatchActivity.class, 0, "Color Swatches"}, {ImagineActivity.class, 0, "Imagine"}},
        {{MenuActivity.class, 4, "All Owners Manuals"}, {NomographActivity.class, 0, "Speaker Nomographs"},
         {ChooseResistorActivity.class, 0, "Resistor Values"}},
        {{DealerActivity.class, 0, "Alphabetical List"}, {DealerMapActivity.class, -1, "Current Location"},
         {DealerMapActivity.class, -2, "Search By Zipcode"}},
        {{ManualActivity.class, 0, "Current Product Manuals"}, {ManualActivity.class, 1, "Retired Product Manuals"}},
    };

    @Test
    public void everyMenuButtonOpensItsScreenWithItsExtras() throws Exception {
        for (int menu = 0; menu < MENUS.length; menu++) {
            // Menu 0 is the main screen. Menus 1 to 4 are MenuActivity started with MenuIndex
            // equal to the row number, so row n of MENUS lists the buttons of menu n in on-screen
            // order.
            BaseActivity screen = menu == 0 ? start(TelvaLioActivity.class, null)
                    : start(MenuActivity.class, new Intent().putExtra("MenuIndex", menu).putExtra("Title", "Menu " + menu));
            ViewGroup view = (ViewGroup) child(screen.screen, 0);
            // Each menu holds one view more than it has entries, and only the first
            // MENUS[menu].length children are clicked.
            assertEquals(MENUS[menu].length + 1, view.getChildCount());
            for (int entry = 0; entry < MENUS[menu].length; entry++) {
                view.getChildAt(entry).performClick();
                Intent intent = next(screen);
                Object[] expected = MENUS[menu][entry];
                assertEquals(((Class<?>) expected[0]).getName(), intent.getComponent().getClassName());
                // Only MenuActivity targets carry MenuIndex, and all other targets carry Index.
                // The default of 99 appears in no row, so a missing extra fails the check; the
                // dealer map rows use the negative indexes -1 and -2.
                String key = expected[0] == MenuActivity.class ? "MenuIndex" : "Index";
                assertEquals(expected[1], intent.getIntExtra(key, 99));
                assertEquals(expected[2], intent.getStringExtra("Title"));
            }
        }
    }

    private static int image(View view) {
        // Gives the resource id the background was created from, so the tests can tell the normal
        // and pressed artwork apart.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void pressedImageWhileTouchedAndLogoOpensTheSite() throws Exception {
        // The Products menu is built directly, so the controller can pause and resume it. Child 3
        // is the Imagine button and child 4 the logo.
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class,
                new Intent().putExtra("MenuIndex", 1).putExtra("Title", "Products")).setup();
        View imagine = child(controller.get().screen, 0, 3);
        assertEquals(R.drawable.imaginebutton, image(imagine));
        touch(imagine, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(R.drawable.imaginebuttonpressed, image(imagine));
        // Moving the finger outside the button (x = -50) while still down drops the pressed image,
        // and moving back inside restores it.
        touch(imagine, MotionEvent.ACTION_MOVE, -50, 5);
        assertEquals(R.drawable.imaginebutton, image(imagine));
        touch(imagine, MotionEvent.ACTION_MOVE, 5, 5);
        assertEquals(R.drawable.imaginebuttonpressed, image(imagine));
        // No ACTION_UP is ever sent, so pausing and resuming alone must return the button to its
        // normal image.
        controller.pause().resume();
        assertEquals(R.drawable.imaginebutton, image(imagine));

        child(controller.get().screen, 0, 4).performClick();
        Intent site = next(controller.get());
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.northfieldsound.example", site.getDataString());
    }

    @Test
    public void newsLinksOpenInTheWebViewWhoseArrowsWalkItsHistory() throws Exception {
        NewsActivity news = openMenuEntry(start(TelvaLioActivity.class, null), 3);
        ViewGroup view = (ViewGroup) child(news.screen, 0);
        String[] pages = {"http://www.northfieldsound.example/awards.shtml",
                "http://www.facebook.com/pages/Northfield-Sound/000000000000", "http://twitter.com/#!/NorthfieldSound"};
        NewsWebActivity page = null;
        // Each of the first three buttons opens a NewsWebActivity on its page. The loop leaves
        // page pointing at the third one, which the tab checks below use.
        for (int i = 0; i < 3; i++) {
            view.getChildAt(i).performClick();
            page = open(news);
            WebView web = (WebView) child(page.screen, 0, 0);
            assertEquals(pages[i], shadowOf(web).getLastLoadedUrl());
        }

        WebView web = (WebView) child(page.screen, 0, 0);
        ViewGroup tabs = (ViewGroup) child(page.screen, 0, 1);
        // The web engine records each page it shows.
        shadowOf(web).pushEntryToHistory(pages[2]);
        // A link followed inside the page must load in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://twitter.com/next");
        assertEquals("http://twitter.com/next", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).pushEntryToHistory("http://twitter.com/next");
        // Tab 0 goes back one step to the third news page, which leaves the followed link ahead of
        // it in the history.
        tabs.getChildAt(0).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertTrue(web.canGoForward());
        // At the first history entry a second back press must not call goBack again, so the count
        // stays at 1.
        tabs.getChildAt(0).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        tabs.getChildAt(1).performClick();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        assertTrue(web.canGoBack());
        // Tab 2 closes the web screen.
        tabs.getChildAt(2).performClick();
        assertTrue(page.isFinishing());

        // The fourth button leaves the app with an ACTION_VIEW intent rather than the in-app web
        // view.
        view.getChildAt(3).performClick();
        Intent youtube = next(news);
        assertEquals(Intent.ACTION_VIEW, youtube.getAction());
        assertEquals("http://www.youtube.com/user/northfieldsound", youtube.getDataString());

        View feedback = view.getChildAt(4);
        // The feedback button shows its pressed image while a finger is down and its normal image
        // once it lifts. Clicking it then sends an ACTION_SEND mail with two recipients and a
        // fixed subject.
        touch(feedback, MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(R.drawable.sendfeedbackbuttonpressed, image(feedback));
        touch(feedback, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(R.drawable.sendfeedbackbutton, image(feedback));
        feedback.performClick();
        Intent mail = next(news);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"user1@northfieldsound.example", "user2@northfieldsound.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Feedback from Northfield Sound\u2019s Application Suite", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void audiophileButtonOpensTheRecordingsPage() throws Exception {
        // Main-menu entry 4 opens the audiophile screen, whose button is the first child of the
        // first child of the content view.
        Activity audiophile = openMenuEntry(start(TelvaLioActivity.class, null), 4);
        child(audiophile.findViewById(android.R.id.content), 0, 0).performClick();
        Intent intent = next(audiophile);
        assertEquals(WebviewPlainActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is run in a real WebviewPlainActivity to check that it loads the URL
        // from the url_audiophile string.
        WebView web = (WebView) start(WebviewPlainActivity.class, intent).findViewById(R.id.wvContent);
        assertEquals(audiophile.getString(R.string.url_audiophile), shadowOf(web).getLastLoadedUrl());
    }
}
