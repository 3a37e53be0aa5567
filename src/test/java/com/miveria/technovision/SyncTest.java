/*
 * Robolectric tests of SyncLiveData's five download buttons, which copy cases, follow-ups,
 * customers, products, enquiries with their documents, and BOMs from the server into the phone's
 * database. Where a test needs different data, it first edits server rows through
 * WebServiceMobile.execute, then clicks buttons through the sync helper and compares local tables
 * with matching server queries. The tests cover paging across page boundaries, dropping rows the
 * server no longer has, text with apostrophes, keeping rows marked Modified, the failure and
 * offline messages, and the screens that read the downloaded tables.
 */
package com.miveria.technovision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import webservice.WebServiceMobile;

public class SyncTest extends AppTestBase {

    /**
     * Server employee IDs of ravi and suresh, used to select the rows that belong to each user.
     */
    private static final String RAVI = "11111111-1111-4111-8111-111111111111";
    private static final String SURESH = "22222222-2222-4222-8222-222222222222";
    /**
     * All five download buttons, in the order clicked when a test downloads everything.
     */
    private static final int[] BUTTONS = {R.id.btnSyncCaseTicket, R.id.btnSyncCustomer, R.id.btnSyncProduct,
            R.id.btnSyncEnquiry, R.id.btnSyncBom};

    /**
     * First column of every local row as text, in cursor order; a query with no rows gives an
     * empty list.
     */
    private static List<String> local(String sql) throws Exception {
        Cursor cur = new MainClass(RuntimeEnvironment.getApplication()).getLocalData(sql);
        List<String> rows = new ArrayList<>();
        for (boolean ok = cur.moveToFirst(); ok; ok = cur.moveToNext())
            rows.add(cur.getString(0));
        return rows;
    }

    /**
     * The row map's first value is taken, so each query passed here selects exactly one column;
     * row order is the query's own.
     */
    private static List<String> server(String sql, Object... params) {
        List<String> rows = new ArrayList<>();
        for (Map<String, String> row : WebServiceMobile.query(sql, params))
            rows.add(row.values().iterator().next());
        return rows;
    }

    /**
     * String form of each adapter item; a null adapter gives an empty list, so an unfilled picker
     * compares as empty.
     */
    private static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            items.add(String.valueOf(adapter.getItem(i)));
        return items;
    }

    /** Logs in, opens Sync from Home and clicks the given buttons, each time waiting for the dialog to go. */
    private static SyncLiveData sync(String user, String password, int... buttons) {
        Home home = next(login(user, password), Home.class);
        home.findViewById(R.id.btnSync).performClick();
        SyncLiveData sync = next(home, SyncLiveData.class);
        for (int button : buttons) {
            sync.findViewById(button).performClick();
            // idleFor advances the looper's clock as well as running due tasks, so work the click
            // posted with a delay of up to two seconds also runs before the next button.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        return sync;
    }

    private static AddDr reportFor(Home home, String customer) {
        // Goes from Home to the daily report list and then to a new add form, so each call returns
        // a fresh AddDr.
        home.findViewById(R.id.btnDailyReport).performClick();
        ViewDr list = next(home, ViewDr.class);
        list.findViewById(R.id.btnAddDailyReport).performClick();
        AddDr form = next(list, AddDr.class);
        AutoCompleteTextView txtCustomer = form.findViewById(R.id.customer);
        // Focus is put on the customer field first so that moving it to desc counts as leaving
        // that field.
        txtCustomer.requestFocus();
        txtCustomer.setText(customer);
        form.findViewById(R.id.desc).requestFocus(); // leaving the field fills the pickers
        return form;
    }

    @Test
    public void fiveDownloadsFillTheTablesThatTheFormsPickFrom() throws Exception {
        SyncLiveData sync = sync("suresh", "service123", BUTTONS);
        // The shared progress dialog is closed once the last download ends.
        assertFalse(sync.mProgressDialog.isShowing());

        // cases (2 pages of 50), customers and products (2 pages of 100): all of the stand-in's rows
        assertEquals(52, local("select CaseID from CaseTicket").size());
        // Only suresh's cases come down: the server side is filtered by ServiceEngrID.
        assertEquals(server("select CaseID from CaseTicket where ServiceEngrID = ? order by CaseID", SURESH),
                local("select CaseID from CaseTicket order by CaseID"));
        // The case download also fills FollowUpActivity with suresh's daily reports, matched by
        // ID.
        assertEquals(server("select DailyReportID from DailyReport where EmpID = ? order by 1", SURESH),
                local("select DailyReportID from FollowUpActivity order by 1"));
        assertEquals(server("select AccountID from Account order by 1"), local("select AccountID from Account order by 1"));
        // Worked pages: 105 accounts are 100 + 5 and 104 products are 100 + 4, so each needs a
        // partial second page, as 52 cases need 50 + 2.
        assertEquals(105, local("select AccountID from Account").size());
        assertEquals(server("select ProductID from Product order by 1"), local("select ProductID from Product order by 1"));
        assertEquals(104, local("select ProductID from Product").size());
        assertEquals(server("select ProductType from ProductType order by 1"), local("select ProductType from ProductType order by 1"));
        assertEquals(server("select EnquiryID from Enquiry where ExecutiveID = ?", SURESH), local("select EnquiryID from Enquiry"));
        // The local DocumentID values of Enquiry and the IDs in Document match row for row, so the
        // enquiry download also brings each enquiry's document.
        assertEquals(local("select DocumentID from Enquiry"), local("select DocumentID from Document"));
        assertEquals(server("select BomID from Bom order by 1"), local("select BomID from Bom order by 1"));

        // the screens that read them
        Home home = start(Home.class);
        home.findViewById(R.id.btnCustomerMaster).performClick();
        // CustomerView lists all 105 downloaded accounts.
        assertEquals(105, ((ListView) next(home, CustomerView.class).findViewById(android.R.id.list)).getAdapter().getCount());

        home.findViewById(R.id.btnEnquiry).performClick();
        EnquiryView enquiries = next(home, EnquiryView.class);
        enquiries.findViewById(R.id.btnAddEnquiry).performClick();
        AddEnquiry enquiry = next(enquiries, AddEnquiry.class);
        // The BOM picker starts with an empty entry, followed by the names read from Bom.
        assertEquals(List.of("", "Automatic Milk Collection Unit AMCU-5", "Bulk Milk Cooler 2000 L", "Cream Separator CS-500",
                "Milk Analyser MA-60"), items(((AdapterView<?>) enquiry.findViewById(R.id.spBom)).getAdapter()));
        // The customer field's suggestions cover all 105 accounts.
        assertEquals(105, ((AutoCompleteTextView) enquiry.findViewById(R.id.txtCust)).getAdapter().getCount());

        // a case of the second page, and the pending follow-up of a customer
        AddDr report = reportFor(home, "Vijaya Dairy Chilling Plant");
        // Case picker items join the case number and the machine name with a hyphen.
        assertTrue(items(((AdapterView<?>) report.findViewById(R.id.casespn)).getAdapter()).contains("CS/2023/0005-Milk Analyser MA-60"));
        report = reportFor(home, "Nandini Milk Chilling Centre");
        // Follow-up picker items join customer, next follow-up date and person in charge, after an
        // empty first entry.
        assertEquals(List.of("", "Nandini Milk Chilling Centre-22/Mar/2024-Manjunath Gowda"),
                items(((AdapterView<?>) report.findViewById(R.id.followupspn)).getAdapter()));

        // the installation form that an "Installations" report opens
        Intent intent = new Intent(home, UpdateInstallations.class)
                .putExtra("AccId", "a2000000-0000-4000-8000-000000000001").putExtra("DailyReportID", "r1").putExtra("Flag", "1");
        // The machine picker must list exactly the products of type Machine; both sides are
        // sorted, so the form's own order is not asserted.
        List<String> machines = items(((AdapterView<?>) start(UpdateInstallations.class, intent).findViewById(R.id.Machinename)).getAdapter());
        assertEquals(server("select p.ProductName from Product p join ProductType t on t.ProductTypeID = p.ProductTypeID"
                + " where t.ProductType = 'Machine' order by 1"), machines.stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void pagingTakesEveryRowOnceWhateverTheCount() throws Exception {
        // 100 customers: exactly one page; 101 cases: three pages of 50
        WebServiceMobile.execute("delete from Account where AccountID > ?", "a2000000-0000-4000-8000-000000000100");
        // SYSTEM_RANGE(1, 49) yields 49 rows named c1 to c49, all assigned to suresh, taking his
        // cases from 52 to 101.
        WebServiceMobile.execute("insert into CaseTicket (CaseID, CaseNo, CaseDate, CustomerID, MachineID, ServiceEngrID, Status)"
                + " select 'c' || X, 'CS/X/' || X, TIMESTAMP '2020-01-01 10:00:00', 'a2000000-0000-4000-8000-000000000001',"
                + " 'a4000000-0000-4000-8000-000000000001', ?, 'Closed' from SYSTEM_RANGE(1, 49)", SURESH);

        // Each button is clicked twice, so the counts also show that a second download replaces
        // rows instead of adding to them.
        sync("suresh", "service123", R.id.btnSyncCustomer, R.id.btnSyncCaseTicket, R.id.btnSyncCustomer, R.id.btnSyncCaseTicket);
        assertEquals(100, local("select AccountID from Account").size());
        assertEquals(server("select AccountID from Account order by 1"), local("select AccountID from Account order by 1"));
        // 101 = 50 + 50 + 1, so the last page holds a single row.
        assertEquals(101, local("select CaseID from CaseTicket").size());
        assertEquals(server("select CaseID from CaseTicket where ServiceEngrID = ? order by CaseID", SURESH),
                local("select CaseID from CaseTicket order by CaseID"));

        // a download again drops what the server no longer has
        WebServiceMobile.execute("delete from CaseTicket where CaseID like 'c%'");
        // After the 49 added cases are deleted on the server, the next download must bring the
        // local count from 101 back to 52.
        sync("suresh", "service123", R.id.btnSyncCaseTicket);
        assertEquals(52, local("select CaseID from CaseTicket").size());
    }

    @Test
    public void textWithAnApostropheArrivesAsTheServerHasIt() throws Exception {
        // Each edit puts an apostrophe into a text column of a downloaded table, eight tables in
        // all; the values are bound as parameters, so the server stores them as written.
        WebServiceMobile.execute("update CaseTicket set Subject = ? where CaseNo = 'CS/2024/0101'", "Operator's complaint");
        WebServiceMobile.execute("update DailyReport set PersonIncharge = ? where EmpID = ?", "Manjunath D'Souza", SURESH);
        WebServiceMobile.execute("update Account set AccountName = ? where AccountID = 'a2000000-0000-4000-8000-000000000001'", "O'Brien Dairy");
        WebServiceMobile.execute("update Product set Description = ? where ProductCode = 'MA-60'", "Analyser with 2 cups, 1 year's warranty");
        WebServiceMobile.execute("update ProductType set ProductType = ? where ProductType = 'Accessory'", "Farmer's kit");
        WebServiceMobile.execute("update Enquiry set EnqRemarks = ?", "Site isn't ready");
        WebServiceMobile.execute("update Document set Remarks = ?", "Customer's PO awaited");
        WebServiceMobile.execute("update Bom set Remarks = ?", "Cups aren't included");

        sync("suresh", "service123", BUTTONS);
        assertEquals(List.of("Operator's complaint"), local("select Subject from CaseTicket where CaseNo = 'CS/2024/0101'"));
        // distinct collapses suresh's follow-ups, which all carry the one updated person in
        // charge.
        assertEquals(List.of("Manjunath D'Souza"), local("select distinct PersonIncharge from FollowUpActivity"));
        assertEquals(List.of("O'Brien Dairy"), local("select AccountName from Account where AccountID = 'a2000000-0000-4000-8000-000000000001'"));
        assertEquals(List.of("Analyser with 2 cups, 1 year's warranty"), local("select Description from Product where ProductCode = 'MA-60'"));
        // contains rather than equality, since only the Accessory type was renamed.
        assertTrue(local("select ProductType from ProductType").contains("Farmer's kit"));
        assertEquals(List.of("Site isn't ready"), local("select EnqRemarks from Enquiry"));
        assertEquals(List.of("Customer's PO awaited"), local("select Remarks from Document"));
        assertEquals(List.of("Cups aren't included"), local("select distinct Remarks from Bom"));
    }

    @Test
    public void caseDownloadBringsTheFollowUpsAsTheServerHasThem() throws Exception {
        // a Sales user has no cases, but has follow-ups of his daily reports
        sync("ravi", "sales123", R.id.btnSyncCaseTicket);
        // The local follow-ups are compared in DailyReportID order with ravi's reports on the
        // server.
        assertEquals(server("select DailyReportID from DailyReport where EmpID = ? order by 1", RAVI),
                local("select DailyReportID from FollowUpActivity order by 1"));

        // a report deleted since is gone after the next download
        WebServiceMobile.execute("delete from DailyReport where DailyReportID = 'a9000000-0000-4000-8000-000000000001'");
        // After the server delete, the next download must leave the local follow-ups without that
        // report.
        sync("ravi", "sales123", R.id.btnSyncCaseTicket);
        assertEquals(server("select DailyReportID from DailyReport where EmpID = ? order by 1", RAVI),
                local("select DailyReportID from FollowUpActivity order by 1"));
    }

    @Test
    public void aDownloadThatFailsSaysSoAndKeepsTheRows() throws Exception {
        // A first full download fills the tables, so the failing one after it can be seen not to
        // erase them.
        int[] buttons = {R.id.btnSyncCaseTicket, R.id.btnSyncCustomer, R.id.btnSyncProduct};
        SyncLiveData sync = sync("suresh", "service123", buttons);
        for (String table : new String[]{"CaseTicket", "Account", "Product"}) // the service fails on the counts
            WebServiceMobile.execute("alter table " + table + " rename to Old" + table);
        for (int button : buttons) {
            sync.findViewById(button).performClick();
            idle();
            // The progress dialog stays on with its message changed to the failure text.
            assertEquals("Download failed!", String.valueOf(shadowOf(sync.mProgressDialog).getMessage()));
        }
        // The counts equal those of the earlier full download: 52 cases, 105 accounts and 104
        // products.
        assertEquals(52, local("select CaseID from CaseTicket").size());
        assertEquals(105, local("select AccountID from Account").size());
        assertEquals(104, local("select ProductID from Product").size());
    }

    @Test
    public void rowsNotYetUploadedAreKeptByADownload() throws Exception {
        login("suresh", "service123");
        MainClass mc = new MainClass(RuntimeEnvironment.getApplication());
        // Modified = 1 marks a row not yet uploaded; the download must keep it, so Account ends
        // with the server's 105 plus this one, 106.
        mc.executeSql("insert into Account(AccountID, AccountName, Modified) values ('new-account', 'Shree Dairy', 1)");
        // Only the enquiry itself is checked afterwards; its DocumentID has no matching Document
        // row.
        mc.executeSql("insert into Enquiry(EnquiryID, DocumentID, Modified) values ('new-enquiry', 'new-document', 1)");
        sync("suresh", "service123", R.id.btnSyncCustomer, R.id.btnSyncEnquiry);
        assertEquals(List.of("Shree Dairy"), local("select AccountName from Account where Modified = 1"));
        assertEquals(List.of("new-enquiry"), local("select EnquiryID from Enquiry where Modified = 1"));
        assertEquals(106, local("select AccountID from Account").size());
    }

    @Test
    public void offlineEachButtonSaysSoAndDownloadsNothing() throws Exception {
        Home home = next(login("suresh", "service123"), Home.class);
        // The network is cleared after login, so login succeeds online and only the sync buttons
        // see no connection.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.btnSync).performClick();
        SyncLiveData sync = next(home, SyncLiveData.class);
        for (int button : BUTTONS) {
            // Toasts are reset before each click, so each button must raise its own message rather
            // than pass on one left by the previous button.
            ShadowToast.reset();
            sync.findViewById(button).performClick();
            idle();
            assertEquals("No Internet Access!", ShadowToast.getTextOfLatestToast());
        }
        // No progress dialog was ever created while offline.
        assertNull(sync.mProgressDialog);
        // Each table a download would fill is still empty; the table name is passed as the
        // assertion message to show which one failed.
        for (String table : new String[]{"CaseTicket", "FollowUpActivity", "Account", "Product", "Enquiry", "Document", "Bom"})
            assertEquals(table, "0", local("select count(*) from " + table).get(0));
    }
}
