/*
 * Displays one report's details read-only. onCreate inflates the showmis layout and reads string
 * extras from the launching Intent. It then copies them into nine EditTexts and makes each of them
 * non-focusable.
 */
package com.miveria.technovision;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

public class ShowMIS extends AppCompatActivity {

    EditText Reportdate, Starttime, Endtime, Calltype, eCustomer, eCity, eDescription, ePersoninchrg, expamt;
    /**
     * These empty-string defaults do not survive onCreate, because Bundle.getString returns null
     * for any key the Intent did not supply.
     */
    String ReportDate = "", StartTime = "", EndTime = "", CallType = "", Customer = "", Expenses = "", Description = "", PersonIncharge = "", NextFollowupDate = "", City = "";

    Bundle b;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single try covers every step. If the Intent has no extras, b is null and the first
        // getString throws, so no field is filled and the layout stays blank.
        try {
            setContentView(R.layout.showmis);
            b = getIntent().getExtras();
            ReportDate = b.getString("ReportDate");
            StartTime = b.getString("StartTime");
            EndTime = b.getString("EndTime");
            CallType = b.getString("CallType");
            Customer = b.getString("Customer");
            Expenses = b.getString("Expenses");
            Description = b.getString("Description");
            PersonIncharge = b.getString("PersonIncharge");
            NextFollowupDate = b.getString("NextFollowupDate");
            City = b.getString("City");

            // Each id must exist in the showmis layout. Otherwise findViewById returns null and
            // the setText below throws, stopping the rest of the setup.
            Reportdate = (EditText) findViewById(R.id.rdatemis);
            Starttime = (EditText) findViewById(R.id.stimemis);
            Endtime = (EditText) findViewById(R.id.etimemis);
            Calltype = (EditText) findViewById(R.id.ctypemis);
            eCustomer = (EditText) findViewById(R.id.cnamemis);
            eCity = (EditText) findViewById(R.id.citymis);
            eDescription = (EditText) findViewById(R.id.descmis);
            ePersoninchrg = (EditText) findViewById(R.id.pinchrgemis);
            expamt = (EditText) findViewById(R.id.expamtmis);

            Reportdate.setText(ReportDate);
            Starttime.setText(StartTime);
            Endtime.setText(EndTime);
            Calltype.setText(CallType);
            eCustomer.setText(Customer);
            eCity.setText(City);
            eDescription.setText(Description);
            ePersoninchrg.setText(PersonIncharge);
            expamt.setText(Expenses);

            // not focusable, so the fields cannot be typed in; nothing reads their text back.
            Reportdate.setFocusable(false);
            Starttime.setFocusable(false);
            Endtime.setFocusable(false);
            Calltype.setFocusable(false);
            eCustomer.setFocusable(false);
            eCity.setFocusable(false);
            eDescription.setFocusable(false);
            ePersoninchrg.setFocusable(false);
            expamt.setFocusable(false);
        } catch (Exception e) {
            // The failure is only printed; the activity stays open in whatever partial state it
            // had reached.
            e.printStackTrace();
        }

    }
}
