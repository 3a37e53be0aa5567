/*
 * Drives the daily report and installation screens end to end: each test logs in, grants phone and
 * location permissions, syncs the masters it needs from the test web service, then adds, edits or
 * deletes reports. It checks the local DailyReport, TeamLatLong and Installations rows and the
 * server's copies. rows reads either store by column name, so one assertion can compare several
 * values in order. Dates are built relative to today through day and date, because the screens
 * refuse future report dates and print dates in more than one pattern. Location fixes come from
 * the shadow LocationManager, and FoundGeocoder answers every address lookup in the tests that
 * install it.
 */
package com.miveria.technovision;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.*;

import webservice.WebServiceMobile;

public class DailyReportTest extends AppTestBase {

    /**
     * Ids of seeded rows a report links to: the customer, its case and its follow-up; REPORT reads
     * one report by id.
     */
    static final String NANDINI = "a2000000-0000-4000-8000-000000000001", CASE = "a6000000-0000-4000-8000-000000000001",
            FOLLOW_UP = "a9000000-0000-4000-8000-000000000004", REPORT = "select * from DailyReport where DailyReportID = ?";

    /** Finds an address (Robolectric's Geocoder answers per instance; SmartLocation makes its own). */
    @Implements(Geocoder.class)
    public static class FoundGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The same two address lines are returned for any coordinates, and the location text
            // and stored Location later show them.
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "KIADB Area");
            address.setAddressLine(1, "Mandya");
            return asList(address);
        }
    }

    /** Logs in, syncs cases, customers, products and enquiries, opens the report list and, if add, a new report. */
    static Activity openReports(String user, String password, boolean add) {
        // Login is expected to start Home; next fails the test if it doesn't.
        Home home = next(login(user, password), Home.class);
        // Granted before any report screen opens, so the app's permission checks pass when it
        // reads the phone state and location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(home, R.id.btnSync);
        SyncLiveData sync = next(home, SyncLiveData.class);
        // Case tickets, customers, products and enquiries are synced in that order, one click and
        // idle each.
        for (int id : new int[]{R.id.btnSyncCaseTicket, R.id.btnSyncCustomer, R.id.btnSyncProduct, R.id.btnSyncEnquiry})
            click(sync, id);
        click(home, R.id.btnDailyReport);
        ViewDr list = next(home, ViewDr.class);
        // Without add the list itself is returned, for tests that seed reports directly.
        if (!add)
            return list;
        click(list, R.id.btnAddDailyReport);
        return next(list, AddDr.class);
    }

    static AddDr openRow(Activity from) {
        // Accepts the list or an activity that started it, so a test can go from a saved form back
        // to the list.
        ViewDr list = from instanceof ViewDr ? (ViewDr) from : next(from, ViewDr.class);
        shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(0);
        return next(list, AddDr.class);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        View view = a.findViewById(id);
        // One helper reads both kinds of view: the selected item for a Spinner, the text
        // otherwise; a null selection gives the string "null".
        return String.valueOf(view instanceof Spinner ? ((Spinner) view).getSelectedItem() : ((TextView) view).getText());
    }

    static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    static List<String> items(Activity a, int id) {
        Adapter adapter = ((Spinner) a.findViewById(id)).getAdapter();
        List<String> items = new ArrayList<>();
        // A spinner with no adapter gives an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++)
            items.add(String.valueOf(adapter.getItem(i)));
        return items;
    }

    static void select(Activity a, int id, String item) {
        ((Spinner) a.findViewById(id)).setSelection(items(a, id).indexOf(item));
        assertEquals(item, text(a, id));
    }

    /** Types the customer and leaves the field, as after picking it from the drop-down. */
    static void chooseCustomer(AddDr add, String name) {
        // Focusing the field first makes the later move to desc a focus loss from customer.
        add.findViewById(R.id.customer).requestFocus();
        type(add, R.id.customer, name);
        add.findViewById(R.id.desc).requestFocus();
    }

    static void pickTime(Activity a, int id, int hour, int minute) {
        a.findViewById(id).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the open dialog and confirmed with no idle; callers idle with their
        // next click.
        dialog.updateTime(hour, minute);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    static void pickDate(Activity a, int id, int fromToday) {
        a.findViewById(id).performClick();
        Calendar day = day(fromToday);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are 0-based, as DatePickerDialog expects, so the values pass through
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Calendar day(int fromToday) {
        Calendar day = Calendar.getInstance();
        // Negative offsets give past days; month and year roll over as needed.
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return day;
    }

    static String date(String pattern, int fromToday) {
        // The callers' patterns differ on purpose: dd pads the day to two digits and d doesn't,
        // matching what each screen or column holds.
        return new SimpleDateFormat(pattern).format(day(fromToday).getTime());
    }

    /** The columns of the rows of a query, on the stand-in's data or else on the local database. */
    static List<String> rows(boolean server, String sql, String arg, String... columns) {
        List<String> values = new ArrayList<>();
        if (server) {
            // Values come row after row, with columns in the order given, so two rows of three
            // columns give a list of six.
            for (Map<String, String> row : WebServiceMobile.query(sql, arg))
                for (String column : columns)
                    values.add(row.get(column));
            return values;
        }
        Cursor c = RuntimeEnvironment.getApplication().openOrCreateDatabase(MainClass.sDbName, 0, null)
                .rawQuery(sql, arg == null ? null : new String[]{arg});
        while (c.moveToNext())
            for (String column : columns)
                values.add(c.getString(c.getColumnIndexOrThrow(column)));
        c.close();
        return values;
    }

    @Test
    @Config(shadows = FoundGeocoder.class)
    public void serviceEngineerAddsEditsAndDeletesAReport() {
        AddDr add = (AddDr) openReports("suresh", "service123", true);
        // The service engineer's call types, after a blank first entry.
        assertEquals(asList("", "AMC", "Breakdown", "Repeat Call", "Warranty", "Installations", "Demo", "Office"),
                items(add, R.id.calltypespn));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(12.5223);
        fix.setLongitude(76.8954);
        // The simulated fix reaches the screen's location listener; idle lets the address lookup
        // post its result.
        shadowOf((LocationManager) add.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        idle();
        // Coordinates print with six decimals, and the address lines follow the longitude
        // directly.
        assertEquals("Latitude 12.522300, Longitude 76.895400KIADB Area, Mandya", text(add, R.id.location_text));

        chooseCustomer(add, "Nandini Milk Chilling Centre");
        // Choosing the customer fills its city from the local customer row.
        assertEquals("Mandya", text(add, R.id.city));
        select(add, R.id.calltypespn, "Breakdown");
        select(add, R.id.casespn, "CS/2024/0101-Bulk Milk Cooler 2000 L");
        select(add, R.id.followupspn, "Nandini Milk Chilling Centre-22/Mar/2024-Manjunath Gowda");
        pickTime(add, R.id.strttme, 9, 30);
        // 13:05 is shown in 12-hour form as 1:05 PM.
        pickTime(add, R.id.endtme, 13, 5);
        pickDate(add, R.id.followup, 7);
        type(add, R.id.desc, "Condenser cleaned");
        click(add, R.id.btnupdatedr);
        assertEquals("DailyReport Added!", ShadowToast.getTextOfLatestToast());
        List<String> saved = rows(false, "select * from DailyReport", null, "DailyReportID", "ReportDate", "StartTime",
                "EndTime", "Modified", "UpdateServer");
        // The first listed column is the id; the other five are compared as a sublist.
        String id = saved.get(0);
        // Modified 0 and UpdateServer Y show the report was saved and uploaded in one step.
        assertEquals(asList(date("dd/MMM/yyyy", 0), "9:30 AM", "1:05 PM", "0", "Y"), saved.subList(1, 6));
        // The server holds the customer, case and follow-up ids, and a follow-up date seven days
        // ahead at midnight in yyyy-MM-dd'T'00:00:00 form.
        assertEquals(asList("Breakdown", NANDINI, CASE, FOLLOW_UP, date("yyyy-MM-dd'T'00:00:00", 7)), rows(true, REPORT, id,
                "CallType", "CustomerID", "CaseID", "FollowUpActivityOf", "NextFollowupDate"));
        // The local location row keeps the fix as text and the address lines in list form.
        assertEquals(asList("Daily Report Added", "12.5223", "76.8954", "[KIADB Area, Mandya]", "0"), rows(false,
                "select * from TeamLatLong where TrnID = ?", id, "TrnName", "Lat", "Long", "Location", "Modified"));
        // The server stores the latitude with eight decimals.
        assertEquals(asList("12.52230000"), rows(true, "select Lat from TeamLatLong where TrnID = ?", id, "Lat"));

        ViewDr list = next(add, ViewDr.class);
        ListView listView = list.findViewById(android.R.id.list);
        assertEquals(1, listView.getCount());
        ImageView tick = listView.getAdapter().getView(0, null, listView).findViewById(R.id.ivmodify);
        // The uploaded report's row shows the tick image.
        assertEquals(R.drawable.tick, shadowOf(tick.getDrawable()).getCreatedFromResId());

        AddDr edit = openRow(list);
        // Reopening the report restores the customer, both times and every spinner selection.
        assertEquals(asList("Nandini Milk Chilling Centre", "9:30 AM", "1:05 PM", "Breakdown",
                "CS/2024/0101-Bulk Milk Cooler 2000 L", "Nandini Milk Chilling Centre-22/Mar/2024-Manjunath Gowda"), asList(
                text(edit, R.id.customer), text(edit, R.id.strttme), text(edit, R.id.endtme),
                text(edit, R.id.calltypespn), text(edit, R.id.casespn), text(edit, R.id.followupspn)));
        type(edit, R.id.desc, "Condenser cleaned and tested");
        click(edit, R.id.btnupdatedr);
        assertEquals("DailyReport Updated!", ShadowToast.getTextOfLatestToast());
        assertEquals(asList("Condenser cleaned and tested", "9:30 AM", "1:05 PM", CASE, FOLLOW_UP), rows(true, REPORT, id,
                "Description", "StartTime", "EndTime", "CaseID", "FollowUpActivityOf"));

        AddDr delete = openRow(edit);
        click(delete, R.id.btndeletedr);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("DailyReport Deleted!", ShadowToast.getTextOfLatestToast());
        // Summing both counts checks that the report is gone from the local table and from the
        // server at once.
        assertEquals(0, rows(false, "select * from DailyReport", null, "DailyReportID").size()
                + rows(true, REPORT, id, "DailyReportID").size());
    }

    @Test
    public void installationCallLeadsToTheInstallationFormThatAddsAndEdits() {
        UpdateInstallations form = addInstallationCall();
        // The installation form opens dated today, with no leading zero on the day.
        assertEquals(date("d/MMM/yyyy", 0), text(form, R.id.instdate));
        select(form, R.id.Machinename, "Milk Analyser MA-60");
        select(form, R.id.installedby, "suresh");
        int[] fields = {R.id.serno, R.id.qty, R.id.invno, R.id.othaccessories, R.id.observations, R.id.wrntyperiod, R.id.addamc};
        String[] input = {"MA60-3001", "1", "INV/2026/0001", "Stirrer", "Calibrated", "12", "0"};
        for (int i = 0; i < fields.length; i++)
            type(form, fields[i], input[i]);
        click(form, R.id.instupdate);
        // Only the remarks are empty, and that alone blocks the save.
        assertEquals("Please enter all details!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.remarks1, "Operator trained");
        click(form, R.id.instupdate);
        assertEquals("Installations Details Added!", ShadowToast.getTextOfLatestToast());
        // The only installation with Modified = 0 is the one just uploaded.
        String installation = rows(false, "select * from Installations where Modified = 0", null, "InstallationID").get(0);
        String sql = "select * from Installations where InstallationID = ?";
        // The server row links the customer, the chosen machine and the installer by id.
        assertEquals(asList(NANDINI, "a4000000-0000-4000-8000-000000000001", "22222222-2222-4222-8222-222222222222",
                "MA60-3001", "12"), rows(true, sql, installation, "AccountID", "MachineID", "InstalledByID", "SerialNo",
                "WarrantyPeriod"));

        // The saved installation form starts the report list, from which the report is reopened.
        AddDr edit = openRow(form);
        click(edit, R.id.viewInstallations);
        UpdateInstallations editForm = next(edit, UpdateInstallations.class);
        assertEquals(asList("MA60-3001", "Milk Analyser MA-60", "suresh"), asList(text(editForm, R.id.serno),
                text(editForm, R.id.Machinename), text(editForm, R.id.installedby)));
        type(editForm, R.id.serno, "MA60-3002");
        click(editForm, R.id.instupdate);
        assertEquals("Installations Details Updated!", ShadowToast.getTextOfLatestToast());
        // The new serial number replaces the old one on the same server row.
        assertEquals(asList("MA60-3002"), rows(true, sql, installation, "SerialNo"));
    }

    @Test
    public void salesCallTypesEnquiryPickerAndMissingDetailsOrCustomer() {
        AddDr add = (AddDr) openReports("ravi", "sales123", true);
        // The sales login gets a longer call-type list that starts with its own call kinds.
        assertEquals(asList("", "Cold Call", "Phone Call", "Personal Visit", "Demo", "Installations", "AMC", "Breakdown",
                "Repeat Call", "Warranty", "Office"), items(add, R.id.calltypespn));
        select(add, R.id.calltypespn, "Demo");
        chooseCustomer(add, "Vijaya Dairy Chilling Plant");
        assertEquals("Nalgonda", text(add, R.id.city));
        // A call with no description is refused.
        click(add, R.id.btnupdatedr);
        assertEquals("Please enter all details!", ShadowToast.getTextOfLatestToast());

        type(add, R.id.desc, "Demo of the cooler");
        chooseCustomer(add, "Unknown Dairy");
        click(add, R.id.btnupdatedr);
        // A name missing from the local customer table is refused, and no report is saved.
        assertEquals("Customer doesn't exists!  Sync Customer Master first and choose from the list.",
                ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(false, "select * from DailyReport", null, "DailyReportID").size());

        chooseCustomer(add, "Vijaya Dairy Chilling Plant");
        // Re-choosing a known customer fills the enquiry spinner with its enquiries.
        assertEquals(asList("", "1002"), items(add, R.id.enqspn));
        select(add, R.id.enqspn, "1002");
        click(add, R.id.btnupdatedr);
        assertEquals("DailyReport Added!", ShadowToast.getTextOfLatestToast());
        // The saved enquiry is selected again when the report reopens.
        assertEquals("1002", text(openRow(add), R.id.enqspn));
    }

    @Test
    public void aReportWithAFollowUpDateIsAPendingFollowUp() {
        AddDr add = (AddDr) openReports("suresh", "service123", true);
        chooseCustomer(add, "Vijaya Dairy Chilling Plant");
        select(add, R.id.calltypespn, "Breakdown");
        pickDate(add, R.id.followup, 7);
        type(add, R.id.desc, "Compressor noise, to check again");
        click(add, R.id.btnupdatedr);
        // A follow-up date marks the report Pending locally.
        assertEquals(asList("Pending"), rows(false, "select * from DailyReport", null, "NextFollowupStatus"));

        Home home = start(Home.class);
        click(home, R.id.btnSync);
        click(next(home, SyncLiveData.class), R.id.btnSyncCaseTicket);
        click(home, R.id.btnDailyReport);
        ViewDr list = next(home, ViewDr.class);
        click(list, R.id.btnAddDailyReport);
        AddDr next = next(list, AddDr.class);
        chooseCustomer(next, "Vijaya Dairy Chilling Plant");
        // After a case-ticket sync, a new report for the same customer offers that follow-up as
        // customer, date and an empty contact.
        assertEquals(asList("", "Vijaya Dairy Chilling Plant-" + date("dd/MMM/yyyy", 7) + "-"), items(next, R.id.followupspn));
    }

    @Test
    public void anotherCustomerDropsTheFollowUpsOfTheFirst() {
        AddDr add = (AddDr) openReports("suresh", "service123", true);
        chooseCustomer(add, "Nandini Milk Chilling Centre");
        assertEquals(asList("", "Nandini Milk Chilling Centre-22/Mar/2024-Manjunath Gowda"), items(add, R.id.followupspn));
        chooseCustomer(add, "Vijaya Dairy Chilling Plant");
        // Switching customer drops the first customer's follow-ups, leaving only the blank entry.
        assertEquals(asList(""), items(add, R.id.followupspn));
    }

    @Test
    public void aReportOfACustomerNoLongerKeptLeavesTheOthersListed() {
        ViewDr list = (ViewDr) openReports("ravi", "sales123", false);
        String sql = "INSERT INTO DailyReport (DailyReportID, EmpID, ReportDate, StartTime, EndTime, CallType, CustomerID,"
                + " Description, Modified, UpdateServer) VALUES (?, '11111111-1111-4111-8111-111111111111', ?, '10:00 AM',"
                + " '11:00 AM', 'Demo', ?, 'Demo', 0, 'Y')";
        // One report names a seeded customer; the other names an id that no customer has.
        for (String[] report : new String[][]{{"d1", "a2000000-0000-4000-8000-000000000006"}, {"d2", "gone"}})
            list.openOrCreateDatabase(MainClass.sDbName, 0, null).execSQL(sql,
                    new Object[]{report[0], date("dd/MMM/yyyy", 0), report[1]});
        pickDate(list, R.id.btnFromDate, 0);
        // Picking today reloads the list, which still shows the report whose customer exists.
        assertEquals(1, ((ListView) list.findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void aDayOfOneDigitListsThatDayAlone() {
        ViewDr list = (ViewDr) openReports("ravi", "sales123", false);
        Calendar day = day(0);
        // Using last month keeps both days in the past, since a future report date would be
        // refused.
        day.add(Calendar.MONTH, -1);
        // Reports on the 15th and the 5th: choosing the 5th must list one report, so day 5 must
        // not also match 15.
        for (int dayOfMonth : new int[]{15, 5}) {
            day.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            list.openOrCreateDatabase(MainClass.sDbName, 0, null).execSQL("INSERT INTO DailyReport (DailyReportID, EmpID,"
                    + " ReportDate, StartTime, EndTime, CallType, CustomerID, Description, Modified, UpdateServer) VALUES (?,"
                    + " '11111111-1111-4111-8111-111111111111', ?, '10:00 AM', '11:00 AM', 'Demo',"
                    + " 'a2000000-0000-4000-8000-000000000006', 'Demo', 0, 'Y')",
                    new Object[]{"d" + dayOfMonth, new SimpleDateFormat("dd/MMM/yyyy").format(day.getTime())});
        }
        list.findViewById(R.id.btnFromDate).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Year and month come from day, still last month; only the day of month is set to 5.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 5);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, ((ListView) list.findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void leavingTheReportScreenStopsItsLocationUpdates() {
        ViewDr list = (ViewDr) openReports("suresh", "service123", false);
        click(list, R.id.btnAddDailyReport);
        // Built directly so the test drives the lifecycle itself; the started intent carries what
        // the list passed.
        ActivityController<AddDr> screen = Robolectric.buildActivity(AddDr.class, shadowOf(list).getNextStartedActivity()).setup();
        ShadowLocationManager manager = shadowOf((LocationManager) screen.get().getSystemService(Context.LOCATION_SERVICE));
        // Location updates are registered while the screen is up, and none remain after pause,
        // stop and destroy.
        assertFalse(manager.getLocationUpdateListeners().isEmpty());
        screen.pause().stop().destroy();
        assertEquals(0, manager.getLocationUpdateListeners().size());
    }

    @Test
    public void futureDateIsRefusedAndAPastReportOpensReadOnly() {
        ViewDr list = (ViewDr) openReports("ravi", "sales123", false);
        list.openOrCreateDatabase(MainClass.sDbName, 0, null).execSQL("INSERT INTO DailyReport (DailyReportID, EmpID,"
                + " ReportDate, StartTime, EndTime, CallType, CustomerID, Description, Modified, UpdateServer) VALUES"
                + " ('d1', ?, ?, '10:00 AM', '11:00 AM', 'Demo', 'a2000000-0000-4000-8000-000000000006', 'Demo', 0, 'Y')",
                new Object[]{"11111111-1111-4111-8111-111111111111", date("dd/MMM/yyyy", -1)});
        // Tomorrow is refused, and the shown date stays at today.
        pickDate(list, R.id.btnFromDate, 1);
        assertEquals("Date cannot be greater than today's date", ShadowToast.getTextOfLatestToast());
        assertEquals(date("d/MMM/yyyy", 0), text(list, R.id.txtFromDate));

        pickDate(list, R.id.btnFromDate, -1);
        // A picked date shows in d/MMM/yyyy followed by a space.
        assertEquals(date("d/MMM/yyyy ", -1), text(list, R.id.txtFromDate));
        AddDr past = openRow(list);
        assertEquals("Demo", text(past, R.id.desc));
        // A report from a past day opens with its fields and both buttons disabled.
        for (int id : new int[]{R.id.desc, R.id.customer, R.id.calltypespn, R.id.strttme, R.id.btnupdatedr, R.id.btndeletedr})
            assertFalse(past.findViewById(id).isEnabled());
    }

    /** Adds an Installations call for Nandini and returns the installation form it leads to. */
    static UpdateInstallations addInstallationCall() {
        AddDr add = (AddDr) openReports("suresh", "service123", true);
        chooseCustomer(add, "Nandini Milk Chilling Centre");
        select(add, R.id.calltypespn, "Installations");
        type(add, R.id.desc, "Installed analyser");
        click(add, R.id.btnupdatedr);
        // Saving an Installations call starts the installation form.
        return next(add, UpdateInstallations.class);
    }

    static void fillInstallation(UpdateInstallations form, String observation, String remarks) {
        select(form, R.id.Machinename, "Milk Analyser MA-60");
        select(form, R.id.installedby, "suresh");
        int[] fields = {R.id.serno, R.id.qty, R.id.invno, R.id.othaccessories, R.id.observations, R.id.wrntyperiod,
                R.id.addamc, R.id.remarks1};
        // All eight fields are filled, remarks included, then saved; only the observation and
        // remarks vary between callers.
        String[] input = {"MA60-4001", "1", "INV/2026/0002", "Stirrer", observation, "12", "0", remarks};
        for (int i = 0; i < fields.length; i++)
            type(form, fields[i], input[i]);
        click(form, R.id.instupdate);
    }

    @Test
    public void installationsButtonOfAReportWithoutInstallationAddsIt() {
        addInstallationCall();
        // Reopens the report from a freshly started list; the installation form from
        // addInstallationCall was never saved.
        AddDr edit = openRow(start(ViewDr.class));
        click(edit, R.id.viewInstallations);
        UpdateInstallations form = next(edit, UpdateInstallations.class);
        // The deldate and instdate pickers are both set to today before the fill.
        pickDate(form, R.id.deldate, 0);
        pickDate(form, R.id.instdate, 0);
        fillInstallation(form, "Calibrated", "Operator trained");
        assertEquals("Installations Details Added!", ShadowToast.getTextOfLatestToast());
        // The installation lands on the server for the report's customer, with the typed remarks.
        assertEquals(asList(NANDINI, "Operator trained"), rows(true, "select * from Installations where SerialNo = ?",
                "MA60-4001", "AccountID", "Remarks"));
    }

    @Test
    public void installationUploadKeepsItsReportAndTextWithApostrophes() {
        // Apostrophes in the observation and remarks check that quoted text reaches the server
        // whole.
        fillInstallation(addInstallationCall(), "Checked operator's setup", "Customer's staff trained");
        assertEquals("Installations Details Added!", ShadowToast.getTextOfLatestToast());
        String report = rows(false, "select * from DailyReport", null, "DailyReportID").get(0);
        String sql = "select * from Installations where SerialNo = ?";
        // The server row points back to the report it came from.
        assertEquals(asList(report, "Checked operator's setup", "Customer's staff trained"), rows(true, sql, "MA60-4001",
                "DailyReportID", "Observation", "Remarks"));

        AddDr edit = openRow(start(ViewDr.class));
        click(edit, R.id.viewInstallations);
        UpdateInstallations editForm = next(edit, UpdateInstallations.class);
        type(editForm, R.id.remarks1, "Plant's manager signed");
        click(editForm, R.id.instupdate);
        assertEquals("Installations Details Updated!", ShadowToast.getTextOfLatestToast());
        // The edit replaces the remarks on the same server row.
        assertEquals(asList("Plant's manager signed"), rows(true, sql, "MA60-4001", "Remarks"));
    }
}
