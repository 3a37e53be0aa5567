// Stand-in for SmartLocation: the fluent entry point. Location updates and the last location come
// from Android's LocationManager (GPS and network providers), reverse geocoding from
// android.location.Geocoder. Activity recognition and geofencing are device services that are not
// here: they accept their listener and report nothing.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import io.nlopez.smartlocation.geofencing.model.GeofenceModel;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

public class SmartLocation {

    private static final String TAG = "SmartLocation";

    private final Context context;
    private final boolean logging;

    private SmartLocation(Context context, boolean logging) {
        this.context = context;
        this.logging = logging;
    }

    public static SmartLocation with(Context context) {
        return new Builder(context).build();
    }

    public LocationControl location() {
        return new LocationControl(this);
    }

    // The provider changes nothing here (see LocationGooglePlayServicesProvider).
    public LocationControl location(LocationGooglePlayServicesProvider provider) {
        return new LocationControl(this);
    }

    public ActivityRecognitionControl activity() {
        return new ActivityRecognitionControl();
    }

    public GeofencingControl geofencing() {
        return new GeofencingControl();
    }

    public GeocodingControl geocoding() {
        return new GeocodingControl(this);
    }

    private void log(String message, Exception e) {
        if (logging) {
            Log.d(TAG, message, e);
        }
    }

    public static class Builder {
        private final Context context;
        private boolean logging;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder logging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context, logging);
        }
    }

    public static class LocationControl {
        private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        // The listeners started for each context, so that stop() on a later SmartLocation.with(context)
        // removes them. Used from the main thread only.
        private static final Map<Context, List<LocationListener>> RUNNING = new WeakHashMap<Context, List<LocationListener>>();

        private final SmartLocation smartLocation;
        private final LocationManager manager;

        private LocationControl(SmartLocation smartLocation) {
            this.smartLocation = smartLocation;
            this.manager = (LocationManager) smartLocation.context.getSystemService(Context.LOCATION_SERVICE);
        }

        // Continuous updates from both providers, delivered on the main thread. A new start replaces
        // the updates started before for the same context.
        public void start(final OnLocationUpdatedListener listener) {
            stop();
            List<LocationListener> started = new ArrayList<LocationListener>();
            for (String provider : PROVIDERS) {
                LocationListener locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationUpdated(location);
                    }
                };
                try {
                    manager.requestLocationUpdates(provider, 0L, 0f, locationListener, Looper.getMainLooper());
                    started.add(locationListener);
                } catch (RuntimeException e) {
                    // No permission, or no such provider on this device.
                    smartLocation.log("No updates from " + provider, e);
                }
            }
            RUNNING.put(smartLocation.context, started);
        }

        public void stop() {
            List<LocationListener> started = RUNNING.remove(smartLocation.context);
            if (started != null) {
                for (LocationListener locationListener : started) {
                    manager.removeUpdates(locationListener);
                }
            }
        }

        // The newest last known fix of the two providers, or null.
        public Location getLastLocation() {
            Location last = null;
            for (String provider : PROVIDERS) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (last == null || location.getTime() > last.getTime())) {
                        last = location;
                    }
                } catch (RuntimeException e) {
                    smartLocation.log("No last location from " + provider, e);
                }
            }
            return last;
        }
    }

    public static class GeocodingControl {
        private final SmartLocation smartLocation;

        private GeocodingControl(SmartLocation smartLocation) {
            this.smartLocation = smartLocation;
        }

        // Answers at once, on the calling thread; an empty list when nothing was found or the
        // geocoder failed.
        public void reverse(Location location, OnReverseGeocodingListener listener) {
            List<Address> addresses = new ArrayList<Address>();
            try {
                List<Address> found = new Geocoder(smartLocation.context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null) {
                    addresses.addAll(found);
                }
            } catch (Exception e) {
                smartLocation.log("Reverse geocoding failed", e);
            }
            listener.onAddressResolved(location, addresses);
        }
    }

    public static class ActivityRecognitionControl {
        private ActivityRecognitionControl() {
        }

        public void start(OnActivityUpdatedListener listener) {
        }

        public void stop() {
        }

        public DetectedActivity getLastActivity() {
            return null;
        }
    }

    public static class GeofencingControl {
        private GeofencingControl() {
        }

        public GeofencingControl add(GeofenceModel geofence) {
            return this;
        }

        public void start(OnGeofencingTransitionListener listener) {
        }

        public void stop() {
        }
    }
}
