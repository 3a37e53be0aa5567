/*
 * Shared setup and screen-driving helpers for the Robolectric tests. Tests open activities with
 * start, log in through the real login button with login, and follow the intent an activity
 * started with next. Because AsyncTask results and activity starts are posted to the paused main
 * looper, every helper that triggers them calls idle before returning.
 */
package com.miveria.technovision;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.URI;

import webservice.WebServiceMobile;

/** Starts the web service stand-in on the port of R.string.SOAP_ADDRESS, with fresh seed data, and runs AsyncTasks in place. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startWebService() {
        WebServiceMobile.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.SOAP_ADDRESS)).getPort());
        WebServiceMobile.reset();
        // With the executor replaced, doInBackground finishes inside execute, but onPostExecute
        // still waits on the main looper until idle runs it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> activityClass) {
        return start(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup drives the activity through create, start and resume so its views exist before
        // idle runs.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        idle();
        return controller.get();
    }

    /** Logs in through the launcher as a user would; returns the login screen. */
    protected static Login login(String userName, String password) {
        Login login = start(Login.class);
        ((EditText) login.findViewById(R.id.txtUserName)).setText(userName);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        // Drops earlier start intents so that next afterwards sees only what this login click
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        login.findViewById(R.id.btnLogin).performClick();
        idle();
        return login;
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> activityClass) {
        // Takes the intent off the activity's recorded starts, so the same one can't be returned
        // twice.
        Intent intent = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no activity started", intent);
        org.junit.Assert.assertEquals(activityClass.getName(), intent.getComponent().getClassName());
        // Starting with the recorded intent carries its extras, as a real launch would.
        return start(activityClass, intent);
    }
}
