/*
 * Edits one customer row of the local Account table and, when a connection exists, sends saves and
 * deletions on to a SOAP server. onCreate reads the Id extra, which is empty for a new customer,
 * and fills the state spinner from the local State table. It then loads the row into the shared c1
 * record and the form fields, and fetches the customer's installations in BackgroundInstallation.
 * btnUpdateClick copies the form back into c1, validates it, and inserts or updates the local row
 * before returning to CustomerView. btnDeleteClick deletes the row locally and hands the same
 * DELETE to Background for the server. fillState must run before SetData and before any save,
 * since both look up StateID by spinner position.
 */
package com.miveria.technovision;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.miveria.technovision.Model.Installations;
import com.miveria.technovision.Network.NetworkUtils;
import com.miveria.technovision.Network.enumData;
import com.miveria.technovision.adapter.Installationadapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AddCustomer extends AppCompatActivity {
    EditText txtSalutation, txtName, txtAddress1,txtAddress2,txtAddress3, txtCity, txtCountry, txtState,txtPincode,txtWebSite,txtPhone1,txtPhone2,txtPhone3,txtFax;
    Button btnDelete;
    String userId, address1,address2,address3,salutation, name, city, state, pincode, country, fax, wesite, phone1,phone2,phone3,date, website;
    SharedPreferences preferences;
    LinearLayout InstallationLayout;
    private ListView InstallationsListV;
    String UserType;
    String[] StateID, Statename;
    ArrayAdapter adapterState;
    Spinner spCustState;
    /**
     * Modified column as read by SetData; updateLocal does not use this field and reads its own
     * copy from the table.
     */
    int modified;
    String id="";
    /**
     * fillState sets this to 1 only when the State table returned at least one row, and onCreate
     * attaches the spinner adapter only then.
     */
    int stateflg=0;
    char action;
    /**
     * Single record shared by every step: SetData fills it from the table, btnUpdateClick
     * overwrites it from the form, and the insert, update and delete SQL are all built from its
     * fields.
     */
    CustomerMasters c1=new CustomerMasters();
    /**
     * Used here for local queries and statements, the current user id, the network check and the
     * web-service call that returns installations.
     */
    MainClass objDb= new MainClass(this);
    UpdateDataLive UpdLive=new UpdateDataLive(this);

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.add_customer);
//To find Whether User is Sales or Purchase
            preferences = getSharedPreferences("data_file", MODE_PRIVATE);
            UserType = preferences.getString("UserType", "");
            Bundle bd = getIntent().getExtras();
            txtSalutation = (EditText) findViewById(R.id.txtCustSalutation);
            txtName = (EditText) findViewById(R.id.txtCustName);
            txtAddress1 = (EditText) findViewById(R.id.txtAddress1);
            txtAddress2 = (EditText) findViewById(R.id.txtAddress2);
            txtAddress3 = (EditText) findViewById(R.id.txtAddress3);
            txtCity = (EditText) findViewById(R.id.txtCustCity);
            spCustState = (Spinner) findViewById(R.id.spCustState);
            txtCountry = (EditText) findViewById(R.id.txtCustCountry);

            txtPincode = (EditText) findViewById(R.id.txtCustPincode);
            txtWebSite = (EditText) findViewById(R.id.txtCustWebsite);
            txtPhone1 = (EditText) findViewById(R.id.txtCustPhone1);
            txtPhone2 = (EditText) findViewById(R.id.txtCustPhone2);
            txtPhone3 = (EditText) findViewById(R.id.txtCustPhone3);
            txtFax = (EditText) findViewById(R.id.txtCustFax);
            btnDelete = (Button) findViewById(R.id.btnCustDelete);
            InstallationLayout = (LinearLayout) findViewById(R.id.InstallationLayout);
            InstallationsListV = (ListView) findViewById(R.id.InstallationsListV);
            // An empty Id puts the screen in add-new mode: the delete button is hidden, the
            // installations fetch is skipped and saving generates a new AccountID. Missing extras
            // make bd null, and the outer catch then leaves the form unfilled.
            c1.AccountID = bd.getString("Id");
            // To get system date
            String[] months = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
            Calendar c = Calendar.getInstance();
            // Builds an unpadded day/short-month/year string; for example, day 5 with Calendar
            // month 2 becomes 5/Mar/ followed by the year. It is later stored as CreationDate and
            // LastModifiedDate.
            date = c.get(Calendar.DATE) + "/" + months[c.get(Calendar.MONTH)] + "/" + c.get(Calendar.YEAR);

//To hide delete button for Sales user and if it is Add New
            if (UserType.equals("Sales")) btnDelete.setVisibility(View.GONE);
            // A new customer has no row to delete yet.
            if (c1.AccountID.equals("")) btnDelete.setVisibility(View.GONE);
//To load the customer details into the fields
            fillState();
            // With an empty State table the arrays stay null and the spinner gets no adapter.
            if (stateflg > 0) {
                setStateAdapter();
            }
            // Runs after fillState so that StateID exists when the stored state is turned into a
            // spinner position.
            SetData(c1.AccountID);
            // Keeps the soft keyboard closed when the form first opens.
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            try {
                if (!c1.AccountID.equals("")) {
                    if (NetworkUtils.isNetworkAvailable(AddCustomer.this)) {

                        // Reads the customer's installations from the server database, taking the
                        // product name from the joined Product table and returning it as the
                        // EQUIPMENT column. The column names must match the names in
                        // NetworkUtils.InstallationParams that onPostExecute looks up.
                        String strquery = "select " + "ProductName as EQUIPMENT, InstallationDate, SerialNo from Installations left outer join Product on MachineID=ProductID " + " where AccountID=" + "'" + sqlText(c1.AccountID) + "' ";
                        BackgroundInstallation bbf=new BackgroundInstallation(strquery);

                        // The query runs off the UI thread, and the list is filled later in
                        // onPostExecute.
                        bbf.execute();
                    } else {
                        Toast.makeText(AddCustomer.this, "No Internet access.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A new customer has no installations, so the section is hidden.
                    InstallationLayout.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
               ex.printStackTrace();
            }
        }catch (Exception e){e.printStackTrace();

        }
    }
    /**
     * Doubles every single quote so that a value can sit inside a quoted SQL literal; for example,
     * O'Brien becomes O''Brien. A null value becomes the text null, because String.valueOf turns a
     * null object into that word.
     */
    private static String sqlText(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    private void fillState() {
        try {
            // Sorting by name keeps the spinner alphabetical, and StateID[i] and Statename[i]
            // always describe the same row.
            Cursor cur = objDb.getLocalData("select StateID,State from State order by State;");
            if (cur.moveToFirst()) {
                stateflg = 1; // if this flag=1 then there are states to show
                // index 0 holds the empty entry, so one more slot than rows
                StateID = new String[cur.getCount() + 1];
                Statename = new String[cur.getCount() + 1];
                StateID[0] = "";
                Statename[0] = "";
                int j = 1;
                while (true) {
                    // With three rows, the loop fills slots 1 to 3 and stops when moveToNext fails
                    // after the third row. j is only advanced when another row exists, so it never
                    // runs past the array.
                    StateID[j] = cur.getString(0);
                    Statename[j] = cur.getString(1);

                    if (!cur.moveToNext()) {
                        break;
                    }
                    j++;
                }
            }
            // Any query failure is swallowed, so the state arrays stay null and stateflg stays 0.
            cur.close();
        } catch (Exception ex) {

        }
    }


    private void setStateAdapter() {
        // Spinner positions line up with the Statename array, so the selected position also
        // indexes StateID.
        adapterState = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Statename);
        adapterState.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spCustState.setAdapter(adapterState);
    }

    private void SetData(String accountID) {
        //  retrieve data from table "Account"
        String query = "SELECT AccountID,AccCode,AccountName,NameInReport,AccountType,ScheduleID,Address1," +
                "Address2,Address3,City,StateID,Country, Zip, WebAddress,Phone1 , Phone2 , Phone3 , Fax";
        query = query + ",ContactName , MobileNo ,PhoneNo , FaxNo , EmailID , CreatedByID , CreationDate , ";
        query = query + "LastModifiedByID , LastModifiedDate , Modified FROM Account WHERE AccountID = '" + sqlText(c1.AccountID) + "';";
        try {
            // The query uses c1.AccountID, which onCreate set to the same value it passes in. An
            // empty id matches no row, so all fields stay blank for a new customer.
            Cursor r = objDb.getLocalData(query);
            if(r.moveToFirst())
            {
                c1.AccountID = r.getString(0);
                c1.AccCode = r.getString(1);
                c1.AccountName = r.getString(2);
                c1.NameInReport = r.getString(3);
                c1.AccountType = r.getString(4);
                c1.ScheduleID = r.getString(5);
                c1.Address1 = r.getString(6);
                c1.Address2 = r.getString(7);
                c1.Address3 = r.getString(8);
                c1.City = r.getString(9);
                c1.State = r.getString(10);
                c1.Country = r.getString(11);
                c1.Zip = r.getString(12);
                c1.WebAddress = r.getString(13);
                c1.Phone1 = r.getString(14);
                c1.Phone2 = r.getString(15);
                c1.Phone3 = r.getString(16);
                c1.Fax = r.getString(17);
                c1.ContactName = r.getString(18);
                c1.MobileNo = r.getString(19);
                c1.PhoneNo = r.getString(20);
                c1.FaxNo = r.getString(21);
                c1.EmailID = r.getString(22);
                c1.CreatedByID = r.getString(23);
                c1.CreationDate = r.getString(24);
                c1.LastModifiedByID = r.getString(25);
                c1.LastModifiedDate = r.getString(26);
                // The column order here must match the SELECT list exactly, because every value is
                // read by index.
                modified = r.getInt(27);

                //To assign to controls
                txtSalutation.setText(c1.AccCode);
                txtName.setText(c1.AccountName);
                txtAddress1.setText(c1.Address1);
                txtAddress2.setText(c1.Address2);
                txtAddress3.setText(c1.Address3);
                txtCity.setText(c1.City);
				try{
                    // indexOf returns -1 when the stored StateID is not in the list. If StateID is
                    // null, Arrays.asList throws, and the catch lets the remaining fields still
                    // load.
                    spCustState.setSelection(java.util.Arrays.asList(StateID).indexOf(c1.State));
				}
				catch(Exception e){e.printStackTrace();}
                txtCountry.setText(c1.Country);

                txtPincode.setText(c1.Zip);
                txtWebSite.setText(c1.WebAddress);
                txtPhone1.setText(c1.Phone1);
                txtPhone2.setText(c1.Phone2);
                txtPhone3.setText(c1.Phone3);
                txtFax.setText(c1.Fax);

            }
            r.close();
        }
        catch (Exception e) {}
    }

    public void btnUpdateClick(View v){
        try{
            // c1 is overwritten before validation, so a rejected save leaves these values in c1,
            // but nothing is written to the table.
            c1.AccCode = txtSalutation.getText().toString();
            c1.AccountName = txtName.getText().toString();
            c1.Address1 = txtAddress1.getText().toString();
            c1.Address2 = txtAddress2.getText().toString();
            c1.Address3 = txtAddress3.getText().toString();
            c1.City = txtCity.getText().toString();
            c1.Country = txtCountry.getText().toString();
            c1.Zip = txtPincode.getText().toString();
            c1.WebAddress = txtWebSite.getText().toString();
            c1.Phone1 = txtPhone1.getText().toString();
            c1.Phone2 = txtPhone2.getText().toString();
            c1.Phone3 = txtPhone3.getText().toString();
            c1.Fax = txtFax.getText().toString();
// To Assign default values to all saved items
            c1.ScheduleID = "";
            c1.AccountType = "Customer";
            c1.ContactName = "";
            c1.EmailID = "";
            c1.FaxNo = "";
            c1.MobileNo = "";
            // The two values are joined with no separator; for example, Mr. and Rao give Mr.Rao.
            c1.NameInReport = c1.AccCode + c1.AccountName;
            c1.PhoneNo = "";
            // Position 0 is the empty entry added by fillState, so leaving the spinner there
            // stores an empty StateID, which the state check below rejects.
            c1.State = StateID[spCustState.getSelectedItemPosition()];
// To strip single quotes from the address fields
            if(c1.Address1.contains("'")){ c1.Address1 = c1.Address1.replace("'",""); }
            if(c1.Address2.contains("'")){ c1.Address2 = c1.Address2.replace("'",""); }
            if(c1.Address3.contains("'")){ c1.Address3 = c1.Address3.replace("'",""); }
            if(c1.WebAddress.contains("'")){ c1.WebAddress = c1.WebAddress.replace("'",""); }
// To validate the required fields
            if (txtName.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(), "Please enter Customer Name!", Toast.LENGTH_LONG).show();
            }
            else if(txtCity.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(), "Please enter City!", Toast.LENGTH_LONG).show();
            }
            else if(spCustState.getSelectedItem().toString().equals("")){
                Toast.makeText(getApplicationContext(), "Please select State!", Toast.LENGTH_LONG).show();
            }else if (txtPincode.getText().toString().trim().equals("")){
                Toast.makeText(getApplicationContext(), "Please enter Pincode!", Toast.LENGTH_LONG).show();
            }
            else if(txtPincode.getText().toString().length()!=6){
                Toast.makeText(getApplicationContext(), "Please enter Proper Pincode!", Toast.LENGTH_LONG).show();
            }
            else {
// New customer when there is no AccountID yet, otherwise update
                if (c1.AccountID.equals("")) {
                    c1.AccountID = UUID.randomUUID().toString();
                    c1.CreationDate = date;
                    c1.CreatedByID = objDb.getUserId_2();
                    c1.LastModifiedDate = date;
                    c1.LastModifiedByID = objDb.getUserId_2();
                    insertLocal();
                    action = 'i';
                } else {
                    c1.LastModifiedDate = date;
                    c1.LastModifiedByID = objDb.getUserId_2();
                    updateLocal();
                    action = 'u';
                }
//                To check network connection and upload data if connection exist

                if (objDb.checkNetworkConnections()) {
                    new UpdateDataLive(this).UploadCutomerMaster();
                    Intent intent=new Intent(getApplicationContext(), CustomerView.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "No network access.\nData stored offline.", Toast.LENGTH_LONG).show();
                    Intent intent=new Intent(getApplicationContext(), CustomerView.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
         }
    }

    public void btnDeleteClick(View v){
        try {
            // Deletion needs a connection up front, because the server copy is removed in the same
            // step.
            if (objDb.checkNetworkConnections()) {
                new AlertDialog.Builder(AddCustomer.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("TechnoVision").setMessage("Are you sure you want to delete these details?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The local row is deleted first; the server delete runs afterwards in the
                        // background. The success toast and the move to CustomerView do not wait
                        // for the server, whose failure Background reports later with its own
                        // toast.
                        String delLocal = "DELETE  from Account  WHERE AccountID='" + sqlText(c1.AccountID) + "'";
                        objDb.executeSql(delLocal);
                        new Background().execute(10);
                        Toast.makeText(getApplicationContext(), "Customer Details Deleted!", Toast.LENGTH_LONG).show();
                        Intent in = new Intent(getApplicationContext(), CustomerView.class);
                        startActivity(in);
                        finish();
                    }
                }).setNegativeButton("No", null).show();
            } else {
                Toast.makeText(getApplicationContext(), "No network access!\nCan't delete the data.", Toast.LENGTH_LONG).show();
            }
        } catch(Exception e){e.printStackTrace();}
    }

    public void updateLocal() {
        try {
            // Reads the stored Modified flag fresh from the table rather than using the field that
            // SetData filled.
            String query = "select Modified from Account where  AccountID = '" + sqlText(c1.AccountID) +"'";
            Cursor cur = objDb.getLocalData(query);
            int modified = 0;
            if (cur.moveToFirst()) modified = cur.getInt(0);
            cur.close();
            // A row still flagged 1 keeps that flag, while any other value becomes 2. For example,
            // a stored 0, or no matching row (read as 0), gives 2.
            if (modified != 1) modified = 2;
            String q = "UPDATE Account SET AccCode = '" + sqlText(c1.AccCode) + "' ,";
            q = q + "AccountName = '" + sqlText(c1.AccountName) + "' ,";
            q = q + "NameInReport = '" + sqlText(c1.NameInReport) + "' ,";
            q = q + "AccountType = '" + sqlText(c1.AccountType) + "' ,";
            q = q + "ScheduleID = '" + sqlText(c1.ScheduleID) + "' ,";
            q = q + "Address1 = '" + sqlText(c1.Address1) + "' ,";
            q = q + "Address2 = '" + sqlText(c1.Address2) + "' ,";
            q = q + "Address3 = '" + sqlText(c1.Address3) + "' ,";
            q = q + "City = '" + sqlText(c1.City) + "' ,";
            q = q + "StateID = '" + sqlText(c1.State) + "' ,";
            q = q + "Country = '" + sqlText(c1.Country) + "' ,";
            q = q + "Zip = '" + sqlText(c1.Zip) + "' ,";
            q = q + "WebAddress = '" + sqlText(c1.WebAddress) + "' ,";
            q = q + "Phone1 = '" + sqlText(c1.Phone1) + "' ,";
            q = q + "Phone2 = '" + sqlText(c1.Phone2) + "' ,";
            q = q + "Phone3 = '" + sqlText(c1.Phone3) + "' ,";
            q = q + "Fax = '" + sqlText(c1.Fax) + "' ,";
            q = q + "ContactName = '" + sqlText(c1.ContactName) + "' ,";
            q = q + "MobileNo = '" + sqlText(c1.MobileNo) + "' ,";
            q = q + "PhoneNo = '" + sqlText(c1.PhoneNo) + "' ,";
            q = q + "FaxNo = '" + sqlText(c1.FaxNo) + "' ,";
            q = q + "EmailID = '" + sqlText(c1.EmailID) + "' ,";
            q = q + "CreatedByID = '" + sqlText(c1.CreatedByID) + "' ,";
            q = q + "CreationDate = '" + sqlText(c1.CreationDate) + "' ,";
            q = q + "LastModifiedByID = '" + sqlText(c1.LastModifiedByID) + "' ,";
            q = q + "LastModifiedDate = '" + sqlText(c1.LastModifiedDate) + "',";
            // The CreatedByID and CreationDate loaded by SetData are written back unchanged,
            // together with the new modification stamps.
            q = q + "Modified = " + modified + " WHERE AccountID = '" + sqlText(c1.AccountID) + "'";
            objDb.executeSql(q);
            // Records an entry for this customer in the local location log.
            objDb.insertLocationLocal("Customer Updated", c1.AccountID);
        }
        catch (Exception e) {}
    }


    public void insertLocal() {
        try {
            // New rows are always written with Modified set to 1, which updateLocal then keeps on
            // later edits.
            String q = "INSERT INTO Account (AccountID,AccCode,AccountName," +
                    "NameInReport,AccountType,ScheduleID,Address1,Address2,";
            q = q + "Address3,City,StateID,Country, Zip, WebAddress , ";
            q = q + "Phone1 , Phone2 , Phone3 , Fax , ContactName , MobileNo , ";
            q = q + "PhoneNo , FaxNo , EmailID , CreatedByID , CreationDate , ";
            q = q + "LastModifiedByID , LastModifiedDate , Modified) VALUES ('";
            q = q + sqlText(c1.AccountID) + "','" + sqlText(c1.AccCode) + "','" + sqlText(c1.AccountName) + "','";
            q = q + sqlText(c1.NameInReport) +"','"+ sqlText(c1.AccountType) + "','" + sqlText(c1.ScheduleID) + "','";
            q = q + sqlText(c1.Address1) + "','" + sqlText(c1.Address2) + "','" + sqlText(c1.Address3) + "','";
            q = q + sqlText(c1.City) + "','" + sqlText(c1.State) + "','" + sqlText(c1.Country) + "','" + sqlText(c1.Zip) + "','";
            q = q + sqlText(c1.WebAddress) + "','" + sqlText(c1.Phone1) + "','" + sqlText(c1.Phone2) + "','";
            q = q + sqlText(c1.Phone3) + "','" + sqlText(c1.Fax) + "','" + sqlText(c1.ContactName) + "','" + sqlText(c1.MobileNo) + "','";
            q = q + sqlText(c1.PhoneNo) + "','" + sqlText(c1.FaxNo) + "','" + sqlText(c1.EmailID) + "','";
            q = q + sqlText(c1.CreatedByID) + "','" + sqlText(c1.CreationDate) + "','";
            q = q + sqlText(c1.LastModifiedByID) + "','" + sqlText(c1.LastModifiedDate) + "',1);";
            objDb.executeSql(q);
            // Records an entry for the new customer in the local location log.
            objDb.insertLocationLocal("Customer Added", c1.AccountID);
        }
        catch (Exception e) {}
    }

    /**
     * Fetches the installations for the current customer through the web service and fills
     * InstallationsListV, or hides InstallationLayout when there are none.
     */
    protected class BackgroundInstallation extends AsyncTask<String, Integer, Object> {
        String Query = "";
        ProgressDialog progressDialog;

        private BackgroundInstallation(String strQuery) {
            Query = strQuery;
            // The dialog is created here, shown in onPreExecute and dismissed in onPostExecute, so
            // each instance can be executed only once.
            progressDialog = new ProgressDialog(AddCustomer.this);
        }

        @Override
        protected Object doInBackground(String... params) {
            // Sends the SQL text to the server's GetDataTable operation, and the SOAP result
            // object is passed unchanged to onPostExecute.
            return objDb.CallSQLWebsevice(AddCustomer.this, "GetDataTable", "http://tempuri.org/GetDataTable", Query);
        }

        protected void onPreExecute() {// before calling method
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        protected void onPostExecute(final Object result) {
            // after calling method
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            List<Installations> installationsList = new ArrayList<Installations>();

            try {


                // The result is read as a DataTable-style response whose second property holds the
                // data. The text anyType{} is how an empty SOAP element prints, which means no
                // rows came back.
                SoapObject response = (SoapObject) ((SoapObject) result).getProperty(1);
                if (response.toString().equals("anyType{}")) {
                    InstallationLayout.setVisibility(View.GONE);

                } else {


                    // The first child of the data is the table, with one child object per row.
                    SoapObject s_installations = (SoapObject) response.getProperty(0);
                    for (int i = 0; i < s_installations.getPropertyCount(); i++) {
                        SoapObject s_installation = (SoapObject) s_installations.getProperty(i);
                        Installations _installation = new Installations();

                        // Each expected column name is first matched to an enum constant, then
                        // read from the row by the same name.
                        for (int ii = 0; ii < NetworkUtils.InstallationParams.length; ii++) {
                            enumData.InstallationEnumData data = null;
                            try {
                                // valueOf throws for a name that is not a constant; the exception
                                // is printed and data stays null.
                                data = enumData.InstallationEnumData.valueOf(NetworkUtils.InstallationParams[ii]);
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            }
                            // A column that is missing from the row, or an empty element, is
                            // stored as an empty string.
                            if (s_installation.hasProperty(NetworkUtils.InstallationParams[ii])) {
                                if (s_installation.getProperty(NetworkUtils.InstallationParams[ii]).toString().equals("anyType{}")) {
                                    setInstallationList(data, _installation, "");
                                } else {
                                    setInstallationList(data, _installation, ((SoapPrimitive) s_installation.getProperty(NetworkUtils.InstallationParams[ii])).toString());
                                }
                            } else setInstallationList(data, _installation, "");
                        }
                        installationsList.add(_installation);
                    }

                    if (installationsList.size() > 0) {

                            InstallationsListV.setAdapter(new Installationadapter(AddCustomer.this, installationsList));
                            InstallationsListV.setVerticalScrollBarEnabled(false);


                        try {
                            // Errors here are only printed, so the filled list still shows.
                            Utility.setListViewHeightBasedOnChildren(InstallationsListV);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        InstallationLayout.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the response, including a result of an unexpected
                // shape, ends in a single Failed toast.
                Toast.makeText(AddCustomer.this, "Failed", Toast.LENGTH_LONG).show();
            }

        }

        private void setInstallationList(enumData.InstallationEnumData enumData, Installations _installation, String data) {
            // Sends each value to the matching Installations setter; constants other than these
            // three are ignored.
            switch (enumData) {

                case EQUIPMENT:
                    _installation.setEQUIPMENT(data);
                    break;
                case SerialNo:
                    _installation.setSerialNo(data);
                    break;
                case InstallationDate:
                    _installation.setInstallationDate(data);
                    break;
                default:
                    break;

            }
        }


    }
    /**
     * Sends the same DELETE for the current customer to the server's DeleteFromLive operation. It
     * reads c1 when it runs, after the local row has already gone.
     */
    protected class Background extends AsyncTask<Integer, Integer, Void> {
        String Query;
        String chk = "";

        private Background() {
        }

        protected Void doInBackground(Integer... tp) {
            try {
                String delLive = "DELETE  from Account  WHERE AccountID='" + sqlText(c1.AccountID) + "'";
                // The namespace and the server address both come from string resources, so they
                // can change without code edits.
                SoapObject request = new SoapObject(getResources().getString(R.string.WSDL_TARGET_NAMESPACE), "DeleteFromLive");
                request.addProperty("DeleteString", delLive);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Sets the envelope to the encoding conventions of .NET web services.
                envelope.dotNet = true;
                envelope.bodyOut = request;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(getResources().getString(R.string.SOAP_ADDRESS));
                try {
                    androidHttpTransport.call("http://tempuri.org/DeleteFromLive", envelope);
                    // Only the exact response text success counts as deleted. Any call or parse
                    // failure is swallowed, so chk stays empty.
                    chk = envelope.getResponse().toString();
                    if (chk.equals("success")) {
                        // Logs the deletion locally only after the server confirms it.
                        objDb.insertLocationLocal("Customer Deleted", c1.AccountID);
                    }
                } catch (Exception e) {
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            // Any result other than success, including a swallowed failure, shows a toast saying
            // the server copy was not deleted.
            if (!chk.equals("success"))
                Toast.makeText(getApplicationContext(), "Customer Details not deleted on the server!", Toast.LENGTH_LONG).show();
        }
    }
}
