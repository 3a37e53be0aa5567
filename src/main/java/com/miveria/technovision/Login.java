/*
 * Signs a user in against a SOAP web service and, when the account comes back active, fills the
 * local State and UserMaster tables from the same service. A button press checks the two fields
 * and the network, then starts a LocalAsyncTask whose background step calls checkLogin for LOGIN
 * or MainClass.CallSQLWebsevice with a SQL string for the other kinds. Every result returns on the
 * main thread to postExecte, which branches on the task's enumParser: a LOGIN result may start one
 * STATE and one USERMASTER task, whose results then reach their own branches. The progress dialog
 * field is shared between the activity and the LOGIN task that shows and dismisses it.
 */
package com.miveria.technovision;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.miveria.technovision.Network.LoginDataParser;
import com.miveria.technovision.Network.NetworkUtils;
import com.miveria.technovision.Network.StateDataParser;
import com.miveria.technovision.Network.enumData;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Launcher: checks the user against the web service, then loads the states and users into the local tables.
 */
public class Login extends AppCompatActivity {
    MainClass objDb = new MainClass(this);
    EditText txtUserName, txtPassword;
    /**
     * Assigned only in a LOGIN task's onPreExecute, so it stays null until the first login task
     * starts.
     */
    private ProgressDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        // Runs on every launch, before any task result can reach the local writes in postExecte.
        new ManageLocalDatabase(this).createTable();
        txtUserName = (EditText) findViewById(R.id.txtUserName);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
    }

    public void btnLoginClick(View view) {
        // The user name is trimmed but the password is sent as typed; index 0 and 1 become
        // UserName and Password in checkLogin.
        String[] login = {txtUserName.getText().toString().trim(), txtPassword.getText().toString()};
        if (login[0].equals("") || login[1].equals("")) {
            Toast.makeText(this, "Please enter user name and password.", Toast.LENGTH_LONG).show();
        } else if (!objDb.checkNetworkConnections()) {
            Toast.makeText(this, "No internet connection.", Toast.LENGTH_LONG).show();
        } else {
            // The string given to execute is the web method name; doInBackground prefixes it with
            // the tempuri namespace to form the SOAP action.
            new LocalAsyncTask(this, enumData.enumParser.LOGIN, login).execute("CheckLogin");
        }
    }

    public static Object checkLogin(Context mContext, String methodName, String SOAP_ACTION, String[] params) {
        // Returned unchanged when the call throws; as a String, not a SoapObject, it makes
        // postExecte show its retry toast.
        Object res = "anyType{schema=anyType{element=anyType{}}; diffgram=anyType{}; }";
        try {
            SoapObject Request = new SoapObject(mContext.getResources().getString(R.string.WSDL_TARGET_NAMESPACE), methodName);
            Request.addProperty("UserName", params[0]);
            Request.addProperty("Password", params[1]);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE httpTransport = new HttpTransportSE(mContext.getResources().getString(R.string.SOAP_ADDRESS));
            httpTransport.call(SOAP_ACTION, soapEnvelope);
            // postExecte reads property 1 of this response as the row data.
            res = soapEnvelope.getResponse();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public void postExecte(enumData.enumParser enmParser, Object response) {
        if (!(response instanceof SoapObject)) {
            Toast.makeText(this, "Please try again.", Toast.LENGTH_LONG).show();
            return;
        }
        // When the query found no rows, the text of this element is "anyType{}", which the LOGIN
        // and USERMASTER branches test for.
        SoapObject rows = (SoapObject) ((SoapObject) response).getProperty(1);
        switch (enmParser) {
            case LOGIN:
                // Runs before the preference is read, so anything it writes to the FILE
                // preferences is visible to the IsActive test.
                new LoginDataParser(this).parseData(response, NetworkUtils.loginParams);
                SharedPreferences preference = getSharedPreferences(getResources().getString(R.string.FILE), MODE_PRIVATE);
                // Needs a non-empty row set and an IsActive of exactly "true"; a missing
                // preference reads as "false" and nothing more loads.
                if (!rows.toString().equals("anyType{}") && preference.getString("IsActive", "false").equals("true")) {
                    new LocalAsyncTask(this, enumData.enumParser.STATE, new String[]{"select StateID, State from State order by State"}).execute("GetDataTable");
                    new LocalAsyncTask(this, enumData.enumParser.USERMASTER, new String[]{"select UserId, UserName, UserTypeId, UserType, IsActive from UserMaster"}).execute("GetDataTable");
                }
                break;
            case STATE:
                // Clearing first makes each STATE result replace the table instead of adding to
                // it.
                objDb.executeSql("Delete from State");
                new StateDataParser(this).parseData(response, NetworkUtils.stateParams);
                break;
            case USERMASTER:
                if (rows.toString().equals("anyType{}"))
                    break;
                SoapObject users = (SoapObject) rows.getProperty(0);
                SQLiteDatabase db = openOrCreateDatabase(MainClass.sDbName, SQLiteDatabase.OPEN_READWRITE, null);
                try {
                    for (int i = 0; i < users.getPropertyCount(); i++) {
                        SoapObject user = (SoapObject) users.getProperty(i);
                        // Bound positionally to the six placeholders below, so loginParams must
                        // name six fields in the order UserId, UserName, UserTypeId, UserType,
                        // Password, IsActive.
                        String[] values = new String[NetworkUtils.loginParams.length];
                        for (int j = 0; j < values.length; j++) {
                            // A field the row lacks, or whose text is "anyType{}", is stored as
                            // ""; a row without a Password element gets an empty password.
                            values[j] = user.hasProperty(NetworkUtils.loginParams[j]) && !user.getProperty(NetworkUtils.loginParams[j]).toString().equals("anyType{}") ? user.getProperty(NetworkUtils.loginParams[j]).toString() : "";
                        }
                        db.execSQL("INSERT INTO UserMaster (UserId, UserName, UserTypeId, UserType, Password, IsActive) VALUES (?, ?, ?, ?, ?, ?)", values);
                    }
                } finally {
                    // Closed in finally so an error on one row still releases the handle; rows
                    // inserted before it stay.
                    db.close();
                }
                break;
        }
    }

    public class LocalAsyncTask extends AsyncTask<String, Integer, Object> {
        private enumData.enumParser enmParser;
        private String[] reviewedData;
        private Context context;

        LocalAsyncTask(Context context, enumData.enumParser enmParser, String[] reviewedData) {
            this.context = context;
            this.enmParser = enmParser;
            this.reviewedData = reviewedData;
        }

        @Override
        protected void onPreExecute() {
            if (enmParser == enumData.enumParser.LOGIN) {
                alertDialog = new ProgressDialog(context);
                alertDialog.setMessage("Please wait...");
                alertDialog.show();
            }
        }

        @Override
        protected Object doInBackground(String... params) {
            if (enmParser == enumData.enumParser.LOGIN)
                return checkLogin(context, params[0], "http://tempuri.org/" + params[0], reviewedData);
            return MainClass.CallSQLWebsevice(context, params[0], "http://tempuri.org/" + params[0], reviewedData[0]);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The enum test comes first, so alertDialog is only read for LOGIN tasks, the only
            // ones that created it.
            if (enmParser == enumData.enumParser.LOGIN && alertDialog.isShowing())
                alertDialog.dismiss();
            postExecte(enmParser, result);
        }
    }
}
