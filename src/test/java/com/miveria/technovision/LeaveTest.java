/*
 * Tests the leave application screen through Robolectric against the web service, logged in as the
 * sales user. The list is filled from the server and refreshed by a simulated pull-down gesture,
 * while new leaves are entered in an AlertDialog pop-up that needs a date, a leave type, a period
 * and a reason. Checks read the list rows, the pop-up's error text, field errors, toasts, and
 * server queries on the LeaveApplication and Mail tables. The offline test removes the active
 * network, and then the refresh and the save must both be refused with nothing sent.
 */
package com.miveria.technovision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import webservice.WebServiceMobile;

public class LeaveTest extends AppTestBase {

    /**
     * The server id expected in the UserId column of the mail row created for the logged-in user.
     */
    private static final String RAVI = "11111111-1111-4111-8111-111111111111";

    private static LeaveApplication openLeave() {
        Home home = next(login("ravi", "sales123"), Home.class);
        home.findViewById(R.id.btnLeaveApplication).performClick();
        return next(home, LeaveApplication.class);
    }

    private static String row(LeaveApplication leave, int position, int id) {
        ListView list = leave.findViewById(R.id.leaveapplication_listview);
        // A null convertView builds a new row for the position, so the text comes from the
        // adapter's current data.
        View card = list.getAdapter().getView(position, null, list);
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    /** Opens the pop-up with the add button. */
    private static AlertDialog openPopUp(LeaveApplication leave) {
        leave.findViewById(R.id.btnAddLeave).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String save(AlertDialog popUp) {
        popUp.findViewById(R.id.btnSave).performClick();
        idle();
        // Gives the pop-up's error line after the save; it is empty when no field check failed.
        return ((TextView) popUp.findViewById(R.id.register_error)).getText().toString();
    }

    private static void pickDate(AlertDialog popUp, int year, int month, int day) {
        popUp.findViewById(R.id.btnLeaveDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static int count(String table) {
        // The count is aliased N so it can be read back by that key from the row map.
        return Integer.parseInt(WebServiceMobile.query("select count(*) as N from " + table).get(0).get("N"));
    }

    /** The user's pull-down on the list, as the gesture reaches the SwipeRefreshLayout. */
    private static void pullDown(View swipe) {
        long t = SystemClock.uptimeMillis();
        // Down, a 290-pixel drag downward over 50 ms, then up at the same point, which the swipe
        // layout treats as a pull-to-refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 300, 0));
        idle();
    }

    @Test
    public void listRefreshAndNewLeaveGoToTheServerAndBack() {
        LeaveApplication leave = openLeave();
        ListView list = leave.findViewById(R.id.leaveapplication_listview);
        // The server holds three leaves for this user, and the one for 18 Mar 2024 is listed
        // first.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("18 Mar 2024", row(leave, 0, R.id.txtLeaveDate));
        assertEquals("Doctor appointment", row(leave, 0, R.id.txtReason));
        assertEquals("Rejected", row(leave, 1, R.id.txtApprovalStatus));

        // a leave approved elsewhere shows after a pull-down
        WebServiceMobile.execute("UPDATE LeaveApplication SET ApprovalStatus = 'Approved' WHERE LeaveApplicationID = ?",
                "ab000000-0000-4000-8000-000000000003");
        pullDown(leave.findViewById(R.id.swipe2Refresh));
        // The leave changed on the server is the one in the first row.
        assertEquals("Approved", row(leave, 0, R.id.txtApprovalStatus));

        AlertDialog popUp = openPopUp(leave);
        // Months start at 0, so 3 is April: the form shows a two-digit year ("22/Apr/24"), the
        // list and mail subject show four digits, and the server stores 2024-04-22.
        pickDate(popUp, 2024, 3, 22);
        assertEquals("22/Apr/24", ((TextView) popUp.findViewById(R.id.txtDate)).getText().toString());
        ((Spinner) popUp.findViewById(R.id.spLeaveType)).setSelection(3);
        ((EditText) popUp.findViewById(R.id.etPeriod)).setText("1");
        ((EditText) popUp.findViewById(R.id.etReason)).setText("Brother's wedding");
        save(popUp);

        assertEquals("Data updated successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(popUp.isShowing());
        List<Map<String, String>> rows = WebServiceMobile.query(
                "select LeaveApplicationID, LeaveDate, LeaveType, Period from LeaveApplication where ReasonForLeave = ?", "Brother's wedding");
        assertEquals(1, rows.size());
        // The server value may carry a time part, so only the date prefix is compared, and a
        // failure message shows the value that came back.
        assertTrue(rows.get(0).get("LeaveDate"), rows.get(0).get("LeaveDate").startsWith("2024-04-22"));
        // Spinner index 3 is stored as leave type "CL".
        assertEquals("CL", rows.get(0).get("LeaveType"));
        List<Map<String, String>> mail = WebServiceMobile.query("select UserId, ToEmail, Subject from Mail where LeaveID = ?",
                rows.get(0).get("LeaveApplicationID"));
        assertEquals(1, mail.size());
        assertEquals(RAVI, mail.get(0).get("UserId"));
        assertEquals("anita@technovision.example", mail.get(0).get("ToEmail"));
        assertEquals("Leave application of ravi for 22/Apr/2024", mail.get(0).get("Subject"));
        // After a save, the list is reloaded with the new leave at the top.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("22 Apr 2024", row(leave, 0, R.id.txtLeaveDate));
        assertEquals("Brother's wedding", row(leave, 0, R.id.txtReason));
    }

    @Test
    public void aLeaveSavedUnderAGermanLocaleKeepsItsDate() {
        Locale locale = Locale.getDefault();
        // The default locale is restored in finally so later tests are not affected. Under it, the
        // form must still show the English "Mar", and the server must get 2024-03-15 for (2024, 2,
        // 15).
        Locale.setDefault(Locale.GERMANY);
        try {
            AlertDialog popUp = openPopUp(openLeave());
            pickDate(popUp, 2024, 2, 15);
            assertEquals("15/Mar/24", ((TextView) popUp.findViewById(R.id.txtDate)).getText().toString());
            ((Spinner) popUp.findViewById(R.id.spLeaveType)).setSelection(1);
            ((EditText) popUp.findViewById(R.id.etPeriod)).setText("2");
            ((EditText) popUp.findViewById(R.id.etReason)).setText("Sister's wedding");
            save(popUp);
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("Data updated successfully", ShadowToast.getTextOfLatestToast());
        List<Map<String, String>> rows = WebServiceMobile.query(
                "select LeaveDate from LeaveApplication where ReasonForLeave = ?", "Sister's wedding");
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).get("LeaveDate"), rows.get(0).get("LeaveDate").startsWith("2024-03-15"));
    }

    @Test
    public void eachEmptyFieldOfThePopUpGivesItsMessage() {
        AlertDialog popUp = openPopUp(openLeave());
        EditText reason = popUp.findViewById(R.id.etReason), period = popUp.findViewById(R.id.etPeriod);
        // A form left empty reports the date first.
        assertEquals(" *Please enter leave date.", save(popUp));
        pickDate(popUp, 2024, 4, 6);
        reason.setText("Exam");
        period.setText("1");
        assertEquals(" *Please enter reason for leave.", save(popUp)); // the leave type is the one left empty
        ((Spinner) popUp.findViewById(R.id.spLeaveType)).setSelection(1);
        reason.setText("");
        assertEquals(" *Please enter reason for leave.", save(popUp));
        // The field error carries the same text as the error line, without the asterisk.
        assertEquals(" Please enter reason for leave.", reason.getError().toString());
        reason.setText("Exam");
        period.setText("");
        assertEquals(" *Please enter leave period.", save(popUp));
        assertEquals(" Please enter leave period.", period.getError().toString());
        // Every failed save leaves the pop-up open and sends nothing: there are still three leaves
        // on the server and no mail.
        assertTrue(popUp.isShowing());
        assertEquals(3, count("LeaveApplication"));
        assertEquals(0, count("Mail"));
    }

    @Test
    public void offlineTheListAndTheSaveSayNoNetworkAndSendNothing() {
        LeaveApplication leave = openLeave();
        // With no active network, the pull-down refresh is refused with a toast.
        shadowOf((ConnectivityManager) leave.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pullDown(leave.findViewById(R.id.swipe2Refresh));
        assertEquals("Network not available", ShadowToast.getTextOfLatestToast());

        AlertDialog popUp = openPopUp(leave);
        // Opening the pop-up offline shows a toast, but the form still opens and can be filled in.
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        pickDate(popUp, 2024, 4, 6);
        ((Spinner) popUp.findViewById(R.id.spLeaveType)).setSelection(1);
        ((EditText) popUp.findViewById(R.id.etReason)).setText("Exam");
        ((EditText) popUp.findViewById(R.id.etPeriod)).setText("1");
        // The offline refusal leaves the error line empty and is reported only by the toast, and
        // the pop-up stays open.
        assertEquals("", save(popUp));
        assertEquals("No internet access", ShadowToast.getTextOfLatestToast());
        assertTrue(popUp.isShowing());
        assertEquals(3, count("LeaveApplication"));
        assertEquals(0, count("Mail"));
    }
}
