/*
 * Screen for adding a new enquiry or editing an existing one, chosen by whether the intent's
 * EnquiryId extra is empty. onCreate loads BOM and account lists from the local database into the
 * spinner and autocomplete field, then either creates new IDs and fetches an enquiry number in the
 * background, or fills the form from the intent extras. btnUpdateClick checks the form, then
 * inserts or updates rows in the local Enquiry and Document tables depending on Flag, and uploads
 * when a network connection exists. btnDeleteClick removes the local rows and asks the SOAP
 * service to delete the enquiry.
 */
package com.miveria.technovision;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddEnquiry extends AppCompatActivity {

    /**
     * Local queries, SQL statements, network checks, user lookups and the enquiry-number call all
     * go through this helper, built with this activity.
     */
    MainClass objDb = new  MainClass(this);
    String userId;
    /**
     * Each is set to 1 by fillBOM or getName when its table returns at least one row. While either
     * is 0, btnUpdateClick refuses to save and the matching adapter is never attached.
     */
    int bomflg = 0, custflg = 0;

    /**
     * Account ID matched from the typed customer name in btnUpdateClick; empty when nothing
     * matched.
     */
    String customerId = "";
    /**
     * AccountID values parallel to name, so the same index gives a customer's ID.
     */
    String[] id;
    ArrayAdapter adapterBOM;
    /**
     * sDocumentID comes from the intent and keys edit updates and deletes; documentId is a fresh
     * UUID used only for a new enquiry's Document row.
     */
    String sDocumentID = "", documentId = "";
    /**
     * From the intent; when it contains "1", btnUpdateClick inserts new rows, otherwise it updates
     * the rows keyed by sDocumentID.
     */
    String Flag = "";
    ProgressDialog mProgressDialog;

    /**
     * Parallel arrays from fillBOM with an empty entry at index 0, so a spinner position indexes
     * bomId directly.
     */
    String[] bomId, bomName;

    /**
     * Reset to 0 on each click of the date field; UpdateDisplay writes the date only while it is
     * 0.
     */
    int flag1 = 0;
    /**
     * Last chosen date, seeded with today in onCreate; mMonth is Calendar's 0-based month and
     * indexes m.
     */
    int mYear;
    int mMonth;
    int mDay;
    EditText txtEnqNo, txtSource, txtDate,txtRemarks;
    AutoCompleteTextView txtCustomer;

    Spinner spnBom,spEnqType;
    String sBom;

    String[] name;
    String remarks,sourceOfEnquiry,date,customer;
    /**
     * Month 2 from Calendar gives "Mar", so dates read as day/abbreviation/year.
     */
    String[] m = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep","Oct", "Nov", "Dec"};
    static private final int DATE_DIALOG_ID = 0;
    Button DeleteEnq;
    /**
     * Cleared when the picker is opened and set after the first write, so only one date set per
     * opening reaches txtDate.
     */
    boolean dateFlag = false;
    String enquiryNo;
    String enquiryId;
    Bundle b;
    LinearLayout bomLayout;

    String enqType = "";
    /**
     * Index 0 is a prompt that maps to an empty enqType, which blocks saving.
     */
    String[] enqTypelist = {"Select enquiry type", "Sales", "Service"};

    /**
     * Stays empty when no number could be fetched; the upload then asks the server for one.
     */
    String userDocNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            setContentView(R.layout.add_enquiry);

            b = getIntent().getExtras();
            sDocumentID = b.getString("DocumentID");
            Flag = b.getString("Flag");

            txtEnqNo = (EditText) findViewById(R.id.txtenqNo);
            txtDate = (EditText) findViewById(R.id.txDate);

            DeleteEnq = (Button) findViewById(R.id.btndeleteenq);

            // Not focusable so no keyboard opens; a click opens the date picker instead.
            txtDate.setFocusable(false);
            txtDate.setClickable(true);
            txtDate.setOnClickListener(txtDateListener);

            userId = objDb.getUserId_2();

            txtSource = (EditText) findViewById(R.id.txtSourceOfEnquiry);
            txtCustomer = (AutoCompleteTextView) findViewById(R.id.txtCust);
            txtRemarks = (EditText) findViewById(R.id.txtRemarks);
            spnBom= (Spinner) findViewById(R.id.spBom);
            spEnqType = (Spinner) findViewById(R.id.spEnqType);
            bomLayout = (LinearLayout) findViewById(R.id.bomLayout);

            // Today's date seeds both the picker and the default date text of a new enquiry.
            final Calendar c = Calendar.getInstance();
            mYear = c.get(Calendar.YEAR);
            mMonth = c.get(Calendar.MONTH);
            mDay = c.get(Calendar.DAY_OF_MONTH);

            //fill Enquiry Type.
            final ArrayAdapter enqTypeAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, enqTypelist);
            enqTypeAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
            spEnqType.setAdapter(enqTypeAdapter);
            spEnqType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 clears enqType; 1 and 2 store the label and show the BOM layout,
                    // which is not hidden again when going back to 0.
                    switch (position) {
                        case 0:
                            enqType = "";
                            break;
                        case 1:
                            enqType = enqTypelist[position];
                            bomLayout.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            enqType = enqTypelist[position];
                            bomLayout.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Must run before the edit branch below, which looks up the saved BOM name in
            // adapterBOM.
            fillBOM();
            if(bomflg>0)setBOMAdapter();

            // Fills name and id; the autocomplete gets suggestions only when accounts exist.
            getName();
            if(custflg>0){
                ArrayAdapter NameAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, name);
                NameAdapter.setDropDownViewResource(
                        android.R.layout.simple_list_item_1);
                txtCustomer.setAdapter(NameAdapter);
            }
            Intent i = getIntent();

            Bundle extras = i.getExtras();

            enquiryId = extras.getString("EnquiryId");

            // An empty EnquiryId means a new enquiry: new UUIDs are made and the date shows today,
            // e.g. day 5 of month index 2 shows 5/Mar/ followed by the year.
            if (enquiryId.equals("")) {
                enquiryId = UUID.randomUUID().toString();
                documentId = UUID.randomUUID().toString();
                txtDate.setText(mDay + "/" + m[mMonth] + "/" + mYear );
                DeleteEnq.setVisibility(View.GONE);
                // Online, the number is fetched off the UI thread and written in onPostExecute;
                // offline the field is only disabled and stays empty.
                if (objDb.checkNetworkConnections()) {
                    new BackgroundGetEnqNo().execute(10);
                }else{
                    txtEnqNo.setEnabled(false);
                }
                // Sales and Service users get their own type preselected and locked; setSelection
                // goes through the listener, which sets enqType.
                if(objDb.getUserType().equals("Sales")){
                    spEnqType.setSelection(1);
                    spEnqType.setEnabled(false);
                }else if(objDb.getUserType().equals("Service")){
                    spEnqType.setSelection(2);
                    spEnqType.setEnabled(false);
                }
            } else {
                // A saved date containing whitespace is split on single spaces and rejoined with
                // slashes, so "DD MMM YYYY" becomes "DD/MMM/YYYY".
                String date1=extras.getString("Date").trim();

                Pattern pattern = Pattern.compile("\\s");
                Matcher matcher = pattern.matcher(date1);
                boolean found = matcher.find();
                if (found) {
                    String[] s = date1.split(" ");
                    date1= s[0]+"/"+s[1]+"/"+s[2];
                }

                txtEnqNo.setText(extras.getString("EnquiryNo"));
                txtDate.setText(date1);
                txtCustomer.setText(extras.getString("Customer"));

                enqType = extras.getString("EnqType");

                // The saved BOM is chosen by matching its name against the spinner entries.
                int pos=adapterBOM.getPosition(extras.getString("Bom"));
                spnBom.setSelection(pos);
                txtRemarks.setText(extras.getString("Remarks"));
                txtSource.setText(extras.getString("SourceOfEnquiry"));
                txtEnqNo.setEnabled(false);

                // Empty, Admin and Super Admin values have no entry in enqTypelist, so for them
                // the spinner keeps its current position.
                if(enqType!=null) {
                    if (!enqType.equals("") && !enqType.equals("Admin") && !enqType.equals("Super Admin"))
                        spEnqType.setSelection(enqTypeAdapter.getPosition(enqType));
                }

            }
            // Keeps the soft keyboard hidden when the screen opens.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        }catch (Exception e){
            // Any failure during setup is only printed, leaving the form partly filled.
            e.printStackTrace();
        }
    }

    /**
     * Joins Bom to Product on MachineID = ProductID to get BOM IDs with product names sorted by
     * name. With 3 rows the arrays hold 4 entries, the empty one first; with no rows they stay
     * null and bomflg stays 0.
     */
    private void fillBOM(){
        try{
            String query = "SELECT BomID, ProductName FROM Product,Bom " +
                    "where Bom.MachineID = Product.ProductID Order By ProductName;";

            Cursor cur1 = objDb.getLocalData(query);

            if (cur1.moveToFirst()) {
                bomflg = 1;
                // one extra slot for the empty first entry
                bomId = new String[cur1.getCount() + 1];
                bomName = new String[cur1.getCount() + 1];

                bomId[0]="";
                bomName[0]="";

                int i=1;
                do {
                    bomId[i] = cur1.getString(0);
                    bomName[i] = cur1.getString(1);
                    i++;
                } while (cur1.moveToNext());
            }
            // Errors from the query are ignored by the empty catch, leaving bomflg at 0.
            cur1.close();
        }catch(Exception e){}
    }

    private void setBOMAdapter(){
        adapterBOM = new ArrayAdapter(this, android.R.layout.simple_list_item_1, bomName);
        adapterBOM.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spnBom.setAdapter(adapterBOM);
    }

    /**
     * Wraps the value in single quotes and doubles embedded quotes, so it's becomes 'it''s'.
     * String.valueOf turns null into the text "null", which is then stored as that string.
     */
    private static String sqlText(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Works only online. After confirmation it deletes the local Enquiry and Document rows for
     * sDocumentID, starts the server delete and returns to EnquiryView without waiting for its
     * result.
     */
    public void btnDeleteClick(View v) {

        try {
            Boolean isInternetPresent = objDb.checkNetworkConnections();
            if (isInternetPresent) {
                new AlertDialog.Builder(this).setIcon(
                        android.R.drawable.ic_dialog_alert)
                        .setTitle("TechnoVision")
                        .setMessage("Are you sure you want to delete these details?")

                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int which) {
                                        String sql="DELETE  from Enquiry  WHERE DocumentID="
                                                + sqlText(sDocumentID);
                                        objDb.executeSql(sql);

                                        String sql2="DELETE  from Document  WHERE DocumentID="
                                                + sqlText(sDocumentID);
                                        objDb.executeSql(sql2);
                                        new Background().execute(10);
                                        Toast.makeText(getApplicationContext(), "Enquiry Deleted!", Toast.LENGTH_SHORT).show();
                                        Intent i = new Intent(getApplicationContext(), EnquiryView.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }).setNegativeButton("No", null).show();
            } else {
                Toast.makeText(getApplicationContext(), "No network access!\nCan't delete the data.",
                        Toast.LENGTH_LONG).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends DeleteEnquiry with the document ID to the SOAP_ADDRESS service as a SOAP 1.1 request;
     * on a "success" reply and a non-empty enquiryId it records "Enquiry Deleted" through
     * insertLocationLocal. Network and parse errors are swallowed.
     */
    protected class Background extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            final String NAMESPACE = getResources().getString(
                    R.string.WSDL_TARGET_NAMESPACE);

            String METHOD_NAME = "DeleteEnquiry";
            String SOAP_ACTION = "http://tempuri.org/" + METHOD_NAME;

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("DocumentId", sDocumentID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.bodyOut = Request;
            // ksoap2's dotNet mode serializes the request for a .NET-style service, matching the
            // tempuri.org SOAP action.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    getResources().getString(R.string.SOAP_ADDRESS));

            try {

                androidHttpTransport.call(SOAP_ACTION, envelope);

                Object result = envelope.getResponse();
                if (result.toString().equals("success") && !enquiryId.equals("")) {

                    objDb.insertLocationLocal("Enquiry Deleted",
                            enquiryId);
                }
            } catch (Exception e) {

            }

            return null;
        }
    }

    /**
     * Requires both the account and BOM lists to be loaded. It reads the form, resolves the
     * customer and BOM IDs, refuses to save if any field is empty, then writes locally and uploads
     * when online.
     */
    public void btnUpdateClick(View v) {
        try {
            if(custflg!=0&&bomflg!=0) {
                enquiryNo = txtEnqNo.getText().toString();
                date = txtDate.getText().toString();
                sourceOfEnquiry = txtSource.getText().toString();
                // Single quotes are removed from the source text before it is stored.
                if (sourceOfEnquiry.contains("'")) {
                    sourceOfEnquiry = sourceOfEnquiry.replace("'", "");
                }
                customer = txtCustomer.getText().toString();
                int custPos = -1;
                // Exact, case-sensitive match; with duplicate names the first account in the list
                // wins.
                for (int i = 0; i < name.length; i++) {
                    if (name[i].equals(customer)) {
                        custPos = i;
                        break;
                    }
                }
                // A typed name that matches no account clears customerId, so the save is refused
                // below.
                if (custPos > -1)
                    customerId = id[custPos];
                else
                    customerId = "";


                sBom = spnBom.getSelectedItem().toString();
                // The spinner position indexes bomId because of the empty entry at 0; picking that
                // entry gives "" and fails the check below.
                sBom = bomId[spnBom.getSelectedItemPosition()];

                remarks = txtRemarks.getText().toString();

                if (remarks.contains("'")) {
                    remarks = remarks.replace("'", "");
                }

                // Every text field, the matched customer ID, the BOM ID and the enquiry type must
                // be non-empty, checked after trimming where trim is used.
                if (date.trim().equals("") || sourceOfEnquiry.trim().equals("") || customer.trim().equals("") || customerId.equals("") || sBom.trim().equals("") || remarks.trim().equals("")
                        || enqType.equals("")) {

                    Toast.makeText(getApplicationContext(), "Please enter all details!", Toast.LENGTH_LONG).show();

                } else {
                    if (Flag.contains("1")) {
                        try {
                            // Today's date as dd/MMM/yyyy in the default locale, used as the
                            // creation date.
                            Date dt = new Date();
                            SimpleDateFormat dtFormat = new SimpleDateFormat(
                                    "dd/MMM/yyyy");
                            String dateFormatted = dtFormat.format(dt);

                            // New Enquiry row with Modified = 1; it links to the Document row
                            // below through enquiryId and documentId.
                            String sqlQueryENQ = "INSERT INTO Enquiry (EnquiryID, DocumentID, CustomerID,BomID,EnquiryType, ExecutiveID, "+
                                    "SourceOfEnquiry,Modified) " +
                                    "VALUES(" + sqlText(enquiryId) + "," + sqlText(documentId) + ","
                                    + sqlText(customerId) + "," + sqlText(sBom) + "," + sqlText(enqType) + ",";
                            sqlQueryENQ += sqlText(userId) + "," + sqlText(sourceOfEnquiry) + ",1);";

                            objDb.executeSql(sqlQueryENQ);

                            // The document date is the one chosen in txtDate; the creation date is
                            // today's date.
                            String sqlQueryEnqDocument = "Insert Into Document (DocumentID,"
                                    + "EnquiryID,DocumentType,DocumentDate,UserDocumentNumber,Remarks,DocumentStatus,"
                                    + "CreatedBy,CreationDate,Modified) values ("
                                    + sqlText(documentId) + "," + sqlText(enquiryId) + ",'ENQ'" + ","
                                    + sqlText(date) + "," + sqlText(enquiryNo) + ","
                                    + sqlText(remarks) + ",'Pending',"
                                    + sqlText(userId) + "," + sqlText(dateFormatted) + ",1);";
                            objDb.executeSql(sqlQueryEnqDocument);

                            // Logs the addition against the enquiry's ID.
                            objDb.insertLocationLocal("Enquiry Added",
                                    enquiryId);

                            Toast.makeText(getApplicationContext(),
                                    "Enquiry Added!!", Toast.LENGTH_SHORT)
                                    .show();

                        } catch (Exception e) {
                        }

                    } else {
                        String sqlQueryDocument, sqlQueryENQ;

                        try {
                            // Reads the current Modified flag: 1 stays 1, and any other value,
                            // including 0 when no row is found, becomes 2.
                            int modifedStatus = 0;
                            String sql = "select Modified from Document where  DocumentID = " + sqlText(sDocumentID);
                            Cursor cursor = objDb.getLocalData(sql);
                            if (cursor.moveToFirst())
                                modifedStatus = cursor.getInt(0);
                            cursor.close();

                            if (modifedStatus != 1)
                                modifedStatus = 2;

                            // LastModificationDate also carries the time, unlike the date-only
                            // fields.
                            sqlQueryDocument = "UPDATE Document SET DocumentDate = "
                                    + sqlText(txtDate.getText().toString()) + ",";

                            sqlQueryDocument += " Remarks = "
                                    + sqlText(remarks) + ",";
                            sqlQueryDocument += " LastModificationDate = "
                                    + sqlText(new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss").format(new Date())) + ",";
                            sqlQueryDocument += " ModifiedBy = " + sqlText(userId) + ",";
                            sqlQueryDocument += " Modified = " + modifedStatus;
                            sqlQueryDocument += " WHERE DocumentID = " + sqlText(sDocumentID) + ";";

                            objDb.executeSql(sqlQueryDocument);

                            // Only customer, BOM, source and Modified change; EnquiryType is left
                            // as stored.
                            sqlQueryENQ = "UPDATE Enquiry SET CustomerID = "
                                    + sqlText(customerId) + ",";
                            sqlQueryENQ += " BomID = " + sqlText(sBom) + ",";
                            sqlQueryENQ += " SourceOfEnquiry = "
                                    + sqlText(sourceOfEnquiry) + ",";
                            sqlQueryENQ += " Modified = " + modifedStatus;

                            sqlQueryENQ += " WHERE DocumentID = " + sqlText(sDocumentID) + ";";
                            objDb.executeSql(sqlQueryENQ);

                            // The update is logged under a new random UUID rather than enquiryId.
                            objDb.insertLocationLocal("Enquiry Updated", UUID.randomUUID().toString());

                            Toast.makeText(getApplicationContext(),
                                    "Enquiry Updated!!", Toast.LENGTH_SHORT)
                                    .show();

                        } catch (Exception e) {
                        }

                    }
                    // Rows are already saved locally at this point, so offline the Modified flags
                    // stay as written and only the upload is skipped; both paths return to
                    // EnquiryView.
                    Boolean isInternetPresent = objDb.checkNetworkConnections();

                    if (isInternetPresent) {
                        new UpdateDataLive(this).UploadEnquiry();

                        Intent i = new Intent(getApplicationContext(), EnquiryView.class);
                        startActivity(i);
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), "No network access.\nData stored offline.",
                                Toast.LENGTH_LONG).show();

                        Intent i = new Intent(getApplicationContext(), EnquiryView.class);
                        startActivity(i);
                        finish();
                    }
                }
            }else
                Toast.makeText(getApplicationContext(), "Please Sync customers and Bom details!", Toast.LENGTH_LONG).show();

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Resets both guards so the next date chosen in the picker is shown.
     */
    private View.OnClickListener txtDateListener = new View.OnClickListener() {

        public void onClick(View v) {
            flag1 = 0;
            dateFlag = false;
            showDialog(DATE_DIALOG_ID);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear,mMonth, mDay);
        }
        return null;
    }
    /**
     * Stores the chosen date and refreshes the text field.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            UpdateDisplay();
        }
    };

    /**
     * Writes the date once per opening, with a trailing space, e.g. day 7 of month index 0 gives
     * 7/Jan/ followed by the year and a space; the save check trims, but the stored text keeps the
     * space.
     */
    private void UpdateDisplay() {
        try {
            if(flag1==0&&!dateFlag) {
                txtDate.setText(new StringBuilder().append(mDay).append("/")
                        .append(m[mMonth]).append("/").append(mYear).append(" "));
                dateFlag=true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads every account with no ordering into the parallel id and name arrays. With no rows the
     * arrays stay null and custflg stays 0; errors are ignored.
     */
    private void getName() {
        try {

            String query = "SELECT AccountID , AccountName "
                    + "From Account;";

            Cursor cur1 = objDb.getLocalData(query);

            if (cur1.moveToFirst()) {
                custflg = 1;
                id = new String[cur1.getCount()];
                name = new String[cur1.getCount()];
                int i = 0;
                do {
                    id[i] = cur1.getString(0);
                    name[i] = cur1.getString(1);
                    i++;
                } while (cur1.moveToNext());
            }
            cur1.close();

        } catch (Exception e) {
        }
    }

    /**
     * Asks the service for the next enquiry number through objDb and keeps a non-empty reply in
     * userDocNo.
     */
    protected class BackgroundGetEnqNo extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {

            String apiName = "GetEnquiryNumber";
            String methodName = "http://tempuri.org/GetEnquiryNumber";
            Object response = objDb.CallWebsevice(apiName, methodName);
            try {
                // A null response throws here and is swallowed, leaving userDocNo empty.
                if (!response.toString().equals(""))
                    userDocNo = response.toString();
            } catch (Exception e) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread, so the field can be updated here; it is then disabled so the
            // number cannot be edited.
            super.onPostExecute(aVoid);

            txtEnqNo.setText(userDocNo);
            txtEnqNo.setEnabled(false);

        }
    }
}
