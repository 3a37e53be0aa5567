/*
 * Lists the daily reports whose ReportDate matches a chosen day, starting with today, and opens
 * either a tapped report or a blank one in AddDr. onCreate fills the date field and calls
 * ShowDailyReport, which counts matching rows to size the array that getDailyReport fills from a
 * DailyReport and Account join; getSales_Details then turns that array into the list the adapter
 * shows. Picking a date runs FromDateClick, the DatePickerDialog and mDateSetListener into
 * UpdateDisplay, which refuses later dates and reloads the list. A row tap looks up more detail
 * through GetDetails, packs it into the shared bundle and hands it to AddDr, closing this screen.
 */
package com.miveria.technovision;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.miveria.technovision.adapter.ListViewAdapterSales;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ViewDr extends ListActivity {
	/**
	 * Dialog id passed to showDialog by FromDateClick and matched in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 0;

	ListView lstSalesDR;
	EditText etFromDate;
	Sales[] sales;
	/**
	 * Rows last loaded by getDailyReport; null when the chosen date has no reports.
	 */
	Sales[] sales1;

	/**
	 * Holds the tapped row's customer name; GetDetails matches it against Account.AccountName to
	 * find the City.
	 */
	String AccoundName = "";
	String City = "";
	String status = "";
	String userId  = "";
	String fromDate= "";
	String toDate= "";
	String repdate= "";
	String Description= "";
	/**
	 * Filled by GetDetails from Installations; it stays empty when no installation row matches,
	 * because the fields are only assigned on a hit.
	 */
	String sInstallationID = "";
	String PersonIncharge= "";
	String NextFollowupDate= "";
	String ExpenseDesc= "";
	String CaseID = "", EnquiryID = "", FollowUpActivityOf = "";
	String from_date = "";


	/**
	 * Date last picked, with the month zero-based as in Calendar and DatePickerDialog; read by
	 * UpdateDisplay and used to seed the dialog.
	 */
	int mDay, mMonth, mYear;
	ArrayAdapter<Sales_Details> adapter;
	String customerId;
	String dailyReportId;
	String [] result;
	String [] resultSub;
	String customer;


	/**
	 * dateFlag and flag1 gate UpdateDisplay, which acts only when flag1 is 0 and dateFlag is
	 * false; FromDateClick resets both before each dialog.
	 */
	boolean dateFlag = false;
	/**
	 * Row count from ShowDailyReport's count query, used by getDailyReport as its array length.
	 */
	int icount = 0;
	private int flag1=0;

	/**
	 * One Bundle shared by every row tap; each tap overwrites the same keys.
	 */
	Bundle bundle = new Bundle();
	MainClass objDb = new MainClass(this);
	/**
	 * Indexed by Calendar's zero-based month, for both the displayed date text and the text given
	 * to new Date(...).
	 */
	String[] monthNames = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
			"Aug", "Sep", "Oct", "Nov", "Dec"};

	Date today;
	/**
	 * Same list the adapter shows, in the same order, so a tapped position indexes straight into
	 * it.
	 */
	List<Sales_Details> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			setContentView(R.layout.viewdr);

			etFromDate = (EditText) findViewById(R.id.txtFromDate);
			// With focus off, the field can't be typed into; only code in this class sets its
			// text.
			etFromDate.setFocusable(false);
			etFromDate.setClickable(true);

			lstSalesDR = (ListView) findViewById(android.R.id.list);
			lstSalesDR.setOnItemClickListener(lstSalesDrItemClickListener);

			Calendar c = Calendar.getInstance();
			mYear = c.get(Calendar.YEAR);
			mMonth = c.get(Calendar.MONTH);
			mDay = c.get(Calendar.DAY_OF_MONTH);

			// Built in the same "Mon/d/yyyy" form as selectedDate in UpdateDisplay, so the two
			// compare on equal terms; 5 March 2024 gives "Mar/5/2024".
			today = new Date(monthNames[mMonth] + "/" + mDay
					+ "/" + mYear);

			// Shown as "d/Mon/yyyy", for example "5/Mar/2024"; ShowDailyReport and getDailyReport
			// match the start of ReportDate, stored as "dd/Mon/yyyy" with its leading zero dropped,
			// against this exact text with LIKE, so the format must match how ReportDate is stored.
			etFromDate.setText(mDay + "/"
					+ monthNames[mMonth]  + "/" + mYear);

			ShowDailyReport();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private AdapterView.OnItemClickListener lstSalesDrItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> a, View v, int position, long id) {
			try{
				// position is the adapter index, which matches list because getSales_Details built
				// that list for the adapter.
				dailyReportId= list.get(position).getDailyReportId();
				String Date = list.get(position).getDate();

				String StartTime = "";
				String EndTime = "";
				String Time = list.get(position).getTime();
				// Time is built in getDailyReport as "start - end", so the parts are trimmed of the
				// spaces around "-"; a time with no "-" makes aTime[1] throw.
				String[] aTime = Time.split("-");
				StartTime = aTime[0].trim();
				EndTime = aTime[1].trim();

				String CallType = list.get(position).getCallType();
				customer = list.get(position).getCustomer();
				String Expenses = list.get(position).getExpenses();
				// Same account name as customer, kept apart because GetDetails reads AccoundName
				// for the City lookup.
				AccoundName= list.get(position).getCustomer();

				// Must run before the bundle is filled: it loads Description, PersonIncharge,
				// NextFollowupDate, ExpenseDesc, CaseID, EnquiryID, FollowUpActivityOf, City and
				// sInstallationID into fields read just below.
				GetDetails();

				bundle.putString("DailyReportId", dailyReportId);
				bundle.putString("ReportDate", Date);
				bundle.putString("StartTime", StartTime);
				bundle.putString("EndTime", EndTime);
				bundle.putString("CallType", CallType);
				bundle.putString("Customer", customer);
				bundle.putString("Expenses", Expenses);
				// AccId is given the account name, not a numeric account ID.
				bundle.putString("AccId",AccoundName);
				bundle.putString("Description",Description);
				bundle.putString("PersonIncharge",PersonIncharge);
				bundle.putString("NextFollowupDate",NextFollowupDate);
				bundle.putString("ExpenseDesc",ExpenseDesc);
				bundle.putString("City",City);
				bundle.putString("InstallationID",sInstallationID);
				bundle.putString("CaseId",CaseID);
				bundle.putString("EnquiryId",EnquiryID);
				// The key is spelled FollowUpActivty, so a reader of this bundle must use that
				// exact string.
				bundle.putString("FollowUpActivty",FollowUpActivityOf);

				Intent dailyReport = new Intent(ViewDr.this, AddDr.class);
				dailyReport.putExtras(bundle);
				startActivity(dailyReport);
				// Closes this screen after starting AddDr, so going back from AddDr does not
				// return here.
				finish();
			}catch(Exception e){
				e.printStackTrace();

			}
		}

		// Doubles single quotes so the value can sit inside a quoted SQL literal
		private String quote(String value) {
			return value == null ? null : value.replace("'", "''");
		}

		// Runs three separate lookups and writes the results into activity fields; an exception in
		// one is dropped and the next still runs, and a lookup with no row leaves its fields
		// unchanged.
		private void GetDetails(){
		String selectQuery = "SELECT Description , PersonIncharge , NextFollowupDate , ExpenseDesc , CaseID , EnquiryID , FollowUpActivityOf  FROM DailyReport WHERE DailyReportID =  '" + quote(dailyReportId) + "';";
			
		try {
        	Cursor cursor = objDb.getLocalData(selectQuery);
        	if (cursor.moveToFirst()) {
                // When several rows match, each pass overwrites the fields, so the last row's
                // values are kept; the City and installation loops below work the same way.
                do {
                	Description = cursor.getString(0);
                	PersonIncharge = cursor.getString(1);
                	NextFollowupDate = cursor.getString(2);
                	ExpenseDesc = cursor.getString(3);
                	CaseID = cursor.getString(4);
                	EnquiryID = cursor.getString(5);
                	FollowUpActivityOf = cursor.getString(6);
                	} while (cursor.moveToNext());
        	}
        	cursor.close();
        	}
        	catch (Exception e) {}

		// Matches on the AccountName text, not the account ID, so accounts that share a name yield
		// whichever City comes last.
		String cityQuery = "SELECT City  FROM Account WHERE AccountName =  '" + quote(AccoundName) + "'";
			
		try {
        	Cursor cursor = objDb.getLocalData(cityQuery);
        	if (cursor.moveToFirst()) {
                do {
                	City = cursor.getString(0);
                	} while (cursor.moveToNext());
        	}
        	cursor.close();
        	}
        	catch (Exception e) {}
		
		// Get installation id from database
		String inselectQuery = "SELECT InstallationID  FROM Installations WHERE DailyReportID =  '" + quote(dailyReportId) + "'";
			
		try {
        	Cursor cursor = objDb.getLocalData(inselectQuery);
        	if (cursor.moveToFirst()) {
                do {
                	sInstallationID = cursor.getString(0);
                	} while (cursor.moveToNext());
        	}
        	cursor.close();
        	}
        	catch (Exception e) {}
	}
	};

	/**
	 * icount sizes the array in getDailyReport, so the count query must use the same join and date
	 * filter as that select.
	 */
	private void ShowDailyReport() {
		// LIKE anchors the pattern at the start of the text, so "5/Mar/2024%" matches "5/Mar/2024"
		// but not "15/Mar/2024"; trim() drops the trailing space UpdateDisplay appends to the
		// field.
		String countQuery = "SELECT COUNT(*) FROM DailyReport,Account WHERE CustomerID = Account.AccountID AND ltrim(ReportDate, '0') LIKE '"
							+ etFromDate.getText().toString().trim() + "%'";
		try {
			Cursor cc = objDb.getLocalData(countQuery);
			icount = cc.getInt(0);
			if (cc.getCount() >= 0) {
				sales1= getDailyReport();
				// null means no report matched, so the previous adapter stays attached, already
				// emptied by getDailyReport.
				if (sales1 != null)
				{
					adapter = new ListViewAdapterSales(
							this, getSales_Details(sales1));
					setListAdapter(adapter);
				}
				cc.close();
			}
			cc.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void UpdateDisplay() {
		try{

			
			if (flag1 == 0) {
				if (dateFlag == false) {
					// Rebuilt from the picked values in the same text form as today, so before()
					// compares like with like.
					Date selectedDate = new Date(monthNames[mMonth]
							+ "/" + mDay + "/" + mYear);

					// An equal date passes; only a later day is refused, and the field and list
					// stay as they were.
					if (today.before(selectedDate)) {

						Toast.makeText(getApplicationContext(),
								"Date cannot be greater than today's date",
								Toast.LENGTH_LONG).show();

					} else {
						// The trailing space appended here is removed again by trim() when the
						// queries read the field.
						etFromDate
								.setText(new StringBuilder()
										.append(mDay)
										.append("/")
										.append(monthNames[mMonth])
										.append("/").append(mYear)
										.append(" "));

						from_date =mDay + "/"
								+ monthNames[mMonth]  + "/" + mYear;
						fromDate=from_date;

						// Set before the reload, so a further onDateSet with no new FromDateClick
						// does nothing.
						dateFlag = true;

						ShowDailyReport();
					}
				}
			}
		
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// showDialog creates this dialog once per activity and reuses it afterwards, so these
			// values seed only the first opening.
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
				mDay);
		}
		// Any other id yields no dialog.
		return null;
	}

	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
		// monthOfYear arrives zero-based, matching monthNames indexing.
		mYear = year;
		mMonth = monthOfYear;
		mDay = dayOfMonth;
		UpdateDisplay();
		}
	};

	public void AddDailyReportClick(View v) {
		// A new Bundle, not the shared one, with empty AccId, CallType and ReportDate so AddDr
		// starts blank.
		Bundle bundle = new Bundle();
		Intent dailyReport = new Intent(this, AddDr.class);
		bundle.putString("AccId", "");
		bundle.putString("CallType", "");
		bundle.putString("ReportDate", "");
		dailyReport.putExtras(bundle);
		startActivity(dailyReport);
		finish();
	}

	public void FromDateClick(View v) {
		// Clearing both flags lets UpdateDisplay accept the next date that is set.
		flag1 = 0;
		dateFlag = false;
		showDialog(DATE_DIALOG_ID);
	}

	private List<Sales_Details> getSales_Details(Sales[] salesList) {
		list = new ArrayList<Sales_Details>();
		// Copies each Sales into a Sales_Details in array order; only the joined time text goes
		// across, not startTime, endTime or EmpID.
		for (int i = 0; i < salesList.length; i++) {
			list.add(get(salesList[i].dailyReportId, salesList[i].date,
					salesList[i].time, salesList[i].callType,
					salesList[i].customer, salesList[i].expenses, salesList[i].UpdateServer));
		}
		return list;
	}

	private Sales_Details get(String dailyReportId, String date, String time,
							  String callType, String customer, String expenses, String UpdateServer) {
		return new Sales_Details(dailyReportId, date, time, callType, customer,
				expenses, UpdateServer);
	}

	private Sales[] getDailyReport() {

		// An icount of 0 gives an empty array, but the select then finds no row, so the method
		// returns null instead.
		Sales[] salesResult = new Sales[icount];
		String selectQuery = "SELECT DailyReportId , ReportDate , StartTime , EndTime , CallType ,Account.AccountName,  ExpenseAmt, EmpID, UpdateServer "
				+ "FROM DailyReport,Account " + "WHERE CustomerID = Account.AccountID AND ltrim(ReportDate, '0') LIKE '"
				+ etFromDate.getText().toString().trim() + "%' ;" ;
		try {
			Cursor cursor = objDb.getLocalData(selectQuery);
			if (cursor.moveToFirst()) {
				int i = 0;
				do {
					salesResult[i] = new Sales();
					salesResult[i].dailyReportId = cursor.getString(0);
					salesResult[i].date = cursor.getString(1);
					salesResult[i].startTime = cursor.getString(2);
					salesResult[i].endTime = cursor.getString(3);
					// For example, "09:00" and "10:30" become "09:00 - 10:30", the form a row tap
					// later splits on "-".
					salesResult[i].time = salesResult[i].startTime + " - " + salesResult[i].endTime;
					salesResult[i].callType = cursor.getString(4);
					salesResult[i].customer = cursor.getString(5);
					// A null ExpenseAmt leaves expenses null.
					if (cursor.getString(6) != null) {
						salesResult[i].expenses = cursor.getString(6);
					}
					salesResult[i].EmpID = cursor.getString(7);
					salesResult[i].UpdateServer = cursor.getString(8);

					i++;
				} while (cursor.moveToNext());
			} else {
				// null tells ShowDailyReport not to build a new adapter.
				salesResult = null;
				// adapter is null until a report has been shown once.
				if (adapter != null)
					adapter.clear();
				cursor.close();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return salesResult;
	}
}
