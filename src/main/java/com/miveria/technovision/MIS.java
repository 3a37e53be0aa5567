/*
 * Shows the daily report entries for a chosen date, fetched from a SOAP service, and opens a
 * detail screen for a tapped entry. The date field starts at today and is changed through a date
 * picker dialog. Users whose type contains "Admin" also get a spinner of users loaded from the
 * local UserMaster table. ShowMIS starts a Background task that runs getDailyReport off the UI
 * thread; that call fills dailyReports and sets status, and onPostExecute then reads status to
 * fill the list through get_List or to show a message. A tap on a row takes its data from list and
 * dailyReports, adds the city from the local Account table through GetDetails, and passes it all
 * to ShowMIS in a Bundle.
 */
package com.miveria.technovision;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.miveria.technovision.adapter.ListViewAdapterSales;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MIS extends ListActivity {

	// date variables
	TextView empnametext;
	
	/**
	 * Selected date parts, with month zero-based as Calendar and DatePicker give it; they seed the
	 * date picker dialog and are overwritten when a date is chosen.
	 */
	private int year;
	private int month;
	private int day;
	
	//viewdr controls
	EditText txtDate;
	ImageButton showmis_button,btnAdd;
	Spinner empnames_spinner;
	
	// service requests
	private static final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	private static final String SOAP_ACTION_GET_DAILY_REPORT_MIS = "http://tempuri.org/GetDailyReportMIS";
	private static final String OPERATION_GET_DAILY_REPORT_MIS = "GetDailyReportMIS";
	
	/**
	 * One Bundle is reused for every row tap; each tap overwrites the same keys before the bundle
	 * is sent.
	 */
	Bundle bundle = new Bundle();
	/**
	 * Rows shown in the list, rebuilt by get_List; the position of a tapped row indexes this list.
	 */
	List<Sales_Details> list;
	/**
	 * Parsed service response, replaced on each fetch that returns data and searched by report id
	 * in GetDetails.
	 */
	DailyReport[] dailyReports;
	ListView lstDr;
	/**
	 * Helper for local database queries, the network check and the stored user id, with this
	 * activity as its context.
	 */
	MainClass objDb = new MainClass(this);
	
	ProgressDialog mProgressDialog;
	
	//variables
	String[] monthNames={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
	String dailyReportId = "";
	String sInstallationID = "";
	String Description = "";
	String PersonIncharge = "";
	String NextFollowupDate = "";
	String ExpenseDesc = "";
	String customer = "";
	String City = "";
	/**
	 * Outcome of the last fetch: "success", "failure" when the service answers nothing, or "error"
	 * when the call or parsing throws; onPostExecute chooses its message from it.
	 */
	String status = "";
	SharedPreferences preference;
	ArrayAdapter<Sales_Details> adapter;
	ArrayAdapter<String> spinnerArrayAdapter;
	/**
	 * Parallel arrays filled from UserMaster in the same query order, so userNames[i] is the name
	 * for userId[i]; being static, they are shared by all instances of this screen.
	 */
	private static String[] userNames ;
	private static String[] userId;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try
        {
	        setContentView(R.layout.viewmis);
	        empnames_spinner=(Spinner)findViewById(R.id.employeenames);
	        
			showmis_button = (ImageButton)findViewById(R.id.showmis_button);
			txtDate = (EditText)findViewById(R.id.txtFromDate);
			txtDate.setClickable(true);
			// Not focusable, so a tap does not bring up the keyboard and only the click listener
			// opens the date picker.
			txtDate.setFocusable(false);
			txtDate.setOnClickListener(txtDateClickListener);  
			lstDr = (ListView) findViewById(android.R.id.list);
			lstDr.setOnItemClickListener(lstDrItemClickListener);
			
			
			// Must run after txtDate is found, because it writes today's date into it.
			setCurrentDateOnView();
			
			preference = this.getSharedPreferences(getResources().getString(R.string.FILE), MODE_PRIVATE);
			
			// Any UserType containing "Admin", which includes "Super Admin", gets the user
			// spinner; other users fetch only their own reports.
			if(preference.getString("UserType","").contains("Super Admin") || preference.getString("UserType","").contains("Admin"))
			{
				empnames_spinner.setVisibility(Spinner.VISIBLE);
				try
				{
					// The count query returns one row, and getLocalData already moves the cursor
					// to its last row, so getInt(0) reads the count without moveToFirst. The count
					// sizes both arrays.
					Cursor cur = objDb.getLocalData("SELECT count(*)" + " FROM " + "UserMaster");
					userNames = new String[cur.getInt(0)];
					userId = new String[cur.getInt(0)];
					cur.close();
				}catch(Exception ex){}
				try
				{
					// Rows are copied in cursor order so the two arrays stay index-aligned.
					Cursor cur = objDb.getLocalData("SELECT "+"UserId"+","+ "UserName" + " FROM " + "UserMaster");
					if (cur.moveToFirst()){
						int i=0; 
						do{
							userId[i] = cur.getString(0);
							String s = cur.getString(1);
							userNames[i]=new String(s);
							i++; 
				 	   }while (cur.moveToNext());
					}
					cur.close();
				}catch(Exception ex){}
				// The spinner shows names only; getDailyReport maps the selected name back to its
				// id.
				spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,userNames); 
				spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				empnames_spinner.setAdapter(spinnerArrayAdapter);
			}
        }
		catch (Resources.NotFoundException e) 
		{
			e.printStackTrace();
		}
    }
	
	/**
	 * Starts the fetch only when a connected and available network exists; otherwise it shows a
	 * toast and leaves the list as it is.
	 */
	public void ShowMIS(View view) {
		if(objDb.checkNetworkConnections())
		{
			Background atask = new Background();
		  	atask.execute(10);
		}
		else
		{
			Toast.makeText(getApplicationContext(),"No Internet Access!",Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Runs the fetch off the UI thread and updates the progress dialog and the list on the UI
	 * thread before and after it.
	 */
	protected class Background extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected void onPreExecute() {
			
			//Create a new progress dialog
			mProgressDialog = new ProgressDialog(MIS.this);
			mProgressDialog.setMessage("Please wait...");
			mProgressDialog.show();
		}
			

		@Override 
		protected Void doInBackground(Integer... args) 
		{
			// Blocking SOAP call that sets dailyReports and status, which onPostExecute reads
			// after this returns.
			getDailyReport();
			mProgressDialog.setProgress(0);
			buildTree();
			return null;
		}
		protected void buildTree() {
			// Publishes progress values 0 to 99 in order; each reaches onProgressUpdate on the UI
			// thread.
			for (int i=0;i<100;i++) {
				mProgressDialog.setProgress(0);
				publishProgress(i);
			}
			MIS.this.runOnUiThread(new Runnable() {

				public void run() {

				}
			});
		} 
		
		protected void onProgressUpdate(Integer... progress) {
			mProgressDialog.setProgress(progress[0]);
			
		} 

		
		@Override 
		protected void onPostExecute(Void result) 
		{
			try
			{
				super.onPostExecute(result);
				// The same dialog is reused to show the finished message, then dismissed 2 seconds
				// later unless the activity has been destroyed by then.
				mProgressDialog.setMessage("Operation complete.");
				 mProgressDialog.show();
				 final ProgressDialog done = mProgressDialog;
				 new Handler().postDelayed(new Runnable() { public void run() { if (!isDestroyed()) done.dismiss(); } }, 2000);
				
				// "failure" and any other status both clear the list; they differ only in the
				// message shown.
				if(status.equals("success"))
				{
					adapter = new ListViewAdapterSales(MIS.this,get_List());
					setListAdapter(adapter);
				}
				else 	if(status.equals("failure"))
				{
					Toast.makeText(getApplicationContext(),"No records to display",Toast.LENGTH_LONG).show();
					setListAdapter(null);
				}
				else
				{
					Toast.makeText(getApplicationContext(),"Please try again.",Toast.LENGTH_LONG).show();
					setListAdapter(null);
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
	}
	
	private AdapterView.OnItemClickListener lstDrItemClickListener = 
			new AdapterView.OnItemClickListener() {
	  
	  public void onItemClick(AdapterView<?> parent, View view, 
	    int position, long id) {
		  
		  try
		  {
			  // position indexes list, which get_List built in the same order as dailyReports.
			  dailyReportId = list.get(position).getDailyReportId();
			  String rDate = list.get(position).getDate();
			  String rTime = list.get(position).getTime();
			  // get_List stores times as "start-end", so splitting on "-" recovers both; for
			  // "09:00-10:30", rTime becomes "09:00" and eTime "10:30".
			  String[] Time = rTime.split("-");
			  rTime = Time[0];
			  String eTime = Time[1];
			  String calType = list.get(position).getCallType();
			  customer = list.get(position).getCustomer();
			  String expenseAmt = list.get(position).getExpenses();
			  
			  // Must run after customer and dailyReportId are set, since it reads both to fill
			  // City, Description, PersonIncharge and NextFollowupDate.
			  GetDetails();
			  
			  bundle.putString("ReportDate", rDate);
			  bundle.putString("StartTime", rTime);
			  bundle.putString("EndTime", eTime);
			  bundle.putString("CallType", calType);
			  bundle.putString("Customer", customer);
			  bundle.putString("Expenses", expenseAmt);
			  bundle.putString("Description", Description);
			  bundle.putString("PersonIncharge", PersonIncharge);
			  bundle.putString("NextFollowupDate", NextFollowupDate);
			  bundle.putString("City", City);
			  
			  Intent in = new Intent(MIS.this, ShowMIS.class);
				  in.putExtras(bundle);
				  startActivity(in);
		  }
		  			  
		  catch(Exception Ex)
		  {
			  Ex.printStackTrace();
		  }
	 
	  }
	};
	
	private View.OnClickListener txtDateClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		  // Dialog id 999, which onCreateDialog maps to the date picker.
		  showDialog(DATE_DIALOG_ID);
		}
	};
	
	public void setCurrentDateOnView() {
		try
		{
			final Calendar c = Calendar.getInstance();
			// The text is written as day/month/year with a one-based month and a trailing space;
			// getDailyReport splits it on the two slashes.
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
	
			// set current date into textview
			txtDate.setText(new StringBuilder()
					// Month is 0 based, just add 1
					.append(day).append("/").append(month + 1).append("/")
					.append(year).append(" "));
	
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only DATE_DIALOG_ID builds a dialog, opened at the stored year, month and day; any other
		// id returns null.
		switch (id) {
		case DATE_DIALOG_ID:
			// set date picker as current date
			return new DatePickerDialog(this, datePickerListener, year, month,
					day);
		}
		return null;
	}

	 static final int DATE_DIALOG_ID = 999;
	
	private DatePickerDialog.OnDateSetListener datePickerListener = 
			new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			// Storing the choice makes the next opening of the dialog start at this date.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// set selected date into textview
			txtDate.setText(new StringBuilder().append(day).append("/")
					.append(month + 1).append("/").append(year).append(" "));

		}
	};
	
	/**
	 * Reads fields set by the row click. City comes from the local Account rows whose AccountName
	 * equals customer, with quotes doubled by escapeSql; if several rows match, the last one wins,
	 * and if none match, City stays empty. The other three fields come from the first dailyReports
	 * entry with the same id; if none matches, they keep their earlier values.
	 */
	public void GetDetails()
	{
		
		String query = "SELECT " + "City " + " FROM " + "Account" + " WHERE " + "AccountName" + " =  " + "'" + MainClass.escapeSql(customer) + "'";
		City = "";
		try
		{
	  			
	   			Cursor cur = objDb.getLocalData(query);
	   			
				if (cur.moveToFirst()){
					do{
						City = cur.getString(0);
					}while (cur.moveToNext());
				}
				cur.close();
		}
		catch (Exception ex) {}
		for(int i=0;i<dailyReports.length;i++)
		{
			if(dailyReportId.equals(dailyReports[i].DailyReportID))
			{
				Description = dailyReports[i].Description;
				PersonIncharge = dailyReports[i].PersonIncharge;
				NextFollowupDate = dailyReports[i].NextFollowupDate;
				break;
			}
		}
	}
	
	//*************************************************ADAPTER***********************************************************************
	
	private List<Sales_Details> get_List() 
    {
	  // Builds one row per dailyReports entry, in order, joining start and end time with "-" and
	  // tagging each row "MIS". list is reassigned here, so row taps index the newest results.
	  try
		{
			list = new ArrayList<Sales_Details>();
			
				 
				for(int k=0;k<dailyReports.length;k++)
				{
					String calls = dailyReports[k].StartTime + "-" + dailyReports[k].EndTime;
					list.add(get(dailyReports[k].DailyReportID ,dailyReports[k].ReportDate,calls,dailyReports[k].CustomerID,dailyReports[k].CallType,dailyReports[k].ExpenseAmt,"MIS"));
				}
			}catch(Exception e){e.printStackTrace();}
			
				return list;
		
    }
	
	private Sales_Details get(String calID,String date,String Time,String customer,String callType,String expenses,String updateServer)
	{
		  // get takes customer before callType, but passes callType before customer to the
		  // Sales_Details constructor.
		  return(new Sales_Details(calID,date,Time,callType,customer,expenses,updateServer));
	}
	 
	//******************************************WEBSERVICE CALLS*********************************************************************
	
	private void getDailyReport() 
	{
		// The text is read as day/month/year; for day 7 and month 3, the date is sent as 7/Mar/
		// followed by the year part, trailing space included.
		String sDate = txtDate.getText().toString();
		String[] arrFDate = sDate.split("/");
		String From_date = arrFDate[0];
		String From_month = arrFDate[1];
		String From_year = arrFDate[2];
		
		// replace the month number with its short month name
		int month = Integer.parseInt(From_month);
		// A month part of 3 matches inew 2 and picks monthNames[2], "Mar"; a number outside 1 to
		// 12 leaves the digits unchanged.
		for(int inew=0;inew<monthNames.length;inew++)
		{
			if(inew==month-1)
			{
				From_month = monthNames[inew];
			}
		}
		
		From_date = From_date + "/" + From_month + "/" + From_year ;
		
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,OPERATION_GET_DAILY_REPORT_MIS);
		
		if(preference.getString("UserType","").contains("Super Admin") || preference.getString("UserType","").contains("Admin"))
		{
			// selStr stays empty when the spinner has no child views, so no name matches and
			// "NULL" is sent.
			String selStr = "";
			int selNo = -1;
			if(empnames_spinner.getChildCount() != 0) {selStr = empnames_spinner.getSelectedItem().toString();}
			// Names are compared ignoring case and the first match wins; its index picks the id
			// from the parallel userId array.
			for(int i=0; i < userId.length; i++ ) { if(userNames[i].equalsIgnoreCase(selStr)){ selNo = i;break;} }
			
			// An unmatched name or an empty id sends the literal text "NULL" as UserId.
			if(selNo > -1 && !userId[selNo].equals("")) 
				{ request.addProperty("UserId", userId[selNo]);}
			else { request.addProperty("UserId", "NULL");}
		}
		else {request.addProperty("UserId", objDb.getUserId_2());}
		
		request.addProperty("FromDate", From_date);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// Endpoint address comes from a string resource; the SOAP action is the namespace followed
		// by the operation name.
		HttpTransportSE androidHttpTransport = new HttpTransportSE(getResources().getString(R.string.SOAP_ADDRESS));
		try {
			androidHttpTransport.call(SOAP_ACTION_GET_DAILY_REPORT_MIS, envelope);
			Object result = envelope.getResponse();
			// The literal reply "nothing", in any case, means no data and sets status to
			// "failure"; any other reply is parsed.
			if(!result.toString().equalsIgnoreCase("nothing"))
			{
				String mainStr = result.toString();
				// Records are separated by ";" and fields by "|". Limit -1 keeps empty entries, so
				// each field stays at its fixed position, 0 to 12: index 0 is the report id and
				// index 11 the expense amount. A record with fewer than 13 fields throws here and
				// ends in status "error".
				String[] strMain = mainStr.split(";",-1);
				if(strMain.length>0)
				{
					this.dailyReports = new DailyReport[strMain.length];
					for (int m = 0; m < strMain.length; m++) 
					{
						String[] strSub = strMain[m].split("\\|",-1);
						this.dailyReports[m] = new DailyReport();
						
							dailyReports[m].DailyReportID = strSub[0];
							dailyReports[m].ReportDate = strSub[1];
							dailyReports[m].StartTime = strSub[2];
							dailyReports[m].EndTime = strSub[3];
							dailyReports[m].CallType = strSub[4];
							dailyReports[m].CustomerID = strSub[5];
							dailyReports[m].CaseID = strSub[6];
							dailyReports[m].EnquiryID = strSub[7];
							dailyReports[m].Description = strSub[8];
							dailyReports[m].PersonIncharge = strSub[9];
							dailyReports[m].NextFollowupDate = strSub[10];
							dailyReports[m].ExpenseAmt = strSub[11];
							dailyReports[m].NextFollowupStatus = strSub[12];
							
					}
				}

				// Set only after parsing has finished without throwing; any exception from the
				// call or from parsing lands in the catch and sets "error".
				status = "success";
			}
			else
			{
				// runs on a background thread, so the toast is posted to the UI thread
				runOnUiThread(new Runnable() {

					public void run() {
						Toast.makeText(getApplicationContext(),"No data found. Check if state is defined.",Toast.LENGTH_LONG).show();
					}
				});
				status = "failure";
			}
		} 
		catch (Exception e) 
		{
			status = "error";
		}
	}
	
}
