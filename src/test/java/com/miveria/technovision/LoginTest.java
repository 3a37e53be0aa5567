/*
 * Robolectric tests of the login flow and the Home screen, checked against both the server that
 * WebServiceMobile queries and the local database that MainClass reads. Each test logs in through
 * the base class's helper, then checks the screen it reaches, the toast or dialog it shows, and
 * the rows or preferences it leaves behind. Local counts are compared with server counts taken at
 * test time, so the downloads made at login are checked against their source whatever data the
 * server holds.
 */
package com.miveria.technovision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import webservice.WebServiceMobile;

public class LoginTest extends AppTestBase {

    /**
     * Runs a single-value query on the local database and returns its first column as an int; -1
     * stands for a cursor with no first row, which a count(*) query does not produce, so the calls
     * here yield counts.
     */
    private static int count(String sql) throws Exception {
        Cursor cur = new MainClass(RuntimeEnvironment.getApplication()).getLocalData(sql);
        return cur.moveToFirst() ? cur.getInt(0) : -1;
    }

    /**
     * Message of the most recent AlertDialog, or null when none has been shown, so a test can
     * assert both which text a dialog had and that no dialog appeared.
     */
    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void goodLoginOpensHomeAndFillsStatesAndUsers() throws Exception {
        Login login = login("ravi", "sales123");
        Home home = next(login, Home.class);
        assertEquals("Welcome ravi", ((TextView) home.findViewById(R.id.txtWelcome)).getText().toString());
        int states = serverCount("State");
        assertTrue(states > 0);
        assertEquals(states, count("select count(*) from State"));
        assertEquals(serverCount("UserMaster"), count("select count(*) from UserMaster"));
        // The downloaded users keep their type: exactly one local row pairs anita with Admin.
        assertEquals(1, count("select count(*) from UserMaster where UserName = 'anita' and UserType = 'Admin'"));

        // a second login replaces the states instead of listing them twice
        login("ravi", "sales123");
        assertEquals(states, count("select count(*) from State"));
    }

    @Test
    public void goodLoginKeepsNoPasswordOnThePhone() {
        login("ravi", "sales123");
        SharedPreferences preference = RuntimeEnvironment.getApplication().getSharedPreferences("data_file", Context.MODE_PRIVATE);
        assertEquals("ravi", preference.getString("UserName", null));
        // Only the user name is kept in the private data_file preferences; the Password key must
        // be absent, not merely empty.
        assertFalse(preference.contains("Password"));
    }

    /**
     * The alias N names the column that the first row's map is read by; the table name is
     * concatenated into the SQL, so only the fixed names used here are passed.
     */
    private static int serverCount(String table) {
        return Integer.parseInt(WebServiceMobile.query("select count(*) as N from " + table).get(0).get("N"));
    }

    @Test
    public void emptyFieldsAndOfflineAreRefusedWithAToast() {
        Login login = login("ravi", "");
        assertEquals("Please enter user name and password.", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the refusal leaves the user on Login.
        assertNull(shadowOf(login).getNextStartedActivity());

        // Clearing the active network makes the device look offline; with valid credentials the
        // only reason left to refuse is connectivity.
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login = login("ravi", "sales123");
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheIncorrectDialog() {
        Login login = login("ravi", "wrong");
        // A wrong password gives a dialog, not a toast, and the text must match exactly, including
        // its spacing and the two exclamation marks.
        assertEquals("username or password is incorrect !!", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void inactiveUserIsToldAndLocalDataIsCleared() throws Exception {
        // Clears Account first so that the only account row counted later is the one inserted
        // below.
        new MainClass(RuntimeEnvironment.getApplication()).executeSql("Delete from Account");
        login("ravi", "sales123");
        // A leftover account inserted after a good login, so that the inactive user's login can be
        // seen to delete it.
        new MainClass(RuntimeEnvironment.getApplication()).executeSql("INSERT INTO Account (AccountID, AccountName, Modified) VALUES ('a1', 'Left over', 0)");

        // kiran's login must both raise the not-active dialog and wipe Account and UserMaster
        // locally, not just refuse.
        Login login = login("kiran", "kiran123");
        assertEquals("Sorry!\nYou are not active user.", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(0, count("select count(*) from Account"));
        assertEquals(0, count("select count(*) from UserMaster"));
    }

    @Test
    public void homeStoresTheFixThatLaterStampsCarry() throws Exception {
        login("ravi", "sales123");
        // Permission is granted and the network fix set before Home starts below, so Home can read
        // the fix when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(19.0760);
        fix.setLongitude(72.8777);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        Home home = start(Home.class);
        // The coordinates appear as Java double text: 19.0760 prints as 19.076, with the trailing
        // zero dropped.
        assertEquals("Latitude 19.076, Longitude 72.8777", ((TextView) home.findViewById(R.id.txtLocation)).getText().toString());

        // insertLocationLocal stamps a Customer row c1 with the fix Home stored, so TeamLatLong
        // holds the same 19.076 and 72.8777 as strings.
        new MainClass(home).insertLocationLocal("Customer", "c1");
        Cursor cur = new MainClass(home).getLocalData("select Lat, Long from TeamLatLong where TrnID = 'c1'");
        assertTrue(cur.moveToFirst());
        assertEquals("19.076", cur.getString(0));
        assertEquals("72.8777", cur.getString(1));
    }

    @Test
    public void homeAsksBeforeQuittingAndAboutShowsTheVersion() {
        login("ravi", "sales123");
        Home home = start(Home.class);
        // A back press is one down and one up event, so both are sent; the confirm dialog must
        // appear and Home must not start finishing before it is answered.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("Are you sure you want to close this application?", dialogMessage());
        assertFalse(home.isFinishing());

        home.findViewById(R.id.btnAbout).performClick();
        Aboutus about = next(home, Aboutus.class);
        // The version text keeps its leading space.
        assertEquals(" 1.0", ((TextView) about.findViewById(R.id.fonttext)).getText().toString());
    }
}
