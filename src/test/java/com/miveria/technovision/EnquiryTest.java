/*
 * Drives the enquiry screens through Robolectric against the web service and checks the local
 * SQLite tables and the server after each action. Each test logs in as a user with a fixed role,
 * syncs customers, products and BOM (and, when asked, existing enquiries), then adds, edits,
 * searches or deletes through the list screen and the AddEnquiry form. Results are read three
 * ways: the rendered list rows, the latest toast, and single-value SQL queries on the local
 * database and on the server. A Modified value of 0 means a row has been uploaded, and a value
 * above 0 means it is still pending.
 */
package com.miveria.technovision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class EnquiryTest extends AppTestBase {

    /**
     * The customer name used for most saves, with the server id it must be stored under.
     */
    private static final String VIJAYA = "Vijaya Dairy Chilling Plant", VIJAYA_ID = "a2000000-0000-4000-8000-000000000006";
    private Home home;

    /** Logs in, then syncs customers, products, BOM (and enquiries) on Home's Sync screen. */
    private void loginAndSync(String user, String password, boolean enquiries) {
        home = next(login(user, password), Home.class);
        home.findViewById(R.id.btnSync).performClick();
        SyncLiveData sync = next(home, SyncLiveData.class);
        // A 0 entry stands for the enquiry sync when it is not wanted, and the if below skips it;
        // idle still runs for each entry so every sync finishes before the next click.
        for (int id : new int[]{R.id.btnSyncCustomer, R.id.btnSyncProduct, R.id.btnSyncBom, enquiries ? R.id.btnSyncEnquiry : 0}) {
            if (id != 0)
                sync.findViewById(id).performClick();
            idle();
        }
    }

    private EnquiryView enquiries() {
        home.findViewById(R.id.btnEnquiry).performClick();
        return next(home, EnquiryView.class);
    }

    /**
     * A negative row opens an empty form with the add button; any other value opens that list
     * position for editing.
     */
    private static AddEnquiry open(EnquiryView view, int row) {
        if (row < 0)
            view.findViewById(R.id.btnAddEnquiry).performClick();
        else
            shadowOf(view.getListView()).performItemClick(row);
        return next(view, AddEnquiry.class);
    }

    private static String local(String sql) throws Exception {
        Cursor cur = new MainClass(RuntimeEnvironment.getApplication()).getLocalData(sql);
        // Gives the first column of the first row, or null when the query returns no rows.
        return cur.moveToFirst() ? cur.getString(0) : null;
    }

    private static String server(String sql, Object... args) {
        java.util.List<Map<String, String>> rows = webservice.WebServiceMobile.query(sql, args);
        // Queries here select a single column, so the first value of the first row map is that
        // column; no rows gives null.
        return rows.isEmpty() ? null : rows.get(0).values().iterator().next();
    }

    private static TextView view(Object in, int id) {
        // Accepts a screen or a row view, because both offer findViewById; the result is cast to
        // TextView, so the id must name a text view.
        return in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
    }

    private static String text(Object in, int id) {
        return view(in, id).getText().toString();
    }

    private static String rows(EnquiryView screen) {
        ListView list = screen.getListView();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row for each position. Each row
            // is written as "number customer / bom;", so an empty list gives "".
            View row = list.getAdapter().getView(i, null, list);
            sb.append(text(row, R.id.txtEnqNo)).append(' ').append(text(row, R.id.txtCustomerEnq)).append(" / ")
                    .append(text(row, R.id.txtBOM)).append(';');
        }
        return sb.toString();
    }

    private static void fillAndSave(AddEnquiry add, String customer, int bom, String source, String remarks) {
        view(add, R.id.txtCust).setText(customer);
        ((Spinner) add.findViewById(R.id.spBom)).setSelection(bom);
        view(add, R.id.txtSourceOfEnquiry).setText(source);
        view(add, R.id.txtRemarks).setText(remarks);
        add.findViewById(R.id.btnupdateenq).performClick();
        idle();
    }

    private static String search(EnquiryView screen, String customer) {
        view(screen, R.id.txtCust).setText(customer);
        screen.findViewById(R.id.btnSearchEnquiry).performClick();
        return rows(screen);
    }

    @Test
    public void addEditAndDeleteAnEnquiry() throws Exception {
        loginAndSync("ravi", "sales123", false);
        EnquiryView list = enquiries();
        assertEquals("", rows(list));

        AddEnquiry add = open(list, -1);
        assertEquals("1004", text(add, R.id.txtenqNo));              // from GetEnquiryNumber
        // After the sync, the customer field suggests all 105 synced customers.
        assertEquals(105, ((AutoCompleteTextView) add.findViewById(R.id.txtCust)).getAdapter().getCount());
        Spinner type = add.findViewById(R.id.spEnqType);
        assertEquals("Sales", type.getSelectedItem());
        // A sales user cannot change the enquiry type.
        assertFalse(type.isEnabled());
        add.findViewById(R.id.txDate).performClick();                  // an earlier date from the picker
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so (2024, 2, 5) is 5 March 2024, which the server later
        // stores as 2024-03-05 00:00:00.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        fillAndSave(add, VIJAYA, 2, "Walk-in", "Wants a cooler");
        assertEquals("Enquiry Added!!", ShadowToast.getTextOfLatestToast());
        String enquiryId = local("select EnquiryID from Enquiry where Modified = 0");
        String documentId = local("select DocumentID from Document where UserDocumentNumber = '1004' and Modified = 0");
        assertEquals(documentId + " " + VIJAYA_ID + " a5000000-0000-4000-8000-000000000002 Sales Walk-in", server(
                "select concat_ws(' ', DocumentID, CustomerID, BomID, EnquiryType, SourceOfEnquiry) from Enquiry where EnquiryID = ?", enquiryId));
        assertEquals("1004 Wants a cooler 2024-03-05 00:00:00", server(
                "select concat_ws(' ', UserDocumentNumber, Remarks, DocumentDate) from Document where DocumentID = ?", documentId));
        // The location record of the add is already uploaded (no Modified = 1 rows), and on the
        // server it carries the new enquiry's id as TrnID.
        assertEquals("0", local("select count(*) from TeamLatLong where Modified = 1"));
        assertEquals(enquiryId, server("select TrnID from TeamLatLong where TrnName = 'Enquiry Added'"));

        list = next(add, EnquiryView.class);
        assertEquals("1004 " + VIJAYA + " / Bulk Milk Cooler 2000 L;", rows(list));
        add = open(list, 0);
        assertEquals("Wants a cooler", text(add, R.id.txtRemarks));
        assertEquals("Bulk Milk Cooler 2000 L", ((Spinner) add.findViewById(R.id.spBom)).getSelectedItem());
        fillAndSave(add, "Sri Krishna Dairy Farm", 3, "Walk-in", "Wants two coolers");
        assertEquals("Enquiry Updated!!", ShadowToast.getTextOfLatestToast());
        // Both local tables hold one row each here, so the join yields one "0 0" pair, meaning
        // enquiry and document were both uploaded.
        assertEquals("0 0", local("select e.Modified || ' ' || d.Modified from Enquiry e, Document d"));
        assertEquals("a2000000-0000-4000-8000-000000000002 a5000000-0000-4000-8000-000000000004",
                server("select concat_ws(' ', CustomerID, BomID) from Enquiry where EnquiryID = ?", enquiryId));
        assertEquals("Wants two coolers", server("select Remarks from Document where DocumentID = ?", documentId));
        assertEquals("1", server("select count(*) from TeamLatLong where TrnName = 'Enquiry Updated'"));

        list = next(add, EnquiryView.class);
        assertEquals("1004 Sri Krishna Dairy Farm / Cream Separator CS-500;", rows(list));
        add = open(list, 0);
        add.findViewById(R.id.btndeleteenq).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete these details?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Enquiry Deleted!", ShadowToast.getTextOfLatestToast());
        // A delete removes the enquiry and its document both locally and on the server, so neither
        // query finds a row.
        assertEquals("0 0", local("select (select count(*) from Enquiry) || ' ' || (select count(*) from Document)"));
        assertEquals(null, server("select DocumentID from Enquiry where DocumentID = ? union select DocumentID"
                + " from Document where DocumentID = ?", documentId, documentId));
        assertEquals("", rows(next(add, EnquiryView.class)));
    }

    @Test
    public void editingASyncedEnquiryKeepsItsCaseAndCompany() {
        loginAndSync("suresh", "service123", true);
        AddEnquiry add = open(enquiries(), 0);                          // 1003, raised from a case
        // Keeps the customer already in the form, so only BOM, source and remarks change; the
        // server row must keep the CaseID and CompanyID it was synced with.
        fillAndSave(add, text(add, R.id.txtCust), 1, "Service call", "Replacement probe only");
        assertEquals("Enquiry Updated!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Replacement probe only a6000000-0000-4000-8000-000000000002 8170f3fe-b26c-4c67-b435-336edf0285a2", server(
                "select concat_ws(' ', d.Remarks, e.CaseID, d.CompanyID) from Enquiry e join Document d on d.DocumentID = e.DocumentID"
                        + " where d.UserDocumentNumber = '1003'"));
    }

    @Test
    public void searchByCustomer() {
        loginAndSync("ravi", "sales123", true);
        EnquiryView list = enquiries();
        // The list shows the higher number first: 1002, then 1001.
        String both = "1002 " + VIJAYA + " / Bulk Milk Cooler 2000 L;1001 Sri Krishna Dairy Farm / Milk Analyser MA-60;";
        assertEquals(both, rows(list));

        assertEquals("1002 " + VIJAYA + " / Bulk Milk Cooler 2000 L;", search(list, VIJAYA));
        // A known customer with no enquiries gives an empty list and no error.
        assertEquals("", search(list, "Amrut Dairy Equipment Traders"));   // a customer without enquiries
        // An unknown name leaves the list alone and only shows a toast.
        search(list, "Nobody Such");
        assertEquals("Customer does not exist", ShadowToast.getTextOfLatestToast());
        // An empty search restores the full list and also asks for a name.
        assertEquals(both, search(list, ""));
        assertEquals("Enter customer name.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksAndTheTypeOfEachUser() throws Exception {
        // Without a sync, the save is refused before any other check.
        home = next(login("anita", "admin123"), Home.class);         // nothing synced yet
        fillAndSave(open(enquiries(), -1), VIJAYA, 0, "Walk-in", "Wants an analyser");
        assertEquals("Please Sync customers and Bom details!", ShadowToast.getTextOfLatestToast());

        loginAndSync("anita", "admin123", false);
        AddEnquiry add = open(enquiries(), -1);
        Spinner type = add.findViewById(R.id.spEnqType);
        assertTrue(type.isEnabled());                                  // an Admin chooses the type
        // With the default type selected, the BOM field is hidden, and the save below is refused
        // for it.
        assertEquals(View.GONE, add.findViewById(R.id.bomLayout).getVisibility());
        fillAndSave(add, VIJAYA, 1, "Walk-in", "Wants an analyser");
        assertEquals("Please enter all details!", ShadowToast.getTextOfLatestToast());
        // Index 2 is the "Service" type, which shows the BOM field, and that type is what the
        // server stores at the end.
        type.setSelection(2);
        assertEquals(View.VISIBLE, add.findViewById(R.id.bomLayout).getVisibility());
        // Remarks made only of a space count as empty.
        fillAndSave(add, VIJAYA, 1, "Walk-in", " ");
        assertEquals("Please enter all details!", ShadowToast.getTextOfLatestToast());
        fillAndSave(add, "Nobody Such", 1, "Walk-in", "Wants an analyser");   // a name not in the accounts
        assertEquals("Please enter all details!", ShadowToast.getTextOfLatestToast());
        // None of the three refused saves wrote a local row.
        assertEquals("0", local("select count(*) from Enquiry"));
        fillAndSave(add, VIJAYA, 1, "Walk-in", "Wants an analyser");
        assertEquals("Enquiry Added!!", ShadowToast.getTextOfLatestToast());
        assertEquals("Service", server("select EnquiryType from Enquiry where EnquiryID = ?", local("select EnquiryID from Enquiry")));

        home = next(login("suresh", "service123"), Home.class);
        type = open(enquiries(), -1).findViewById(R.id.spEnqType);
        // The service user's type is fixed to Service.
        assertEquals("Service", type.getSelectedItem());
        assertFalse(type.isEnabled());
    }

    @Test
    public void offlineAddAndEditAreMarkedAndUploadedLaterWhileDeleteIsRefused() throws Exception {
        loginAndSync("ravi", "sales123", true);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored later; a null active network makes the
        // app see itself as offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AddEnquiry add = open(enquiries(), -1);
        // Offline, no enquiry number is fetched, and the field cannot be edited.
        assertEquals("", text(add, R.id.txtenqNo));
        assertFalse(add.findViewById(R.id.txtenqNo).isEnabled());
        fillAndSave(add, VIJAYA, 1, "Phone call", "Needs an analyser");
        assertEquals("No network access.\nData stored offline.", ShadowToast.getTextOfLatestToast());
        // The offline add is stored with an empty number and Modified = 1, which means new and not
        // uploaded.
        assertEquals("1", local("select Modified from Document where UserDocumentNumber = ''"));

        add = open(next(add, EnquiryView.class), 1);                     // rows: 1002, 1001, the new one
        assertEquals("20/Feb/2024", text(add, R.id.txDate));
        fillAndSave(add, "Sri Krishna Dairy Farm", 4, "Dealer reference", "Wants three analysers");
        // Editing an already uploaded row offline marks it with Modified = 2, not 1.
        assertEquals("2", local("select Modified from Document where UserDocumentNumber = '1001'"));
        // Both pending enquiry rows carry their marks, 1 for the new one and 2 for the edited one,
        // and nothing has reached the server yet.
        assertEquals("1 2", local("select group_concat(Modified, ' ') from (select Modified from Enquiry where Modified > 0 order by 1)"));
        assertEquals("0", server("select count(*) from Enquiry where SourceOfEnquiry = 'Phone call'"));

        add = open(next(add, EnquiryView.class), 1);
        add.findViewById(R.id.btndeleteenq).performClick();
        // Delete needs the server, so offline it is refused and all three rows stay.
        assertEquals("No network access!\nCan't delete the data.", ShadowToast.getTextOfLatestToast());
        assertEquals("3", local("select count(*) from Enquiry"));

        shadowOf(cm).setActiveNetworkInfo(network);                   // online again: a save uploads both
        // Saving the still-open form once online uploads every pending row, not only the one being
        // edited.
        add.findViewById(R.id.btnupdateenq).performClick();
        idle();
        // The highest Modified in both tables is 0, so nothing is pending.
        assertEquals("0", local("select (select max(Modified) from Enquiry) + (select max(Modified) from Document)"));
        assertEquals("Wants three analysers", server("select Remarks from Document where UserDocumentNumber = '1001'"));
        // The offline enquiry received its number, 1004, during the upload.
        assertEquals("1004", server("select d.UserDocumentNumber from Document d join Enquiry e on e.DocumentID = d.DocumentID"
                + " where e.SourceOfEnquiry = 'Phone call'"));
    }
}
