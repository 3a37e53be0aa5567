/*
 * Runs the customer screens end to end against the test web service and checks both stores after
 * each step: local rows through MainClass.getLocalData and server rows through
 * WebServiceMobile.query. Small helpers type into fields, click and idle, read list rows by
 * building their views from the adapter, and follow each activity to the next through the intents
 * it started. Each test logs in first, and most refresh the customer list from the server before
 * acting. Connectivity is switched off through the shadow ConnectivityManager to exercise offline
 * saves and their later upload.
 */
package com.miveria.technovision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import webservice.WebServiceMobile;

public class CustomerTest extends AppTestBase {

    /**
     * Id of a seeded customer that several tests open, edit or delete; a search by its name must
     * put this row first.
     */
    private static final String NANDINI = "a2000000-0000-4000-8000-000000000001";

    /** First value of a local query; "?" stands for the given id. */
    private static String local(String sql, String... id) throws Exception {
        // Every "?" is replaced by the quoted id as plain text, so all placeholders get the same
        // id and ids must not contain a quote; with no id the query runs as written.
        Cursor cur = new MainClass(RuntimeEnvironment.getApplication()).getLocalData(id.length == 0 ? sql : sql.replace("?", "'" + id[0] + "'"));
        try {
            // Null for no rows, so an assertEquals against null checks absence.
            return cur.moveToFirst() ? cur.getString(0) : null;
        } finally {
            cur.close();
        }
    }

    private static String server(String sql, String id) {
        List<Map<String, String>> rows = WebServiceMobile.query(sql, id);
        // Takes the first column of the first row, which suffices because every caller selects a
        // single column; null means no row.
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    private static String text(Activity a, int listId, int position, int id) {
        ListView list = a.findViewById(listId);
        // A null convertView makes the adapter build a fresh row view, so any position can be read
        // even when it isn't laid out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static int rows(Activity a, int listId) {
        // Counts adapter entries rather than visible children, so rows out of view are included.
        return ((ListView) a.findViewById(listId)).getAdapter().getCount();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles after the click so any task result and activity start it posted have happened
        // before the next assertion.
        idle();
    }

    private static void search(CustomerView view, String text) {
        type(view, R.id.txtCustOrCity, text);
        click(view, R.id.btnSearchCustomer);
    }

    /** Searches for the customer and opens the first row found. */
    private static AddCustomer open(CustomerView view, String name) {
        search(view, name);
        // Position 0 is clicked, so callers pass a search whose first result is the wanted
        // customer.
        shadowOf((ListView) view.findViewById(android.R.id.list)).performItemClick(0);
        return next(view, AddCustomer.class);
    }

    private static void fill(AddCustomer form, String name, String city, String state, String pincode) {
        type(form, R.id.txtCustName, name);
        type(form, R.id.txtCustCity, city);
        Spinner sp = form.findViewById(R.id.spCustState);
        // Selects the entry equal to the state text; when none matches, the selection is left as
        // it was.
        for (int i = 0; i < sp.getCount(); i++)
            if (state.equals(sp.getItemAtPosition(i)))
                sp.setSelection(i);
        type(form, R.id.txtCustPincode, pincode);
    }

    private static CustomerView refreshedList(String user, String password) {
        // Opens CustomerView straight after the login instead of going through Home, then
        // refreshes it from the server.
        login(user, password);
        CustomerView view = start(CustomerView.class);
        click(view, R.id.btnCustomerSync);
        return view;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void customerJobEndToEnd() throws Exception {
        login("anita", "admin123");
        Home home = start(Home.class);
        click(home, R.id.btnCustomerMaster);
        CustomerView view = next(home, CustomerView.class);
        // Empty before the refresh, so the counts that follow come from the server.
        assertEquals(0, ((ListView) view.findViewById(android.R.id.list)).getCount());

        // refresh from the server
        click(view, R.id.btnCustomerSync);
        // The 105 seeded customers arrive, all stored with Modified = 0, the value later steps
        // also expect after an upload.
        assertEquals(105, rows(view, android.R.id.list));
        assertEquals("105", local("select count(*) from Account where Modified = 0"));
        assertEquals("Aavin Collection Centre", text(view, android.R.id.list, 0, R.id.txtCustomerName));

        // add: saved, uploaded, marked sent, its location stamp sent
        click(view, R.id.btnCustomerAdd);
        AddCustomer form = next(view, AddCustomer.class);
        fill(form, "Shree Dairy", "Belagavi", "Karnataka", "590001");
        click(form, R.id.btnCustUpdate);
        // The new row's id is looked up on the server by name and then used against both stores.
        String id = server("select AccountID from Account where AccountName = ?", "Shree Dairy");
        assertEquals("a1000000-0000-4000-8000-000000000001", server("select StateID from Account where AccountID = ?", id));
        assertEquals("0", local("select Modified from Account where AccountID = ?", id));
        // A location row whose TrnID is the customer's id is uploaded along with the add.
        assertEquals("Customer Added", server("select TrnName from TeamLatLong where TrnID = ?", id));

        // the list shows it; search by city opens it with its state; edit is uploaded
        view = next(form, CustomerView.class);
        assertEquals(106, rows(view, android.R.id.list));
        form = open(view, "Belagavi");
        // The city search narrows the list to the single new customer before its row is opened.
        assertEquals(1, rows(view, android.R.id.list));
        assertEquals("Shree Dairy", ((EditText) form.findViewById(R.id.txtCustName)).getText().toString());
        assertEquals("Karnataka", ((Spinner) form.findViewById(R.id.spCustState)).getSelectedItem());
        type(form, R.id.txtCustCity, "Hubballi");
        click(form, R.id.btnCustUpdate);
        assertEquals("Hubballi", server("select City from Account where AccountID = ?", id));
        assertEquals("0", local("select Modified from Account where AccountID = ?", id));
        // Two location rows are now uploaded: one for the add, one for the edit.
        assertEquals("2", local("select count(*) from TeamLatLong where Modified = 0"));

        // a customer's installations from the server, dates as dd/MMM/yyyy
        form = open(next(form, CustomerView.class), "Nandini");
        // The opened customer's installations are fetched from the server; the first row's date is
        // shown as dd/MMM/yyyy.
        assertEquals(2, rows(form, R.id.InstallationsListV));
        assertEquals("24/Jun/2023", text(form, R.id.InstallationsListV, 0, R.id.InstallationDate));
        assertEquals("BMC2000-1187", text(form, R.id.InstallationsListV, 0, R.id.SerialNo));

        // delete, locally and on the server
        click(form, R.id.btnCustDelete);
        // Confirms through the dialog's positive button, then idles so the server call and its
        // toast finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Customer Details Deleted!", ShadowToast.getTextOfLatestToast());
        assertEquals("0", local("select count(*) from Account where AccountID = ?", NANDINI));
        assertEquals(null, server("select AccountID from Account where AccountID = ?", NANDINI));
        // The reopened list is back to the 105 seeded rows.
        assertEquals(105, rows(next(form, CustomerView.class), android.R.id.list));
    }

    @Test
    public void refreshOfMoreThanOneBatchListsEveryCustomerAsTheServerHasIt() throws Exception {
        // An apostrophe in an existing customer's name checks that quoted text reaches the local
        // table intact.
        WebServiceMobile.execute("update Account set AccountName = ? where AccountID = ?", "Nandini's Chilling Centre", NANDINI);
        // SYSTEM_RANGE yields one row per number from 106 to 360, 255 rows whose ids end in the
        // number padded to 12 digits, so the server holds 105 + 255 = 360 customers.
        WebServiceMobile.execute("INSERT INTO Account (AccountID, AccCode, AccountName, City, StateID) SELECT"
                + " 'a2000000-0000-4000-8000-' || LPAD(CAST(X AS VARCHAR), 12, '0'), 'M/s', 'Village Dairy ' || X, 'Hassan',"
                + " 'a1000000-0000-4000-8000-000000000001' FROM SYSTEM_RANGE(106, 360)");
        CustomerView view = refreshedList("anita", "admin123");
        assertEquals(360, rows(view, android.R.id.list));
        // The first row is unchanged, so the extra customers land after it instead of displacing
        // it.
        assertEquals("Aavin Collection Centre", text(view, android.R.id.list, 0, R.id.txtCustomerName));
        assertEquals("Nandini's Chilling Centre", local("select AccountName from Account where AccountID = ?", NANDINI));
    }

    @Test
    public void uploadKeepsQuotesReportNameStateAndContacts() throws Exception {
        CustomerView view = refreshedList("anita", "admin123");
        click(view, R.id.btnCustomerAdd);
        AddCustomer form = next(view, AddCustomer.class);
        fill(form, "Sri Ram's Dairy", "Belagavi", "Karnataka", "590001");
        click(form, R.id.btnCustUpdate);
        String id = server("select AccountID from Account where AccountName = ?", "Sri Ram's Dairy");
        // A new customer's report name is the name as typed, apostrophe included.
        assertEquals("Sri Ram's Dairy", server("select NameInReport from Account where AccountID = ?", id));
        assertEquals("Karnataka", server("select State from Account where AccountID = ?", id));

        // an edit sends the report name as saved, and keeps the state name and contacts of the server's row
        form = open(next(form, CustomerView.class), "Nandini");
        type(form, R.id.txtCustPincode, "571402");
        click(form, R.id.btnCustUpdate);
        assertEquals("571402", server("select Zip from Account where AccountID = ?", NANDINI));
        // The edit uploads the report name exactly as stored locally, not one rebuilt from the
        // edited form.
        assertEquals("M/sNandini Milk Chilling Centre", local("select NameInReport from Account where AccountID = ?", NANDINI));
        assertEquals("M/sNandini Milk Chilling Centre", server("select NameInReport from Account where AccountID = ?", NANDINI));
        // The server keeps its state name, contact name and email after an edit that only changed
        // the pincode.
        assertEquals("Karnataka", server("select State from Account where AccountID = ?", NANDINI));
        assertEquals("Manjunath Gowda", server("select ContactName from Account where AccountID = ?", NANDINI));
        assertEquals("mandya@nandinichilling.example", server("select EmailID from Account where AccountID = ?", NANDINI));
    }

    @Test
    public void deleteTheServerCannotDoIsReported() throws Exception {
        AddCustomer form = open(refreshedList("anita", "admin123"), "Nandini");
        // the office is saving that customer at the same moment
        try (Connection office = WebServiceMobile.connection()) {
            // With autocommit off, the transaction and the row lock its update takes stay open
            // until the rollback.
            office.setAutoCommit(false);
            // A no-op update changes no data but still locks the customer's row, so the app's
            // delete of that row can't complete meanwhile.
            office.createStatement().executeUpdate("UPDATE Account SET Phone1 = Phone1 WHERE AccountID = '" + NANDINI + "'");
            click(form, R.id.btnCustDelete);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            office.rollback();
        }
        // The failure is reported to the user, and afterwards the server row still exists.
        assertEquals("Customer Details not deleted on the server!", toast());
        assertEquals(NANDINI, server("select AccountID from Account where AccountID = ?", NANDINI));
    }

    @Test
    public void searchAndFormChecksGiveTheirToasts() throws Exception {
        CustomerView view = refreshedList("suresh", "service123");
        // An empty search is refused with a toast before any query.
        search(view, "");
        assertEquals("Please enter customer or city", toast());
        search(view, "Nowhere");
        assertEquals("NO REULTS FOUND", toast());
        search(view, "Kolhapur");
        // The row count must equal the server's count for that city, whatever the seed holds.
        assertEquals(server("select count(*) as N from Account where City = ?", "Kolhapur"), String.valueOf(rows(view, android.R.id.list)));

        click(view, R.id.btnCustomerAdd);
        AddCustomer form = next(view, AddCustomer.class);
        // Each step fills one more field, so the toast names the first field still missing; the
        // last step has a five-digit pincode, which is refused as improper.
        String[][] steps = {{"", "", "", "", "Please enter Customer Name!"}, {"Shree Dairy", "", "", "", "Please enter City!"},
                {"Shree Dairy", "Belagavi", "", "", "Please select State!"}, {"Shree Dairy", "Belagavi", "Karnataka", "", "Please enter Pincode!"},
                {"Shree Dairy", "Belagavi", "Karnataka", "59001", "Please enter Proper Pincode!"}};
        for (String[] s : steps) {
            fill(form, s[0], s[1], s[2], s[3]);
            click(form, R.id.btnCustUpdate);
            assertEquals(s[4], toast());
        }
        // None of the refused saves wrote a row, and the form is still open.
        assertEquals("0", local("select count(*) from Account where AccountName = 'Shree Dairy'"));
        assertFalse(form.isFinishing());
    }

    @Test
    public void salesUserIsNotOfferedDelete() {
        AddCustomer form = open(refreshedList("ravi", "sales123"), "Nandini");
        // Delete is hidden for the sales login while the form still loads the customer's name.
        assertEquals(View.GONE, form.findViewById(R.id.btnCustDelete).getVisibility());
        assertEquals("Nandini Milk Chilling Centre", ((EditText) form.findViewById(R.id.txtCustName)).getText().toString());
    }

    @Test
    public void offlineSavesAreMarkedAndUploadedWithTheNextOnlineSave() throws Exception {
        CustomerView view = refreshedList("anita", "admin123");
        ConnectivityManager cm = (ConnectivityManager) view.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so connectivity can be restored later in the test.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the app's connectivity checks fail from here on.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(view, R.id.btnCustomerSync);
        assertEquals("No Internet Access!", toast());

        click(view, R.id.btnCustomerAdd);
        AddCustomer form = next(view, AddCustomer.class);
        fill(form, "Shree Dairy", "Belagavi", "Karnataka", "590001");
        click(form, R.id.btnCustUpdate);
        assertEquals("No network access.\nData stored offline.", toast());
        // An offline add is stored locally with Modified = 1 and nothing reaches the server.
        assertEquals("1", local("select Modified from Account where AccountName = 'Shree Dairy'"));

        form = open(next(form, CustomerView.class), "Nandini");
        assertEquals("No Internet access.", toast());
        click(form, R.id.btnCustDelete);
        assertEquals("No network access!\nCan't delete the data.", toast());
        type(form, R.id.txtCustPincode, "571402");
        click(form, R.id.btnCustUpdate);
        // An offline edit of a server customer marks it Modified = 2, while the server keeps the
        // old pincode 571401 and has no row for the new customer.
        assertEquals("2", local("select Modified from Account where AccountID = ?", NANDINI));
        assertEquals("571401", server("select Zip from Account where AccountID = ?", NANDINI));
        assertEquals(null, server("select AccountID from Account where AccountName = ?", "Shree Dairy"));

        // an offline edit of a new row keeps it new; the next save online uploads both
        shadowOf(cm).setActiveNetworkInfo(network);
        // Back online, saving the offline-added customer uploads it together with the pending edit
        // of NANDINI.
        form = open(next(form, CustomerView.class), "Shree Dairy");
        click(form, R.id.btnCustUpdate);
        assertEquals("571402", server("select Zip from Account where AccountID = ?", NANDINI));
        assertEquals("Belagavi", server("select City from Account where AccountName = ?", "Shree Dairy"));
        // Afterwards no row in Account or TeamLatLong is still marked modified.
        assertEquals("0", local("select count(*) from Account where Modified <> 0"));
        assertEquals("0", local("select count(*) from TeamLatLong where Modified <> 0"));
    }

    @Test
    public void aListLongerThanOneCursorWindowIsShownWhole() {
        login("anita", "admin123");
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase(MainClass.sDbName, 0, null);
        // One transaction keeps the 20000 inserts quick; the rows go straight into the local
        // table, bypassing the server.
        db.beginTransaction();
        // Enough rows that the list's query result spans more than one CursorWindow.
        for (int i = 0; i < 20000; i++)
            db.execSQL("insert into Account(AccountID, AccountName, City, Phone1, Phone2, Modified) values (?, ?, 'Kolhapur', '0231-2650000', '9822000000', 0)",
                    new Object[] {"id-" + i, String.format("Customer %05d", i)});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
        CustomerView view = start(CustomerView.class);
        assertEquals(20000, rows(view, android.R.id.list));
        assertEquals("Customer 00000", text(view, android.R.id.list, 0, R.id.txtCustomerName));
    }
}
