/*
 * Pushes rows changed in the device's local database up to a SOAP server, one group of tables per
 * background task. Each Upload method starts a BackgroundUpdate with a code from 1 to 4 that picks
 * customer accounts, enquiries with their documents, daily reports, or installations. For each
 * group the task first reads rows with Modified = 1 and sends them as new records, then reads rows
 * with Modified = 2 and sends them as edits. A row is set back to Modified = 0 only after the
 * server answers success, so a failed row is sent again on a later run. Row values pass through
 * shared instance fields that must be filled before the request reading them is built, and after
 * most accepted rows LocUpdate also flushes pending location rows.
 */
package com.miveria.technovision;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Holds the Context used for resources and database helpers, plus one String field per synced
 * column. The background task overwrites these fields for every row it reads, so at any moment
 * they describe only the row currently being sent, and a request built from them must be built
 * right after that row's fields are filled.
 */
public class UpdateDataLive extends Application {

    int flag=0;
    /**
     * Mirrors one Account row. The SELECT also returns State at index 9, but no field takes it,
     * because the server derives State from sStateID through a subquery.
     */
    String sAccountID,sAccCode,sAccountName,sNameInReport,sAccountType,sAddress1,sAddress2,sAddress3,sCity,sCountry,sZip,sWebAddress,sPhone1,sPhone2,sPhone3,sFax,sCreatedByID,sCreationDate,sLastModifiedByID,sLastModifiedDate,sStateID;
    /**
     * Shared by the Enquiry passes (sCiD, sDiD) and the Installation passes (sAccID, sQTY and the
     * rest); sEnquiryID is also filled by the DailyReport passes, so its value after a task
     * depends on which pass ran last.
     */
    String sCiD,sDiD,sEnquiryID,sAccID,sQTY,sMachineID,sSerialNo,sDeliveryDate,sInvoiceNo,sInstallationDate;
    /**
     * Enquiry and Document row values; ssRemarks and sCreationDate1 are separate from the
     * DailyReport sRemarks and the Account sCreationDate, so the Document passes do not overwrite
     * those.
     */
    String sEid,sDocumentID,sEnquiryType,sExecutiveID,sBomID,sSourceOfEnquiry,sDocumentType,sDocumentDate,sUserDocumentNumber,sDocumentStatus,ssRemarks,sCreatedBy,sCreationDate1;
    /**
     * DailyReport row values; updateSalesDailyReport reads these fields directly rather than
     * taking arguments, so every one must be set for the current row before it is called.
     */
    String sDailyReportID,sEmpID,sReportDate,sStartTime,sEndTime,sCallType,sCustomerID,sCaseID,sCaseNo,sEnquiryNo,sDescription,sPersonIncharge,sNextFollowupDate,sNextFollowupStatus,sExpenseAmt,sExpenseDesc,sRemarks;
    /**
     * Installation row values, filled for each row in both Installation passes before the SQL text
     * is assembled.
     */
    String sInstallationID,sEQUIPMENT,sOtherAccessories,sInvoiceDocID,sImmersionCup,sInstalledByID,sObservation,sWarrantyPeriod,sAdditionalAmc,sRemark,sAmcDocID;
    String  sFollowUpActivityOf,sAdminCommentStatus;
    char action;
    /**
     * Used to open each MainClass database helper, to read the SOAP_ADDRESS string resource for
     * every request, and to show the Toast, so it must stay usable for as long as a task runs.
     */
    Context context;

    /**
     * Sent as the DailyReportIU parameter of every daily report request. It starts empty and
     * becomes "Update" once the DailyReport edit pass finds rows; nothing in this class sets it
     * back, so later DailyReport tasks on the same object send "Update" in both passes.
     */
    String DailyReportUI="";

    /**
     * Stores the Context that every upload, lookup and Toast in this class uses; no work starts
     * until one of the Upload methods is called.
     */
    public UpdateDataLive(Context c)
    {
        context=c;
    }

    /**
     * userType is filled by getUserType and read by updateSalesDailyReport; it keeps its last
     * value between rows and between tasks.
     */
    String sState="",userType="";
    /**
     * Starts the account upload (code 1) and returns at once; results appear only as Toasts and as
     * changed Modified flags. AsyncTask.execute uses a single serial executor by default, so tasks
     * queued by the four Upload methods run one after another and do not overwrite each other's
     * shared fields.
     */
    public void UploadCutomerMaster()
    {
        BackgroundUpdate bw = new BackgroundUpdate();
        bw.execute(1);

    }

    /**
     * Starts the enquiry and document upload (code 2) on a background task and returns without
     * waiting for it.
     */
    public void UploadEnquiry()
    {
        BackgroundUpdate bw=new BackgroundUpdate();
        bw.execute(2);
    }

    /**
     * Starts the daily report upload (code 3) on a background task and returns without waiting for
     * it.
     */
    public void UploadDailyReport()
    {
        BackgroundUpdate bw=new BackgroundUpdate();
        bw.execute(3);
    }

    /**
     * Starts the installation upload (code 4) on a background task and returns without waiting for
     * it.
     */
    public void UploadInstallation()
    {
        BackgroundUpdate bw=new BackgroundUpdate();
        bw.execute(4);
    }

    /**
     * Holds the last non-empty number returned by GetUSerDocumentNo; an empty or failed reply
     * leaves it as it was.
     */
    String userDocNo="";
    /**
     * Sends every location row still marked Modified = 1 through the UpdateLocation web call and
     * clears the flag for each one the server accepts. It runs on the calling thread and blocks on
     * the network for each row; the background task calls it after most accepted uploads. Every
     * exception is caught and logged, so a failure here never reaches the caller.
     */
    public void LocUpdate()
    {
        try {
            Cursor loc;
            MainClass mc = new MainClass(context);
            // The seven selected columns come back in this order, and the cursor indexes 0 to 6
            // below pass them to the web call in the same order as the parameter name array.
            String LocData = "select TeamLatLongID,DateTime,UserID,Lat,Long,TrnName,TrnID FROM TeamLatLong WHERE Modified = 1";

            loc = mc.getLocalData(LocData);
            // An empty result skips the loop entirely; such a cursor is not closed here.
            if (loc.getCount() > 0) {
                if (loc.moveToFirst()) {
                    do {
                        // The parameter names are positional partners of the values: index 0 goes
                        // as TeamLatLongID, index 1 as DateTimes, through index 6 as TrnID, so
                        // reordering one array without the other sends values under the wrong
                        // names.
                        final String serverResponse = mc.webServiceCall("UpdateLocation",
                                new String[]{"TeamLatLongID", "DateTimes", "UserID", "Lat", "Longitute", "TrnName", "TrnID"},
                                new String[]{loc.getString(0), loc.getString(1), loc.getString(2), loc.getString(3), loc.getString(4), loc.getString(5), loc.getString(6)});
                        // Compared ignoring case, so "SUCCESS" and "Success" both count; any other
                        // reply leaves the row at Modified = 1 to be tried again on the next call.
                        if (serverResponse.equalsIgnoreCase("success")) {
                            // Keys the flag reset on the same TeamLatLongID that was just sent, so
                            // only that one row is marked as synced.
                            String newData = "UPDATE TeamLatLong SET Modified = 0 WHERE TeamLatLongID = '" + loc.getString(0) + "';";
                            Log.d("LOCQUERY", newData);
                            // A failure to clear the flag is only logged; the row stays at 1 and
                            // is sent again the next time LocUpdate runs.
                            try {
                                MainClass mainClass = new MainClass(context);
                                mainClass.executeSql(newData);
                                Log.d("LOCQUERY", "SUCESS");
                            } catch (Exception e) {
                                Log.d("LOCQUERY", "CATCH");
                            }
                        }
                    } while (loc.moveToNext());
                    loc.close();
                }
                else {
                    loc.close();
                }

             }
        } catch (Exception e) {
            // Any exception from the query, the web call or the cursor ends the whole loop; rows
            // not yet reached keep Modified = 1.
            Log.d("LOCQUERY", "CATCH", e);
        }
    }

    /**
     * Looks up the UserType for a user id and stores it in the userType field instead of returning
     * it. If several rows match, the last one wins; if none match or the query throws, userType
     * keeps whatever an earlier call left in it, so the next daily report is sent with that
     * earlier value.
     */
    public void getUserType(String userId)
    {
        // The id is placed between single quotes as given, so an id "E7" gives WHERE UserId =
        // 'E7'.
        String qry="SELECT UserType FROM UserMaster WHERE UserId = '"+userId+"';";
        Cursor c;
        try
        {
            MainClass mainClass=new MainClass(context);
            c=mainClass.getLocalData(qry);

            if(c.moveToFirst())
            {
                do
                {
                    userType=c.getString(0);

                }
                while(c.moveToNext());
                c.close();
            }
            else
            {
                c.close();
            }

        }
        catch(Exception e)
        {

        }
    }

    /**
     * Sends one SQL text to the server's UpdateLive operation as the UpdateString parameter and
     * reduces the reply to one of three words: "success" when the reply text is exactly "success",
     * "error" when anything throws, and "failure" for any other reply. Callers compare the result
     * with equalsIgnoreCase against "success".
     */
    private String updateLive(final String UpdateQuery) {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, OPERATION_UPDATE_LIVE);
        request.addProperty("UpdateString", UpdateQuery);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        // Switches ksoap2 to the encoding that .NET services expect for request parameters.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        // A new transport is made for each call, pointed at the address held in the SOAP_ADDRESS
        // string resource.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(context.getResources().getString(R.string.SOAP_ADDRESS));

        try {
            androidHttpTransport.call(SOAP_ACTION_UPDATE_LIVE, envelope);
            Object response = envelope.getResponse();

            // This match is case-sensitive, so a reply of "Success" falls through to "failure"
            // here even though the callers' own check ignores case.
            if (response.toString().equals("success"))
                return "success";

        } catch (Exception exception) {
            // Covers network and parsing failures and also a null reply, since calling toString on
            // it throws inside this try.
            return "error";
        }

        // Reached when the server answered with any text other than "success"; the caller keeps
        // the row flagged for another attempt.
        return "failure";
    }

    /**
     * Asks the server's GetEnquiryNumber operation for a new document number, sending no
     * parameters. A non-empty reply is stored in userDocNo and returned; an empty reply or any
     * exception returns "" and leaves userDocNo unchanged.
     */
    private String GetUSerDocumentNo()
    {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "GetEnquiryNumber");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(context.getResources().getString(R.string.SOAP_ADDRESS));

        try {
            androidHttpTransport.call("http://tempuri.org/GetEnquiryNumber", envelope);
            Object response = envelope.getResponse();

            // An empty reply returns "" at once, without touching userDocNo.
            if (response.toString().equals(""))
                return "";
            else
                userDocNo= response.toString();

        } catch (Exception exception) {
            return "";
        }

        return userDocNo;
    }

    /**
     * Sends the current daily report, taken from the shared fields, to the UpdateDailyReport
     * operation as twenty named parameters rather than as SQL text. It returns the server's reply
     * text unchanged, or "error" when the call throws, so the caller's ignore-case test accepts
     * "success" in any letter case.
     */
    private String updateSalesDailyReport()
            throws Exception
    {
        SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE, "UpdateDailyReport");
        // Carries DailyReportUI, which is empty for the first pass of a fresh object and "Update"
        // once the edit pass has found rows.
        request.addProperty("DailyReportIU",DailyReportUI);
        // userType must already hold this report's user type, which is why the caller runs
        // getUserType(sEmpID) first.
        request.addProperty("UserType",userType);
        request.addProperty("DailyReportId",sDailyReportID);
        request.addProperty("UserId",sEmpID);
        request.addProperty("ReportDate", sReportDate);
        request.addProperty("StartTime", sStartTime);
        request.addProperty("EndTime", sEndTime);
        request.addProperty("CallType", sCallType);
        // ProductId and QuotationTd are always sent as empty strings; no field feeds them.
        request.addProperty("ProductId", "");
        request.addProperty("CustomerId", sCustomerID);
        request.addProperty("FollowUpActivity",sFollowUpActivityOf);
        request.addProperty("CaseId", sCaseID);
        request.addProperty("EnquiryId", sEnquiryID);
        request.addProperty("QuotationTd", "");
        request.addProperty("Description", sDescription);
        request.addProperty("PersonIncharge", sPersonIncharge);
        request.addProperty("FollowUpdate", sNextFollowupDate);
        request.addProperty("ExpensesAmount", sExpenseAmt);
        request.addProperty("ExpensesAmountRemarks", sExpenseDesc);
        request.addProperty("AdminRemarks", sRemarks);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE androidHttpTransport = new HttpTransportSE(context.getResources().getString(R.string.SOAP_ADDRESS));


        try
        {
            androidHttpTransport.call("http://tempuri.org/UpdateDailyReport", envelope);
            Object response = envelope.getResponse();
            // The reply text is passed back as is; with a null reply the toString call throws and
            // the catch below turns it into "error".
            return response.toString();
        } catch (Exception localException)
        {
            return "error";
        }
    }


    /**
     * Namespace, operation and action shared by updateLive; the other two operations reuse the
     * namespace and pass their own operation names and action strings.
     */
    private static final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
    private static final String OPERATION_UPDATE_LIVE = "UpdateLive";
    private static final String SOAP_ACTION_UPDATE_LIVE = "http://tempuri.org/UpdateLive";

    public void runOnUiThread(Runnable runnable)
    {

    }

    /**
     * Runs one upload group off the main thread. The outer fields act as per-row scratch space for
     * all of its passes, and each pass sits in its own try block so a failure in one pass does not
     * stop the passes after it.
     */
    protected class BackgroundUpdate extends AsyncTask<Integer, Integer, Void> {
        /**
         * status1 holds results of the Document passes and status those of the other passes; both
         * are overwritten for every row.
         */
        String status1="";
        String status="";
        @Override
        protected void onPreExecute() {
        }

        /**
         * Picks the passes from args[0]: 1 accounts, 2 enquiries and documents, 3 daily reports, 4
         * installations. Any other value runs no pass and goes straight to buildTree.
         */
        @Override
        protected Void doInBackground(Integer... args) {
            // Account new-row pass: every Account row with Modified = 1 is rebuilt as an INSERT
            // and sent through updateLive.
            if(args[0]==1) // for Customer Master
            {

                    try {


                        Cursor c;

                        MainClass mainClass = new MainClass(context);

                        // The 22 selected columns are read by index below, so a change to this
                        // list must be matched in the getString indexes.
                        String DBUpdateQuery = "Select AccountID,AccCode,AccountName,NameInReport,AccountType," +
                                "Address1,Address2,Address3,City,State,Country,Zip,WebAddress,Phone1,Phone2,Phone3,Fax,CreatedByID," +
                                "CreationDate,LastModifiedByID,LastModifiedDate,StateID FROM Account WHERE Modified = 1";

                        c = mainClass.getLocalData(DBUpdateQuery);

                        // An empty result skips straight to closing the cursor.
                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                do {
                                    sAccountID = c.getString(0);
                                    sAccCode = c.getString(1);
                                    sAccountName = c.getString(2);
                                    sNameInReport = c.getString(3);
                                    sAccountType = c.getString(4);
                                    sAddress1 = c.getString(5);
                                    sAddress2 = c.getString(6);
                                    sAddress3 = c.getString(7);
                                    sCity = c.getString(8);
                                    // Index 9 (State) is skipped on purpose of this mapping; the
                                    // INSERT fills State on the server from StateID.
                                    sCountry = c.getString(10);
                                    sZip = c.getString(11);
                                    sWebAddress = c.getString(12);
                                    sPhone1 = c.getString(13);
                                    sPhone2 = c.getString(14);
                                    sPhone3 = c.getString(15);
                                    sFax = c.getString(16);
                                    sCreatedByID = c.getString(17);
                                    sCreationDate = c.getString(18);
                                    sLastModifiedByID = c.getString(19);
                                    sLastModifiedDate = c.getString(20);
                                    sStateID = c.getString(21);

                                    // Built per row so that an empty id becomes the bare SQL word
                                    // NULL rather than a quoted empty string.
                                    String sCreateById, sLastModifiedById;

                                    // An empty id gives the unquoted word NULL, while "42" gives
                                    // '42'. A NULL column makes getString return null, so the
                                    // equals call throws and the outer catch ends this pass for
                                    // the remaining rows.
                                    if (sCreatedByID.equals(""))
                                        sCreateById = "NULL";
                                    else
                                        sCreateById = "'" + sCreatedByID + "'";

                                    if (sLastModifiedByID.equals(""))
                                        sLastModifiedById = "NULL";
                                    else
                                        sLastModifiedById = "'" + sLastModifiedByID + "'";

                                    // Doubling each apostrophe lets the text sit inside a
                                    // single-quoted SQL literal: "O'Brien" becomes 'O''Brien',
                                    // which the server reads back as O'Brien. These two fields are
                                    // doubled here and are not passed through MainClass.escapeSql
                                    // below.
                                    if(sAccountName.contains("'"))
                                    {
                                        sAccountName=sAccountName.replace("'","''");
                                    }

                                    if(sAddress1.contains("'"))
                                    {
                                        sAddress1=sAddress1.replace("'","''");
                                    }

                                   // ScheduleID is sent as NULL, ContactName, MobileNo, PhoneNo,
                                   // FaxNo and EmailID as empty strings, and State comes from a
                                   // subquery on StateID, so only StateID needs to exist in the
                                   // server's State table for State to be filled.
                                   String sLiveQuery = "INSERT INTO Account (AccountID,AccCode,AccountName,NameInReport,AccountType,ScheduleID,Address1,"
                                            + "Address2,Address3,City,State,Country, Zip, WebAddress , Phone1 , Phone2 , Phone3 , Fax , ContactName , MobileNo , PhoneNo , FaxNo , EmailID , CreatedByID , "
                                            + "CreationDate , LastModifiedByID , LastModifiedDate,StateID) VALUES ('" + sAccountID + "','" + MainClass.escapeSql(sAccCode) + "','" + sAccountName + "','" + MainClass.escapeSql(sNameInReport) + "','" + sAccountType + "'," + "NULL" + ",'" + sAddress1 + "','" + MainClass.escapeSql(sAddress2) + "','" + MainClass.escapeSql(sAddress3) + "','" + MainClass.escapeSql(sCity) + "',(SELECT State FROM State WHERE StateID = '" + sStateID + "'),'" + MainClass.escapeSql(sCountry) + "','" + MainClass.escapeSql(sZip) + "','" + MainClass.escapeSql(sWebAddress) + "',"
                                            + "'" + MainClass.escapeSql(sPhone1) + "','" + MainClass.escapeSql(sPhone2) + "','" + MainClass.escapeSql(sPhone3) + "','" + MainClass.escapeSql(sFax) + "','" + "" + "','" + "" + "','" + "" + "','" + "" + "','" + "" + "'," + sCreateById + ",'" + sCreationDate + "'," + sLastModifiedById + ",'" + sLastModifiedDate + "','" + sStateID + "')";


                                    // Blocks until the server replies; only a reply of exactly
                                    // "success" makes updateLive return "success".
                                    status = updateLive(sLiveQuery);

                                    if (status.equalsIgnoreCase("success")) {
                                        // Toasts must be shown from the main thread
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Shown once for each accepted new account, so a
                                                // batch of ten new rows queues ten long Toasts one
                                                // after another.
                                                Toast.makeText(context, "The record has been Updated to the Server", Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                        });

                                        // Runs before the account flag is cleared; LocUpdate
                                        // catches its own exceptions, so a location failure cannot
                                        // stop the Modified reset below.
                                        LocUpdate();
                                        // update the Modified Column

                                        String sSQL = "UPDATE Account SET Modified = 0 WHERE AccountID = '" + sAccountID + "';";
                                        // If clearing the flag fails the error is swallowed and
                                        // the row stays at 1, so the next run sends the same
                                        // INSERT again.
                                        try {
                                            MainClass mainClass1 = new MainClass(context);
                                            mainClass1.executeSql(sSQL);
                                        } catch (Exception e) {

                                        }

                                    }


                                } while (c.moveToNext());
                                // The cursor is closed only after the loop finishes; an exception
                                // inside the loop leaves it to the catch below, which does not
                                // close it.
                                c.close();
                            }
                        } else {
                            c.close();
                        }

                    } catch (Exception e) {

                    }

                // For Edit
                     try {


                        Cursor c;

                        // Account edit pass, in its own try so it still runs when the new-row pass
                        // failed.
                        MainClass mainClass = new MainClass(context);

                        // Same 22 columns as the new-row pass, but for rows marked Modified = 2.
                        String DBUpdateQuery = "Select AccountID,AccCode,AccountName,NameInReport,AccountType," +
                                "Address1,Address2,Address3,City,State,Country,Zip,WebAddress,Phone1,Phone2,Phone3,Fax,CreatedByID," +
                                "CreationDate,LastModifiedByID,LastModifiedDate,StateID FROM Account WHERE Modified = 2";

                        c = mainClass.getLocalData(DBUpdateQuery);

                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                do {
                                    sAccountID = c.getString(0);
                                    sAccCode = c.getString(1);
                                    sAccountName = c.getString(2);
                                    sNameInReport = c.getString(3);
                                    sAccountType = c.getString(4);
                                    sAddress1 = c.getString(5);
                                    sAddress2 = c.getString(6);
                                    sAddress3 = c.getString(7);
                                    sCity = c.getString(8);
                                    sCountry = c.getString(10);
                                    sZip = c.getString(11);
                                    sWebAddress = c.getString(12);
                                    sPhone1 = c.getString(13);
                                    sPhone2 = c.getString(14);
                                    sPhone3 = c.getString(15);
                                    sFax = c.getString(16);
                                    sCreatedByID = c.getString(17);
                                    sCreationDate = c.getString(18);
                                    sLastModifiedByID = c.getString(19);
                                    sLastModifiedDate = c.getString(20);
                                    sStateID = c.getString(21);

                                    // Same apostrophe doubling as in the new-row pass, so
                                    // "O'Brien" is sent as 'O''Brien'.
                                    if(sAccountName.contains("'"))
                                    {
                                        sAccountName=sAccountName.replace("'","''");
                                    }

                                    if(sAddress1.contains("'"))
                                    {
                                        sAddress1=sAddress1.replace("'","''");
                                    }

                                    // Each SET clause ends in a comma until StateID, the last one,
                                    // so any added column must go before that clause to keep the
                                    // commas right.
                                    String sLiveQuery = "UPDATE Account SET AccCode = '" + MainClass.escapeSql(sAccCode) + "' ,";
                                    sLiveQuery += "AccountName = '" + sAccountName + "' ,";
                                    sLiveQuery += "NameInReport = '" + MainClass.escapeSql(sNameInReport) + "' ,";
                                    sLiveQuery += "AccountType = '" + sAccountType + "' ,";
                                    sLiveQuery += "Address1 = '" + sAddress1 + "' ,";
                                    sLiveQuery += "Address2 = '" + MainClass.escapeSql(sAddress2) + "' ,";
                                    sLiveQuery += "Address3 = '" + MainClass.escapeSql(sAddress3) + "' ,";
                                    sLiveQuery += "City = '" + MainClass.escapeSql(sCity) + "' ,";
                                    sLiveQuery += "State = (SELECT State FROM State WHERE StateID = '" + sStateID + "') ,";
                                    sLiveQuery += "Country = '" + MainClass.escapeSql(sCountry) + "' ,";
                                    sLiveQuery += "Zip = '" + MainClass.escapeSql(sZip) + "' ,";
                                    sLiveQuery += "WebAddress = '" + MainClass.escapeSql(sWebAddress) + "' ,";
                                    sLiveQuery += "Phone1 = '" + MainClass.escapeSql(sPhone1) + "' ,";
                                    sLiveQuery += "Phone2 = '" + MainClass.escapeSql(sPhone2) + "' ,";
                                    sLiveQuery += "Phone3 = '" + MainClass.escapeSql(sPhone3) + "' ,";
                                    sLiveQuery += "Fax = '" + MainClass.escapeSql(sFax) + "' ,";

                                    // Assigning these contact columns to themselves keeps the
                                    // server's current values while still naming them in the
                                    // statement.
                                    sLiveQuery += "ContactName = ContactName ,";
                                    sLiveQuery += "MobileNo = MobileNo ,";
                                    sLiveQuery += "PhoneNo = PhoneNo ,";
                                    sLiveQuery += "FaxNo = FaxNo ,";
                                    sLiveQuery += "EmailID = EmailID ,";

                                    // An empty id becomes the bare NULL keyword, so "" clears the
                                    // server column while "42" writes '42'.
                                    if (sCreatedByID.equals("")) {
                                        sLiveQuery += "CreatedByID = NULL ,";
                                    } else {
                                        sLiveQuery += "CreatedByID = '" + sCreatedByID + "' ,";
                                    }

                                    sLiveQuery += "CreationDate = '" + sCreationDate + "' ,";

                                    if (sLastModifiedByID.equals("")) {
                                        sLiveQuery += "LastModifiedByID = NULL ,";
                                    } else {
                                        sLiveQuery += "LastModifiedByID = '" + sLastModifiedByID + "' ,";
                                    }

                                    sLiveQuery += "LastModifiedDate = '" + sLastModifiedDate + "' ,";
                                    sLiveQuery += "StateID = '" + sStateID + "' ";
                                    // Only the row with this AccountID is changed; the id itself
                                    // is never in the SET list.
                                    sLiveQuery += "WHERE AccountID = '" + sAccountID + "'";


                                    // A reply other than "success" leaves the row at Modified = 2,
                                    // so the same UPDATE is sent on the next run.
                                    status = updateLive(sLiveQuery);

                                    // The edit pass shows no Toast; success only triggers the
                                    // location flush and the flag reset.
                                    if (status.equalsIgnoreCase("success")) {
                                        LocUpdate();
                                        // update the Modified Column
                                        String sSQL1 = "UPDATE Account SET Modified = 0 WHERE AccountID = '" + sAccountID + "';";
                                        try {

                                            MainClass mainClass1 = new MainClass(context);
                                            mainClass1.executeSql(sSQL1);
                                        } catch (Exception e) {

                                        }

                                    }

                                } while (c.moveToNext());
                                c.close();

                            }
                        } else {
                            c.close();
                        }

                    } catch (Exception en)
                    {
                    }
            }
            else if(args[0]==2) // Enquiry
            {
                    // Enquiry new-row pass: each Enquiry row with Modified = 1 is sent as an
                    // INSERT whose CaseID is always NULL.
                    try {


                        Cursor c;

                        MainClass mainClass = new MainClass(context);

                        // The seven selected columns fill sEid through sSourceOfEnquiry by index
                        // in the loop below.
                        String ulqry = "Select EnquiryID, DocumentID,EnquiryType, CustomerID, ExecutiveID, BomID,SourceOfEnquiry FROM Enquiry WHERE Modified = 1";

                        c = mainClass.getLocalData(ulqry);

                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                do {

                                    sEid = c.getString(0);
                                    sDocumentID = c.getString(1);
                                    sEnquiryType = c.getString(2);
                                    sCiD = c.getString(3);
                                    sExecutiveID = c.getString(4);
                                    sBomID = c.getString(5);
                                    sSourceOfEnquiry = c.getString(6);

                                    // The column list names CaseID before SourceOfEnquiry, and the
                                    // values below follow that order, with NULL in the CaseID
                                    // slot.
                                    String sLiveQuery = "Insert INTO Enquiry (";
                                    sLiveQuery += "EnquiryID,DocumentID,EnquiryType,CustomerID,ExecutiveID,BomID,CaseID,";
                                    sLiveQuery += "SourceOfEnquiry) VALUES (";

                                    sLiveQuery += "'" + MainClass.escapeSql(sEid) + "','" + MainClass.escapeSql(sDocumentID) + "','" + MainClass.escapeSql(sEnquiryType) + "','" + MainClass.escapeSql(sCiD) + "',";
                                    sLiveQuery += "'" + MainClass.escapeSql(sExecutiveID) + "','" + MainClass.escapeSql(sBomID) + "',NULL,'" + MainClass.escapeSql(sSourceOfEnquiry) + "')";

                                    // The result lands in status, which the Document passes do not
                                    // use; they keep their own results in status1.
                                    status = updateLive(sLiveQuery);

                                    if (status.equalsIgnoreCase("success")) {
                                        LocUpdate();
                                        // update the Modified Column
                                        String ulqry1 = "UPDATE Enquiry SET Modified = 0 WHERE EnquiryID  = '" + sEid + "';";
                                        try {
                                            MainClass mainClass1 = new MainClass(context);
                                            mainClass1.executeSql(ulqry1);
                                        } catch (Exception e) {

                                        }

                                    }

                                } while (c.moveToNext());
                                c.close();

                            }
                        } else {
                            c.close();
                        }

                    } catch (Exception e) {

                    }

                    // Document new-row pass; it runs after the Enquiry inserts within the same
                    // task, and its failure does not stop the edit passes below.
                    try {


                        Cursor c;

                        MainClass mainClass = new MainClass(context);

                        // Eight columns are read by index; Remarks is index 5 and CreationDate
                        // index 6, the reverse of the order they are assigned in the INSERT below.
                        String ulqry = "Select DocumentID, DocumentType, DocumentDate, UserDocumentNumber,DocumentStatus,Remarks,CreationDate,CreatedBy FROM Document WHERE Modified = 1";

                        c = mainClass.getLocalData(ulqry);

                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {

                                do {


                                    sDiD = c.getString(0);
                                    sDocumentType = c.getString(1);
                                    sDocumentDate = c.getString(2);
                                    sUserDocumentNumber = c.getString(3);
                                    sDocumentStatus = c.getString(4);
                                    ssRemarks = c.getString(5);
                                    sCreationDate1 = c.getString(6);
                                    sCreatedBy = c.getString(7);

                                    // An empty document number is replaced by one fetched from the
                                    // server; if that call also returns "", the row is still
                                    // inserted with an empty number.
                                    if(sUserDocumentNumber.equals(""))
                                    {
                                        sUserDocumentNumber=GetUSerDocumentNo();
                                    }

                                    String sLiveQuery = "Insert INTO Document (";
                                    // The column order here, with Remarks fifth and DocumentStatus
                                    // sixth, is the order the values below must follow.
                                    sLiveQuery += "DocumentID,DocumentType,DocumentDate,UserDocumentNumber,Remarks,";
                                    sLiveQuery += "\t    DocumentStatus,CreatedBy,CreationDate,CompanyID) VALUES (";

                                    sLiveQuery += "'" + MainClass.escapeSql(sDiD) + "','" + MainClass.escapeSql(sDocumentType) + "','" + MainClass.escapeSql(sDocumentDate) + "','" + MainClass.escapeSql(sUserDocumentNumber) + "',";
                                    // The last value is a fixed string literal written into
                                    // CompanyID for every document row sent.
                                    sLiveQuery += "'" + MainClass.escapeSql(ssRemarks) + "','" + MainClass.escapeSql(sDocumentStatus) + "','" + MainClass.escapeSql(sCreatedBy) + "','" + MainClass.escapeSql(sCreationDate1) + "','8170f3fe-b26c-4c67-b435-336edf0285a2')";


                                    // The result lands in status1, kept apart from the Enquiry
                                    // result in status.
                                    status1 = updateLive(sLiveQuery);

                                    // Unlike the other passes, an accepted Document row does not
                                    // trigger LocUpdate; only its flag is reset.
                                    if (status1.equalsIgnoreCase("success")) {

                                        // update the Modified Column
                                        String ulqry1 = "UPDATE Document SET Modified = 0 WHERE DocumentID  = '" + sDiD + "';";
                                        try {
                                            MainClass mainClass1 = new MainClass(context);
                                            mainClass1.executeSql(ulqry1);
                                        } catch (Exception e) {

                                        }

                                    }

                                } while (c.moveToNext());
                                c.close();

                            }
                        } else {
                            c.close();
                        }

                    } catch (Exception e) {

                    }


                // Edit

                    try {


                        Cursor c;

                        MainClass mainClass = new MainClass(context);

                        // Enquiry edit pass, selecting the same seven columns for rows marked
                        // Modified = 2.
                        String ulqry = "Select EnquiryID, DocumentID,EnquiryType, CustomerID, ExecutiveID, BomID,SourceOfEnquiry FROM Enquiry WHERE Modified = 2";

                        c = mainClass.getLocalData(ulqry);

                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {
                                do {

                                    sEid = c.getString(0);
                                    sDocumentID = c.getString(1);
                                    sEnquiryType = c.getString(2);
                                    sCiD = c.getString(3);
                                    sExecutiveID = c.getString(4);
                                    sBomID = c.getString(5);
                                    sSourceOfEnquiry = c.getString(6);

                                    // EnquiryID is set to the same value it is matched on in the
                                    // WHERE clause, so the key never changes on the server.
                                    String sLiveQuery = "UPDATE Enquiry SET EnquiryID = '" + MainClass.escapeSql(sEid) + "',";
                                    sLiveQuery += "DocumentID= '" + MainClass.escapeSql(sDocumentID) + "', EnquiryType = '" + MainClass.escapeSql(sEnquiryType) + "' , ";
                                    sLiveQuery += "CustomerID='" + MainClass.escapeSql(sCiD) + "',ExecutiveID='" + MainClass.escapeSql(sExecutiveID) + "',BomID='" + MainClass.escapeSql(sBomID) + "',";
                                    sLiveQuery += "SourceOfEnquiry = '" + MainClass.escapeSql(sSourceOfEnquiry) + "' WHERE EnquiryID = '" + MainClass.escapeSql(sEid) + "'";

                                    status = updateLive(sLiveQuery);

                                    if (status.equalsIgnoreCase("success")) {
                                        LocUpdate();
                                        // update the Modified Column
                                        String ulqry1 = "UPDATE Enquiry SET Modified = 0 WHERE EnquiryID  = '" + sEid + "';";
                                        try {
                                            MainClass mainClass1 = new MainClass(context);
                                            mainClass1.executeSql(ulqry1);
                                        } catch (Exception e) {

                                        }

                                    }

                                } while (c.moveToNext());
                                c.close();

                            }
                        } else {
                            c.close();
                        }

                    } catch (Exception e) {

                    }

                    // For Edit
                    try {


                        // Document edit pass for rows marked Modified = 2; empty document numbers
                        // are sent as they are here, with no call to GetUSerDocumentNo.
                        Cursor c;

                        MainClass mainClass = new MainClass(context);

                        String ulqry = "Select DocumentID, DocumentType, DocumentDate, UserDocumentNumber,DocumentStatus,Remarks,CreationDate,CreatedBy FROM Document WHERE Modified = 2";

                        c = mainClass.getLocalData(ulqry);

                        if (c.getCount() > 0) {
                            if (c.moveToFirst()) {

                                do {


                                    sDiD = c.getString(0);
                                    sDocumentType = c.getString(1);
                                    sDocumentDate = c.getString(2);
                                    sUserDocumentNumber = c.getString(3);
                                    sDocumentStatus = c.getString(4);
                                    ssRemarks = c.getString(5);
                                    sCreationDate1 = c.getString(6);
                                    sCreatedBy = c.getString(7);

                                    // DocumentID is both set and matched on the same value, so
                                    // only the other columns can change.
                                    String sLiveQuery = "UPDATE Document SET DocumentID = '" + MainClass.escapeSql(sDiD) + "',";
                                    sLiveQuery += "DocumentType= '" + MainClass.escapeSql(sDocumentType) + "', DocumentDate = '" + MainClass.escapeSql(sDocumentDate) + "' , ";
                                    sLiveQuery += "UserDocumentNumber='" + MainClass.escapeSql(sUserDocumentNumber) + "', Remarks='" + MainClass.escapeSql(ssRemarks) + "',";
                                    sLiveQuery += "DocumentStatus='" + MainClass.escapeSql(sDocumentStatus) + "',CreatedBy= '" + MainClass.escapeSql(sCreatedBy) + "',";
                                    sLiveQuery += " CreationDate = '" + MainClass.escapeSql(sCreationDate1) + "' WHERE DocumentID = '" + MainClass.escapeSql(sDiD) + "'";

                                    // A reply other than "success" keeps the document at Modified
                                    // = 2 for the next run.
                                    status1 = updateLive(sLiveQuery);

                                    if (status1.equalsIgnoreCase("success")) {

                                        // update the Modified Column
                                        String ulqry1 = "UPDATE Document SET Modified = 0 WHERE DocumentID  = '" + sDiD + "';";
                                        try {
                                            MainClass mainClass1 = new MainClass(context);
                                            mainClass1.executeSql(ulqry1);
                                        } catch (Exception e) {

                                        }

                                    }

                                } while (c.moveToNext());
                                c.close();

                            }
                        } else {
                            c.close();
                        }

                    } catch (Exception e) {

                    }


            }
            else if(args[0]==3) // DailyReport
            {
                // DailyReport new-row pass; each row is sent through updateSalesDailyReport as
                // named parameters instead of SQL text.
                try {
                    Cursor c;
                    MainClass mainClass = new MainClass(context);
                    // Twenty columns are read by index 0 to 19; the loop fills every DailyReport
                    // field from them before the request is built.
                    String ulqry = "Select DailyReportID,EmpID,ReportDate,StartTime,EndTime,CallType,CustomerID,CaseID,CaseNo,EnquiryID,EnquiryNo,Description," +
                            "PersonIncharge,NextFollowupDate,NextFollowupStatus,ExpenseAmt,ExpenseDesc,Remarks,FollowUpActivityOf,AdminCommentStatus FROM DailyReport WHERE Modified = 1";
                    c = mainClass.getLocalData(ulqry);

                    if (c.getCount() > 0) {
                        if (c.moveToFirst()) {
                            do {

                                sDailyReportID = c.getString(0);
                                sEmpID = c.getString(1);
                                sReportDate = c.getString(2);
                                sStartTime = c.getString(3);
                                sEndTime = c.getString(4);
                                // Leading and trailing spaces are removed from the call type in
                                // this pass only; the edit pass below sends it as read. A NULL
                                // call type makes trim throw, and the catch below ends the pass.
                                sCallType = (c.getString(5)).trim();
                                sCustomerID = c.getString(6);
                                sCaseID = c.getString(7);
                                sCaseNo = c.getString(8);
                                sEnquiryID = c.getString(9);
                                sEnquiryNo = c.getString(10);
                                sDescription = c.getString(11);
                                sPersonIncharge = c.getString(12);
                                sNextFollowupDate = c.getString(13);
                                sNextFollowupStatus = c.getString(14);
                                sExpenseAmt = c.getString(15);
                                sExpenseDesc = c.getString(16);
                                sRemarks = c.getString(17);
                                sFollowUpActivityOf=c.getString(18);
                                sAdminCommentStatus=c.getString(19);

                                // Must run before updateSalesDailyReport, which sends userType; if
                                // this user has no UserMaster row, the value left by the previous
                                // row is sent instead.
                                getUserType(sEmpID);
                                status="";
                                // Sends DailyReportUI as it stands, which is empty for a fresh
                                // object and "Update" after an earlier edit pass found rows.
                                status = updateSalesDailyReport();

                                // Compared ignoring case against the server's raw reply text.
                                if (status.equalsIgnoreCase("success")) {
                                    LocUpdate();
                                    // update the Modified Column

                                    String ssSQL = "UPDATE DailyReport SET Modified = 0 WHERE DailyReportID = '" + sDailyReportID + "';";
                                    // Besides clearing Modified, an accepted report is also
                                    // stamped UpdateServer = 'Y'.
                                    String ssUpdateServerSQL = "UPDATE DailyReport SET UpdateServer = 'Y' WHERE DailyReportID = '" + sDailyReportID + "';";
                                    try {

                                        MainClass mainClass1 = new MainClass(context);
                                        // Both updates run on one helper in this order; if the
                                        // first throws, the second is skipped and the error is
                                        // swallowed.
                                        mainClass1.executeSql(ssSQL);
                                        mainClass1.executeSql(ssUpdateServerSQL);

                                    } catch (Exception e) {

                                    }

                                }

                            } while (c.moveToNext());
                            c.close();
                        }
                    } else {
                        c.close();
                    }

                } catch (Exception e) {
                    // This is the only pass whose failure is printed; the others swallow their
                    // exceptions silently.
                    e.printStackTrace();
                }


                // Edit
                    try {
                        Cursor c;
                        MainClass mainClass = new MainClass(context);
                        // Same twenty columns as the new-row pass, for rows marked Modified = 2.
                        String ulqry = "Select DailyReportID,EmpID,ReportDate,StartTime,EndTime,CallType,CustomerID,CaseID,CaseNo,EnquiryID,EnquiryNo,Description," +
                                "PersonIncharge,NextFollowupDate,NextFollowupStatus,ExpenseAmt,ExpenseDesc,Remarks,FollowUpActivityOf,AdminCommentStatus FROM DailyReport WHERE Modified = 2";

                        c = mainClass.getLocalData(ulqry);

                        if (c.getCount() > 0) {
                            // Set only when the edit pass has rows, so every report in this pass
                            // is sent with DailyReportIU = "Update".
                            DailyReportUI="Update";
                            if (c.moveToFirst()) {
                                do {

                                    sDailyReportID = c.getString(0);
                                    sEmpID = c.getString(1);
                                    sReportDate = c.getString(2);
                                    sStartTime = c.getString(3);
                                    sEndTime = c.getString(4);
                                    sCallType = c.getString(5);
                                    sCustomerID = c.getString(6);
                                    sCaseID = c.getString(7);
                                    sCaseNo = c.getString(8);
                                    sEnquiryID = c.getString(9);
                                    sEnquiryNo = c.getString(10);
                                    sDescription = c.getString(11);
                                    sPersonIncharge = c.getString(12);
                                    sNextFollowupDate = c.getString(13);
                                    sNextFollowupStatus = c.getString(14);
                                    sExpenseAmt = c.getString(15);
                                    sExpenseDesc = c.getString(16);
                                    sRemarks = c.getString(17);
                                    sFollowUpActivityOf=c.getString(18);
                                    sAdminCommentStatus=c.getString(19);

                                    // Refreshes userType for this row's employee before the
                                    // request is built.
                                    getUserType(sEmpID);
                                    // Shares the same request builder as the new-row pass; the
                                    // DailyReportUI value is what tells the two apart on the
                                    // server.
                                    status = updateSalesDailyReport();

                                    if (status.equalsIgnoreCase("success")) {

                                        LocUpdate();
                                        // update the Modified Column
                                        String ssSQL1 = "UPDATE DailyReport SET Modified = 0 WHERE DailyReportID = '" + sDailyReportID + "';";
                                        String ssUpdateServerSQL1 = "UPDATE DailyReport SET UpdateServer = 'Y' WHERE DailyReportID = '" + sDailyReportID + "';";
                                        try {
                                            MainClass mainClass1 = new MainClass(context);
                                            mainClass1.executeSql(ssSQL1);
                                            mainClass1.executeSql(ssUpdateServerSQL1);

                                        } catch (Exception e) {

                                        }

                                    }

                                } while (c.moveToNext());
                                c.close();

                            }
                        } else {
                            c.close();
                        }

                    }
                     catch (Exception e)
                    {

                    }
            }
            else if(args[0]==4) // Installation
            {
                // Installation new-row pass; each row with Modified = 1 becomes an INSERT sent
                // through updateLive.
                try {


                    Cursor c;

                    MainClass mainClass = new MainClass(context);

                    // Nineteen columns; index 18 (DailyReportID) is read straight from the cursor
                    // inside the INSERT and has no field of its own.
                    String enqryupdate = "Select InstallationID,AccountID,DeliveryDate,InstallationDate,EQUIPMENT,MachineID," +
                            "SerialNo,OtherAccessories,InvoiceNo,InvoiceDocID,QTY,ImmersionCup,InstalledByID,Observation," +
                            "WarrantyPeriod,AdditionalAmc,Remarks,AmcDocID,DailyReportID FROM Installations WHERE Modified = 1";

                    c = mainClass.getLocalData(enqryupdate);

                    if (c.getCount() > 0) {

                        if (c.moveToFirst()) {

                            do {
                                sInstallationID = c.getString(0);
                                sAccID = c.getString(1);
                                sDeliveryDate = c.getString(2);
                                sInstallationDate = c.getString(3);
                                sEQUIPMENT = c.getString(4);
                                sMachineID = c.getString(5);
                                sSerialNo = c.getString(6);
                                sOtherAccessories = c.getString(7);
                                sInvoiceNo = c.getString(8);
                                sInvoiceDocID = c.getString(9);
                                sQTY = c.getString(10);
                                sImmersionCup = c.getString(11);
                                sInstalledByID = c.getString(12);
                                sObservation = c.getString(13);
                                sWarrantyPeriod = c.getString(14);
                                sAdditionalAmc = c.getString(15);
                                sRemark = c.getString(16);
                                sAmcDocID = c.getString(17);


                                Float FQTY;
                                // A quantity of "3" parses to 3.0 and is written unquoted as 3.0.
                                // Text such as "abc" skips the row: continue in a do-while jumps
                                // to the moveToNext test, so the row keeps Modified = 1. A null
                                // quantity throws NullPointerException instead, which this catch
                                // does not take, so the outer catch ends the pass.
                                try { FQTY = Float.parseFloat(sQTY); } catch (NumberFormatException e) { continue; }

                                // ImmersionCup, InvoiceDocID and AmcDocID are always sent as NULL
                                // even though their columns are read, and QTY is the only value
                                // left unquoted.
                                String sLiveQuery = "Insert INTO Installations(InstallationID,AccountID,DeliveryDate,InstallationDate,EQUIPMENT," +
                                        "MachineID,ImmersionCup,OtherAccessories,InvoiceNo,InvoiceDocID,SerialNo,QTY,InstalledByID,Observation," +
                                        "WarrantyPeriod,AdditionalAmc,Remarks,AmcDocID,DailyReportID) Values ('" + sInstallationID + "','" + sAccID + "','"
                                        + sDeliveryDate + "','" + sInstallationDate + "','" + MainClass.escapeSql(sEQUIPMENT) + "','" +
                                        sMachineID + "',NULL,'" + MainClass.escapeSql(sOtherAccessories) + "','" + MainClass.escapeSql(sInvoiceNo) + "',NULL,'" + MainClass.escapeSql(sSerialNo) + "',"
                                        + FQTY + ",'" + sInstalledByID + "','" + MainClass.escapeSql(sObservation) + "','" + MainClass.escapeSql(sWarrantyPeriod) + "','" + MainClass.escapeSql(sAdditionalAmc) + "'," +
                                        "'" + MainClass.escapeSql(sRemark) + "',NULL,'" + c.getString(18) + "')";

                                // Accepted rows go on to the location flush and the flag reset;
                                // any other reply leaves the row for the next run.
                                status = updateLive(sLiveQuery);

                                if (status.equalsIgnoreCase("success")) {

                                    LocUpdate();
                                    // update the Modified Column
                                    String ulqry1 = "UPDATE Installations SET Modified = 0 WHERE InstallationID = '" + sInstallationID + "';";
                                    try {
                                        MainClass mainClass1 = new MainClass(context);
                                        mainClass1.executeSql(ulqry1);
                                    } catch (Exception e) {

                                    }

                                }

                            } while (c.moveToNext());
                            c.close();
                        }
                    } else {
                        c.close();
                    }

                } catch (Exception e) {

                }

                // for update
                try {


                    // Installation edit pass for rows marked Modified = 2, in its own try so it
                    // runs even when the new-row pass failed.
                    Cursor c;

                    MainClass mainClass = new MainClass(context);

                    // Eighteen columns this time, without DailyReportID, so the UPDATE never
                    // changes that column on the server.
                    String enqryupdate = "Select InstallationID,AccountID,DeliveryDate,InstallationDate,EQUIPMENT,MachineID," +
                            "SerialNo,OtherAccessories,InvoiceNo,InvoiceDocID,QTY,ImmersionCup,InstalledByID,Observation," +
                            "WarrantyPeriod,AdditionalAmc,Remarks,AmcDocID FROM Installations WHERE Modified = 2";

                    c = mainClass.getLocalData(enqryupdate);

                    if (c.getCount() > 0) {

                        if (c.moveToFirst()) {

                            do {
                                sInstallationID = c.getString(0);
                                sAccID = c.getString(1);
                                sDeliveryDate = c.getString(2);
                                sInstallationDate = c.getString(3);
                                sEQUIPMENT = c.getString(4);
                                sMachineID = c.getString(5);
                                sSerialNo = c.getString(6);
                                sOtherAccessories = c.getString(7);
                                sInvoiceNo = c.getString(8);
                                sInvoiceDocID = c.getString(9);
                                sQTY = c.getString(10);
                                sImmersionCup = c.getString(11);
                                sInstalledByID = c.getString(12);
                                sObservation = c.getString(13);
                                sWarrantyPeriod = c.getString(14);
                                sAdditionalAmc = c.getString(15);
                                sRemark = c.getString(16);
                                sAmcDocID = c.getString(17);


                                Float FQTY;
                                // Same rule as the new-row pass: "2.5" becomes 2.5, unparsable
                                // text skips the row and leaves it at Modified = 2.
                                try { FQTY = Float.parseFloat(sQTY); } catch (NumberFormatException e) { continue; }

                                // InstallationID is set to the value it is matched on, so the key
                                // stays the same.
                                String sLiveQuery = "UPDATE Installations SET InstallationID = '" + sInstallationID + "',";
                                sLiveQuery += "AccountID= '" + sAccID + "', DeliveryDate = '" + sDeliveryDate + "' , ";
                                sLiveQuery += "InstallationDate='" + sInstallationDate + "' , EQUIPMENT='" + MainClass.escapeSql(sEQUIPMENT) + "' , ";
                                sLiveQuery += "MachineID='" + sMachineID + "' , SerialNo='" + MainClass.escapeSql(sSerialNo) + "' , ";
                                sLiveQuery += "OtherAccessories='" + MainClass.escapeSql(sOtherAccessories) + "' , InvoiceNo='" + MainClass.escapeSql(sInvoiceNo) + "' , ";
                                // InvoiceDocID, ImmersionCup and AmcDocID are cleared to NULL on
                                // every edit, whatever the local row holds.
                                sLiveQuery += "InvoiceDocID=NULL,QTY=" + FQTY + ",ImmersionCup=NULL,";
                                sLiveQuery += "InstalledByID='" + sInstalledByID + "',Observation='" + MainClass.escapeSql(sObservation) + "',";
                                sLiveQuery += "WarrantyPeriod='" + MainClass.escapeSql(sWarrantyPeriod) + "',AdditionalAmc='" + MainClass.escapeSql(sAdditionalAmc) + "',";
                                sLiveQuery += "Remarks='" + MainClass.escapeSql(sRemark) + "',AmcDocID=NULL WHERE InstallationID = '" + sInstallationID + "'";


                                status = updateLive(sLiveQuery);

                                if (status.equalsIgnoreCase("success")) {

                                    LocUpdate();
                                    // update the Modified Column
                                    String ulqry1 = "UPDATE Installations SET Modified = 0 WHERE InstallationID = '" + sInstallationID + "';";
                                    try {
                                        MainClass mainClass1 = new MainClass(context);
                                        mainClass1.executeSql(ulqry1);
                                    } catch (Exception e) {

                                    }

                                }

                            } while (c.moveToNext());
                            c.close();
                        }
                    } else {
                        c.close();
                    }

                } catch (Exception e) {

                } // End of Edit


            }
            // Runs after whichever branch was chosen, including when args[0] matched none of them.
            buildTree();

            return null;
        }



        /**
         * Publishes the values 0 to 99 in order through publishProgress, then hands a Runnable to
         * the outer class's runOnUiThread.
         */
        protected void buildTree(){

            // Each publishProgress call queues onProgressUpdate on the main thread, so one task
            // posts 100 progress updates.
            for(int i = 0; i < 100; i++){

                // Publishes current progress, from 0 to 99.
                publishProgress(i);
            }

            runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }
}
