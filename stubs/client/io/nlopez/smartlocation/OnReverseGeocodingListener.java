// Stand-in for SmartLocation: the listener for reverse geocoding results (never a null list).
package io.nlopez.smartlocation;

import android.location.Address;
import android.location.Location;

import java.util.List;

public interface OnReverseGeocodingListener {
    void onAddressResolved(Location location, List<Address> results);
}
