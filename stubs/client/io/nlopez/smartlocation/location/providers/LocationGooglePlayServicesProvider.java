// Stand-in for SmartLocation: LocationGooglePlayServicesProvider. There are no Play services here:
// SmartLocation.LocationControl gets locations from Android's LocationManager whatever the
// provider, and no location-settings dialog is ever opened, so both calls have nothing to do.
package io.nlopez.smartlocation.location.providers;

import android.content.Intent;

public class LocationGooglePlayServicesProvider {

    public void setCheckLocationSettings(boolean checkLocationSettings) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
