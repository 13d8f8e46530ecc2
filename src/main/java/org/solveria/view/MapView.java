/*
 * Shows a Google map centred on the user and searches for nearby hospitals or pharmacies around a
 * movable marker. onCreate builds the menu and takes a position from GPSTracker, or fixed fallback
 * coordinates when none is available. It places the marker there and registers for GPS updates,
 * which only recentre the camera. The marker field is the shared search centre: a map click
 * replaces it, and a hospital or pharmacy click clears the map and passes the marker's coordinates
 * to PlacesSearchTask. Location updates requested in onCreate are removed in onDestroy.
 */
package org.solveria.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.solveria.controller.geolocation.GPSTracker;
import org.solveria.controller.geolocation.GooglePlaces;
import org.solveria.controller.geolocation.model.PlaceDetails;
import org.solveria.controller.geolocation.model.PlacesList;
import org.solveria.controller.sync.NetworkUtils;
import org.solveria.solveria.R;
import org.solveria.view.utils.DialogHelper;
import org.solveria.view.utils.GroupEventListener;
import org.solveria.view.widgets.MainMenu;

public class MapView extends FragmentActivity implements LocationListener,View.OnClickListener,GoogleMap.OnMapClickListener, GroupEventListener
{
    /**
     * Built in onCreate with this activity; its canGetLocation result decides between the tracked
     * position and the fixed fallback.
     */
    GPSTracker gpsTracker;

    // Google Places
    GooglePlaces googlePlaces;
    // Places List
    PlacesList placesList;
    // Place Details
    public PlaceDetails placeDetails;
    // Progress Dialog
    public ProgressDialog progressDialog;

    DialogHelper dialogHelper = new DialogHelper();
    
    /**
     * User marker whose position is the centre of every places search; onCreate creates it and
     * onMapClick replaces it. It stays null when the map is null.
     */
    private Marker marker;

    static final String TAG =MapView.class.getName();

    private Button hospitalButton;
    private Button pharmacyButton;
    /**
     * Null when the fragment returns no map, so onCreate, onClick and onLocationChanged check it
     * before use.
     */
    GoogleMap map;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, which return views from it.
		setContentView(R.layout.activity_map_view);
		
		//SolveRia Analytics
		EasyTracker.getInstance(getApplicationContext()).activityStart(this);

        //init menu
        MainMenu menu = (MainMenu) findViewById(R.id.map_menu);
        MainMenuEventHandler menuEventHandler = new MainMenuEventHandler(this);
        menuEventHandler.setCloseButtonId(R.id.menu_geo_button);
        menu.setButtonSelected(R.id.menu_geo_button, true);
        menu.setOnButtonClickedListener(menuEventHandler);
        menu.setToggleable(false);
		//make MapView
        map = ((SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map)).getMap();

        // Both buttons share this activity as click listener; onClick tells them apart by
        // comparing the clicked view with these fields.
        hospitalButton=(Button) findViewById(R.id.map_hospital);
        pharmacyButton=(Button) findViewById(R.id.map_pharmacy);

        hospitalButton.setOnClickListener(this);
        pharmacyButton.setOnClickListener(this);

        // check the internet connection
        if(!NetworkUtils.isConnected(getApplicationContext()))
        {
            // finish() ends the activity only after onCreate returns, so the GPS, map and
            // location-update steps below still run without a connection.
            dialogHelper.showDialog(this, "Internet Connection Error", "Please connect to working Internet connection", false);
            finish();
        }
        // set the coordinates...

        LatLng userPosition;
        gpsTracker = new GPSTracker(this);

        // Without a location the marker starts at the fallback coordinates and the dialog asks the
        // user to move to their position by hand, which onMapClick allows.
        if(gpsTracker.canGetLocation())
        {
            Log.d("Your Location", "latitude:" + gpsTracker.getLatitude() + ", longitude: " + gpsTracker.getLongitude());
            userPosition = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
        }
        else
        {
            // fallback position when no location is available
            userPosition = new LatLng(46.49516677856445, 11.354103088378906);

            // GPS not enabled in Android phone or there is no signal
            dialogHelper.showDialog(this, "GPS Status", "Couldn't get location information. Please enable GPS or location services. In the meantime browse to your location manually.", false);
        }

        // The click listener, UI settings, marker and camera all need a map, so without one no
        // marker exists and onMapClick is never registered.
        if(map!=null){
        	map.setOnMapClickListener(this);

            // show the compass and zoom buttons on the right corner
            map.getUiSettings().setCompassEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(true);
            
            map.getUiSettings().setMyLocationButtonEnabled(true);
        	map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            //center and set map type
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            // create a marker
            marker =map.addMarker(new MarkerOptions()
                            .position(userPosition)
                            .title(getString(R.string.map_im_here))
                            .snippet(getString(R.string.map_with_mymedygo))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_here))
            );

            // Position and zoom level 10 are applied together in one animated move.
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(userPosition, 10));
        }

        // get the location manager service from the system
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // request location updates every second
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 500, this);
		
	}
	
    /**
     * Use this function in the onClickListener of the 2 Location Buttons
     */
    @Override
    public void onClick(View view) {

        // purpose stays null when the clicked view is neither button, and then nothing is
        // searched. The selected state of the two buttons stays exclusive.
        String purpose = null;
        if(view.equals(hospitalButton)){
            purpose="hospital";
            hospitalButton.setSelected(true);
            pharmacyButton.setSelected(false);
        }
        if(view.equals(pharmacyButton)){
            purpose="pharmacy";
            hospitalButton.setSelected(false);
            pharmacyButton.setSelected(true);
        }

        // clear() removes every marker from the map, including the user marker. The search centre
        // is still read from the marker field afterwards. Without a map there is no marker and no
        // search.
        if(purpose!=null && map!=null)
        {
            //remove old markers
        	map.clear();
            
        	// The centre is sent as decimal strings in the order purpose, latitude, longitude; a
        	// hospital search from a marker at 45.0, 9.0 passes {"hospital","45.0","9.0"}.
        	String latStr = Double.toString(marker.getPosition().latitude);
            String lngStr = Double.toString(marker.getPosition().longitude);
            new PlacesSearchTask(this).execute(new String[]{purpose,latStr,lngStr});
        }
    }

    @Override
    public void onEvent(View view)
    {
        // Only the menu's search button is handled here; it closes this activity and any other
        // view is ignored.
        if(view.getId() == R.id.menu_search_button)
        {
            finish();
        }
    }

    //region GPS click here listener

    /**
     * Move the camera to your position when the LocationListener reports a GPS change
     */
    @Override
    public void onLocationChanged(Location location) {

        // Only the camera follows GPS fixes; the marker and any search results stay where they
        // are.
        if (location != null && map != null) {
            Log.i("Location", "Lattitude :" + location.getLatitude() + "  Longitude :" + location.getLongitude());
            // newLatLng changes only the centre, so the zoom the user chose is kept, and
            // moveCamera applies it without animation.
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            map.moveCamera(cameraUpdate);
        }
    }
    //endregion

    //region unused Location Services
    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
    //endregion

	@Override
	protected void onStop() 
	{
		//SolveRia Analytics
		EasyTracker.getInstance(getApplicationContext()).activityStop(this);
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// ends the location updates that onCreate requested
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
		super.onDestroy();
	}

    /**
     * The callback only arrives when a map existed in onCreate, since the listener is set on it.
     * The next hospital or pharmacy search is centred on the tapped point.
     */
    @Override
    public void onMapClick(LatLng latLng)
    {

        Log.d(TAG, "User position: " + latLng);

        // Removing before adding keeps a single user marker on the map, and the field then points
        // at the new one.
        marker.remove();
        marker =map.addMarker(new MarkerOptions()
                .position(latLng)
                .title(getString(R.string.map_im_here))
                .snippet(getString(R.string.map_with_mymedygo))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_here))
        );
    }
}
