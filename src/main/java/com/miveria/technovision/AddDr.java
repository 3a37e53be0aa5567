/*
 * Adds a new daily visit report or edits an existing one, saving it to the local database through
 * objDb and uploading it when a network is available. onCreate reads the intent extras: an empty
 * AccId starts a new report with a fresh UUID, and anything else pre-fills the form and makes it
 * read-only when the report date is before today. It also loads customer names for autocompletion
 * and starts SmartLocation updates, which reach showLocation and reverse geocoding to fill
 * address. Picking a customer runs ShowInSpinners, which fills the enquiry, case and follow-up
 * spinners from parallel id and label arrays. UpdateDrClick reads those arrays at the selected
 * positions, validates the form, and inserts or updates the row before moving to another screen.
 * DeleteDrClick removes the local rows and calls a SOAP service on a background thread.
 */
package com.miveria.technovision;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.miveria.technovision.Network.NetworkUtils;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;

import io.nlopez.smartlocation.OnActivityUpdatedListener;
import io.nlopez.smartlocation.OnGeofencingTransitionListener;
import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.OnReverseGeocodingListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.geofencing.model.GeofenceModel;
import io.nlopez.smartlocation.geofencing.utils.TransitionGeofence;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Receives location, activity-recognition and geofence callbacks from SmartLocation. Only the
 * location callback changes the screen: it hides the GPS warning and shows the coordinates and the
 * resolved address.
 */
@SuppressLint("SimpleDateFormat")
public class AddDr extends AppCompatActivity implements OnLocationUpdatedListener, OnActivityUpdatedListener, OnGeofencingTransitionListener {
    //Variable DataTypes

    String AccId = "";

    /**
     * Timestamp of the last fix read by getLocation, in the form "dd/MMM/yyyy HH:mm:ss " with a
     * trailing space.
     */
    public String LocDate;
    /**
     * Admin remarks text with apostrophes removed; stored in the Remarks column.
     */
    String adminRemarks;

    /**
     * Text of the current address. It starts null, is taken from the "address" key of the
     * "Locationdtls" preferences, and is replaced by the reverse-geocoded lines with the list
     * brackets removed.
     */
    public String address = null;
    /**
     * Case id. editDetails sets it from the extras so ShowInSpinners can preselect it, and
     * UpdateDrClick later overwrites it from the case spinner's position.
     */
    String cases;
    /**
     * Case labels shown in spnCase. Index 0 is an empty placeholder, and each index matches caseId
     * at the same index.
     */
    String caseNo[];
    /**
     * Case ids parallel to caseNo; UpdateDrClick indexes it with spnCase's selected position.
     */
    String caseId[];
    /**
     * Set true when the case query returns at least one row; the case adapter is attached only
     * when it is true.
     */
    boolean flagCase;
    /**
     * Enquiry DocumentID. It is set from the extras in edit mode and from documentID at the
     * spinner position on save.
     */
    String enquiry;
    /**
     * Enquiry document numbers shown in spnEnquiry. Index 0 is blank, and each index matches
     * documentID at the same index.
     */
    String enquiryNo[];
    /**
     * DocumentIDs parallel to enquiryNo, read by UpdateDrClick at spnEnquiry's selected position.
     */
    String documentID[];
    String[] documentId;
    /**
     * Follow-up labels built by SQL as account name, next follow-up date and person in charge,
     * joined with dashes. Index 0 is blank.
     */
    String followUpActivity[];
    /**
     * DailyReportIDs of pending follow-ups, parallel to followUpActivity; the selected entry
     * becomes FollowUpActivityOf.
     */
    String[] dailyReportId;
    /**
     * Set true when the enquiry query returns rows; it controls whether spnEnquiry gets a new
     * adapter.
     */
    boolean flagEnquiry;
    boolean flagProduct;
    String product;
    String productName[];
    String productID[];
    String quotation;
    String quotationNo[];
    boolean flagQuotation;
    /**
     * Set true when the pending follow-up query returns rows; it controls whether
     * spnFollowUpActivity gets a new adapter.
     */
    boolean flagFollowUpActivity;
    /**
     * Id of the report this one follows up on. It comes from the "FollowUpActivty" extra in edit
     * mode and from the follow-up spinner on save.
     */
    String sfollowUpActivity;
    /**
     * Intent extras. They are read once for the mode and field values, and again before
     * editDetails.
     */
    Bundle b;
    String callType;
    String customer;
    String reportDate;
    String startTime;
    String endTime;
    String description;
    String personInCharge;
    String followUpDate;
    String sfollowUpDate;
    String expensesAmount;
    String expensesRemarks;
    String sdailyReportId;
    String city;
    /**
     * Holds the report being edited. It is created only by editDetails, so delete, installation
     * and update paths that read sale.dailyReportId rely on edit mode.
     */
    Sales sale;

    /**
     * Tells UpdateDisplay which box gets a picked date: 0 means the report date and any other
     * value means the follow-up date. Clicking the follow-up box sets it to 1.
     */
    int flag1;
    /**
     * Tells updateTime which box gets a picked time: 1 is start, 2 is end, and 0 (the initial
     * value) fills both.
     */
    int tFlag;
    /**
     * mYear through mMinute hold the date and time the pickers open with and report back; mMonth
     * is 0-based like Calendar.MONTH.
     */
    int mYear;
    int mMonth;
    int mDay;
    int mHour;
    int mMinute;
    String status;
    /**
     * Indexed by the 0-based month so dates are written as "d/Mon/yyyy", the form the
     * "dd/MMM/yyyy" parser reads back.
     */
    String[] months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
    String caltype="";
    /**
     * The empty first entry leaves the call-type spinner blank at first; a blank selection fails
     * the validation in UpdateDrClick.
     */
    String[] callSaleOther={"","Cold Call","Phone Call","Personal Visit","Demo","Installations","AMC","Breakdown","Repeat Call","Warranty","Office"};
    /**
     * Call types offered to users whose type is "Service"; the first entry is blank for the same
     * reason as callSaleOther.
     */
    String[] callService={"","AMC","Breakdown","Repeat Call","Warranty","Installations","Demo","Office"};
    String Description="";
    String PersonIncharge="";
    String NextFollowupDate="";
    String ExpenseDesc="";
    String EndTime="";
    String StartTime="";
    String InstallationID="";
    /**
     * Set true at the end of editDetails; while true, the customer focus listener does not rebuild
     * the spinners, so the edit-mode selections stay in place.
     */
    boolean spinnerFlag=false;
    /**
     * Editor of the "Locationdtls" preferences.
     */
    SharedPreferences.Editor edit;
    UpdateDataLive UpdLive = new UpdateDataLive(this);

    /**
     * Coordinates set by showLast from SmartLocation's last fix, 0.0 when there is none, and reset
     * to 0.0 by showLocation.
     */
    public Double latitude=0.0;
    public Double longitude=0.0;
    int count=0;
    /**
     * Set to 1 in edit mode so ShowInSpinners takes the branch that looks up custId itself and
     * leaves the city box alone.
     */
    int editflag=0;
    /**
     * Report date parsed from the "ReportDate" extra; onCreate compares it with today to lock
     * older reports.
     */
    Date OldDate=null;
    /**
     * Progress dialog shown while waiting for a fix; showLocation dismisses it when the first
     * update arrives.
     */
    ProgressDialog alertDialog;

    //*********************************************** Controls ***********************************************//
    EditText txtCity, txtStartTime, txtEndTime, txtReportDate, txtDescription, txtFollowUpDate, txtPersonIncharge, txtExpensesAmount, txtExpensesRemarks, txtAdminRemarks;
    /**
     * Customer box whose suggestions come from the name array.
     */
    AutoCompleteTextView txtCustomer;
    Spinner spnCallType, spnCase,spnEnquiry, spnFollowUpActivity, spnQuotation, spnProduct;


    /**
     * Delete is hidden for new reports, and Installations is shown only when an edited report's
     * call type contains "Installations".
     */
    Button btnDelete, btnUpdate, btnAddInstallations;
    ImageButton btnrefreshLoc;
    String EmpId="";
    //*********************************************** Database Access and Info Conversions ***********************************************//
    ArrayAdapter<String> customerAdapter;
    /**
     * Call-type adapter built by setAdapters; editDetails uses its getPosition to select the saved
     * call type, so setAdapters must run first.
     */
    ArrayAdapter adapter;
    /**
     * AccountIDs from the Account table, parallel to name; UpdateDrClick maps the typed customer
     * name to an id through these two arrays.
     */
    String[] id = {};
    /**
     * AccountNames in the same order as id, used as the autocomplete source.
     */
    String[] name = {};

    MainClass objDb = new MainClass(this);
    /**
     * Id of the typed customer, resolved in UpdateDrClick. An empty value makes both insert and
     * update return "wrong_customer".
     */
    String customerId = "";

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    final int PERMISSION_ALL = 1;
    /**
     * The order matters: onRequestPermissionsResult reads results 0 and 1 as phone state and fine
     * location.
     */
    String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Name of the preference file where showLocation stores the "dr" coordinates and address.
     */
    private static final String FILE = "data_file";


    SharedPreferences preference;
    LocationManager locationManager;
    /**
     * "Locationdtls" preferences, from which the "address" and "LastKnownlocation" strings are
     * read.
     */
    SharedPreferences sharedPref;
    /**
     * Filled by getLocation from the network provider's last known fix; separate from the latitude
     * and longitude fields above.
     */
    double Latitude = 0.0, Longitude = 0.0;
    /**
     * Kept so onActivityResult can pass the result of the location-settings check back to the
     * provider.
     */
    private LocationGooglePlayServicesProvider provider;

    String userId, userType;
    /**
     * AccountID found by GetAccountID through an exact name match. It drives the spinner and city
     * queries and InstallDrClick, and is kept apart from customerId.
     */
    String custId = "";

    /**
     * NextFolloupStatus is "Pending" or "Closed" depending on whether a follow-up date was
     * entered.
     */
    String City = "", NextFolloupStatus = "", RepDate = "";
    TextView txtadminremarks;
    EditText adminremark;
    /**
     * UUID primary key for a new report; it is also passed to UpdateInstallations after saving.
     */
    String DaliyReportid = "";
    private TextView locationText, txtGPSStatus;
    /**
     * Stores the picked date, then UpdateDisplay writes it into the box chosen by flag1.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear = year;

                    mMonth = monthOfYear;
                    mDay = dayOfMonth;
                    UpdateDisplay();
                }
            };
    /**
     * Stores the picked time, then updateTime formats it into the box chosen by tFlag.
     */
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener =
            new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    mHour = hourOfDay;
                    mMinute = minute;
                    updateTime(mHour, mMinute);
                }
            };

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The dialog is only created here; it is shown later, once the network provider and
            // connectivity are confirmed.
            alertDialog=new ProgressDialog(this);
            alertDialog.setMessage("Fetching address...");
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            sharedPref = getSharedPreferences("Locationdtls", Context.MODE_PRIVATE);
            edit = sharedPref.edit();
            preference = this.getSharedPreferences(FILE, MODE_PRIVATE);
            setContentView(R.layout.add_dr);
            // Seeds the picker fields with the current date and time, so the first dialogs open at
            // now and a new report starts with the current time.
            final Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
            mHour = calendar.get(Calendar.HOUR_OF_DAY);
            mMinute = calendar.get(Calendar.MINUTE);
            EmpId=objDb.getUserId_2();
            txtStartTime = (EditText) findViewById(R.id.strttme);
            txtEndTime = (EditText) findViewById(R.id.endtme);
            txtCity = (EditText) findViewById(R.id.city);
            btnAddInstallations = (Button) findViewById(R.id.viewInstallations);
            txtadminremarks = (TextView) findViewById(R.id.txtadminremarks);
            adminremark = (EditText) findViewById(R.id.adminrem);
            txtReportDate = (EditText) findViewById(R.id.reportdte);
            locationText = (TextView) findViewById(R.id.location_text);
            txtGPSStatus = (TextView) findViewById(R.id.txtGPSStatus);
            btnDelete = (Button) findViewById(R.id.btndeletedr);
            btnUpdate=(Button)findViewById(R.id.btnupdatedr);
            btnrefreshLoc = (ImageButton) findViewById(R.id.btnrefreshLoc);
            // The caller must pass the AccId and ReportDate extras. If one is missing, the call on
            // the null value throws and the outer catch skips the rest of the setup.
            b = getIntent().getExtras();
            AccId = b.getString("AccId");
            RepDate = b.getString("ReportDate");

            // An empty ReportDate leaves OldDate null; a parse failure is only logged.
            if (!(RepDate.equals(""))) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy");
                try {
                    OldDate = dateFormat.parse(RepDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Supplies today's date as the fixed report date of a new report.
            final Calendar c = Calendar.getInstance();
            txtFollowUpDate = (EditText) findViewById(R.id.followup);
            txtDescription = (EditText) findViewById(R.id.desc);
            txtPersonIncharge = (EditText) findViewById(R.id.pinchrge);
            txtExpensesAmount = (EditText) findViewById(R.id.expamt);
            txtExpensesRemarks = (EditText) findViewById(R.id.exprem);
            txtAdminRemarks = (EditText) findViewById(R.id.adminrem);
            spnCallType = (Spinner) findViewById(R.id.calltypespn);
            spnCase = (Spinner) findViewById(R.id.casespn);
            spnQuotation = (Spinner) findViewById(R.id.enqspn);
            spnFollowUpActivity = (Spinner) findViewById(R.id.followupspn);
            spnEnquiry = (Spinner) findViewById(R.id.enqspn);
            txtCustomer = (AutoCompleteTextView) findViewById(R.id.customer);



            //******** Permission to read Phone State ************//
            if(!hasPermissions(this, PERMISSIONS)){
                ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
            }

            // New report: the date is fixed to today and cannot be edited, a new UUID becomes the
            // key, and edit-only controls are hidden.
            if (AccId.equals("")) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMM/yyyy");
                String strDate = dateFormat.format(c.getTime());
                txtReportDate.setText(strDate);
                txtReportDate.setEnabled(false);

                DaliyReportid = UUID.randomUUID().toString();
                btnAddInstallations.setVisibility(View.GONE);
                txtadminremarks.setVisibility(View.GONE);
                adminremark.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);

                // tFlag is still 0 here, so updateTime writes the current time into both the start
                // and end boxes.
                updateTime(mHour, mMinute);
            }else {
                // Builds today's date from a "Mon/d/yyyy" string with no time part. Since OldDate
                // is parsed without a time too, before() is true only for reports dated earlier
                // than today, and those become read-only.
                Date nowDate=new Date(months[mMonth] + "/" + mDay + "/" + mYear);
                if(OldDate.before(nowDate)){
                    txtStartTime.setEnabled(false);
                    txtEndTime.setEnabled(false);
                    txtCustomer.setEnabled(false);
                    txtCity.setEnabled(false);
                    spnCallType.setEnabled(false);
                    spnCase.setEnabled(false);
                    spnEnquiry.setEnabled(false);
                    txtFollowUpDate.setEnabled(false);
                    spnFollowUpActivity.setEnabled(false);
                    txtDescription.setEnabled(false);
                    txtPersonIncharge.setEnabled(false);
                    txtExpensesAmount.setEnabled(false);
                    txtExpensesRemarks.setEnabled(false);
                    txtAdminRemarks.setEnabled(false);
                    btnDelete.setEnabled(false);
                    btnUpdate.setEnabled(false);
                }

                // Copies the edit-mode extras into fields and boxes. Call type, expenses, customer
                // and the spinner ids are applied later by editDetails.
                caltype = b.getString("CallType");
                Description = b.getString("Description");
                PersonIncharge= b.getString("PersonIncharge");
                NextFollowupDate= b.getString("NextFollowupDate");
                City= b.getString("City");
                ExpenseDesc=b.getString("ExpenseDesc");
                EndTime=b.getString("EndTime");
                StartTime= b.getString("StartTime");
                InstallationID=b.getString("InstallationID");

                txtCity.setText(City);
                txtStartTime.setText(StartTime);
                txtEndTime.setText(EndTime);
                txtFollowUpDate.setText(NextFollowupDate);
                txtDescription.setText(Description);
                txtPersonIncharge.setText(PersonIncharge);
                txtExpensesRemarks.setText(ExpenseDesc);

                txtReportDate.setEnabled(false);
                txtadminremarks.setVisibility(View.VISIBLE);
                adminremark.setVisibility(View.VISIBLE);
                adminremark.setEnabled(false);
                btnDelete.setVisibility(View.VISIBLE);

                // Substring test, so any call type containing "Installations" shows the
                // installations button.
                if (caltype.contains("Installations")) {
                    btnAddInstallations.setVisibility(View.VISIBLE);
                } else {
                    btnAddInstallations.setVisibility(View.GONE);
                }

            }

            // The time boxes are not focusable, so only a click opens dialog 1; tFlag tells
            // updateTime which box receives the result.
            txtStartTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    tFlag = 1;
                    showDialog(1);
                }
            });
            txtStartTime.setFocusable(false);
            txtStartTime.setClickable(true);
            txtEndTime.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    tFlag = 2;
                    showDialog(1);
                }
            });
            txtEndTime.setFocusable(false);
            txtEndTime.setClickable(true);

            // Leaving the customer box runs the lookup that fills city and spinners for new
            // reports.
            txtCustomer.setOnFocusChangeListener(txtCustomerFocusChangeListener);

            // flag1 = 1 sends the next picked date to the follow-up box; the report-date box is
            // disabled in both modes.
            txtFollowUpDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    flag1 = 1;
                    showDialog(0);
                }
            });
            txtFollowUpDate.setFocusable(false);
            txtFollowUpDate.setClickable(true);

            userId = objDb.getUserId_2();
            userType = objDb.getUserType();
            // setAdapters depends on userType, read just above, and must run before editDetails,
            // which selects within its adapter.
            setAdapters();
            try {
                String addCustomer = "SELECT count(*) FROM Account";
                Cursor cursor12 = objDb.getLocalData(addCustomer);
                // The count(*) query always returns exactly one row, already moved to by
                // getLocalData, so its value tells whether any customer has been synced.
                if (cursor12.getInt(0) == 0) {

                    Toast.makeText(getApplicationContext(),
                            "Please sync Customers!", Toast.LENGTH_LONG).show();
                    cursor12.close();
                } else {
                    // Get AccountName from Localdatabase and store this in Array string
                    try {
                        // Loads every account so the autocomplete list and the id lookup in
                        // UpdateDrClick share the same order.
                        String query = "SELECT AccountID , AccountName FROM Account;";
                        Cursor cursor1 = objDb.getLocalData(query);
                        int i = 0;
                        // If the Account table is empty, id and name stay empty.
                        if (cursor1.moveToFirst()) {
                            // Both arrays are sized from the row count and filled together, so
                            // index i names the same account in each.
                            id = new String[cursor1.getCount()];
                            name = new String[cursor1.getCount()];
                            do {

                                id[i] = cursor1.getString(0);
                                name[i] = cursor1.getString(1);
                                i++;
                            } while (cursor1.moveToNext());
                        }
                        cursor1.close();

                    } catch (Exception e) {
                    }

                    // Shows the account names as suggestions; typing a name not in the list is
                    // caught on save as a wrong customer.
                    customerAdapter = new ArrayAdapter<String>(this,
                            android.R.layout.simple_list_item_1, name);
                    customerAdapter
                            .setDropDownViewResource(android.R.layout.simple_list_item_1);
                    txtCustomer.setAdapter(customerAdapter);
                }
                cursor12.close();
            } catch (Exception e) {
            }

            try {
                // Edit mode is detected by a non-empty "DailyReportId" extra. editDetails runs
                // here, after the call-type adapter exists.
                b = getIntent().getExtras();
                if (b != null) {
                    if (!b.getString("DailyReportId").equals("")) {
                        editDetails();
                    }
                } else {
                    // With no extras at all, the delete button stays hidden.
                    btnDelete.setVisibility(View.GONE);
                }
            }catch(Exception e){

            }

            try{
                // Location starts only if every permission in PERMISSIONS is granted; otherwise
                // the request result handler starts it.
                if(!hasPermissions(this, PERMISSIONS)){
                    ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
                }else {
                    startLocation();
                    // The progress dialog is shown only when the network location provider is on
                    // and the device is online; otherwise the GPS warning text is shown.
                    if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                        txtGPSStatus.setVisibility(View.GONE);
                        if(NetworkUtils.isNetworkAvailable(this)) {
                            alertDialog.show();
                        }
                    } else {
                        txtGPSStatus.setVisibility(View.VISIBLE);
                    }
                }
            }catch (Exception e){}

            // Keeps the keyboard hidden when the screen opens.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Reads the network provider's last known fix into Latitude and Longitude, stamps LocDate, and
     * reverse-geocodes the first address line into address. With no permission or no cached fix,
     * nothing changes. If geocoding fails or returns nothing, address keeps its old value because
     * the exception is caught.
     */
    void getLocation() {
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Location locationGPS = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (locationGPS != null) {
                double lat = locationGPS.getLatitude();
                double longi = locationGPS.getLongitude();

                Latitude = lat;
                Longitude = longi;
                Date DateRes = new Date();
                DateFormat Df = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss ");
                LocDate = Df.format(DateRes);
                List<Address> addresses = null;
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                try {
                    addresses = geocoder.getFromLocation(Latitude, Longitude, 1);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                try {
                    address = addresses.get(0).getAddressLine(0);


                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

        } catch (Exception e) {

        }
    }

    /**
     * Handles the answer to the PERMISSION_ALL request made in onCreate or in the second
     * permission check.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        try {
            switch (requestCode) {
                case PERMISSION_ALL: {
                    if (grantResults.length > 0) {

                        // Results follow the order of PERMISSIONS, so index 0 is phone state and
                        // index 1 is fine location; the coarse location result is not checked.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {


                            // Once permissions are granted, location starts only with the network
                            // provider on and connectivity present; a missing provider opens the
                            // GPS dialog.
                            if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER )) {
                                if(NetworkUtils.isNetworkAvailable(this)) {
                                    startLocation();
                                    alertDialog.show();
                                }else{
                                    alertDialog.dismiss();
                                    alertDialog.cancel();
                                    NetworkUtils.dialog(AddDr.this,"Please turn on your cellular data or wifi for exact location.","No internet access").show();
                                }
                            }
                            else {
                                showGPSDisabledAlertToUser();
                            }

                        } else {
                            // On denial, an indefinite snackbar offers a Settings action that
                            // opens this app's details page so the user can grant permissions
                            // there.
                            alertDialog.dismiss();
                            alertDialog.cancel();
                            Snackbar
                                    .make(findViewById(R.id.adddr), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                                    .setAction(R.string.settings, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Build intent that displays the App settings screen.
                                            Intent intent = new Intent();
                                            intent.setAction(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package",
                                                    "com.miveria.technovision", null);
                                            intent.setData(uri);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        }
                    }
                    break;
                }
            }
        }catch (Exception e){}
    }
    private void showLast() {
        try {
            // Each later getLastLocation call repeats the lookup; when it returns null, the
            // NullPointerException is caught and both coordinates stay 0.0.
            Location location = SmartLocation.with(this).location().getLastLocation();
            latitude=0.0;
            longitude=0.0;
            try {
                latitude = SmartLocation.with(this).location().getLastLocation().getLatitude();
                longitude = SmartLocation.with(this).location().getLastLocation().getLongitude();
            }catch (Exception e){
                latitude=0.0;
                longitude=0.0;
            }
            // A last fix only gates this; the text and address shown come from the "Locationdtls"
            // preferences, not from this location.
            if (location != null) {
                locationText.setText(null);
                locationText.setText(sharedPref.getString("LastKnownlocation", ""));
                address=sharedPref.getString("address","");
            }

            SmartLocation.with(this).activity().getLastActivity();
        }catch (java.lang.NullPointerException e){}
    }

    /**
     * Runs when a started activity returns, for example the location-settings resolution started
     * by the provider, and re-checks the provider before showing progress or a warning.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                txtGPSStatus.setVisibility(View.GONE);
                if(NetworkUtils.isNetworkAvailable(this)) {
                    alertDialog.show();
                }else{
                    alertDialog.dismiss();
                    alertDialog.cancel();
                    NetworkUtils.dialog(AddDr.this,"Please turn on your cellular data or wifi for exact location.","No internet access").show();
                }
            } else {
                txtGPSStatus.setVisibility(View.VISIBLE);
                showGPSDisabledAlertToUser();
            }

            // The result is also passed to the provider, so SmartLocation can finish its
            // location-settings check.
            super.onActivityResult(requestCode, resultCode, data);
            if (provider != null) {
                provider.onActivityResult(requestCode, resultCode, data);
            }

        }catch (Exception e){}
    }
    private void startLocation() {
        try {
            // Each call builds a new provider; OnRefreshClick and the permission handler call this
            // again to restart updates.
            provider = new LocationGooglePlayServicesProvider();
            // Lets the provider check location settings and ask the user to change them; the
            // answer arrives through onActivityResult.
            provider.setCheckLocationSettings(true);

            SmartLocation smartLocation = new SmartLocation.Builder(this).logging(true).build();

            // Fixes are delivered to onLocationUpdated on this activity.
            smartLocation.location(provider).start(this);

            // Recognized activities are delivered to onActivityUpdated.
            smartLocation.activity().start(this);

            // Create some geofences
            GeofenceModel mestalla = new GeofenceModel.Builder("1").setTransition(Geofence.GEOFENCE_TRANSITION_ENTER)
                    .setLatitude(39.47453120000001).setLongitude(-0.358065799999963).setRadius(500).build();
            // Registers one geofence with id "1", entry transitions only and a 500 m radius;
            // transitions arrive at onGeofenceTransition.
            smartLocation.geofencing().add(mestalla).start(this);




        }catch (Exception e){}
    }

    /**
     * Stops location, activity and geofence updates; onDestroy calls it so no callbacks reach the
     * destroyed screen.
     */
    private void stopLocation() {
        try {
            SmartLocation.with(this).location().stop();
            SmartLocation.with(this).activity().stop();
            SmartLocation.with(this).geofencing().stop();
            locationText.setText("Location stopped!");
        }catch (Exception e){}
    }

    /**
     * Stores the fix in preferences under the "dr" keys, closes the progress dialog and asks for
     * reverse geocoding. The address shown on screen is set only when geocoding returns at
     * least one result; until then address holds the value saved in the "Locationdtls" preferences.
     */
    private void showLocation(final Location location) {
        try {
            if (location != null) {
                // Coordinates formatted to six decimals; this text starts the on-screen location
                // line.
                final String text = String.format("Latitude %.6f, Longitude %.6f",
                        location.getLatitude(),
                        location.getLongitude());
                // The latitude and longitude fields are reset to 0.0 here; the coordinates of this fix are kept
                // only in preferences and in the displayed text.
                latitude=0.0;
                longitude=0.0;
                // The first fix ends the "Fetching address..." wait.
                alertDialog.dismiss();
                alertDialog.cancel();

                try {
                    SharedPreferences.Editor editor = preference.edit();
                    // Stores the raw coordinates as strings in the "data_file" preferences.
                    editor.putString("nwlist_latitudedr", location.getLatitude() + "");
                    editor.putString("nwlist_longitudedr", location.getLongitude() + "");
                    editor.commit();
                }catch(Exception e){e.printStackTrace();}
                address=sharedPref.getString("address","");
                // We are going to get the address for the current position
                SmartLocation.with(this).geocoding().reverse(location, new OnReverseGeocodingListener() {
                    @Override
                    public void onAddressResolved(Location location, List<android.location.Address> list) {
                        if (list.size() > 0) {
                            Address address = list.get(0);
                            StringBuilder addressText = new StringBuilder(text);
                            List<String> addressFragments = new ArrayList<String>();

                            for (int i = 0; i <= 1; i++) {
                                addressFragments.add(address.getAddressLine(i));

                            }
                            addressText.append(TextUtils.join(", ", addressFragments));
                            locationText.setText((addressText.toString()).replace(", null",""));

                            try {
                                SharedPreferences.Editor editor = preference.edit();
                                // Concatenating the list stores its toString form, for example
                                // "[A, B]".
                                editor.putString("addressdr", ""+addressFragments);
                                editor.commit();
                            }catch(Exception e){e.printStackTrace();}
                            StringBuilder addressText1 = new StringBuilder();
                            addressText1.append(addressFragments);
                            AddDr.this.address=addressText1.toString();
                            // Removes the list brackets: "[A, B]" becomes "A, B".
                            AddDr.this.address = AddDr.this.address.replace("[","").replace("]","");
                        }
                    }
                });
            } else {
                // Reached only when SmartLocation reports a null fix.
                locationText.setText("Null location");
            }
        }catch (Exception e){}
    }

    /**
     * The dialog cannot be cancelled by the back button; its only button opens the system location
     * settings.
     */
    private void showGPSDisabledAlertToUser(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("GPS is disabled in your device.\nGoto Settings Page To Enable GPS")
                .setCancelable(false).setPositiveButton("Settings",
                new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        Intent callGPSSettingIntent = new Intent(
                                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(callGPSSettingIntent);
                    }
                });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    @Override
    public void onLocationUpdated(Location location) {
        // A fix has arrived, so the GPS-disabled notice is hidden before the address is shown.
        txtGPSStatus.setVisibility(View.GONE);
        showLocation(location);
    }

    @Override
    public void onActivityUpdated(DetectedActivity detectedActivity) {
        showActivity(detectedActivity);
    }

    @Override
    public void onGeofenceTransition(TransitionGeofence geofence) {
        // Converts the SmartLocation model into a Play Services Geofence before handing it on.
        showGeofence(geofence.getGeofenceModel().toGeofence(), geofence.getTransitionType());

    }

    private void showGeofence(Geofence geofence, int transitionType) {
    }

    private void showActivity(DetectedActivity detectedActivity) {
    }

    /**
     * Maps a recognized activity to a lowercase label; any type not listed, such as walking or
     * running, gives "unknown".
     */
    private String getNameFromType(DetectedActivity activityType) {
        switch (activityType.getType()) {
            case DetectedActivity.IN_VEHICLE:
                return "in_vehicle";
            case DetectedActivity.ON_BICYCLE:
                return "on_bicycle";
            case DetectedActivity.ON_FOOT:
                return "on_foot";
            case DetectedActivity.STILL:
                return "still";
            case DetectedActivity.TILTING:
                return "tilting";
            default:
                return "unknown";
        }
    }

    @Override
    public void onResume() {
        super.onResume();



    }

    /**
     * Returns false as soon as one permission is missing. Below Android M permissions are granted
     * at install, so it returns true; it also returns true for a null context or list, or when the
     * check throws.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
                for (String permission : permissions) {
                    if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
        }catch (Exception e){}
        return true;
    }



    /**
     * Converts a 24-hour time to 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1 PM,
     * and 9 stays 9 AM. Minutes are zero-padded and hours are not, so 9 and 5 give "9:05 AM".
     */
    private void updateTime(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours = hours - 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours = hours + 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";


        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        String aTime;
        // tFlag picks the target box; 0 fills both, which onCreate uses to start a new report at
        // the current time.
        if (tFlag == 1) {
            aTime = hours + ":" + minutes + " " + timeSet;
            txtStartTime.setText(aTime);
        } else if (tFlag == 2) {
            aTime = hours + ":" + minutes + " " + timeSet;
            txtEndTime.setText(aTime);
        } else {
            aTime = hours + ":" + minutes + " " + timeSet;
            txtEndTime.setText(aTime);
            txtStartTime.setText(aTime);
        }
    }

    /**
     * Writes the date as "d/Mon/yyyy" with a trailing space, using months[mMonth] since the month
     * is 0-based; for example day 7 of month index 2 gives "7/Mar/<year> ".
     */
    private void UpdateDisplay() {
        if (flag1 == 0)
            txtReportDate.setText(
                    new StringBuilder()
                            .append(mDay).append("/").append(months[mMonth]).append("/")
                            .append(mYear).append(" "));

        else

            txtFollowUpDate.setText(
                    new StringBuilder()
                            .append(mDay).append("/").append(months[mMonth]).append("/")
                            .append(mYear).append(" "));


    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the date picker and id 1 the 12-hour time picker; other ids return null.
        // showDialog creates each dialog only once, so later openings reuse the first instance and
        // its starting values.
        switch (id) {
            case 0:
                return new DatePickerDialog(this,
                        mDateSetListener,
                        mYear, mMonth, mDay);
            case 1:
                return new TimePickerDialog(this, mOnTimeSetListener, mHour, mMinute, false);

        }
        return null;
    }

    /**
     * Zero-pads values below 10, for example 5 becomes "05".
     */
    private static String utilTime(int value) {
        if (value < 10)
            return "0" + String.valueOf(value);
        else
            return String.valueOf(value);
    }

    // Set Calltype Spinner according to logged in user
    private void setAdapters() {
        // The comparison ignores case. "Service" users get callService; "Sales" and every other
        // type get callSaleOther.
        if (userType.equalsIgnoreCase("Sales")) {

            adapter = new ArrayAdapter(this,
                    android.R.layout.simple_list_item_1, callSaleOther);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            spnCallType.setAdapter(adapter);

        } else if (userType.equalsIgnoreCase("Service")) {

            adapter = new ArrayAdapter(this,
                    android.R.layout.simple_list_item_1, callService);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            spnCallType.setAdapter(adapter);

        } else {
            adapter = new ArrayAdapter(this,
                    android.R.layout.simple_list_item_1, callSaleOther);
            adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            spnCallType.setAdapter(adapter);
        }
    }

    // To get DailyReport details in edit mode
    private void editDetails() {
        try {
            sale = new Sales();
            // DailyReportId
            sale.dailyReportId = b.getString("DailyReportId");
            // sale.dailyReportId is the key used by update, delete and the installations screen.
            sdailyReportId = sale.dailyReportId;
            // Date
            if (!b.getString("ReportDate").equals("")) {
                sale.date = b.getString("ReportDate");
                txtReportDate.setText(sale.date);
            }

            // CallType
            if (!b.getString("CallType").equals("")) {
                sale.callType = b.getString("CallType");
                int dr = -1;
                // Admin, Sales and Super Admin search callSaleOther, and every other type searches
                // callService. The search only decides whether to select; the selection itself
                // comes from the adapter built by setAdapters.
                if (userType.equalsIgnoreCase("Admin") || userType.equalsIgnoreCase("Sales") || userType.equalsIgnoreCase("Super Admin")) {
                    for (int i = 0; i < callSaleOther.length; i++) {
                        if (callSaleOther[i].contains(sale.callType)) {
                            dr = i;
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < callService.length; i++) {
                        if (callService[i].contains(sale.callType)) {
                            dr = i;
                            break;
                        }
                    }
                }
                if (dr > -1) {
                    // getPosition needs an exact match; for example "AMC" in callSaleOther gives
                    // position 6.
                    spnCallType.setSelection(adapter.getPosition(sale.callType));
                }

            }

            //Expenses

            if (!b.getString("Expenses").equals("")) {
                sale.expenses = b.getString("Expenses");
                // Expenses are shown as saved; other fields came from onCreate's copy of the
                // extras.
                txtExpensesAmount.setText(sale.expenses);
            }
            //CaseId

            if (!b.getString("CaseId").equals("")) {

                // Only the id is kept; ShowInSpinners finds its position in caseId to preselect
                // the case.
                cases = b.getString("CaseId");

            }

            //EnquiryId

            if (!b.getString("EnquiryId").equals("")) {

                // Enquiry DocumentID; ShowInSpinners matches it against documentID.
                enquiry = b.getString("EnquiryId");

            }

            //Follow Up Activity

            if (!b.getString("FollowUpActivty").equals("")) {

                // The extra key is spelled "FollowUpActivty", and the value is matched against
                // dailyReportId.
                sfollowUpActivity = b.getString("FollowUpActivty");

            }
            //Customer: after the case, enquiry and follow-up ids, which ShowInSpinners selects

            if (!b.getString("Customer").equals("")) {
                // editflag must be 1 before ShowInSpinners so it takes the edit branch, which
                // looks up custId and leaves the city box alone.
                editflag=1;
                sale.customer = b.getString("Customer");
                txtCustomer.setText(sale.customer);
                ShowInSpinners();
            }
            // From here on, leaving the customer box no longer rebuilds the spinners.
            spinnerFlag=true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
    Onclick save a new DailyReport or update the one being edited
     */
    public void UpdateDrClick(View v) {
        try{
        //*** Variables ***//
        reportDate = txtReportDate.getText().toString();
        startTime = txtStartTime.getText()
                .toString();
        endTime = txtEndTime.getText().toString();
        // The call-type spinner always has an adapter from setAdapters; the blank first entry
        // gives an empty callType.
        callType = spnCallType.getSelectedItem().toString();
        customer = txtCustomer.getText().toString();
        city = txtCity.getText().toString();

        // Get Customer ID from selected customer name
        String acName = txtCustomer.getText().toString();
        if (!acName.trim().equals("")) {

            int pos = -1;
            // The name lookup ignores case; a typed name that is not in the list clears
            // customerId, so the save is refused as a wrong customer.
            for (int i = 0; i < name.length; i++) {
                if (name[i].equalsIgnoreCase(acName)) {
                    pos = i;
                    break;
                }
            }
            if (pos != -1) {

                // Example: if name[3] matches the typed text, customerId becomes id[3].
                customerId = id[pos];
            } else {
                customerId = "";
            }
        }


        // A spinner without an adapter reports position -1, so cases becomes empty. Position 0
        // maps to the blank placeholder, which is also an empty id.
        if (spnCase.getSelectedItemPosition() > -1) {
            cases = caseId[spnCase.getSelectedItemPosition()];
        } else {
            cases = "";
        }

        // Same scheme as the case spinner: documentID at the selected position, with slot 0 and no
        // adapter both giving an empty enquiry.
        if (spnEnquiry.getSelectedItemPosition() > -1) {
            enquiry = documentID[spnEnquiry.getSelectedItemPosition()];
        } else {
            enquiry = "";
        }


        followUpDate = txtFollowUpDate.getText().toString();
        // A report that has a follow-up date is stored as "Pending" and then shows up in the
        // follow-up lists; one without a date has nothing to follow up and is "Closed".
        if (followUpDate.length() > 0) {
            NextFolloupStatus = "Pending";
        } else {
            NextFolloupStatus = "Closed";
        }

        if (spnFollowUpActivity.getSelectedItemPosition() > -1) {

            // Links this report to a pending follow-up of the same customer; slot 0 links to none.
            sfollowUpActivity = dailyReportId[spnFollowUpActivity.getSelectedItemPosition()];

        } else {
            sfollowUpActivity = "";
        }
        description = txtDescription.getText().toString();
        // Apostrophes are removed from the free-text fields rather than escaped; the expenses
        // amount keeps them and relies on escapeSql.
        if (description.contains("'")) {
            description = description.replace("'", "");
        }
        personInCharge = txtPersonIncharge.getText().toString();
        if (personInCharge.contains("'")) {
            personInCharge = personInCharge.replace("'", "");
        }
        expensesAmount = txtExpensesAmount.getText().toString();
        expensesRemarks = txtExpensesRemarks.getText().toString();
        if (expensesRemarks.contains("'")) {
            expensesRemarks = expensesRemarks.replace("'", "");
        }
        adminRemarks = txtAdminRemarks.getText().toString();
        if (adminRemarks.contains("'")) {
            adminRemarks = adminRemarks.replace("'", "");
        }


        // Validation
        if (startTime.trim().equals("") || endTime.trim().equals("")
                || callType.trim().equals("") || customer.trim().equals("")
                || description.trim().equals("")) {
            // Start time, end time, call type, customer and description are required; city,
            // follow-up and expenses may be blank.
            Toast.makeText(getApplicationContext(),
                    "Please enter all details!", Toast.LENGTH_LONG).show();
        } else {

            String _result;
            // An empty AccId means a new report, so a row is inserted; otherwise the edited row is
            // updated.
            if (AccId.equals("")) {
                _result = InsertDailyReportTable();
                // "error" means the employee id or report id was empty; the screen stays open.
                if (_result.equals("error")) {
                    Toast.makeText(getApplicationContext(),
                            "Error occured while saving",
                            Toast.LENGTH_LONG).show();

                }
                 /*Customer not exists*/
                if (_result.equals("wrong_customer")) {
                    Toast.makeText(getApplicationContext(),
                            "Customer doesn't exists!  Sync Customer Master first and choose from the list.", Toast.LENGTH_LONG).show();

                }
                // Only a successful insert leaves the screen. Any other result, including "" from
                // a swallowed exception, keeps the form.
                if (_result.equals("added")) {

                    // The row is already saved locally; connectivity only decides whether
                    // UploadDailyReport runs now.
                    boolean chk = objDb.checkNetworkConnections();
                    if (chk) {

                        UpdateDataLive upDt = new UpdateDataLive(AddDr.this);
                        upDt.UploadDailyReport();

                        // An Installations call continues to UpdateInstallations with Flag "1" and
                        // the new report id; other call types return to the report list.
                        if (callType.equals("Installations")) {
                            Intent I = new Intent(AddDr.this,
                                    UpdateInstallations.class);
                            Bundle b = new Bundle();
                            b.putString("AccId", customerId);
                            b.putString("DailyReportID", DaliyReportid);
                            b.putString("Flag", "1");
                            I.putExtras(b);
                            startActivity(I);
                            finish();
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "DailyReport Added!", Toast.LENGTH_SHORT)
                                    .show();
                            Intent I = new Intent(getApplicationContext(),
                                    ViewDr.class);
                            startActivity(I);
                            finish();
                        }
                    } else {
                        // Offline, installation reports still continue to the installations
                        // screen; other call types get the offline notice.
                        if (callType.equals("Installations")) {
                            Intent I = new Intent(AddDr.this,
                                    UpdateInstallations.class);
                            Bundle b = new Bundle();
                            b.putString("AccId", customerId);
                            b.putString("DailyReportID", DaliyReportid);
                            b.putString("Flag", "1");
                            I.putExtras(b);
                            startActivity(I);
                            finish();
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "No network access!\nDailyReport stored offline.",
                                    Toast.LENGTH_LONG).show();
                            Intent I = new Intent(getApplicationContext(),
                                    ViewDr.class);
                            startActivity(I);
                            finish();
                        }
                    }
                }
            }

            else {
                // Returns "wrong_customer" only when customerId is empty; any other outcome,
                // including a failed update, is treated as success here.
                _result = UpdateDailyReportTable();
                if (_result.equals("wrong_customer")) {
                    Toast.makeText(getApplicationContext(),
                            "Customer doesn't exists!"
                                    + "Please choose from the list.",
                            Toast.LENGTH_LONG).show();

                } else {
                    boolean chk = objDb.checkNetworkConnections();
                    if (chk) {

                        UpdateDataLive upDt = new UpdateDataLive(AddDr.this);
                        upDt.UploadDailyReport();

                        if (callType.equals("Installations")) {
                            Intent I = new Intent(AddDr.this,
                                    UpdateInstallations.class);
                            Bundle b = new Bundle();
                            b.putString("AccId", customerId);
                            // In edit mode the key comes from sale rather than DaliyReportid.
                            b.putString("DailyReportID", sale.dailyReportId);

                            b.putString("Flag", "1");
                            I.putExtras(b);
                            startActivity(I);

                            finish();
                        } else {

                            Toast.makeText(getApplicationContext(),
                                    "DailyReport Updated!", Toast.LENGTH_SHORT)
                                    .show();
                            Intent I = new Intent(getApplicationContext(),
                                    ViewDr.class);
                            startActivity(I);
                            finish();

                        }

                    } else {

                        if (callType.equals("Installations")) {
                            Intent I = new Intent(AddDr.this,
                                    UpdateInstallations.class);
                            Bundle b = new Bundle();
                            b.putString("AccId", customerId);
                            b.putString("DailyReportID", sale.dailyReportId);

                            b.putString("Flag", "1");
                            I.putExtras(b);
                            startActivity(I);

                            finish();
                        } else {
                            Toast.makeText(
                                    getApplicationContext(),
                                    "No network access!\nDailyReport stored offline.",
                                    Toast.LENGTH_LONG).show();
                            Intent I = new Intent(getApplicationContext(),
                                    ViewDr.class);
                            startActivity(I);
                            finish();
                        }
                    }

                }
            }

        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /*
       Delete DailyReport
    */
    public void DeleteDrClick(View v) {
        try{
        // Deleting requires a connection because the server copy is removed right after the local
        // rows.
        boolean chk = objDb.checkNetworkConnections();

        if (chk) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle("FieldDesk")
                    .setMessage("Are you sure you want to delete these details?")
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes the report and its installation rows locally, then starts
                            // the server delete in the background.
                            String query = "DELETE  from DailyReport  WHERE DailyReportID='"
                                    + escapeSql(sale.dailyReportId) + "'";

                            objDb.executeSql(query);

                            String query2 = "DELETE  from Installations  WHERE DailyReportID='"
                                    + escapeSql(sale.dailyReportId) + "'";

                            objDb.executeSql(query2);

                            new Background().execute(10);
                            Toast.makeText(getApplicationContext(),
                                    "DailyReport Deleted!", Toast.LENGTH_SHORT)
                                    .show();

                            // The user is sent back to the report list at once, without waiting
                            // for the server's reply.
                            Intent I = new Intent(getApplicationContext(),
                                    ViewDr.class);
                            startActivity(I);
                            finish();
                        }
                    }).setNegativeButton("No", null).show();
        } else {


            Toast.makeText(getApplicationContext(),
                    "No network access!\nCan't delete the data.",
                    Toast.LENGTH_LONG).show();

        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Restarts location updates on request, with the same provider and connectivity checks as
     * onCreate.
     */
    public void OnRefreshClick(View v){
        try {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startLocation();
                    alertDialog.show();
                } else {
                    NetworkUtils.dialog(AddDr.this, "Please turn on your cellular data or wifi for exact location.",  "No internet access").show();
                }
            } else {
                showGPSDisabledAlertToUser();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // On click Installations button
    public void InstallDrClick(View v) {
        try{
            Intent I = new Intent(AddDr.this, UpdateInstallations.class);
            Bundle b = new Bundle();
            // Uses custId from GetAccountID and the edited report's id; Flag "2" marks this entry
            // point, unlike the "1" sent after saving.
            b.putString("AccId", custId);
            b.putString("DailyReportID", sale.dailyReportId);
            b.putString("Flag", "2");
            I.putExtras(b);
            startActivity(I);
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Finds AccountID by exact name, unlike UpdateDrClick, which ignores case. With duplicate
     * names the last row wins, and with no match custId keeps its previous value.
     */
    public void GetAccountID() {
        // Quotes are doubled so names with an apostrophe stay inside the SQL literal
        String query = "Select AccountID From Account Where AccountName =  '"
                + txtCustomer.getText().toString().replace("'", "''") + "'";

        try {
            Cursor c = objDb.getLocalData(query);
            if (c.moveToFirst()) {

                do {


                    custId = c.getString(0);

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {

        }

    }

    public void ShowInSpinners() {

        // Edit mode looks up custId here; for new reports the focus listener has already called
        // GetAccountID and this branch also fills the city.
        if(editflag==1){
            GetAccountID();
            try {
                // Lists only enquiries of this customer raised by the logged-in employee, highest
                // document number first.
                String query2 = "SELECT  Document.DocumentID, Document.UserDocumentNumber, Document.DocumentDate FROM Document INNER JOIN Enquiry ON Document.DocumentID = Enquiry.DocumentID WHERE (1 = 1) and (Enquiry.CustomerID = '"
                        + custId
                        + "') AND (Enquiry.ExecutiveID= '"
                        + EmpId
                        + "') order by UserDocumentNumber desc";
                Cursor cursor14 = objDb.getLocalData(query2);
                if (cursor14.getCount() > 0) {
                    flagEnquiry = true;
                }
                // Get all record to cursor from database
                enquiryNo = new String[cursor14.getCount() + 1];
                documentID = new String[cursor14.getCount() + 1];
                // Slot 0 is blank so the first spinner item selects no enquiry. Two rows give
                // arrays of length 3, with rows in slots 1 and 2.
                enquiryNo[0] = "";
                documentID[0] = "";
                int i = 1;
                if (cursor14.moveToFirst()) {
                    do {
                        documentID[i] = cursor14.getString(0);

                        enquiryNo[i] = cursor14.getString(1);

                        i++;
                    } while (cursor14.moveToNext());
                }
                cursor14.close();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        "Error encountered.", Toast.LENGTH_LONG)
                        .show();
            }

            // Assign All the Records OR Messages to spinner

            if (flagEnquiry) {
                // The adapter is replaced only when rows exist; with no rows the spinner keeps
                // whatever adapter it had before.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, enquiryNo);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                spnEnquiry.setAdapter(adapter);
                if (sale != null) {
                    if (enquiry != null) {

                        int pos = -1;
                        // Matches the saved id while ignoring case, then selects by label; if two
                        // labels are equal, getPosition returns the first.
                        for (int i = 0; i < documentID.length; i++) {
                            if (documentID[i].equalsIgnoreCase(enquiry)) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos > -1) {
                            spnEnquiry.setSelection(adapter
                                    .getPosition(enquiryNo[pos]));
                        }
                    }
                }
            }

            // CaseTicket
            try {

                // Labels read as CaseNo, a dash, then the product name. The inner join leaves out
                // cases whose MachineID has no Product row.
                String query2 = "SELECT  CaseTicket.CaseID,CaseTicket.CaseNo || '-' ||  Product.ProductName as CaseNo  FROM CaseTicket Inner join Product on CaseTicket.MachineID = Product.ProductID  WHERE (CaseTicket.CustomerID = '"
                        + custId + "')";

                Cursor cursor = objDb.getLocalData(query2);
                if (cursor.getCount() > 0) {
                    flagCase = true;
                }
                // Get all record to cursor from database
                caseNo = new String[cursor.getCount() + 1];
                caseId = new String[cursor.getCount() + 1];
                caseNo[0] = "";
                caseId[0] = "";
                int i = 1;
                if (cursor.moveToFirst()) {
                    do {
                        caseId[i] = cursor.getString(0);
                        caseNo[i] = cursor.getString(1);

                        i++;
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        "Error encountered.", Toast.LENGTH_LONG).show();
            }

            if (flagCase) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, caseNo);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                spnCase.setAdapter(adapter);
                if (sale != null) {
                    if (cases != null) {

                        int pos = -1;
                        for (int i = 0; i < caseId.length; i++) {
                            if (caseId[i].equalsIgnoreCase(cases)) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos > -1) {
                            spnCase.setSelection(adapter
                                    .getPosition(caseNo[pos]));
                        }
                    }
                }
            }
            // FollowUpActivity
            try {
                // Only pending follow-ups of this customer are offered. In SQLite, || with a NULL
                // operand gives NULL, so a follow-up with no matching account gets a null label.
                String query2 = "SELECT FollowUpActivity.DailyReportID, FollowUpActivity.NextFollowupDate, FollowUpActivity.PersonIncharge, Account.AccountName, Account.AccountName || '-' ||  FollowUpActivity.NextFollowupDate || '-' || FollowUpActivity.PersonIncharge  AS FollowUpActivity FROM FollowUpActivity LEFT OUTER JOIN Account ON FollowUpActivity.CustomerID = Account.AccountID WHERE FollowUpActivity.NextFollowupStatus = 'Pending' AND  FollowUpActivity.CustomerID = '"
                        + custId + "'";

                Cursor cursor4 = objDb.getLocalData(query2);
                if (cursor4.getCount() > 0) {
                    flagFollowUpActivity = true;
                }
                // Get all record to cursor from database
                followUpActivity = new String[cursor4.getCount() + 1];
                dailyReportId = new String[cursor4.getCount() + 1];
                followUpActivity[0] = "";
                dailyReportId[0] = "";
                int i = 1;
                if (cursor4.moveToFirst()) {
                    do {

                        dailyReportId[i] = cursor4.getString(0);
                        // Column 4 is the combined label; column 0 is the DailyReportID stored as
                        // FollowUpActivityOf.
                        followUpActivity[i] = cursor4.getString(4);

                        i++;
                    } while (cursor4.moveToNext());
                }
                cursor4.close();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        "Error encountered.", Toast.LENGTH_LONG).show();
            }


            if (flagFollowUpActivity) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, followUpActivity);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                spnFollowUpActivity.setAdapter(adapter);

                if (sale != null) {
                    if (sfollowUpActivity != null) {

                        int pos = -1;
                        for (int i = 0; i < dailyReportId.length; i++) {
                            if (dailyReportId[i].equalsIgnoreCase(sfollowUpActivity)) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos > -1) {
                            spnFollowUpActivity.setSelection(adapter
                                    .getPosition(followUpActivity[pos]));
                        }
                    }
                }
            }
        }
        else{
            // Fills the city from the chosen account; if the query finds no row, the city box is
            // cleared.
            String customerCity = "";
            try {
                String cityQuery = "SELECT City from Account where AccountID='"
                        + custId + "'";
                Cursor cursor2;
                cursor2 = objDb.getLocalData(cityQuery);
                if (cursor2.moveToFirst()) {
                    do {
                        // With several rows the last one wins; AccountID is expected to match one
                        // account.
                        customerCity = cursor2.getString(0);
                    } while (cursor2.moveToNext());
                }
                cursor2.close();
            } catch (Exception e1) {
                Toast.makeText(getApplicationContext(),
                        "Error encountered.", Toast.LENGTH_LONG)
                        .show();
            }
            txtCity.setText(customerCity);
            try {
                // Same enquiry lookup as the edit branch, now for the customer picked in this
                // session.
                String query2 = "SELECT  Document.DocumentID, Document.UserDocumentNumber, Document.DocumentDate FROM Document INNER JOIN Enquiry ON Document.DocumentID = Enquiry.DocumentID WHERE (1 = 1) and (Enquiry.CustomerID = '"
                        + custId
                        + "') AND (Enquiry.ExecutiveID= '"
                        + EmpId
                        + "') order by UserDocumentNumber desc";
                Cursor cursor14 = objDb.getLocalData(query2);
                if (cursor14.getCount() > 0) {
                    flagEnquiry = true;
                }
                // Get all record to cursor from database
                enquiryNo = new String[cursor14.getCount() + 1];
                documentID = new String[cursor14.getCount() + 1];
                enquiryNo[0] = "";
                documentID[0] = "";
                int i = 1;
                if (cursor14.moveToFirst()) {
                    do {
                        documentID[i] = cursor14.getString(0);

                        enquiryNo[i] = cursor14.getString(1);

                        i++;
                    } while (cursor14.moveToNext());
                }
                cursor14.close();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        "Error encountered.", Toast.LENGTH_LONG)
                        .show();
            }

            // Assign All the Records OR Messages to spinner

            if (flagEnquiry) {
                // sale is null for new reports, so no preselection happens here.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, enquiryNo);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                spnEnquiry.setAdapter(adapter);
                if (sale != null) {
                    if (enquiry != null) {

                        int pos = -1;
                        for (int i = 0; i < documentID.length; i++) {
                            if (documentID[i].equalsIgnoreCase(enquiry)) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos > -1) {
                            spnEnquiry.setSelection(adapter
                                    .getPosition(enquiryNo[pos]));
                        }
                    }
                }
            }

            // CaseTicket
            try {

                // Same case lookup as the edit branch, keyed by the custId just found.
                String query2 = "SELECT  CaseTicket.CaseID,CaseTicket.CaseNo || '-' ||  Product.ProductName as CaseNo  FROM CaseTicket Inner join Product on CaseTicket.MachineID = Product.ProductID  WHERE (CaseTicket.CustomerID = '"
                        + custId + "')";

                Cursor cursor = objDb.getLocalData(query2);
                if (cursor.getCount() > 0) {
                    flagCase = true;
                }
                // Get all record to cursor from database
                caseNo = new String[cursor.getCount() + 1];
                caseId = new String[cursor.getCount() + 1];
                caseNo[0] = "";
                caseId[0] = "";
                int i = 1;
                if (cursor.moveToFirst()) {
                    do {
                        caseId[i] = cursor.getString(0);
                        caseNo[i] = cursor.getString(1);

                        i++;
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        "Error encountered.", Toast.LENGTH_LONG).show();
            }

            // Attached only when rows exist.
            if (flagCase) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, caseNo);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                spnCase.setAdapter(adapter);
                if (sale != null) {
                    if (cases != null) {

                        int pos = -1;
                        for (int i = 0; i < caseId.length; i++) {
                            if (caseId[i].equalsIgnoreCase(cases)) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos > -1) {
                            spnCase.setSelection(adapter
                                    .getPosition(caseNo[pos]));
                        }
                    }
                }
            }
            // FollowUpActivity
            try {
                // Same pending follow-up lookup as the edit branch.
                String query2 = "SELECT FollowUpActivity.DailyReportID, FollowUpActivity.NextFollowupDate, FollowUpActivity.PersonIncharge, Account.AccountName, Account.AccountName || '-' ||  FollowUpActivity.NextFollowupDate || '-' || FollowUpActivity.PersonIncharge  AS FollowUpActivity FROM FollowUpActivity LEFT OUTER JOIN Account ON FollowUpActivity.CustomerID = Account.AccountID WHERE FollowUpActivity.NextFollowupStatus = 'Pending' AND  FollowUpActivity.CustomerID = '"
                        + custId + "'";

                Cursor cursor4 = objDb.getLocalData(query2);
                if (cursor4.getCount() > 0) {
                    flagFollowUpActivity = true;
                }
                // Get all record to cursor from database
                followUpActivity = new String[cursor4.getCount() + 1];
                dailyReportId = new String[cursor4.getCount() + 1];
                dailyReportId[0] = "";
                followUpActivity[0] = "";
                int i = 1;
                if (cursor4.moveToFirst()) {
                    do {
                        dailyReportId[i] = cursor4.getString(0);
                        followUpActivity[i] = cursor4.getString(4);

                        i++;
                    } while (cursor4.moveToNext());
                }
                cursor4.close();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),
                        "Error encountered.", Toast.LENGTH_LONG).show();
            }


            // Attached only when pending follow-ups exist for this customer.
            if (flagFollowUpActivity) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, followUpActivity);
                adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                spnFollowUpActivity.setAdapter(adapter);

                if (sale != null) {
                    if (sfollowUpActivity != null) {

                        int pos = -1;
                        for (int i = 0; i < dailyReportId.length; i++) {
                            if (dailyReportId[i].equalsIgnoreCase(sfollowUpActivity)) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos > -1) {
                            spnFollowUpActivity.setSelection(adapter
                                    .getPosition(followUpActivity[pos]));
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns "error" when EmpId or the new id is empty, "wrong_customer" when customerId is
     * empty, and "added" after the insert. An exception leaves the result as "".
     */
    public String InsertDailyReportTable() {

        String _result = "";
        try {

            if (EmpId.equals("") || DaliyReportid.equals("")) {
                _result = "error";
            } else {
                if (customerId.equals("")) {
                    _result = "wrong_customer";
                } else {

                    // CaseNo and EnquiryNo are written empty, AdminCommentStatus starts as
                    // "Unread", Modified is 1 and UpdateServer is 'N'. Every user value goes
                    // through escapeSql.
                    String query = "INSERT INTO "
                            + "DailyReport(DailyReportID, EmpID, ReportDate, StartTime, EndTime, CallType, CustomerID, "
                            + "CaseID, CaseNo, EnquiryID,EnquiryNo, Description, PersonIncharge, NextFollowupDate, "
                            + "NextFollowupStatus,ExpenseAmt, ExpenseDesc, Remarks, FollowUpActivityOf, "
                            + "AdminCommentStatus, Modified, UpdateServer) VALUES" + "('"
                            + escapeSql(DaliyReportid) + "','" + escapeSql(EmpId) + "','" + escapeSql(reportDate)
                            + "','" + escapeSql(startTime) + "','" + escapeSql(endTime) + "','" + escapeSql(callType)
                            + "','" + escapeSql(customerId) + "','" + escapeSql(cases) + "','" + ""
                            + "','" + escapeSql(enquiry) + "','" + "" + "','" + escapeSql(description)
                            + "','" + escapeSql(personInCharge) + "','" + escapeSql(followUpDate) + "','"
                            + escapeSql(NextFolloupStatus) + "','" + escapeSql(expensesAmount)
                            + "','" + escapeSql(expensesRemarks) + "','" + escapeSql(adminRemarks) + "','"
                            + escapeSql(sfollowUpActivity) + "','"
                            + "Unread" + "',"
                            + 1 + ","
                            + "'" + "N" + "')";

                    objDb.executeSql(query);
                    // Logs a location entry tagged with the new report id.
                    objDb.insertLocationLocaldr("Daily Report Added", DaliyReportid);
                    _result = "added";
                }

            }
        } catch (Exception e) {
        }
        return _result;

    }

    /**
     * Returns "wrong_customer" when customerId is empty and "" otherwise, even if the update
     * throws.
     */
    protected String UpdateDailyReportTable() {

        int Modified = 2;
        String str = "";
        if (customerId.equals("")) {
            str = "wrong_customer";
        } else {
            try {
                // Check Modified Column value
                String value = "select Modified from DailyReport where  DailyReportID = '"
                        + escapeSql(sale.dailyReportId) + "'";
                Cursor cVal = objDb.getLocalData(value);

                if (cVal.moveToFirst()) {
                    Modified = cVal.getInt(0);
                }
                cVal.close();
                // A row whose Modified is 1 keeps 1; any other value, or a missing row, becomes 2.
                // For example 0 becomes 2 and 1 stays 1.
                if (Modified != 1) {
                    Modified = 2;
                }

                // Rewrites every editable column of the row and sets AdminCommentStatus back to
                // "Unread".
                String query = "UPDATE DailyReport SET "
                        + "EmpID = '"
                        + escapeSql(EmpId)
                        + "' , "
                        + "ReportDate='"
                        + escapeSql(reportDate)
                        + "' , "
                        + "StartTime='"
                        + escapeSql(startTime)
                        + "' , "
                        + "EndTime='"
                        + escapeSql(endTime)
                        + "' , "
                        + "CallType='"
                        + escapeSql(callType)
                        + "' , "
                        + "CustomerID='"
                        + escapeSql(customerId)
                        + "' , "
                        + "CaseID='"
                        + escapeSql(cases)
                        + "' , "
                        + "CaseNo='"
                        + ""
                        + "',"
                        + "EnquiryID='"
                        + escapeSql(enquiry)
                        + "',"
                        + "EnquiryNo='"
                        + ""
                        + "',"
                        + "Description='"
                        + escapeSql(description)
                        + "',"
                        + "PersonIncharge='"
                        + escapeSql(personInCharge)
                        + "',"
                        + "NextFollowupDate='"
                        + escapeSql(followUpDate)
                        + "',"
                        + "NextFollowupStatus='"
                        + escapeSql(NextFolloupStatus)
                        + "',"
                        + "ExpenseAmt='"
                        + escapeSql(expensesAmount)
                        + "',"
                        + "ExpenseDesc='"
                        + escapeSql(expensesRemarks)
                        + "',"
                        + "Remarks='"
                        + escapeSql(adminRemarks)
                        + "',"
                        + "FollowUpActivityOf='"
                        + escapeSql(sfollowUpActivity)
                        + "',"
                        + "AdminCommentStatus='"
                        + "Unread"
                        + "',"
                        + "Modified=" + Modified + " "
                        + "WHERE DailyReportID = '" + escapeSql(sale.dailyReportId)
                        + "'";
                objDb.executeSql(query);
                // Logs a location entry for the update under the report's id.
                objDb.insertLocationLocaldr("Daily Report Updated", sale.dailyReportId);


            } catch (Exception e) {
            }
        }
        return str;
    }

    // Doubles quotes so a value stays inside its SQL string literal
    private static String escapeSql(String value) {
        // Example: it's becomes it''s. A null value is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    // Refreshes the spinners for the chosen customer when the field loses focus
    private View.OnFocusChangeListener txtCustomerFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only on focus loss and only before edit mode sets spinnerFlag. GetAccountID
            // runs first so the spinner queries use the typed customer.
            if (!hasFocus) {
                if(spinnerFlag==false) {
                    GetAccountID();
                    ShowInSpinners();
                }}}
    };

    @Override
    protected void onDestroy() {
        // Location callbacks are stopped before the activity is torn down.
        stopLocation();
        super.onDestroy();
    }
    private String getTransitionNameFromType(int transitionType) {
        // Anything other than enter or exit is reported as "dwell".
        switch (transitionType) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                return "enter";
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                return "exit";
            default:
                return "dwell";
        }
    } protected class Background extends AsyncTask<Integer, Integer, Void> {
        @Override
        protected Void doInBackground(Integer... params) {
            // Builds a "DeleteDailyReport" SOAP call with the namespace and endpoint from string
            // resources. It sends the report id and the InstallationID extra.
            SoapObject request = new SoapObject(getResources().getString(R.string.WSDL_TARGET_NAMESPACE), "DeleteDailyReport");
            request.addProperty("DailyReportId", sale.dailyReportId);

            request.addProperty("InstallationId", InstallationID);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.bodyOut = request;
            // Tells ksoap2 to use .NET-style serialization for the request.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(getResources().getString(R.string.SOAP_ADDRESS));

            try {
                // The response "1" counts as success and logs a location entry; any other reply
                // does nothing.
                ht.call("http://tempuri.org/DeleteDailyReport", soapEnvelope);
                if(soapEnvelope.getResponse().toString().equals("1")){
                    objDb.insertLocationLocaldr("DailyReport deleted", sale.dailyReportId);
                }
            } catch (final Exception e) {
                // Toasts must be shown on the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error" + e,
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
            return null;
        }
    }
}
