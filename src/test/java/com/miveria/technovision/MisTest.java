/*
 * Robolectric tests of the MIS report screen reached from Home: a user logs in, opens MIS, picks a
 * day in March 2024 and, where the spinner is shown, an employee, and the list then shows the
 * customers of that day's reports. Clicking a row opens ShowMIS, whose fields are checked against
 * the chosen report. Whether the employee spinner is visible, and whose rows are returned, depends
 * on the logged-in user, which the tests compare across four users.
 */
package com.miveria.technovision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MisTest extends AppTestBase {

    /** Logs in and opens MIS from Home. */
    private static MIS openMis(String user, String password) {
        Home home = next(login(user, password), Home.class);
        home.findViewById(R.id.btnMis).performClick();
        return next(home, MIS.class);
    }

    /** Picks the date in MIS's picker and, when given, the employee, then presses the show button. */
    private static void show(MIS mis, int dayOfMarch2024, String employee) {
        // Clicking the from-date field opens a DatePickerDialog; the latest dialog is taken to be
        // that picker, so no other dialog may be shown in between.
        mis.findViewById(R.id.txtFromDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 2 is March: day 15 gives 15/3/2024 in the field.
        picker.updateDate(2024, 2, dayOfMarch2024);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // idle() runs what each step posted on the main looper before the next step, so work
        // started by the date choice finishes before the spinner is read.
        idle();
        Spinner employees = mis.findViewById(R.id.employeenames);
        // With a null employee the loop does not run and the spinner keeps its default; a name
        // that is not in the spinner also leaves the selection unchanged.
        for (int i = 0; employee != null && i < employees.getCount(); i++)
            if (employee.equals(employees.getItemAtPosition(i)))
                employees.setSelection(i);
        idle();
        mis.findViewById(R.id.showmis_button).performClick();
        idle();
    }

    /** The customers of the rows shown in the list. */
    private static List<String> customers(MIS mis) {
        ListView list = mis.getListView();
        List<String> names = new ArrayList<>();
        // A null adapter is how MIS shows a day without reports; an empty list is returned instead
        // of failing on the ListView.
        if (list.getAdapter() == null)
            return names;
        // populateItems lays out the ListView's children so getChildAt can reach each row's
        // txtCustomer; only rows that were laid out are read.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtCustomer)).getText().toString());
        return names;
    }

    private static String text(ShowMIS show, int id) {
        return ((EditText) show.findViewById(id)).getText().toString();
    }

    @Test
    public void salesUserSeesTheDaysReportsAndOpensOne() {
        // customers come to the phone through Sync's Customers button; ShowMIS takes the city from them
        Home home = next(login("ravi", "sales123"), Home.class);
        home.findViewById(R.id.btnSync).performClick();
        next(home, SyncLiveData.class).findViewById(R.id.btnSyncCustomer).performClick();
        idle();

        MIS mis = openMis("ravi", "sales123");
        // A sales user sees no employee spinner and gets only his own reports.
        assertEquals(View.GONE, mis.findViewById(R.id.employeenames).getVisibility());
        show(mis, 15, null);
        // The date text ends with a space, and the day and month are not zero padded.
        assertEquals("15/3/2024 ", ((EditText) mis.findViewById(R.id.txtFromDate)).getText().toString());
        assertEquals(Arrays.asList("Sri Krishna Dairy Farm", "Kaveri Agro Foods"), customers(mis));

        // Item 1 is the second row, Kaveri Agro Foods; ShowMIS shows the date as 15/Mar/2024 and
        // the times in 12-hour form.
        shadowOf(mis.getListView()).performItemClick(1);
        ShowMIS show = next(mis, ShowMIS.class);
        assertEquals("15/Mar/2024", text(show, R.id.rdatemis));
        assertEquals("2:30 PM", text(show, R.id.stimemis));
        assertEquals("3:15 PM", text(show, R.id.etimemis));
        assertEquals("Cold Call", text(show, R.id.ctypemis));
        assertEquals("Kaveri Agro Foods", text(show, R.id.cnamemis));
        assertEquals("Hassan", text(show, R.id.citymis));
        assertEquals("Introduced AMCU range to the purchase manager", text(show, R.id.descmis));
        assertEquals("Shivakumar", text(show, R.id.pinchrgemis));
        assertEquals("200.00", text(show, R.id.expamtmis));
    }

    @Test
    public void aReportsNextFollowUpDateReachesItsDetail() {
        MIS mis = openMis("ravi", "sales123");
        show(mis, 15, null);
        shadowOf(mis.getListView()).performItemClick(0);
        // NextFollowupDate is read as a public field of ShowMIS rather than from a view, here for
        // the first row of the same day.
        assertEquals("22/Mar/2024", next(mis, ShowMIS.class).NextFollowupDate);
    }

    @Test
    public void serviceUserSeesOwnReportsAndAdminsPickAnEmployee() {
        MIS mis = openMis("suresh", "service123");
        assertEquals(View.GONE, mis.findViewById(R.id.employeenames).getVisibility());
        show(mis, 15, null);
        List<String> sureshs = Arrays.asList("Nandini Milk Chilling Centre", "Sai Ram Milk Collection Centre");
        assertEquals(sureshs, customers(mis));

        // An admin gets the spinner filled with all five user names in that order, and choosing
        // suresh gives exactly the rows suresh saw himself.
        mis = openMis("anita", "admin123");
        Spinner employees = mis.findViewById(R.id.employeenames);
        assertEquals(View.VISIBLE, employees.getVisibility());
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < employees.getCount(); i++)
            names.add(employees.getItemAtPosition(i));
        assertEquals(Arrays.asList("ravi", "suresh", "anita", "meena", "kiran"), names);
        show(mis, 15, "suresh");
        assertEquals(sureshs, customers(mis));

        // meena can also pick an employee; choosing ravi gives ravi's two customers, the same list
        // ravi sees on his own.
        mis = openMis("meena", "super123");
        show(mis, 15, "ravi");
        assertEquals(Arrays.asList("Sri Krishna Dairy Farm", "Kaveri Agro Foods"), customers(mis));
    }

    @Test
    public void aDayWithoutReportsGivesItsToastAndEmptiesTheList() {
        MIS mis = openMis("ravi", "sales123");
        show(mis, 15, null);
        assertEquals(2, customers(mis).size());

        // Showing an empty day after a full one must clear the earlier rows: the adapter becomes
        // null instead of keeping the two rows of day 15.
        show(mis, 16, null);
        assertEquals("No records to display", ShadowToast.getTextOfLatestToast());
        assertNull(mis.getListView().getAdapter());
    }
}
