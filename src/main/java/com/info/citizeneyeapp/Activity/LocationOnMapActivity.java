/*
 * Shows one place on a Google map. onCreate sets up the toolbar, reads latitude and longitude as
 * strings from the launching intent's "lat" and "long" extras, then calls drawMap. drawMap checks
 * that Google Play services is available and shows its error dialog if not; otherwise it gets the
 * map from the layout's fragment and calls addMarker. addMarker parses the stored strings, drops a
 * magenta marker and moves the camera there. The calls must run in this order because addMarker
 * reads s_lat, s_long and myMap, which the earlier steps set.
 */
package com.info.citizeneyeapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.info.citizeneyeapp.R;

public class LocationOnMapActivity extends AppCompatActivity
{

    Toolbar mToolbar;
    String s_lat = "", s_long = "";

    private GoogleMap myMap;
    SupportMapFragment fm;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_on_map);

        Intent i = getIntent();
        mToolbar = (Toolbar) findViewById(R.id.toolbar_Location);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setTitle("Place on Map");

        s_lat = i.getStringExtra("lat").toString();
        s_long = i.getStringExtra("long").toString();
        drawMap();
    }

    public void drawMap()
    {
        int sta = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (sta != ConnectionResult.SUCCESS)
        {
            // Request code 10 goes with the error dialog; on this path the map is never set up, so
            // no marker is drawn.
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(sta, LocationOnMapActivity.this, 10);
            dialog.show();
        }
        else
        {
            fm = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            // addMarker reads myMap right after this line, so the map has to be stored here first.
            myMap = fm.getMap();
            myMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            addMarker();
        }


    }

    public void addMarker()
    {
        try
        {
            // If either string is not a valid number, parseDouble throws and the empty catch
            // leaves the map with no marker and no camera move.
            double lat = Double.parseDouble(s_lat);
            double longi = Double.parseDouble(s_long);

            MarkerOptions marker = new MarkerOptions().position(new LatLng(lat, longi)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_MAGENTA));
            myMap.addMarker(marker);

            // The camera is centred on the point first, then the zoom animates to level 16 around
            // that centre.
            myMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(lat, longi)));
            myMap.animateCamera(CameraUpdateFactory.zoomTo(16));
        }
        catch (Exception e)
        {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // handle back button
        if (item.getItemId() == android.R.id.home)
        {
            // The toolbar's up arrow closes this screen, returning to the one that started it.
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

}
