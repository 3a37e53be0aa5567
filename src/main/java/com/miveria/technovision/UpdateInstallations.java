/*
 * Shows an installation form for one daily report, reading the account ID, a mode flag and the
 * daily report ID from the launching Intent. FillSpinnerData first loads installer names from
 * UserMaster and machine names from Product into two spinners. Then the form either starts with
 * today's date in both date fields or is filled from an existing Installations row. Both date
 * fields share one date dialog, and `flag` records which field the picked date goes to. On save,
 * every field must be non-empty; the row is then inserted under a new UUID or updated in place, a
 * location entry is logged, an upload runs if a network is available, and ViewDr opens.
 */
package com.miveria.technovision;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Calendar;
import java.util.UUID;

public class UpdateInstallations extends AppCompatActivity {
	
	Spinner Installedby , Machinename;
	/**
	 * Form fields. The two date fields open the picker instead of taking typed text.
	 */
	EditText deldate, instdate , addamc,serno,remarks1,othaccessories,observations,wrntyperiod;
	EditText qty,invno;
	Button instupdate, instdelete;
	/**
	 * `flag` selects which date field the next picked date fills: 0 for delivery, 1 for
	 * installation. mYear/mMonth/mDay hold the date shown by the dialog.
	 */
	int mYear,mMonth,mDay,flag;
	private static final int DATE_DIALOG_ID = 0;
	/**
	 * Local database helper that every query, insert and update in this class goes through.
	 */
	MainClass objDb = new MainClass(this);

	/**
	 * `ids` is the AccId extra, stored as AccountID on insert. `Flag` chooses the mode: any value
	 * containing "1" means a new entry. DailyReoprtID is the key used to look up and link the
	 * Installations row.
	 */
	String ids="",DDate="",InstDate="",status="",Flag = "",DailyReoprtID="";
	/**
	 * Static parallel arrays filled by FillSpinnerData. Index i of userNames matches userId[i],
	 * and Machines[i] matches machineId[i]. The save handler maps a spinner label back to its ID
	 * through these.
	 */
	private static String[] userNames,userId,Machines,machineId;
	int UpdateFlag=0;
	/**
	 * Month labels indexed by Calendar's zero-based month, so month 2 shows as "Mar".
	 */
	String m[] = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug",
			"Sep", "Oct", "Nov", "Dec" };
	int flag1 = 0;
	boolean dateFlag = false;
	boolean Installation_flag = true;
	ArrayAdapter<String> spinnerArrayAdapter,spinnerArrayAdapter1;
	
	/**
	 * Raw values read from the form each time the save button is clicked.
	 */
	String Deliverydate="",Installdate="",MachName="",Oaccess="",InstlldBy="",Obser="",Wp="",Aamc="",Sno="",InvNo="",Qty="",Rem = "";
	
	/**
	 * Values of the stored row loaded by GetInstallationDetails. InstallationID stays empty when
	 * no row was loaded, which sends the save handler down the insert path.
	 */
	String InstallationID = "",DailyReportID = "",AccountID = "",DeliveryDate = "",InstallationDate = "",EQUIPMENT = "",
			MachineID = "",SerialNo = "",OtherAccessories = "",InvoiceNo = "",QTY = "",InstalledByID = "",Observation = "",
			WarrantyPeriod = "",AdditionalAmc ="",Remarks = "";
	
	UpdateDataLive UpdLive = new UpdateDataLive(this);
	
	String uName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		try{
		
		setContentView(R.layout.add_installations);
		Bundle extras = getIntent().getExtras();
		ids = extras.getString("AccId");
		Flag = extras.getString("Flag");
		DailyReoprtID = extras.getString("DailyReportID");
		
		Installedby = (Spinner) findViewById(R.id.installedby);
		Machinename = (Spinner) findViewById(R.id.Machinename);
		deldate = (EditText) findViewById(R.id.deldate);
		deldate.setFocusable(false);
		deldate.setClickable(true);
		deldate.setOnClickListener(deldateListener);
		
		instdate = (EditText) findViewById(R.id.instdate);
		instdate.setFocusable(false);
		instdate.setClickable(true);
		instdate.setOnClickListener(instdateListener);		
		
			      	
        othaccessories=(EditText)findViewById(R.id.othaccessories);
        observations=(EditText)findViewById(R.id.observations);
        wrntyperiod=(EditText)findViewById(R.id.wrntyperiod);
        addamc=(EditText)findViewById(R.id.addamc);
        serno=(EditText)findViewById(R.id.serno);
        invno=(EditText)findViewById(R.id.invno);
        qty=(EditText)findViewById(R.id.qty);
        remarks1=(EditText)findViewById(R.id.remarks1);
          	
    	instupdate=(Button)findViewById(R.id.instupdate);
    	instdelete=(Button)findViewById(R.id.instdelete);
		
		instupdate.setOnClickListener(InstallationUpdateClickListener);
		    	
       
		
		// Spinners must be filled before any saved machine or installer can be selected in them.
		FillSpinnerData();
		if (ids.equals(""))
		{
			
		}
		else if (Flag.contains("1"))
		{
			final Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);
			deldate.setText(mDay + "/" + m[mMonth] + "/" + mYear);
			instdate.setText(mDay + "/" + m[mMonth] + "/" + mYear);
			instdelete.setVisibility(View.GONE);
		}
		else
		{
			instdelete.setVisibility(View.GONE);
			// Edit mode: the form is filled only if a row already exists for this daily report.
			String sql = "SELECT count(*) FROM Installations WHERE DailyReportID = '"+ DailyReoprtID +"'";
			try {
				
				Cursor cur = objDb.getLocalData(sql);
				int count = cur.getInt(0);
				if(count > 0)
				{
					GetInstallationDetails();
					
					deldate.setText(DeliveryDate);
					instdate.setText(InstallationDate);
					
					othaccessories.setText(OtherAccessories);
					observations.setText(Observation);
					wrntyperiod.setText(WarrantyPeriod);
					addamc.setText(AdditionalAmc);
					serno.setText(SerialNo);					
					invno.setText(InvoiceNo);
					qty.setText(QTY);
					remarks1.setText(Remarks);
					
					
					int machinePosition = -1;
					// Checks whether any machine name contains the stored EQUIPMENT text; the
					// selection itself then uses the adapter position of the exact EQUIPMENT
					// string.
					for (int i=0; i < Machines.length; i++) {

						String name = Machines[i];
						
						if (name.contains(EQUIPMENT))
						{
							machinePosition = i;
							break;
						}
					}
										
					if(machinePosition > -1)
					Machinename.setSelection(spinnerArrayAdapter1.getPosition(EQUIPMENT));
					
					// Converts the stored installer ID into a user name, because the spinner holds
					// names, not IDs. If several rows match, the last one wins.
					String SQL = "SELECT UserName FROM UserMaster WHERE UserId = '"+InstalledByID+"'";
					try{							
						Cursor c1 = objDb.getLocalData(SQL);
						if(c1.moveToFirst())
							do{
								
								uName =c1.getString(0);
							}while(c1.moveToNext());
							c1.close();
					}catch(Exception e){
						
					}	
					
					int selectedUserPosition = -1;
					// Exact, case-sensitive match of the name against the spinner entries before
					// selecting it.
					for (int i=0; i < userNames.length; i++) 
					{
						String name = userNames[i];					
						if (name.equals(uName))
						{
							selectedUserPosition = i;
							break;
						}
					}
						
					if(selectedUserPosition > -1)
					Installedby.setSelection(spinnerArrayAdapter.getPosition(uName));                 
					
					
				}
				cur.close();	
			}catch(Exception e){}
			
		}
		
		}catch(Exception ec){ec.printStackTrace();}
	}
	
	/**
	 * Loads every column of the Installations row for the current daily report into the fields
	 * above. If several rows match, the last row's values remain. If the query throws, the fields
	 * keep their previous values, which are empty strings at first.
	 */
	public void GetInstallationDetails()
	{
		String sql = "SELECT InstallationID,DailyReportID,AccountID,DeliveryDate,InstallationDate,EQUIPMENT,MachineID," +
				"SerialNo,OtherAccessories,InvoiceNo,QTY,InstalledByID,Observation,WarrantyPeriod,AdditionalAmc,Remarks " +
				"FROM Installations WHERE DailyReportID = '"+ DailyReoprtID +"'";
		
		try{		
			Cursor c = objDb.getLocalData(sql);
								
			if(c.moveToFirst())
			{
				do{					
					InstallationID = c.getString(0);
					DailyReportID = c.getString(1);
					AccountID = c.getString(2);
					DeliveryDate = c.getString(3);
					InstallationDate = c.getString(4);
					EQUIPMENT = c.getString(5);
					MachineID = c.getString(6);
					SerialNo = c.getString(7);
					OtherAccessories = c.getString(8);
					InvoiceNo = c.getString(9);
					QTY = c.getString(10);
					InstalledByID = c.getString(11);
					Observation = c.getString(12);
					WarrantyPeriod = c.getString(13);
					AdditionalAmc = c.getString(14);
					Remarks = c.getString(15);
				}while(c.moveToNext());
			}
			
			c.close();		
		}catch(Exception e){}
	}
		
	/**
	 * Returns the value as a quoted SQL literal with inner single quotes doubled, so O'Brien
	 * becomes 'O''Brien'. A null value becomes the text 'null', because String.valueOf turns null
	 * into "null".
	 */
	private static String sqlText(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
		
	/**
	 * Sizes each pair of arrays from a row count, then fills them in cursor order. This keeps the
	 * names and IDs aligned by index.
	 */
	private void FillSpinnerData() {
		
		try {
			Cursor cur = objDb.getLocalData("SELECT count(*) FROM UserMaster");
			userNames = new String[cur.getInt(0)];
			userId = new String[cur.getInt(0)];
			cur.close();
		} catch (Exception e) {

		}
		try {
			Cursor cur =  objDb.getLocalData("SELECT UserId , UserName FROM UserMaster");
			
			if (cur.moveToFirst()) 
			{
				int count = 0;
				do {					
					userId[count] = cur.getString(0);
					String temp = cur.getString(1);					
					userNames[count] = new String(temp);
					count++;
				} while (cur.moveToNext());
			}
			
			cur.close();
		} catch (Exception e) {
		}

		spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, userNames);
		spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Installedby.setAdapter(spinnerArrayAdapter);


		try {
			// Only products whose type is 'Machine' are listed. The ProductID and ProductName
			// columns fill machineId and Machines.
			Cursor cur =  objDb.getLocalData("SELECT ProductID, ProductName FROM Product LEFT OUTER JOIN ProductType ON " +
					"Product.ProductTypeID = ProductType.ProductTypeID WHERE (ProductType.ProductType='Machine')");
			Machines = new String[cur.getCount()];
			machineId = new String[cur.getCount()];
			
			if (cur.moveToFirst()) {
				int count = 0;
				do {
					
					machineId[count] = cur.getString(0);
					String temp = cur.getString(1);
					
					Machines[count] = new String(temp);
					count++;
				} while (cur.moveToNext());
			}
			
			cur.close();
		} catch (Exception e) {

		}

		// The machine list uses a multiline item layout for both the closed and dropdown views.
		spinnerArrayAdapter1 = new ArrayAdapter<String>(this, R.layout.multiline_spinner_dropdown_item, Machines);
		spinnerArrayAdapter1.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		Machinename.setAdapter(spinnerArrayAdapter1);		
	}
	
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		// Stores the picked date, then writes it to whichever field `flag` points at.
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			UpdateDisplay();
		}

	};
	
	
	/**
	 * Formats the date as day/month-label/year with a trailing space. For example, day 5 with
	 * month index 2 gives "5/Mar/" followed by the year.
	 */
	private void UpdateDisplay() {

		if (flag == 0) {
			deldate.setText(new StringBuilder().append(mDay).append("/")
					.append(m[mMonth]).append("/").append(mYear).append(" "));
			dateFlag = true;

		}

		else {
			instdate.setText(new StringBuilder().append(mDay).append("/")
					.append(m[mMonth]).append("/").append(mYear).append(" "));
			dateFlag = true;
		}

	}
	
	private View.OnClickListener deldateListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Setting `flag` before showDialog makes the shared dialog's result go to the delivery
			// date field.
			flag = 0;
			dateFlag = false;
			showDialog(DATE_DIALOG_ID);

		}
	};
	
	private View.OnClickListener instdateListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Here `flag` is set to 1, so the result goes to the installation date field.
			flag = 1;
			dateFlag = false;
			showDialog(DATE_DIALOG_ID);

		}
	};
	
	
	private View.OnClickListener InstallationUpdateClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			Deliverydate = deldate.getText().toString();
			Installdate = instdate.getText().toString();
			
			// Reads the selection only if the spinner has child views. Otherwise MachName keeps
			// its earlier value, which starts empty and then fails the check below.
			if(Machinename.getChildCount() != 0)
			   MachName = Machinename.getSelectedItem().toString();
			
			Oaccess = othaccessories.getText().toString();
			
			if(Installedby.getChildCount() != 0)
			InstlldBy = Installedby.getSelectedItem().toString();
			
			Obser = observations.getText().toString();
			Wp = wrntyperiod.getText().toString();
			Aamc= addamc.getText().toString();
			Sno = serno.getText().toString();
			InvNo = invno.getText().toString();
			Qty = qty.getText().toString();
			Rem = remarks1.getText().toString();
			
			// All twelve values are required. Whitespace-only input counts as empty.
			if (Deliverydate.trim().equals("") || Installdate.trim().equals("") || Rem.trim().equals("")
					||MachName.trim().equals("") || Oaccess.trim().equals("") || InstlldBy.trim().equals("")
					||Obser.trim().equals("") || Wp.trim().equals("") || Aamc.trim().equals("") || Sno.trim().equals("")
					||InvNo.trim().equals("")||Qty.trim().equals("")) {

				Toast.makeText(getApplicationContext(), "Please enter all details!", Toast.LENGTH_LONG).show();

			} else {
				
				// Inserts when the screen was opened in new-entry mode, or when no stored row was
				// loaded.
				if(Flag.contains("1") || InstallationID.equals("")) //FOR INSERT
				{
					
					int Curposition = -1;
					for (int i=0; i < Machines.length; i++) 
					{
						String name = Machines[i];					
						if (name.equalsIgnoreCase(MachName))
						{
							Curposition = i;
							break;
						}						
					}
					
					// An unquoted NULL goes into the SQL text when the chosen name has no match or
					// an empty ID. Otherwise the ID is wrapped in quotes.
					String MachineId = "NULL";
					if(Curposition > -1) 
					{
						if(!machineId[Curposition].equals(""))
						MachineId = "'" + machineId[Curposition] + "'";
					}
					
					
					// Remarks are placed inside quotes directly rather than through sqlText, so
					// single quotes are doubled by hand here.
					if (Rem.contains("'")) {
						Rem = Rem.replace("'", "''");
					}
					
					
					int Curpos = -1;
					// Loops over userId's length but reads userNames. Both arrays were allocated
					// with the same size.
					for (int i=0; i < userId.length; i++) 
					{
						String uname = userNames[i];					
						if (uname.equalsIgnoreCase(InstlldBy))
						{
							Curpos = i;
							break;
						}						
					}
					
					String uID = "NULL";
					if(Curpos > -1) 
					{
						if(!userId[Curpos].equals(""))
						uID = "'" + userId[Curpos] + "'";
					}
					
					// A fresh random UUID becomes the key of the new row and is also passed to the
					// location log.
					String gid = UUID.randomUUID().toString();
					try {

						// The document ID and immersion-cup columns are stored as empty strings,
						// and Modified is set to 1 for a new row.
						String sql1 = "Insert INTO Installations(InstallationID,DailyReportID,AccountID,DeliveryDate,InstallationDate,EQUIPMENT,MachineID"
									+ ",SerialNo,OtherAccessories,InvoiceNo,InvoiceDocID,QTY,ImmersionCup,InstalledByID,Observation"
									+ ",WarrantyPeriod,AdditionalAmc,Remarks,AmcDocID,Modified)" + " Values ("
									+ sqlText(gid) + "," + sqlText(DailyReoprtID) + "," + sqlText(ids) + "," + sqlText(Deliverydate) + "," + sqlText(Installdate) + "," + sqlText(MachName) + "," + MachineId + "," + sqlText(Sno)
									+ "," + sqlText(Oaccess) + "," + sqlText(InvNo) + ",'',"+ sqlText(Qty) +",'',"+ uID +"," + sqlText(Obser) + ","
									+ sqlText(Wp) + "," + sqlText(Aamc) + ",'" + Rem + "','',1)";				

						objDb.executeSql(sql1);

						objDb.insertLocationLocal("Installation Added", gid);
						
						// With or without a network, the row is already saved locally. The result
						// only decides whether an upload runs now and which toast is shown; both
						// branches open ViewDr and close this screen.
						Boolean isInternet = objDb.checkNetworkConnections();				
						
						if(isInternet)
						{
							 new UpdateDataLive(UpdateInstallations.this).UploadInstallation();
							 Toast.makeText(getApplicationContext(), "Installations Details Added!", Toast.LENGTH_LONG).show();
							 Intent myIntent = new Intent(getApplicationContext(), ViewDr.class);
							 startActivity(myIntent);
							 UpdateInstallations.this.finish();							 
						}
						else 
						{
							Toast.makeText(getApplicationContext(), "No network access.\nData stored offline." ,Toast.LENGTH_LONG).show();
							Intent myIntent = new Intent(getApplicationContext(), ViewDr.class);
							startActivity(myIntent);
							UpdateInstallations.this.finish();	
						}
						
						
					} catch (Exception e)
					{
						Toast.makeText(getApplicationContext(), "Error Occured!", Toast.LENGTH_LONG).show();
					}

				}else{
					
					int Curposition = -1;
					for (int i=0; i < Machines.length; i++) 
					{
						String name = Machines[i];					
						if (name.equalsIgnoreCase(MachName))
						{
							Curposition = i;
							break;
						}						
					}
					
					String MachineId = "NULL";
					if(Curposition > -1) 
					{
						if(!machineId[Curposition].equals(""))
						MachineId = "'" + machineId[Curposition] + "'";
					}
					
					
					if (Rem.contains("'")) {
						Rem = Rem.replace("'", "''");
					}
					
					int Curpos = -1;
					for (int i=0; i < userId.length; i++) 
					{
						String uname = userNames[i];					
						if (uname.equalsIgnoreCase(InstlldBy))
						{
							Curpos = i;
							break;
						}						
					}
					
					String uID = "NULL";
					if(Curpos > -1) 
					{
						if(!userId[Curpos].equals(""))
						uID = "'" + userId[Curpos] + "'";
					}
					
					
					
							try {						
								
								// Keeps the stored Modified value if it is 1 and sets it to 2
								// otherwise. For example, a stored 0 becomes 2, while a stored 1
								// stays 1.
								int utodate=0;
								String SQL="select Modified from Installations where  InstallationID = '" + InstallationID + "'";
								Cursor CM=objDb.getLocalData(SQL);
								if (CM.moveToFirst()) {
									utodate = CM.getInt(0);
								}
								CM.close();
								if(utodate == 1){
									}else{									
										utodate=2;
									}
								
								// Rewrites every column of the loaded row, including its own
								// InstallationID, DailyReportID and AccountID, with the form
								// values and the key values loaded earlier.
								String sql2 = "UPDATE Installations " +
										"SET InstallationID = "+sqlText(InstallationID)+", " +
										"DailyReportID = "+sqlText(DailyReportID)+"," +
										"AccountID= "+sqlText(AccountID)+", " +
										"DeliveryDate = "+sqlText(Deliverydate)+" , " +
										"InstallationDate="+sqlText(Installdate)+" , " +
										"EQUIPMENT="+sqlText(MachName)+" , " +
										"MachineID="+MachineId+" , " +
										"SerialNo="+sqlText(Sno)+" , " +
										"OtherAccessories="+sqlText(Oaccess)+" , " +
										"InvoiceNo="+sqlText(InvNo)+" , " +
										"InvoiceDocID='',"+
										"QTY="+sqlText(Qty)+"," +
										"ImmersionCup=''," +
										"InstalledByID="+uID+"," +
										"Observation="+sqlText(Obser)+"," +
										"WarrantyPeriod="+sqlText(Wp)+"," +
										"AdditionalAmc="+sqlText(Aamc)+"," +
										"Remarks='"+Rem+"'," +
										"AmcDocID=''," +
										"Modified= "+utodate+" " +
										"WHERE InstallationID = "+sqlText(InstallationID);
								
			
								
									objDb.executeSql(sql2);
									// Logs the update under the existing InstallationID. No new ID
									// is created on this path.
									objDb.insertLocationLocal("Installation Updated", InstallationID);
									
									Boolean isInternet = objDb.checkNetworkConnections();				
									
									if(isInternet)
									{							
										new UpdateDataLive(UpdateInstallations.this).UploadInstallation();
										Toast.makeText(getApplicationContext(), "Installations Details Updated!", Toast.LENGTH_LONG).show();
										Intent myIntent = new Intent(getApplicationContext(), ViewDr.class);
										startActivity(myIntent);
										UpdateInstallations.this.finish();
									}
									else 
									{
										Toast.makeText(getApplicationContext(), "No network access.\nData stored offline." ,Toast.LENGTH_LONG).show();
										Intent myIntent = new Intent(getApplicationContext(), ViewDr.class);
										startActivity(myIntent);
										UpdateInstallations.this.finish();	
									}
								
							
							} catch (Exception e) {							
								Toast.makeText(getApplicationContext(), "Error Occured!", Toast.LENGTH_LONG).show();
							}
					
					
				}

			}

		}
	};
}
