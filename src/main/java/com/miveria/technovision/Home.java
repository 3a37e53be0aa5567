/*
 * Shows the home screen. It greets the user by the name saved in shared preferences, records and
 * shows the device's last known position, and opens the other screens from its click handlers. The
 * location step needs a granted fine or coarse permission and reads only a cached fix, trying the
 * network provider before GPS. If neither provider has a fix, nothing is shown. Pressing Back asks
 * for confirmation and then ends the whole process, not just this activity.
 */
package com.miveria.technovision;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class Home extends AppCompatActivity  {
    TextView txtWelcome;
    /**
     * Opened in onCreate from the file named by the FILE string resource. showLocation writes to
     * it, so it must be assigned before showLocation runs.
     */
    SharedPreferences preference;
    TextView txtLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        txtWelcome = (TextView) findViewById(R.id.txtWelcome);

        preference = getSharedPreferences(getResources().getString(R.string.FILE), Context.MODE_PRIVATE);
        txtWelcome.setTypeface(null, Typeface.BOLD_ITALIC);
        // Appends the stored UserName to the layout's welcome text. When no name is saved, only a
        // trailing space is added.
        txtWelcome.setText(txtWelcome.getText().toString()+" "+preference.getString("UserName",""));
        txtWelcome.setTextColor(Color.parseColor("#6A0594"));

        txtLocation = (TextView) findViewById(R.id.txtLocation);
        txtLocation.setTextColor(Color.parseColor("#6A0594"));
        // Called last because showLocation uses both preference and txtLocation, which are
        // assigned above.
        showLocation();



    }

    // Stores the current fix under the keys MainClass.insertLocationLocal reads, and shows it.
    void showLocation() {
        try {
            // Returns quietly when neither location permission is granted. No permission request
            // is made here, so the label keeps its layout text.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // getLastKnownLocation returns a cached fix and does not start a new one, so the
            // result may be old or null. The network provider is tried first, then GPS.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            // With no cached fix from either provider, nothing is stored and the label is left
            // unchanged.
            if (location == null)
                return;
            SharedPreferences.Editor editor = preference.edit();
            // The doubles are stored as strings by concatenation; for example, a latitude of 12.5
            // is saved as "12.5".
            editor.putString("nwlist_latitude", location.getLatitude() + "");
            editor.putString("nwlist_longitude", location.getLongitude() + "");
            // Fallback label used when geocoding throws or finds no address.
            String text = "Latitude " + location.getLatitude() + ", Longitude " + location.getLongitude();
            try {
                // Asks for at most one address. A failure here is caught on its own, so the
                // coordinates already put in the editor are still committed and shown.
                List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (addresses != null && addresses.size() > 0) {
                    text = addresses.get(0).getAddressLine(0);
                    // The address key is written only when a result exists; otherwise its earlier
                    // value is left as it was.
                    editor.putString("address", text);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // commit writes synchronously and applies all the puts above together.
            editor.commit();
            txtLocation.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the other handlers below, this one only starts its screen and passes no extras.
     */
    public void btnDailyReportClick(View view) {
                Intent intent = new Intent(this, ViewDr.class);
                startActivity(intent);

    }
    public void btnEnquiryClick(View view) {
                Intent intent = new Intent(this, EnquiryView.class);
                startActivity(intent);

    }
    public void btnCustomerMasterClick(View view) {
                Intent intent = new Intent(this, CustomerView.class);
                startActivity(intent);

    }
    public void btnMisClick(View view) {
        Intent intent = new Intent(this, MIS.class);
        startActivity(intent);
    }
    public void btnLeaveApplicationClick(View view) {
        Intent intent = new Intent(this, LeaveApplication.class);
        startActivity(intent);
    }
    public void btnSyncClick(View view) {
                    Intent intent = new Intent(this, SyncLiveData.class);
                    startActivity(intent);

    }
    public void Aboutclick(View view) {
            Intent intent = new Intent(this, Aboutus.class);
            startActivity(intent);
            // Only the About screen gets the custom slide-up transition. It is applied right after
            // startActivity, as overridePendingTransition requires.
            overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_up);

    }




    /**
     * Returning true for Back stops the default finish so the dialog can decide; all other keys go
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back Button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Ask the user if they want to quit
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("TechnoVision")
                    .setMessage(
                            "Are you sure you want to close this application?")
                    .setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                // Yes ends the process with System.exit, closing every activity of
                                // the app at once; No only dismisses the dialog.
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Stop the activity
                                    System.exit(0);
                                    overridePendingTransition(R.anim.slide_in_left,
                                            R.anim.slide_out_left);
                                }

                            }).setNegativeButton("No", null).show();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }



}
