/*
 * Shows every loaded dealer as a marker on a Google map that is delivered asynchronously, then
 * centres the camera on one dealer picked by intent index or on the device's position. onCreate
 * reads the "Index" and "usesZip" extras, makes sure the application's shared dealer list is
 * filled, and finds the zip input view. onMapReady later reads those same fields to place the
 * markers, choose the camera target and reveal the zip field.
 */
package com.telvalio.TelvaLio;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DealerMapActivityTWO extends FragmentActivity implements OnMapReadyCallback {
    private boolean usesZip = false;
    private boolean usesCurrentLocation = true;
    private EditText etMapZipInput;
    private TelvaLioApplication app;
    DealerEntry dealer;
    private int dealerindex;
    private GoogleApiClient mGoogleApiClient;


    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealermap_two);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // With no "Index" extra the index defaults to 0, so the first dealer is focused; the
        // current-location branch in onMapReady runs only when the caller passes a negative index.
        dealerindex = getIntent().getIntExtra("Index",0);
        usesZip = getIntent().getBooleanExtra("usesZip",false);

        app = (TelvaLioApplication) getApplication();
        // Dealers are loaded only while the shared list is empty, so a list the application
        // already holds is reused.
        if (app.dealers.size() == 0) {
            app.loadDealers();
        }
        this.setTitle("Dealer Locator");

        findViews();

    }


    @Override
    public void onMapReady(GoogleMap map) {
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(15);
        for (int i = 0; i < app.dealers.size(); i++) {
            dealer = app.dealers.get(i);
            // Scaling to integer microdegrees and back truncates each coordinate toward zero at
            // six decimals, e.g. 37.1234567 becomes 37123456 and then 37.123456.
            int dealerlatitude = (int)(dealer.latitude * 1E6);
            int dealerlongitude = (int)(dealer.longitude * 1E6);
            // LatLng takes degrees, so undo the microdegree scaling
            LatLng position  = new LatLng(dealerlatitude / 1E6, dealerlongitude / 1E6);
            map.addMarker(new MarkerOptions().position(position));
            map.animateCamera(zoom);
        }


        if (dealerindex >= 0) {
            Log.d("isaac", "Dealer at " + dealer.latitude + "," + dealer.longitude);
            dealer = app.dealers.get(dealerindex);
            int dealerlatitude = (int)(dealer.latitude * 1E6);
            int dealerlongitude = (int)(dealer.longitude * 1E6);
            LatLng position  = new LatLng(dealerlatitude / 1E6, dealerlongitude / 1E6);
            // moveCamera jumps to the dealer at once, and the animateCamera that follows zooms in
            // to level 15 around it.
            map.moveCamera(CameraUpdateFactory.newLatLng(position));
            map.animateCamera(zoom);
        } else {
            // Turns on the map's own location layer, which getMyLocation below reads; until that
            // layer has a fix the call returns null.
            map.setMyLocationEnabled(true);

            //Centers on Current location
            Location userLocation = map.getMyLocation();
            if (userLocation != null) {
                LatLng position  = new LatLng(userLocation.getLatitude(), userLocation.getLongitude());
                map.moveCamera(CameraUpdateFactory.newLatLng(position));
                map.animateCamera(zoom);
            } else {
                // If the map has no fix yet, use the last known location from the best enabled
                // coarse provider. When there is none, or no location, the camera is left where it
                // is.
                LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_COARSE);
                // With enabledOnly set to true, getBestProvider returns null when no matching
                // provider is enabled, which the next line checks before asking for a location.
                String bestProvider = lm.getBestProvider(criteria,true);

                Location location = bestProvider == null ? null : lm.getLastKnownLocation(bestProvider);

                if (location != null) {
                    LatLng position  = new LatLng(location.getLatitude(), location.getLongitude());
                    map.moveCamera(CameraUpdateFactory.newLatLng(position));
                    map.animateCamera(zoom);
                }
            }
        }

        // The zip field is only ever made visible here; when usesZip is false its visibility stays
        // as the layout sets it.
        if (usesZip) {
            etMapZipInput.setVisibility(View.VISIBLE);
        }
    }

    private void findViews() {
        etMapZipInput = (EditText) findViewById(R.id.etMapZipInput);
    }
}
