/*
 * Lists the signed-in employee's leave applications and lets them file a new one through a SOAP
 * web service that takes SQL text. onResume and swipe-to-refresh send a select for the user's
 * rows, and the add button opens a dialog whose Save builds an insert statement. Every network
 * call goes through LocalAsyncTask, which picks the web method by its enumParser value and hands
 * the result to postExecte on the UI thread. An insert whose reply contains "true" triggers a mail
 * request carrying the user id and the new leave id. That reply, whatever it holds, closes the
 * dialog and reloads the list.
 */
package com.miveria.technovision;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.miveria.technovision.Model.MLeaveList;
import com.miveria.technovision.Network.NetworkUtils;
import com.miveria.technovision.Network.enumData;
import com.miveria.technovision.adapter.LeaveListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class LeaveApplication extends AppCompatActivity implements View.OnClickListener {
    /**
     * Built with this activity as its context; in this class it is used only for its network
     * check.
     */
    MainClass objDb = new MainClass(this);
    SharedPreferences preference;
    /**
     * Replaced by each LocalAsyncTask's onPreExecute and dismissed in onPostExecute. The
     * INSERTLEAVE branch of postExecte also dismisses it if it is still showing.
     */
    private ProgressDialog alertDialog;
    ListView leaveapplication_listview;
    SwipeRefreshLayout swipe2Refresh;
    /**
     * These dialog widget fields are null until leadDialog first runs, and they are rebound to a
     * fresh view each time it opens.
     */
    public TextView txtDate;
    public EditText etReason, etPeriod;
    public Spinner spLeaveType;
    public ImageButton btnAddLeave,btnLeaveDate;
    public Button btnSave;
    public AlertDialog UpdateStatusDialog;
    /**
     * Holds the picked leave date. It starts at the current time and keeps the last pick across
     * dialog openings, so the picker reopens on that date.
     */
    Calendar myCalendar = Calendar.getInstance();
    private Drawable error_indicator;
    TextView registerErrorMsg;
    List<MLeaveList> mLeaveListList;
    /**
     * Values read from the dialog by insertLeave. sDate is replaced with its yyyy-MM-dd form
     * before the query is built.
     */
    String sDate, sReason, sLeaveType, sPeriod;
    /**
     * Read from data_file in onCreate; it is empty when no user is stored, and in that case the
     * select matches EmpID =''.
     */
    String UserId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_leaveapplication);
            leaveapplication_listview = (ListView) findViewById(R.id.leaveapplication_listview);
            btnAddLeave = (ImageButton) findViewById(R.id.btnAddLeave);
            swipe2Refresh = (SwipeRefreshLayout) findViewById(R.id.swipe2Refresh);
            // Refresh reruns the same select that onResume sends.
            swipe2Refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    try {
                        Boolean networkStatus = objDb.checkNetworkConnections();
                        if (networkStatus) {
                            String[] strData = new String[]{"select LeaveApplicationID,EmpID,CreatedOn,LeaveDate,LeaveType,Period,ReasonForLeave,ApprovedByID,ApprovedOn,ApprovalStatus,ApprovalRemarks from LeaveApplication where EmpID ='" + UserId + "' order by CreatedOn desc"};
                            new LocalAsyncTask(LeaveApplication.this, enumData.enumParser.GETLEAVEDATA, strData).execute("GetDataTable");
                        } else {
                            Toast.makeText(LeaveApplication.this, "Network not available", Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {

                        }
                    }, 8000);

                    // The refresh spinner is stopped at once rather than when the task ends; the
                    // task's progress dialog shows the loading state instead.
                    swipe2Refresh.setRefreshing(false);
                }
            });
            preference = getSharedPreferences("data_file", MODE_PRIVATE);
            // UserId must be loaded here because onResume, which runs after onCreate, puts it into
            // the query.
            UserId = preference.getString("UserId", "");
            // Only builds the date listener. It must run before the date button is used, because
            // leadDialog hands that listener to the picker.
            openCalender();
            btnAddLeave.setOnClickListener(this);
            // Keeps the soft keyboard hidden when the screen first opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            Boolean networkStatus = objDb.checkNetworkConnections();
            if (networkStatus) {
                // The user id is concatenated into the select; for an id of E1 the clause reads
                // EmpID ='E1', and the newest rows come first.
                String[] strData = new String[]{"select LeaveApplicationID,EmpID,CreatedOn,LeaveDate,LeaveType,Period,ReasonForLeave,ApprovedByID,ApprovedOn,ApprovalStatus,ApprovalRemarks from LeaveApplication where EmpID ='" + UserId + "' order by CreatedOn desc"};
                new LocalAsyncTask(LeaveApplication.this, enumData.enumParser.GETLEAVEDATA, strData).execute("GetDataTable");
            } else {
                Toast.makeText(LeaveApplication.this, "Network not available", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds and shows a new leave dialog on every call, rebinding the shared widget fields to the
     * new view. Without a network it only warns and still opens the form, because insertLeave
     * checks again before sending.
     */
    public void leadDialog() {
        try {
            Boolean networkStatus = objDb.checkNetworkConnections();
            if (!networkStatus) {
                Toast.makeText(this, "No internet connection.", Toast.LENGTH_LONG).show();
            }
            UpdateStatusDialog = new AlertDialog.Builder(this).create();
            LayoutInflater inflater = LayoutInflater.from(this);
            View view = inflater.inflate(R.layout.leadstatus_update_popup, null);

            ImageButton closeButton = (ImageButton) view.findViewById(R.id.closeButton);
            txtDate = (TextView) view.findViewById(R.id.txtDate);
            etReason = (EditText) view.findViewById(R.id.etReason);
            etPeriod = (EditText) view.findViewById(R.id.etPeriod);
            spLeaveType = (Spinner) view.findViewById(R.id.spLeaveType);
            btnLeaveDate = (ImageButton) view.findViewById(R.id.btnLeaveDate);
            btnSave = (Button) view.findViewById(R.id.btnSave);

            registerErrorMsg = (TextView) view.findViewById(R.id.register_error);
            // The error icon must have bounds before setError can draw it; here they are set to
            // the drawable's own intrinsic size.
            error_indicator = getResources().getDrawable(
                    R.drawable.indicator_input_error);

            int indicatorHeight = error_indicator.getIntrinsicHeight();
            int indicatorWidth = error_indicator.getIntrinsicWidth();
            error_indicator.setBounds(new Rect(0, 0, indicatorWidth, indicatorHeight));

            // The first choice is empty, so a leave type left unchosen fails validation in
            // insertLeave.
            String[] apptypeString = {"", "EL", "SL", "CL", "LOP"};
            try {
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinnertext, apptypeString);
                spLeaveType.setAdapter(spinnerArrayAdapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
            spLeaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // Hides the keyboard before dismissing the dialog so it does not stay open
                        // over the list.
                        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    UpdateStatusDialog.dismiss();
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        insertLeave();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnLeaveDate.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        // The picker opens on myCalendar's date. Choosing a date fires the date
                        // listener, which copies it into myCalendar and then writes txtDate.
                        new DatePickerDialog(LeaveApplication.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Displaying the alert dialog
            UpdateStatusDialog.setCancelable(true);
            UpdateStatusDialog.setView(view);
            UpdateStatusDialog.show();


        } catch (Exception e) {
            String error = e.getMessage();
        }
    }

    public void openCalender() {
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                // Only the year, month and day change; the time of day stays at its earlier value.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
    }

    DatePickerDialog.OnDateSetListener date;

    private void updateLabel() {

        // The pattern is a two-digit day, an English short month name and a two-digit year.
        // dateForma parses this exact pattern back, so the two must change together.
        String myFormat = "dd/MMM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        txtDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Turns the label text into yyyy-MM-dd for the SQL. It returns null when parsing fails, for
     * example when the label holds a differently formatted text.
     */
    public static String dateForma(String s) {
        SimpleDateFormat givenFormat = new SimpleDateFormat("dd/MMM/yy", Locale.US);
        SimpleDateFormat requiredFormat = new SimpleDateFormat("yyyy-MM-dd");

        String reqString = null;
        try {

            Date date = givenFormat.parse(s);
            reqString = requiredFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reqString;
    }

    /**
     * Turns server timestamps of the form yyyy-MM-ddTHH:mm:ss into dd MMM yyyy. parse ignores any
     * text after the seconds, and an empty value, which setModetData1 passes for missing fields,
     * fails to parse and yields null.
     */
    public static String dateFormatSToA(String s) {
        SimpleDateFormat givenFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat requiredFormat = new SimpleDateFormat("dd MMM yyyy");

        String reqString = null;
        try {

            Date date = givenFormat.parse(s);
            reqString = requiredFormat.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return reqString;
    }


    /**
     * Checks the dialog fields in a fixed order and shows only the first problem. When all are
     * filled, it builds the insert and sends it.
     */
    public void insertLeave() {
        try {
            sDate = txtDate.getText().toString();
            sReason = etReason.getText().toString();
            sPeriod = etPeriod.getText().toString();
            sLeaveType = spLeaveType.getSelectedItem().toString();

            if (sDate.compareTo("") == 0) {
                registerErrorMsg.setText(" *Please enter leave date.");
            } else if (sLeaveType.compareTo("") == 0) {
                registerErrorMsg.setText(" *Please enter reason for leave.");
            } else if (sReason.compareTo("") == 0) {
                // For reason and period, the error also appears on the field itself, using the
                // bounded icon from leadDialog.
                etReason.setError(" Please enter reason for leave.", error_indicator);
                registerErrorMsg.setText(" *Please enter reason for leave.");
            } else if (sPeriod.compareTo("") == 0) {
                etPeriod.setError(" Please enter leave period.", error_indicator);
                registerErrorMsg.setText(" *Please enter leave period.");
            } else {
                Date currentTime = new Date();
                // The creation time is the device's local clock, formatted with a US-locale month
                // name.
                String currentDate = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss ", Locale.US).format(currentTime);
                sDate = dateForma(txtDate.getText().toString());
                // The id is generated on the device so that it can be sent again with the mail
                // request after the insert succeeds.
                String leaveId = UUID.randomUUID().toString();
                // user-entered text is quoted for the SQL string literal
                String strQuery = "Insert into LeaveApplication(LeaveApplicationID, EmpID, CreatedOn, LeaveDate, LeaveType, Period, ReasonForLeave) Values('" + leaveId + "', '" + UserId + "', '" + currentDate + "', '" + sDate + "', '" + sLeaveType + "', '" + sPeriod.replace("'", "''") + "', '" + sReason.replace("'", "''") + "') ";
                // Index 0 is the SQL for the web call. Indexes 1 and 2 travel in reviewedData to
                // postExecte, which reuses them for the mail request.
                final String[] strData = {strQuery, UserId, leaveId};
                Boolean networkStatus = objDb.checkNetworkConnections();
                if (networkStatus) {
                    new LocalAsyncTask(LeaveApplication.this, enumData.enumParser.INSERTLEAVE, strData).execute("ExecuteSQL");
                } else {
                    Toast.makeText(this, "No internet access", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddLeave:
                try {
                    leadDialog();

                } catch (Exception e) {
                    try {
                        String error = String.valueOf(e.getStackTrace()[0]);
                    } catch (Exception e1) {
                    }
                }
                break;
        }
    }


    /**
     * Sends params[0] as sSQL to the named SOAP 1.1 method, using the .NET encoding flag and the
     * address and namespace from string resources, and returns the response body. Any failure is
     * swallowed and the preset string is returned instead, so callers receive a String rather than
     * a SoapObject.
     */
    public static Object CallSQLWebsevice(Context mContext, String methodName, String SOAP_ACTION, String[] params) {
        Object res = "anyType{schema=anyType{element=anyType{}}; diffgram=anyType{}; }";
        try {
            String NAMESPACE = mContext.getResources().getString(R.string.WSDL_TARGET_NAMESPACE);
            String URL = mContext.getResources().getString(R.string.SOAP_ADDRESS);
            SoapObject Request = new SoapObject(NAMESPACE, methodName);
            Request.addProperty("sSQL", params[0]);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.bodyOut = Request;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, soapEnvelope);
            res = soapEnvelope.getResponse();
        } catch (Exception e) {

        }
        return res;
    }


    /**
     * Same call shape as CallSQLWebsevice, but it sends UserId and LeaveID from params[0] and
     * params[1], and it also returns the preset string on failure.
     */
    public static Object sendLeaveMail(Context mContext, String methodName, String SOAP_ACTION, String[] params) {
        Object res = "anyType{schema=anyType{element=anyType{}}; diffgram=anyType{}; }";
        try {
            String NAMESPACE = mContext.getResources().getString(R.string.WSDL_TARGET_NAMESPACE);
            String URL = mContext.getResources().getString(R.string.SOAP_ADDRESS);
            SoapObject Request = new SoapObject(NAMESPACE, methodName);
            Request.addProperty("UserId", params[0]);
            Request.addProperty("LeaveID", params[1]);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.bodyOut = Request;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            httpTransport.call(SOAP_ACTION, soapEnvelope);
            res = soapEnvelope.getResponse();
        } catch (Exception e) {

        }
        return res;
    }



    /**
     * Runs on the UI thread from onPostExecute with the task's kind, its result and the array the
     * task was built with.
     */
    public void postExecte(enumData.enumParser enmParser, Object response, String[] reviewedData) {
        try {
            switch (enmParser) {
                case GETLEAVEDATA:
                    // Any non-SoapObject result means the call failed and the fallback string came
                    // back.
                    if (!(response instanceof SoapObject)) {
                        Toast.makeText(this, "Please try again.", Toast.LENGTH_LONG).show();
                        break;
                    }
                    MLeaveList mLeaveList = new MLeaveList();
                    mLeaveListList = new ArrayList<MLeaveList>();
                    SoapObject leavesSoapObject = (SoapObject) response;
                    // Property 1 holds the result rows. When it prints as anyType{} there are
                    // none, and the adapter is not replaced, so the previous list stays on screen.
                    leavesSoapObject = (SoapObject) leavesSoapObject.getProperty(1);
                    if (!(leavesSoapObject.toString().equals("anyType{}"))) {
                        SoapObject leave_properties = (SoapObject) leavesSoapObject.getProperty(0);
                        for (int r = 0; r < leave_properties.getPropertyCount(); r++) {
                            SoapObject leaveSoapObject = (SoapObject) leave_properties.getProperty(r);
                            mLeaveList = new MLeaveList();
                            // Each name in NetworkUtils.mLeaveListParams must also be a constant
                            // of mLeaveListenumData. Otherwise valueOf throws
                            // IllegalArgumentException, the outer catch swallows it, and no list
                            // is shown.
                            for (int y = 0; y < NetworkUtils.mLeaveListParams.length; y++) {
                                enumData.mLeaveListenumData enmData = enumData.mLeaveListenumData.valueOf(NetworkUtils.mLeaveListParams[y]);
                                if (leaveSoapObject.hasProperty(NetworkUtils.mLeaveListParams[y])) {
                                    // Columns that print as anyType{} and columns that are absent
                                    // both become empty strings.
                                    if (leaveSoapObject.getProperty(NetworkUtils.mLeaveListParams[y]).toString().equals("anyType{}")) {
                                        setModetData1(enmData, mLeaveList, "");
                                    } else {
                                        SoapPrimitive leaveapplicationprop = (SoapPrimitive) leaveSoapObject.getProperty(NetworkUtils.mLeaveListParams[y]);
                                        setModetData1(enmData, mLeaveList, leaveapplicationprop.toString());
                                    }
                                } else {
                                    setModetData1(enmData, mLeaveList, "");
                                }
                            }
                            mLeaveListList.add(mLeaveList);
                        }
                        leaveapplication_listview.setAdapter(new LeaveListAdapter(LeaveApplication.this, mLeaveListList));
                    }
                    break;


                case INSERTLEAVE:
                    try {
                        // onPostExecute has already dismissed the dialog, so this check usually
                        // finds it not showing.
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                            alertDialog.cancel();
                        }
                        // The insert counts as done only when the reply text contains "true"; the
                        // fallback string returned on failure does not contain it.
                        if (response.toString().contains("true")) {
                            // Passes the user id and the new leave id to the mail call.
                            String[] strData = new String[]{reviewedData[1], reviewedData[2]};
                            new LocalAsyncTask(LeaveApplication.this, enumData.enumParser.SENDLEAVEMAIL, strData).execute("SendMail");
                        } else {
                            btnSave.setEnabled(true);
                            btnSave.setText("SAVE");
                            Toast.makeText(this, "Please try again.", Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reached whatever the mail reply holds. Calling onResume directly sends the
                // select again to reload the list.
                case SENDLEAVEMAIL:
                    try {
                        Toast.makeText(this, "Data updated successfully", Toast.LENGTH_LONG).show();
                        UpdateStatusDialog.dismiss();
                        onResume();
                        btnSave.setEnabled(true);
                        btnSave.setText("SAVE");
                        try {
                            registerErrorMsg.setText("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (IllegalArgumentException e) {

        }
    }

    /**
     * Maps one column to its setter. The three date columns go through dateFormatSToA, so an empty
     * or unparseable date is stored as null rather than as an empty string.
     */
    public void setModetData1(enumData.mLeaveListenumData enmData, MLeaveList obj, String tempValue) {
        switch (enmData) {
            case LeaveApplicationID:
                obj.setLeaveApplicationID(tempValue);
                break;
            case EmpID:
                obj.setEmpID(tempValue);
                break;
            case CreatedOn:
                obj.setCreatedOn(dateFormatSToA(tempValue));
                break;
            case LeaveDate:
                obj.setLeaveDate(dateFormatSToA(tempValue));
                break;
            case LeaveType:
                obj.setLeaveType(tempValue);
                break;
            case Period:
                obj.setPeriod(tempValue);
                break;
            case ReasonForLeave:
                obj.setReasonForLeave(tempValue);
                break;
            case ApprovedByID:
                obj.setApprovedByID(tempValue);
                break;
            case ApprovedOn:
                obj.setApprovedOn(dateFormatSToA(tempValue));
                break;
            case ApprovalStatus:
                obj.setApprovalStatus(tempValue);
                break;
            case ApprovalRemarks:
                obj.setApprovalRemarks(tempValue);
                break;
        }
    }


    /**
     * Each instance makes one background web call. enmParser picks both the progress text and the
     * web method, and the string passed to execute names the SOAP method and forms the SOAP
     * action.
     */
    public class LocalAsyncTask extends AsyncTask<String, Integer, Object> {

        private enumData.enumParser enmParser;
        private String sSql = null;
        private String LeadID = null;
        private String[] reviewedData = new String[]{};
        private Context context;

        LocalAsyncTask(Context context, enumData.enumParser enmParser, String sSql) {
            this.sSql = sSql;
            this.context = context;
            this.enmParser = enmParser;
        }

        /**
         * reviewedData[0] is the SQL or user id that the web method receives; the mail call also
         * reads reviewedData[1].
         */
        LocalAsyncTask(Context context, enumData.enumParser enmParser, String[] reviewedData) {
            this.context = context;
            this.enmParser = enmParser;
            this.reviewedData = reviewedData;

        }

        @Override
        protected void onPreExecute() {
            // Every task gets a new dialog, but SENDLEAVEMAIL never shows its own, so
            // onPostExecute finds it not showing.
            alertDialog = new ProgressDialog(context);
            alertDialog.setCancelable(true);
            switch (enmParser) {
                case GETLEAVEDATA:
                    alertDialog.setMessage("Loading...");
                    alertDialog.show();
                    break;
                case INSERTLEAVE:
                    alertDialog.setMessage("Updating...");
                    alertDialog.show();
                    // Save is disabled during the insert so it cannot be pressed twice. postExecte
                    // re-enables it on failure or after the mail step.
                    btnSave.setEnabled(false);
                    btnSave.setText("Please wait...");
                    break;
            }
        }

        @Override
        protected Object doInBackground(String... params) {
            switch (enmParser) {
                case GETLEAVEDATA:
                    // The SOAP action is the fixed service namespace followed by the method name.
                    return CallSQLWebsevice(context, params[0], "http://tempuri.org/" + params[0], reviewedData);
                case INSERTLEAVE:
                    return CallSQLWebsevice(context, params[0], "http://tempuri.org/" + params[0], reviewedData);
                case SENDLEAVEMAIL:
                    return sendLeaveMail(context, params[0], "http://tempuri.org/" + params[0], reviewedData);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // The dialog is closed before postExecte so it is gone even when the handler
                // throws, since that exception is swallowed here.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog.cancel();
                }
                postExecte(enmParser, result, reviewedData);
            } catch (Exception e) {

            }
        }
    }
}
