package com.telvalio.TelvaLio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.maps.GeoPoint;
import com.norledex.graphics.BorderButton;
import com.norledex.graphics.BorderEditText;
import com.norledex.graphics.BorderLayout;
import com.norledex.graphics.BorderMapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;

import stubserver.StubServer;

/**
 * Dealer Locator: the alphabetical list, the map with the nearest dealer, the zip search through
 * the geocoder (the stub server on 127.0.0.1) and a dealer pin's dialog.
 */
public class DealerTest extends AppTest {
    private static final double USER_LAT = 41.0, USER_LNG = -88.0;
    private StubServer server;

    @Before
    public void geocoderAndGpsFix() throws Exception {
        server = new StubServer(0, new File("stubs/server"));
        DealerMapView.geocoderaddress = "http://127.0.0.1:" + server.port() + "/maps/api/geocode/json";
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(USER_LAT);
        fix.setLongitude(USER_LNG);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
    }

    @After
    public void stop() {
        server.stop();
    }

    private BaseActivity dealerMenu() throws Exception {
        return openMenuEntry(start(TelvaLioActivity.class, null), 2);
    }

    private static DealerMapView mapView(DealerMapActivity map) {
        return (DealerMapView) map.screen.getChildAt(0);
    }

    private static GeoPoint centre(DealerMapActivity map) {
        return ((BorderMapView) mapView(map).getChildAt(0)).getMapCenter();
    }

    private static void assertCentre(double lat, double lng, DealerMapActivity map) {
        assertEquals((int) (lat * 1e6), centre(map).getLatitudeE6());
        assertEquals((int) (lng * 1e6), centre(map).getLongitudeE6());
    }

    @Test
    public void listIsSortedByNameAndATapOpensTheMapOnThatDealer() throws Exception {
        BaseActivity list = openMenuEntry(dealerMenu(), 0);
        ListView rows = (ListView) child(list.screen, 0, 0);
        assertEquals(5, rows.getAdapter().getCount());
        String first = ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString();
        assertEquals("Audio Alcove\n222 South Main Street\nUnit 5\nSalt Lake City, UT, 84101\nUSA\n", first);
        String fourth = ((TextView) rows.getAdapter().getView(3, null, rows)).getText().toString();
        assertEquals("Lakeshore Audio\n233 North Michigan Avenue\nChicago, IL, 60601\nUSA\n", fourth);

        rows.performItemClick(null, 3, 3);
        DealerMapActivity map = open(list);
        assertCentre(41.8860, -87.6240, map);
        BorderMapView mapview = (BorderMapView) mapView(map).getChildAt(0);
        assertEquals(5, ((DealerMapOverlay) mapview.getOverlays().get(0)).size());
        assertEquals(1, ((DealerMapOverlay) mapview.getOverlays().get(1)).size());
    }

    @Test
    public void currentLocationCentresOnTheUserNearTheNearestDealer() throws Exception {
        DealerMapActivity map = openMenuEntry(dealerMenu(), 1);
        assertCentre(USER_LAT, USER_LNG, map);
        assertEquals("Lakeshore Audio", app.dealers.get(mapView(map).getNearestDealer(USER_LAT, USER_LNG)).name);
        assertEquals("Harbor Sound", app.dealers.get(mapView(map).getNearestDealer(33.0, -117.0)).name);
    }

    private static BorderEditText zipField(DealerMapActivity map) {
        return (BorderEditText) mapView(map).getChildAt(1);
    }

    private static void search(DealerMapActivity map, String place) throws Exception {
        EditText zip = zipField(map);
        zip.setText(place);
        GeoPoint before = centre(map);
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> centre(map) != before || dialog() != null);
    }

    @Test
    public void zipSearchCentresOnTheAnswerOrSaysWhyNot() throws Exception {
        DealerMapActivity map = openMenuEntry(dealerMenu(), 2);
        assertEquals("Enter a city name or zipcode", zipField(map).getHint());
        search(map, "San Diego");
        assertCentre(32.7157, -117.1611, map);
        search(map, "80202");
        assertCentre(39.7527, -104.9997, map);

        search(map, "Atlantis");
        assertEquals("Can't get location", shadowOf(dialog()).getTitle());
        assertEquals("Unknown location", shadowOf(dialog()).getMessage());
        press(DialogInterface.BUTTON_POSITIVE);

        server.stop();
        DialogInterface unknown = dialog();
        EditText zip = zipField(map);
        zip.setText("Denver");
        zip.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> dialog() != unknown);
        assertEquals("Network failure", shadowOf(dialog()).getMessage());

        zipField(map).dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(map.isFinishing());
    }

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void dealerPinDialogRequestsADemoAndGivesDirections() throws Exception {
        DealerMapActivity map = openMenuEntry(dealerMenu(), 1);
        BorderMapView mapview = (BorderMapView) mapView(map).getChildAt(0);
        // The user's own pin opens nothing.
        ((DealerMapOverlay) mapview.getOverlays().get(1)).onTap(0);
        assertNull(dialog());

        DealerMapOverlay pins = (DealerMapOverlay) mapview.getOverlays().get(0);
        pins.onTap(3);
        assertEquals("Lakeshore Audio", shadowOf(dialog()).getTitle());
        ViewGroup buttons = (ViewGroup) shadowOf(dialog()).getView();
        assertEquals("Request a Demo", ((TextView) buttons.getChildAt(0)).getText());
        // On a 480 px wide screen the last button, Cancel, still lies inside the dialog.
        ViewGroup.MarginLayoutParams cancel = ((BorderButton) buttons.getChildAt(4)).extra.params;
        assertTrue(cancel.topMargin + cancel.height <= ((BorderLayout) buttons).extra.params.height);
        buttons.getChildAt(0).performClick();
        assertEquals("Request Demo", shadowOf(dialog()).getMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent email = next(map);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"demo@lakeshoreaudio.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Demo Request", email.getStringExtra(Intent.EXTRA_SUBJECT));

        buttons.getChildAt(1).performClick();
        press(DialogInterface.BUTTON_NEGATIVE);
        Intent call = next(map);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:312-555-0178", call.getDataString());

        buttons.getChildAt(3).performClick();
        Intent route = next(map);
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertTrue(route.getDataString().endsWith("&saddr=41.0,-88.0&daddr=41.886,-87.624"));
    }

    @Test
    public void secondMapOpensOnTheStandInMap() {
        DealerMapActivityTWO two = Robolectric.buildActivity(DealerMapActivityTWO.class,
                new Intent().putExtra("Index", 1)).setup().get();
        idle();
        assertTrue(two.getSupportFragmentManager().findFragmentById(R.id.map) instanceof SupportMapFragment);
        assertSame(app.dealers.get(1), two.dealer);
        assertEquals(View.GONE, two.findViewById(R.id.etMapZipInput).getVisibility());
    }
}
