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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import webservice.WebServiceMobile;

public class SyncTest extends AppTestBase {

    private static final String SURESH = "22222222-2222-4222-8222-222222222222";
    private static final int[] BUTTONS = {R.id.btnSyncCaseTicket, R.id.btnSyncCustomer, R.id.btnSyncProduct,
            R.id.btnSyncEnquiry, R.id.btnSyncBom};

    private static List<String> local(String sql) throws Exception {
        Cursor cur = new MainClass(RuntimeEnvironment.getApplication()).getLocalData(sql);
        List<String> rows = new ArrayList<>();
        for (boolean ok = cur.moveToFirst(); ok; ok = cur.moveToNext())
            rows.add(cur.getString(0));
        return rows;
    }

    private static List<String> server(String sql, Object... params) {
        List<String> rows = new ArrayList<>();
        for (Map<String, String> row : WebServiceMobile.query(sql, params))
            rows.add(row.values().iterator().next());
        return rows;
    }

    private static List<String> items(Adapter adapter) {
        List<String> items = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            items.add(String.valueOf(adapter.getItem(i)));
        return items;
    }

    /** Logs in, opens Sync from Home and clicks the given buttons. */
    private static SyncLiveData sync(String user, String password, int... buttons) {
        Home home = next(login(user, password), Home.class);
        home.findViewById(R.id.btnSync).performClick();
        SyncLiveData sync = next(home, SyncLiveData.class);
        for (int button : buttons) {
            sync.findViewById(button).performClick();
            idle();
        }
        return sync;
    }

    private static AddDr reportFor(Home home, String customer) {
        home.findViewById(R.id.btnDailyReport).performClick();
        ViewDr list = next(home, ViewDr.class);
        list.findViewById(R.id.btnAddDailyReport).performClick();
        AddDr form = next(list, AddDr.class);
        AutoCompleteTextView txtCustomer = form.findViewById(R.id.customer);
        txtCustomer.requestFocus();
        txtCustomer.setText(customer);
        form.findViewById(R.id.desc).requestFocus(); // leaving the field fills the pickers
        return form;
    }

    @Test
    public void fiveDownloadsFillTheTablesThatTheFormsPickFrom() throws Exception {
        SyncLiveData sync = sync("suresh", "service123", BUTTONS);
        assertFalse(sync.mProgressDialog.isShowing());

        // cases (2 pages of 50), customers and products (2 pages of 100): all of the stand-in's rows
        assertEquals(52, local("select CaseID from CaseTicket").size());
        assertEquals(server("select CaseID from CaseTicket where ServiceEngrID = ? order by CaseID", SURESH),
                local("select CaseID from CaseTicket order by CaseID"));
        assertEquals(server("select DailyReportID from DailyReport where EmpID = ? order by 1", SURESH),
                local("select DailyReportID from FollowUpActivity order by 1"));
        assertEquals(server("select AccountID from Account order by 1"), local("select AccountID from Account order by 1"));
        assertEquals(105, local("select AccountID from Account").size());
        assertEquals(server("select ProductID from Product order by 1"), local("select ProductID from Product order by 1"));
        assertEquals(104, local("select ProductID from Product").size());
        assertEquals(server("select ProductType from ProductType order by 1"), local("select ProductType from ProductType order by 1"));
        assertEquals(server("select EnquiryID from Enquiry where ExecutiveID = ?", SURESH), local("select EnquiryID from Enquiry"));
        assertEquals(local("select DocumentID from Enquiry"), local("select DocumentID from Document"));
        assertEquals(server("select BomID from Bom order by 1"), local("select BomID from Bom order by 1"));

        // the screens that read them
        Home home = start(Home.class);
        home.findViewById(R.id.btnCustomerMaster).performClick();
        assertEquals(105, ((ListView) next(home, CustomerView.class).findViewById(android.R.id.list)).getAdapter().getCount());

        home.findViewById(R.id.btnEnquiry).performClick();
        EnquiryView enquiries = next(home, EnquiryView.class);
        enquiries.findViewById(R.id.btnAddEnquiry).performClick();
        AddEnquiry enquiry = next(enquiries, AddEnquiry.class);
        assertEquals(List.of("", "Automatic Milk Collection Unit AMCU-5", "Bulk Milk Cooler 2000 L", "Cream Separator CS-500",
                "Milk Analyser MA-60"), items(((AdapterView<?>) enquiry.findViewById(R.id.spBom)).getAdapter()));
        assertEquals(105, ((AutoCompleteTextView) enquiry.findViewById(R.id.txtCust)).getAdapter().getCount());

        // a case of the second page, and the pending follow-up of a customer
        AddDr report = reportFor(home, "Vijaya Dairy Chilling Plant");
        assertTrue(items(((AdapterView<?>) report.findViewById(R.id.casespn)).getAdapter()).contains("CS/2023/0005-Milk Analyser MA-60"));
        report = reportFor(home, "Nandini Milk Chilling Centre");
        assertEquals(List.of("", "Nandini Milk Chilling Centre-22/Mar/2024-Manjunath Gowda"),
                items(((AdapterView<?>) report.findViewById(R.id.followupspn)).getAdapter()));

        // the installation form that an "Installations" report opens
        Intent intent = new Intent(home, UpdateInstallations.class)
                .putExtra("AccId", "a2000000-0000-4000-8000-000000000001").putExtra("DailyReportID", "r1").putExtra("Flag", "1");
        List<String> machines = items(((AdapterView<?>) start(UpdateInstallations.class, intent).findViewById(R.id.Machinename)).getAdapter());
        assertEquals(server("select p.ProductName from Product p join ProductType t on t.ProductTypeID = p.ProductTypeID"
                + " where t.ProductType = 'Machine' order by 1"), machines.stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void pagingTakesEveryRowOnceWhateverTheCount() throws Exception {
        // 100 customers: exactly one page; 101 cases: three pages of 50
        WebServiceMobile.execute("delete from Account where AccountID > ?", "a2000000-0000-4000-8000-000000000100");
        WebServiceMobile.execute("insert into CaseTicket (CaseID, CaseNo, CaseDate, CustomerID, MachineID, ServiceEngrID, Status)"
                + " select 'c' || X, 'CS/X/' || X, TIMESTAMP '2020-01-01 10:00:00', 'a2000000-0000-4000-8000-000000000001',"
                + " 'a4000000-0000-4000-8000-000000000001', ?, 'Closed' from SYSTEM_RANGE(1, 49)", SURESH);

        sync("suresh", "service123", R.id.btnSyncCustomer, R.id.btnSyncCaseTicket, R.id.btnSyncCustomer, R.id.btnSyncCaseTicket);
        assertEquals(100, local("select AccountID from Account").size());
        assertEquals(server("select AccountID from Account order by 1"), local("select AccountID from Account order by 1"));
        assertEquals(101, local("select CaseID from CaseTicket").size());
        assertEquals(server("select CaseID from CaseTicket where ServiceEngrID = ? order by CaseID", SURESH),
                local("select CaseID from CaseTicket order by CaseID"));

        // a download again drops what the server no longer has
        WebServiceMobile.execute("delete from CaseTicket where CaseID like 'c%'");
        sync("suresh", "service123", R.id.btnSyncCaseTicket);
        assertEquals(52, local("select CaseID from CaseTicket").size());
    }

    @Test
    public void offlineEachButtonSaysSoAndDownloadsNothing() throws Exception {
        Home home = next(login("suresh", "service123"), Home.class);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.btnSync).performClick();
        SyncLiveData sync = next(home, SyncLiveData.class);
        for (int button : BUTTONS) {
            ShadowToast.reset();
            sync.findViewById(button).performClick();
            idle();
            assertEquals("No Internet Access!", ShadowToast.getTextOfLatestToast());
        }
        assertNull(sync.mProgressDialog);
        for (String table : new String[]{"CaseTicket", "FollowUpActivity", "Account", "Product", "Enquiry", "Document", "Bom"})
            assertEquals(table, "0", local("select count(*) from " + table).get(0));
    }
}
