// Stand-in for the maps renderer: keeps the map control switches.
package com.google.android.gms.maps;

public class UiSettings {

    public boolean compassEnabled;
    public boolean zoomControlsEnabled;
    public boolean myLocationButtonEnabled;

    /**
     * Only stores the flag, unlike the maps library, which shows or hides the control.
     */
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
