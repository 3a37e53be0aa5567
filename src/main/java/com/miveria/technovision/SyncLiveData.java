/*
 * Lets the user refresh local database tables from a SOAP web service, one group of tables per
 * button. Each click handler checks connectivity through objDb, stores a letter in option and
 * starts a Background task. doInBackground reads option, fetches a row count where paging is used,
 * clears the local table, and calls a fetch method once per range of row numbers. Each fetch
 * method sends a ksoap2 request, splits the text reply into records and pipe-separated fields, and
 * inserts each record through objDb.executeSql. They all report through the shared status field,
 * which onPostExecute reads to choose the final dialog message.
 */
package com.miveria.technovision;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is the enclosing instance for Background, so the task reads and writes option,
 * status and mProgressDialog directly.
 */
public class SyncLiveData extends AppCompatActivity {

    SharedPreferences preference;
    String UserId;
    /**
     * Built with this activity when the field is initialised, before onCreate runs; every network
     * check, web call and SQL statement below goes through it.
     */
    MainClass objDb = new MainClass(this);
    int CaseTicketCount, CustomerCount, ProductCount, BomCount;
    ProgressDialog mProgressDialog;
    /**
     * Result of the latest fetch: "", "success", "failure" or "error". onPreExecute resets it, and
     * each helper overwrites it, so after a run it holds the last value written.
     */
    String status ="";
    /**
     * Letter set by a click handler just before the task starts and read once in doInBackground:
     * 't', 'c', 'b', 'p' or 'e'. Any other value matches no case and only the closing dialog runs.
     */
    char option = ' ';
    int asnk = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.sync_options);

        // Private preferences file. UserId defaults to an empty string when nothing was stored,
        // and only getCustomer sends it; the other requests use objDb.getUserId_2().
        preference = getSharedPreferences("data_file",MODE_PRIVATE);

        UserId = preference.getString("UserId","");
    }

    /**
     * Button handler for case tickets and follow-ups; the four handlers below differ only in the
     * letter stored. The letter must be written before execute, since the task reads option on its
     * worker thread.
     */
    public void CaseTicketClick(View v) {

        try {

            // Without a connection nothing is cleared and only a toast is shown.
            if (objDb.checkNetworkConnections()) {
                option = 't';
                new Background().execute(10);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Access!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores 'c', which selects the paged customer download into Account.
     */
    public void CustomerClick(View v) {

        try {

            if (objDb.checkNetworkConnections()) {
                option = 'c';
                new Background().execute(10);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Access!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores 'b', which selects the single-call BOM download.
     */
    public void BomClick(View v) {

        try {

            if (objDb.checkNetworkConnections()) {
                option = 'b';
                new Background().execute(10);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Access!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores 'p', which selects the paged download of products and product types.
     */
    public void ProductClick(View v) {

        try {

            if (objDb.checkNetworkConnections()) {
                option = 'p';
                new Background().execute(10);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Access!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores 'e', which selects the enquiry and document download.
     */
    public void EnquiryClick(View v) {

        try {

            if (objDb.checkNetworkConnections()) {
                option = 'e';
                new Background().execute(10);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet Access!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches one range of case tickets, then the follow-up activity list, and inserts both into
     * local tables. R1 and R2 are inclusive row numbers chosen by doInBackground, e.g. 51 and 100
     * for the second batch of 50. status changes here only on a "nothing" reply or an exception.
     */
    private void getCaseTicketAndFollowUpActivity(int R1,int R2) {
        try{

            SoapObject RequestXML = new SoapObject(getResources().getString(R.string.WSDL_TARGET_NAMESPACE), "getCase");
            RequestXML.addProperty("UserId",objDb.getUserId_2());
            RequestXML.addProperty("R1",R1);
            RequestXML.addProperty("R2",R2);

            // SOAP 1.1 envelope with the ksoap2 dotNet flag set for a .NET-style service.
            SoapSerializationEnvelope EnvelopeXML = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            EnvelopeXML.bodyOut = RequestXML;
            EnvelopeXML.dotNet = true;
            EnvelopeXML.setOutputSoapObject(RequestXML);


            HttpTransportSE HttpSetup = new HttpTransportSE(
                    getResources().getString(R.string.SOAP_ADDRESS));

            try {
                // The SOAP action names the operation; the endpoint comes from the SOAP_ADDRESS
                // string resource.
                HttpSetup.call("http://tempuri.org/getCase",
                        EnvelopeXML);

                Object res = EnvelopeXML.getResponse();

                // The literal reply "nothing" means no rows; anything else is parsed as records.
                if(!res.toString().equals("nothing")){

                    // Records are separated by "##~". The -1 limit keeps trailing empty strings,
                    // so a reply ending in the separator yields an empty last record. A record
                    // with too few fields throws at str[n], which stops the remaining inserts and
                    // sets status to "error".
                    String[] resString = res.toString().split("##~",-1);

                    for (int i=0;i < resString.length ;i++) {

                        // Fields are pipe-separated and must follow the column order below. The -1
                        // limit keeps empty fields so positions never shift, e.g. "5||x" gives
                        // three fields with an empty middle one.
                        String[] str = resString[i].split("\\|", -1);

                        // 21 placeholders fill the first 21 columns from str[0] to str[20].
                        // Modified is fixed at 0 for rows fetched from the server.
                        String sql = "INSERT INTO CaseTicket " +
                                "(CaseID , CaseNo , CaseDate , CustomerID , MachineID , SerialNo ," +
                                " EmailID , PhoneNo , MobileNo , AmcDocID , NatureOfProblemsID , Subject , ServiceEngrID ," +
                                " Status , ClosedOn , CloseRemarks , CallType , CreatedBy , CreationDate , ModifiedBy ," +
                                " LastModificationDate , Modified) VALUES " +
                                "(? , ? , ? , ? , ? , "
                                + "? , ? , ? , ? , ? , "
                                + "? , ? , ? , ? , ? , "
                                + "? , ? , ? , ? ," + " " +
                                "? , ? , 0);";

                        objDb.executeSql(sql, new Object[]{str[0], str[1], str[2], str[3], str[4], str[5], str[6],
                                str[7], str[8], str[9], str[10], str[11], str[12], str[13], str[14], str[15], str[16],
                                str[17], str[18], str[19], str[20]});
                    }

                } else {
                    status = "failure";
                }
            }

            catch (Exception e) {status = "error";}


            // Sync FollowUpActivity

            SoapObject RequestXML2 = new SoapObject(getResources().getString(R.string.WSDL_TARGET_NAMESPACE), "getDailyReport");
            // This second request carries only UserId and no range, so it runs again on every
            // batch call of this method.
            RequestXML2.addProperty("UserId", objDb.getUserId_2());

            SoapSerializationEnvelope EnvelopeXML2 = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            EnvelopeXML2.bodyOut = RequestXML2;
            EnvelopeXML2.dotNet = true;
            EnvelopeXML2.setOutputSoapObject(RequestXML2);

            HttpTransportSE HttpSetup2 = new HttpTransportSE(
                    getResources().getString(R.string.SOAP_ADDRESS));

            try {
                HttpSetup2.call("http://tempuri.org/getDailyReport",
                        EnvelopeXML2);

                Object res = EnvelopeXML2.getResponse();

                if (!res.toString().equals("nothing")){

                    // Same record and field separators as the case reply.
                    String[] resString = res.toString().split("##~", -1);

                    for (int i = 0; i < resString.length; i++) {

                        String[] str = resString[i].split("\\|", -1);

                        // Five fields map one to one onto the five listed columns; this insert
                        // names no Modified column.
                        String sql = "INSERT INTO FollowUpActivity" +
                                "(DailyReportId ,CustomerID ,PersonIncharge , NextFollowupDate," +
                                "NextFollowupStatus ) VALUES " +
                                "(?,?,?,?,?);";

                        objDb.executeSql(sql, new Object[]{str[0], str[1], str[2], str[3], str[4]});

                    }
                } else {
                    status = "failure";
                }

            }catch(Exception e)
            {
                status="error";
            }

        }
        catch(Exception e)
        {
            // Catches failures outside the two inner blocks, such as reading the string resources.
            status="error";
        }

    }

    /**
     * Downloads the whole bill-of-materials list in one call through objDb.CallWebsevice, with no
     * range. doInBackground clears BOM before calling this.
     */
    private void getBOM() {
        try{

            Object res = objDb.
                    CallWebsevice("getBOM","http://tempuri.org/getBOM");

            if(!res.toString().equals("nothing"))
            {
                // Without a limit, split drops trailing empty strings, so a reply ending in "##~"
                // adds no empty record here, unlike the other parsers.
                String[] resString = res.toString().split("##~");

                for (int i=0;i < resString.length ;i++) {

                    String[] str = resString[i].split("\\|", -1);

                    // Four fields fill BomID, MachineID, MachineDescription and Remarks, and
                    // Modified is 0. The statement is assembled in two pieces but holds four
                    // placeholders.
                    String sql = "INSERT INTO BOM " +
                            "(BomID ,MachineID , MachineDescription ," +
                            "Remarks , Modified) " +
                            "VALUES " +
                            "(?,";

                    sql += "? , ? , ? , 0);";

                    objDb.executeSql(sql, new Object[]{str[0], str[1], str[2], str[3]});
                }
                // Reached only after every record was inserted; an exception midway goes to the
                // catch and leaves "error".
                status="success";
            }
            else
            {
                status="failure";
            }
        }
        catch(Exception e)
        {
            status="error";
        }

    }

    /**
     * Fetches customer master rows R1 to R2 into Account. Unlike the other requests, it sends the
     * UserId read from preferences.
     */
    private void getCustomer(int R1,int R2) {

        SoapObject RequestXML = new SoapObject(getResources().getString(R.string.WSDL_TARGET_NAMESPACE), "GetCustomerMasterDetails");

        SoapSerializationEnvelope EnvelopeXML = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);

        RequestXML.addProperty("UserId",UserId);
        RequestXML.addProperty("R1",R1);
        RequestXML.addProperty("R2",R2);

        EnvelopeXML.bodyOut = RequestXML;
        EnvelopeXML.dotNet = true;

        EnvelopeXML.setOutputSoapObject(RequestXML);

        HttpTransportSE HttpSetup = new HttpTransportSE(
                getResources().getString(R.string.SOAP_ADDRESS));

        try
        {
            HttpSetup.call("http://tempuri.org/GetCustomerMasterDetails", EnvelopeXML);

            Object res = EnvelopeXML.getResponse();

            // Uses equalsIgnoreCase, so "Nothing" or "NOTHING" also count as an empty reply.
            if(!res.toString().equalsIgnoreCase("nothing")){

                String[] resString = res.toString().split("##~",-1);

                for (int i=0;i < resString.length ;i++) {

                    // Each record carries 27 fields, str[0] to str[26], in the column order of the
                    // insert below.
                    String[] str = resString[i].split("\\|",-1);

                    // The statement is built in pieces: 27 named columns plus Modified, and
                    // 7+6+5+5+4 = 27 placeholders followed by the literal 0.
                    String sql = "INSERT INTO Account " +
                            "(AccountID,AccCode,AccountName,"+
                            "NameInReport,AccountType,ScheduleID,Address1,Address2," +
                            "Address3,City,StateID,Country, Zip, WebAddress , ";

                    sql+= "Phone1 , Phone2 , Phone3 , Fax , ContactName , MobileNo , ";

                    sql+= "PhoneNo , FaxNo , EmailID , CreatedByID , CreationDate , ";

                    sql+= "LastModifiedByID , LastModifiedDate , Modified) VALUES " +
                            "(?,?,?,?,?,?,?,";

                    sql+= "?,?,?,?,?,?,";

                    sql+= "?,?,?,?,?";

                    sql+= ",?,?,?,?,?";

                    sql+= ",?,?,?,?,0);";

                    objDb.executeSql(sql, new Object[]{str[0], str[1], str[2], str[3], str[4], str[5], str[6], str[7],
                            str[8], str[9], str[10], str[11], str[12], str[13], str[14], str[15], str[16], str[17], str[18],
                            str[19], str[20], str[21], str[22], str[23], str[24], str[25], str[26]});

                }
                // Each batch call overwrites status, so a later batch that succeeds replaces an
                // earlier "failure" or "error".
                status="success";
            }else{
                status = "failure";
            }
        }
        catch(Exception ex)
        {
            status="error";
        }
    }

    /**
     * Fetches product rows R1 to R2 and the product type list, sending no UserId. The reply holds
     * two sections split by "#": products first, then product types.
     */
    private void getProduct(int R1,int R2) {
        SoapObject RequestXML = new SoapObject(getResources().getString(R.string.WSDL_TARGET_NAMESPACE),"getProduct");
        SoapSerializationEnvelope EnvelopeXML = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        RequestXML.addProperty("R1",R1);
        RequestXML.addProperty("R2",R2);

        EnvelopeXML.bodyOut = RequestXML;
        EnvelopeXML.dotNet = true;

        EnvelopeXML.setOutputSoapObject(RequestXML);
        HttpTransportSE HttpSetup = new HttpTransportSE(
                getResources().getString(R.string.SOAP_ADDRESS));

        try
        {
            HttpSetup.call("http://tempuri.org/getProduct", EnvelopeXML);
            Object res =EnvelopeXML.getResponse();

            if (!res.toString().equalsIgnoreCase("nothing")) {

                // With -1, a reply lacking "#" gives one element; resTotal[1] then throws and
                // status becomes "error".
                String[] resTotal = res.toString().split("#",-1);

                // Products in the first section are separated by ";", each with 13 pipe-separated
                // fields.
                String[] resString = resTotal[0].split(";");

                for (int i = 0; i < resString.length; i++) {

                    String[] str = resString[i].split("\\|", -1);

                    // 13 placeholders take str[0] to str[12], and Modified is fixed at 0.
                    String sql = "INSERT INTO Product " +
                            "(ProductID , ProductCode , ProductName , ProductTypeID ," +
                            " ProductGroupID , SupplierID , Rate , LeastRate , UnitID ," +
                            " Model , Make , Description , IsDiscontinued , Modified ) VALUES" +
                            " (? , ? , ? , ?" +
                            " , ? , ? , ?,?" +
                            " , ? , ? , ? , ?" +
                            " , ? , 0);";

                    objDb.executeSql(sql, new Object[]{str[0], str[1], str[2], str[3], str[4], str[5], str[6], str[7],
                            str[8], str[9], str[10], str[11], str[12]});
                }

                // Product types are "ID|Name" pairs separated by ";". Each batch call reads and
                // inserts this section again.
                String[] resString2 = resTotal[1].split(";",-1);

                for (int j=0;j<resString2.length;j++){

                    String str[] = resString2[j].split("\\|",-1);
                    String sql = "INSERT INTO ProductType (ProductTypeID , ProductType) VALUES (?,?);";
                    objDb.executeSql(sql, new Object[]{str[0], str[1]});

                }
            }else{
                status = "failure";
            }



        }catch(Exception ex)
        {
            status="error";
        }

    }

    /**
     * Downloads all enquiries and then all documents for the user, with no paging. Both replies
     * use "~" between records and "|" between fields. status ends as set by the document request,
     * because it runs second and writes status on every path.
     */
    private void getEnquiry() {
        SoapObject RequestXML = new SoapObject(getResources().getString(R.string.WSDL_TARGET_NAMESPACE),"getEnquiry");
        RequestXML.addProperty("UserId",objDb.getUserId_2());

        SoapSerializationEnvelope EnvelopeXML = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        EnvelopeXML.bodyOut = RequestXML;
        EnvelopeXML.dotNet = true;
        EnvelopeXML.setOutputSoapObject(RequestXML);

        HttpTransportSE HttpSetup = new HttpTransportSE(
                getResources().getString(R.string.SOAP_ADDRESS));

        try
        {
            HttpSetup.call("http://tempuri.org/getEnquiry",
                    EnvelopeXML);

            Object res = EnvelopeXML.getResponse();
            if(!res.toString().equalsIgnoreCase("nothing")){

                // A single "~" separates records here, not "##~".
                String[] resString = res.toString().split("~",-1);

                for(int i=0;i<resString.length;i++){

                    String[] str = resString[i].split("\\|",-1);

                    // 26 columns take str[0] to str[25], with Modified fixed at 0. doInBackground
                    // deleted only rows with Modified = 0, so rows with any other Modified value
                    // stay beside these.
                    String sql = "INSERT INTO Enquiry" +
                            "(EnquiryID , DocumentID ,EnquiryType ,CustomerID ,ExecutiveID ,BomID " +
                            ",CaseID ,DeliveryTerms ,PaymentTerms ,InstallationTerms ,EnqRemarks ,TotalLeastRate ," +
                            "TotalBasic ,TotalDiscount";

                    sql += ",CstPer ,CstAmount ,Vat1Per ,Vat1Amount ,FormName ,St1Per," +
                            "St1Amount ,TransportationCharge ,OutstationCharge ,LoadingCharge ,TotalAmt,SourceOfEnquiry," +
                            "Modified)";

                    sql += "VALUES";

                    sql += "(?,?,?,?,?," +
                            "?,?,?,?,?,?," +
                            "?,?,?,?,?,?," +
                            "?,?,?,?,?,?," +
                            "?,?,?, 0);";

                    objDb.executeSql(sql, new Object[]{str[0], str[1], str[2], str[3], str[4], str[5], str[6], str[7],
                            str[8], str[9], str[10], str[11], str[12], str[13], str[14], str[15], str[16], str[17], str[18],
                            str[19], str[20], str[21], str[22], str[23], str[24], str[25]});
                }

                status = "success";

            }else{
                status = "failure";
            }
        }

        catch (Exception ex)
        {
            status = "error";
        }

        // Runs even if the enquiry request failed, since it sits outside that try block.
        SoapObject RequestXML2 = new SoapObject(getResources().getString(R.string.WSDL_TARGET_NAMESPACE),"getDocument");
        RequestXML2.addProperty("UserId",objDb.getUserId_2());

        SoapSerializationEnvelope EnvelopeXML2 = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        EnvelopeXML2.bodyOut = RequestXML2;
        EnvelopeXML2.dotNet = true;
        EnvelopeXML2.setOutputSoapObject(RequestXML2);

        HttpTransportSE HttpSetup2 = new HttpTransportSE(
                getResources().getString(R.string.SOAP_ADDRESS));

        try
        {
            HttpSetup2.call("http://tempuri.org/getDocument",
                    EnvelopeXML2);

            Object res = EnvelopeXML2.getResponse();
            if(!res.toString().equalsIgnoreCase("nothing")){

                String[] resString = res.toString().split("~",-1);

                for(int i=0;i<resString.length;i++){

                    String[] str = resString[i].split("\\|",-1);

                    // 22 fields, str[0] to str[21], then Modified 0. doInBackground clears only
                    // Enquiry before this method, not Document.
                    String sql = "INSERT INTO Document" +
                            "(DocumentID , CompanyID ,BranchID ,AccYearID ,LobID ,DocumentType " +
                            ",DocumentDate ,UserDocumentNumber ,DocumentNumber ,RefNo ,RefDate ,ReferenceID ,CreditPeriod ,Favouring" +
                            ",DocumentStatus ,DocumentStatusRemark ,DocumentStatusUpdatedOn ,Remarks ,CreationDate," +
                            "CreatedBy,LastModificationDate,ModifiedBy,Modified)";

                    sql += "VALUES";

                    sql += "(?,?,?,?,?" +
                            ",?,?,?,?,?" +
                            ",?,?,?,?,?" +
                            ",?,?,?,?,?" +
                            ",?,?, 0);";

                    objDb.executeSql(sql, new Object[]{str[0], str[1], str[2], str[3], str[4], str[5], str[6], str[7],
                            str[8], str[9], str[10], str[11], str[12], str[13], str[14], str[15], str[16], str[17], str[18],
                            str[19], str[20], str[21]});
                }

                status = "success";

            }else{
                status = "failure";
            }
        }

        catch (Exception ex)
        {
            status = "error";
        }
    }

    /**
     * Runs the one sync selected by option. onPreExecute shows a horizontal progress dialog, and
     * doInBackground does the network and database work on a worker thread. onProgressUpdate moves
     * the bar, and onPostExecute shows the outcome and dismisses the dialog after two seconds.
     */
    protected class Background extends AsyncTask<Integer, Integer, Void> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Clears the result of any earlier run so an old "error" does not carry over.
            status = "";
            mProgressDialog = new ProgressDialog(SyncLiveData.this);
            mProgressDialog.setMessage("Downloading...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the user cannot dismiss the dialog while tables are being
            // replaced.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Integer... params) {

            // Page size for customers and products; case tickets change it to 50.
            int limit = 100;

            switch (option){
                case 't':

                    SoapObject RequestXML = new SoapObject(getResources().getString(R.string.WSDL_TARGET_NAMESPACE), "getCaseCount");
                    RequestXML.addProperty("UserId",objDb.getUserId_2());

                    SoapSerializationEnvelope EnvelopeXML = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    EnvelopeXML.bodyOut = RequestXML;
                    EnvelopeXML.dotNet = true;
                    EnvelopeXML.setOutputSoapObject(RequestXML);


                    HttpTransportSE HttpSetup = new HttpTransportSE(
                            getResources().getString(R.string.SOAP_ADDRESS));

                    try {
                        HttpSetup.call("http://tempuri.org/getCaseCount",
                                EnvelopeXML);

                        Object res = EnvelopeXML.getResponse();

                        // An empty count skips both the delete and the loop, so local rows stay as
                        // they were.
                        if(!res.toString().equals(""))
                        {
                            // Tables are cleared before the count is parsed, so a non-numeric
                            // count leaves them empty and ends in status "error".
                            objDb.executeSql("DELETE FROM CaseTicket");
                            objDb.executeSql("DELETE FROM FollowUpActivity");

                            limit = 50;

                            int Count = Integer.parseInt(res.toString());

                            // Number of pages, rounded up; e.g. 120 cases with limit 50 gives
                            // ceil(2.4) = 3.
                            int looper = (int)Math.ceil((double) Count / limit);

                            mProgressDialog.setMax(Count);

                            int R1 =0;
                            int R2 = 0;

                            // At least one page runs even when the count is 0, asking for rows 1
                            // to 50.
                            for(int i=1;i <= Math.max(looper, 1);i++)
                            {
                                // Pages cover consecutive inclusive ranges, 1–50, 51–100 and
                                // 101–150 for three pages; the last may reach past the count.
                                R1 = R2 + 1;
                                R2 = R1+limit-1;
                                getCaseTicketAndFollowUpActivity(R1,R2);

                                // After each page the bar is walked from 0 up to R2 - 1, e.g. 0 to
                                // 99 after the second page.
                                for(int j=0;j<R2;j++)
                                {
                                    publishProgress(j);
                                }
                            }
                        }
                    }catch(Exception e)
                    {
                        status = "error";
                    }

                    break;
                case 'c':
                    // The count request goes through objDb.CallWebsevice with the user id, and its
                    // string form is parsed below.
                    Object res = objDb.CallWebsevice("getCustomerCount",objDb.getUserId_2(),
                            "http://tempuri.org/getCustomerCount");

                    try
                    {
                        if(!res.toString().equals(""))
                        {
                            // Only rows with Modified = 0 are deleted, so customer rows marked
                            // otherwise survive and the fetched rows are inserted beside them.
                            objDb.executeSql("DELETE FROM Account WHERE Modified = 0");

                            int CustomerCount = Integer.parseInt(res.toString());

                            // With limit 100, 250 customers give 3 pages: 1–100, 101–200 and
                            // 201–300. A count of 0 gives no page.
                            int looper = (int)Math.ceil((double) CustomerCount/ limit);

                            mProgressDialog.setMax(CustomerCount);

                            int R1 =0;
                            int R2 = 0;

                            for(int i=1;i <= looper;i++)
                            {
                                R1= R2+1;
                                R2 = R1+limit-1;
                                getCustomer(R1,R2);

                                for(int j=0;j<R2;j++)
                                {
                                    publishProgress(j);
                                }
                            }
                        }
                    }catch(Exception ex)
                    {
                        status = "error";
                    }

                    break;
                case 'p':

                    Object res3 = objDb.CallWebsevice("getProductCount", objDb.getUserId_2(),
                            "http://tempuri.org/getProductCount");

                    try
                    {
                        if(!res3.toString().equals(""))
                        {
                            // Both tables are cleared in one call, with the two statements joined
                            // in one string.
                            objDb.executeSql("DELETE FROM Product;" +
                                    "DELETE FROM ProductType");

                            int ProductCount = Integer.parseInt(res3.toString());

                            int looper = (int)Math.ceil((double) ProductCount / limit);

                            mProgressDialog.setMax(ProductCount);

                            int R1 =0;
                            int R2 = 0;

                            for(int i=1;i <= looper;i++)
                            {
                                R1 = R2 + 1;
                                R2 = R1+limit-1;
                                getProduct(R1,R2);

                                for(int j=0;j<R2;j++)
                                {
                                    publishProgress(j);
                                }
                            }
                        }
                    }catch(Exception ex)
                    {
                        status = "error";
                    }

                    break;
                case 'e':
                    // Enquiries and BOM are not paged, so the bar uses a fixed range of 100 and is
                    // driven by buildTree after the fetch.
                    mProgressDialog.setMax(100);
                    // Only unmodified enquiry rows are removed before the full download.
                    objDb.executeSql("DELETE FROM Enquiry WHERE Modified = 0");
                    getEnquiry();
                    break;
                case 'b':
                    mProgressDialog.setMax(100);
                    objDb.executeSql("DELETE FROM BOM");
                    getBOM();
                    break;
            }


            // Runs after the fetch returns; for the paged options the bar was already advanced
            // inside their loops.
            if(option == 'e' || option == 'b')
            {
                publishProgress(0);
                buildTree();
            }

            return null;
        }



        /**
         * Walks the bar through 0 to 99, one publishProgress per step, after the enquiry or BOM
         * fetch has finished. It only moves the progress bar.
         */
        protected void buildTree() {

            for (int progress=0; progress<100; progress++) {
                mProgressDialog.setProgress(0);
                publishProgress(progress);
            }

            runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Runs on the UI thread for each publishProgress call; only the first value is used.
            mProgressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void h){
            // Only "error" reads as a failure; "failure", "success" and an untouched empty status
            // all show "Downloaded!".
            mProgressDialog.setMessage(status.equals("error") ? "Download failed!" : "Downloaded!");
            mProgressDialog.show();
            // Captured in a final local so the delayed runnable dismisses this run's dialog even
            // if a newer task replaces mProgressDialog in the meantime.
            final ProgressDialog dialog = mProgressDialog;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // Skips dismissing when the activity was destroyed within the two seconds.
                    if (!isDestroyed())
                        dialog.dismiss();
                }
            }, 2000);
        }
    }


}
