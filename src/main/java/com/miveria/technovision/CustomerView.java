/*
 * Shows the locally stored customer accounts in a list with name-or-city search, and refreshes
 * them from a SOAP service. onCreate reads the Account table into five parallel arrays (id, name,
 * city, phone, mobile). getList turns those arrays into CustomerMaster rows for the list, and the
 * names become autocomplete suggestions. Searching fills a second set of arrays the same way. The
 * sync button starts BackgroundCustomer, which asks the service for a count, pulls records in
 * batches of 300 through getCustomerMaster, inserts each one into Account and rebuilds the list
 * afterwards. Tapping a row or the add button opens AddCustomer and closes this screen.
 */
package com.miveria.technovision;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.miveria.technovision.adapter.CustomerMasterAdapter;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class CustomerView extends ListActivity {
	
	MainClass objDb = new MainClass(this);
	
	 ProgressDialog mProgressDialog;   
	 
	AutoCompleteTextView txtSearch;
	
	ListView lstCustomer;
	
	SharedPreferences preference; 
	/**
	 * Read from the private "data_file" preferences in onCreate, empty when absent, and sent as
	 * UserId with every batch request.
	 */
	String UserId;
	/**
	 * Parallel arrays: index k of each one describes the same account, and getList relies on all
	 * five having the same length.
	 */
	String[] id;
	String[] name;
	String[] city;
	String[] phone;
	String[] mobile;
	int modified=0;	
/**
 * Rows currently behind the list; the click listener indexes it by position, so it is replaced
 * each time an adapter is built.
 */
List<CustomerMaster> list;

ArrayAdapter<CustomerMaster> adapter;
ArrayAdapter<String> adapterCustomer;
String ret="";
CustomerMasters selectedCustomer = new CustomerMasters();
	/**
	 * Runs a first query only to learn whether Account has any rows. If it has, all accounts are
	 * loaded ordered by name and shown. Otherwise the list is made unclickable and the arrays stay
	 * null.
	 */
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	    setContentView(R.layout.customer_list);   
	    
	    txtSearch = (AutoCompleteTextView) findViewById(R.id.txtCustOrCity);
	    
	    lstCustomer = (ListView) findViewById(android.R.id.list);
	    lstCustomer.setOnItemClickListener(lstCustomerItemClickListener);
	    
	    preference = getSharedPreferences("data_file", MODE_PRIVATE); 
	    UserId = preference.getString("UserId", "");
	    try {
	    	Cursor c;
	    	try{
	    		c = objDb.getLocalData("Select AccountName,AccountType from Account");
	    		if(c.getCount() >=1){
	    			try{
					String selectQuery = "SELECT AccountId , AccountName , City , Phone1 , Phone2 FROM Account order by AccountName;";
					Cursor cursor = objDb.getLocalData(selectQuery);
					// Every array is sized by the row count, so the do-while below fills exactly
					// that many slots.
					id = new String[cursor.getCount()];
					name = new String[cursor.getCount()];
					city = new String[cursor.getCount()];
					phone = new String[cursor.getCount()];
					mobile = new String[cursor.getCount()];
					int i=0;
		            if (cursor.moveToFirst()) {
		                do {
		                    id[i] = cursor.getString(0);
		                    name[i] = cursor.getString(1);
		                    city[i] = cursor.getString(2);
		                    phone[i]= cursor.getString(3);
		                    mobile[i] = cursor.getString(4);
		                    i++;
		                } while (cursor.moveToNext());
		                cursor.close();
		            }
		            adapter = new CustomerMasterAdapter(CustomerView.this,getList());   
					lstCustomer.setAdapter(adapter); 
					// The autocomplete offers the same names in the same name order as the list.
					adapterCustomer = new ArrayAdapter<String>(CustomerView.this,android.R.layout.simple_list_item_1,name); 
		            txtSearch.setAdapter(adapterCustomer);
	    			}
					catch(Exception e){
						e.printStackTrace();
					}
	    		}
	    		else{
	    			//To disable item click
	    			lstCustomer.setClickable(false);
	    		}
	    		c.close();
	    	}
	    	catch(Exception e){
	    		e.printStackTrace();
	    	}

		} catch (Exception e) {
			e.printStackTrace();
		}    
	    
	} 
	
	/**
	 * Passes the AccountID of the tapped row, taken from list, which holds whichever rows the
	 * adapter last got: all accounts, the last search or the last sync.
	 */
	private AdapterView.OnItemClickListener lstCustomerItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    	Intent i_Customer = new Intent(CustomerView.this, AddCustomer.class);
	    	Bundle customerBnd = new Bundle();  
	    	selectedCustomer.AccountID = list.get(position).getId();
	    	customerBnd.putString("Id", selectedCustomer.AccountID);
	    	i_Customer.putExtras(customerBnd);
	    	startActivity(i_Customer); 
	    	// finish closes this screen, so it is not left under AddCustomer.
	    	finish();
		}
	};
	
	 public void btnCustomerSyncClick(View v){
		 
		 try {
			 // Sync starts only when objDb reports a network connection; otherwise only a toast is
			 // shown.
			 if(objDb.checkNetworkConnections()){	           
			new BackgroundCustomer().execute(10);
			}else{
				Toast.makeText(getApplicationContext(), "No Internet Access!", Toast.LENGTH_LONG).show();
			}
			 } catch (Exception e) {
			e.printStackTrace();
		}   
		         
	 }
	 
	 public void btnCustomerAddClick(View v){
		 try {  
		 Intent i_Customer = new Intent(CustomerView.this, AddCustomer.class);
		 Bundle customerBnd = new Bundle();  
	    	// An empty Id is sent here, while a row tap sends the chosen AccountID.
	    	customerBnd.putString("Id", "");
	    	i_Customer.putExtras(customerBnd);
	    	startActivity(i_Customer);  
	    	finish(); 
		} catch (Exception e) {  
			e.printStackTrace();
		}
	 }  
	 
	 /**SEARCH BUTTON CLICK*/
	 String[] sId,sName,sCity,sPhone,sMobile;
	 /**
	  * Matches the typed text as a substring of either AccountName or City. Results go into the
	  * separate sId..sMobile arrays and replace the list through ListActivity.setListAdapter,
	  * which targets the same android.R.id.list view. When nothing matches, the previous results
	  * stay on screen and a toast is shown; empty input only shows a prompt.
	  */
	 public void btnSearchCustomerClick(View v){
		 String strSearch = txtSearch.getText().toString();
		 if(!strSearch.equals("")){	   
		 // escape quotes so the search text stays inside the SQL literal
		 String escapedSearch = strSearch.replace("'", "''");
		 // Example: O'Neil becomes O''Neil, so the pattern reads '%O''Neil%'.
		 String selectQuery = "SELECT AccountId , AccountName , City , Phone1 , Phone2 FROM Account WHERE AccountName LIKE '%"+escapedSearch+"%' OR City LIKE '%"+escapedSearch+"%';";
			try {    
				Cursor cursor = objDb.getLocalData(selectQuery); 
				if(cursor.getCount() > 0){
				sId = new String[cursor.getCount()];
				sName = new String[cursor.getCount()];
				sCity = new String[cursor.getCount()];
				sPhone = new String[cursor.getCount()];
				sMobile = new String[cursor.getCount()]; 
				int i=0;
		        if (cursor.moveToFirst()) {
		            do {
		            	sId[i] = cursor.getString(0);
		            	sName[i] = cursor.getString(1);
		            	sCity[i] = cursor.getString(2);
		            	sPhone[i]= cursor.getString(3);
		            	sMobile[i] = cursor.getString(4);
		            	i++;
		            } while (cursor.moveToNext());
		            cursor.close();
		        }
		        final ListAdapter adapter = new CustomerMasterAdapter(CustomerView.this,getList(1));        
				 setListAdapter(adapter);	
			}
				else{
					cursor.close();
					Toast.makeText(getApplicationContext(), "NO REULTS FOUND", Toast.LENGTH_LONG).show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}	
		 }
		 else{
		 Toast.makeText(getApplicationContext(), "Please enter customer or city", Toast.LENGTH_LONG).show();
		 }
	 }
	 
	 /**
	  * Builds list from the search arrays; the int argument only selects this overload over
	  * getList(). Replacing list keeps row taps pointing at the search results.
	  */
	 private List<CustomerMaster> getList(int i){
			list = new ArrayList<CustomerMaster>();
			for(int j =0;j<sId.length;j++){
				list.add(get(sId[j], sName[j], sCity[j], sPhone[j], sMobile[j]));
			}
			return list;
			}
	 
	 /**Call Service - Customer Details*/
	 private String getCustomerMaster(int r1,int r2){
		// Requests records R1..R2 for UserId from GetCustomerMasterDetails. For each returned
		// record it writes the fields into the parallel arrays and inserts a row into Account. It
		// returns "success" after any reply other than "nothing" (ignoring case), "failure" for
		// that reply, and "error" on any exception, including a record with fewer than 27 fields.
		// It runs on the background thread, so the toast is posted with runOnUiThread.
		String SOAP_ACTION = "http://tempuri.org/GetCustomerMasterDetails";
		String METHOD_NAME = "GetCustomerMasterDetails";
		 final String NAMESPACE =   getResources().getString(R.string.WSDL_TARGET_NAMESPACE);       
		 
		SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		Request.addProperty("UserId",UserId);
    	Request.addProperty("R1",r1);
    	Request.addProperty("R2",r2);
    	
		envelope.bodyOut = Request;
		// dotNet switches ksoap2 to the .NET-style encoding of the request.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(Request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(getResources().getString(R.string.SOAP_ADDRESS)); 
	
		try {
			androidHttpTransport.call(SOAP_ACTION, envelope);
			Object response = envelope.getResponse();
        	
          	if(!response.toString().equalsIgnoreCase("nothing")){
        	 String FULL = response.toString();
        	 String[]mast= null;
        	 // records are separated by "##~", fields by "|"
        	 mast = FULL.split("##~", -1);
        	 
        	 // a later batch adds to the rows of the earlier ones
        	 int off = r1 == 1 ? 0 : id.length;
        	 // A first batch (r1 == 1) starts from empty arrays, and later batches copy the
        	 // existing rows and grow by the new count. Example: a 300-record first batch and a
        	 // 300-record second batch give off = 300 and length 600, and the second batch writes
        	 // indices 300..599.
        	 id = java.util.Arrays.copyOf(off == 0 ? new String[0] : id, off + mast.length);
        	 name = java.util.Arrays.copyOf(off == 0 ? new String[0] : name, off + mast.length);
        	 city = java.util.Arrays.copyOf(off == 0 ? new String[0] : city, off + mast.length);
        	 phone = java.util.Arrays.copyOf(off == 0 ? new String[0] : phone, off + mast.length);
        	 mobile = java.util.Arrays.copyOf(off == 0 ? new String[0] : mobile, off + mast.length);
        	 for(int i3=0;i3<mast.length;i3++){
        		 // The limit -1 keeps trailing empty fields, so a record ending in blanks still
        		 // yields all its positions. Indices 0, 2, 9, 14 and 15 are AccountID,
        		 // AccountName, City, Phone1 and Phone2 in the insert's column order, so mobile
        		 // holds Phone2.
        		 String[] accountFields = mast[i3].split("\\|", -1);
        		 id[off + i3]=accountFields[0];
        		 name[off + i3]=accountFields[2];
        		 city[off + i3]=accountFields[9];
        		 phone[off + i3]=accountFields[14];
        		 mobile[off + i3]=accountFields[15];
        		String query ="INSERT INTO Account (AccountID,AccCode,AccountName,NameInReport,AccountType,ScheduleID,Address1,Address2,Address3,City,StateID,Country," +
        				" Zip, WebAddress , Phone1 , Phone2 , Phone3 , Fax , ContactName , MobileNo , PhoneNo , FaxNo , EmailID , CreatedByID , CreationDate , "+
        				"LastModifiedByID , LastModifiedDate , Modified) VALUES "+
        				"(?,?,?," +
        				"?,?,?,?" +
        				",?,?,?," +
        				"?,?,?,?" +
        				",?,?,?,?" +
        				",?,?,?,?" +
        				",?,?,?,?,?,0);";
  
        		 
        		 // Fields 0..26 bind in order to the 27 placeholders; Modified is fixed at 0 in
        		 // the SQL itself.
        		 objDb.executeSql(query, new Object[]{accountFields[0], accountFields[1], accountFields[2], accountFields[3],
        				 accountFields[4], accountFields[5], accountFields[6], accountFields[7], accountFields[8], accountFields[9],
        				 accountFields[10], accountFields[11], accountFields[12], accountFields[13], accountFields[14], accountFields[15],
        				 accountFields[16], accountFields[17], accountFields[18], accountFields[19], accountFields[20], accountFields[21],
        				 accountFields[22], accountFields[23], accountFields[24], accountFields[25], accountFields[26]});    
        	 }
        	
        	 return "success";
        	}
          	else{
          		runOnUiThread(new Runnable() {
          			public void run() {
          				Toast.makeText(getApplicationContext(), "No data found. Check if state is defined.", Toast.LENGTH_LONG).show();
          			}
          		});
          		return "failure";
          	}

		} catch (Exception exception) {
			return "error";
		}  
	}	
	
	private List<CustomerMaster> getList(){
	list = new ArrayList<CustomerMaster>();
	for(int i =0;i<id.length;i++){
		list.add(get(id[i], name[i], city[i], phone[i], mobile[i]));
	}
	return list;
	}
	
	private CustomerMaster get(String id,String name,String city,String phone,String mobile){
	return new CustomerMaster(id, name, city, phone, mobile);
	}
	
	/**
	 * Shows a non-cancelable horizontal progress dialog, fetches all accounts in batches off the
	 * UI thread, then rebuilds the list on success.
	 */
	protected class BackgroundCustomer extends AsyncTask<Integer,Integer,Void>{
	    String status="";
		@Override           
	    protected void onPreExecute() { 
			mProgressDialog = new ProgressDialog(CustomerView.this);
            mProgressDialog.setMessage("Refreshing Customer Details...");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
	    }

		/**
		 * The count string sets the number of batches as ceil(count / 300). Example: 650 accounts
		 * give 2.17, rounded up to 3 batches requesting 1..300, 301..600 and 601..900. status
		 * keeps only the result of the last batch, and it stays empty when the count is empty or
		 * fails to parse; onPostExecute reports that as an error.
		 */
		@Override
		protected Void doInBackground(Integer... arg0) {
			Object iCount = objDb.CallWebsevice("getCustomerCount", "http://tempuri.org/getCustomerCount"); 
	    	try {     
				if(!iCount.toString().equals("")){  
					int iCount2 = Integer.parseInt(iCount.toString());
					int recbatch = 300;
					int numRecord = 0;
					double a = (double)iCount2/(double)recbatch;
					int batchcount= (int)Math.ceil(a);
					mProgressDialog.setMax(iCount2);
					int BatchStart = 0;
					for(int i=1;i<=batchcount;i++){
						int BatchEnd = i*recbatch;
						numRecord=BatchStart+1;
						status= getCustomerMaster(numRecord,BatchEnd);
						// After each batch, publishes 0 up to BatchEnd - 1; onProgressUpdate
						// applies each value to the dialog, whose maximum is the total count.
						for(int q=0;q<BatchEnd;q++){
	            		publishProgress(q);
	            		}
						BatchStart=i*recbatch;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}    
			mProgressDialog.setProgress(0); 
            buildTree();
			return null;   
		}
		
		/**
		 * Resets the bar and publishes 0..99; the posted Runnable has an empty body.
		 */
		protected void buildTree(){
    		for (int i = 0; i < 100; i++) {
        		mProgressDialog.setProgress(0);
        		publishProgress(i);
        	}
        	
        	runOnUiThread(new Runnable() {
				public void run() { 
				}
        	});
    	}
		
		protected void onProgressUpdate(Integer... num) {
        	mProgressDialog.setProgress(num[0]);
        	}
		
		/**
		 * Dismisses the dialog. On "success" it rebuilds the list and autocomplete from the
		 * arrays, which now hold only the fetched records in service order. "failure" and any
		 * other status each show their own toast.
		 */
		protected void onPostExecute(Void unused) {
			try{
    		super.onPostExecute(unused);
	    	 mProgressDialog.setMessage("Completed..");
	        mProgressDialog.show();
	    	 mProgressDialog.dismiss();           	
	    	 if(status.equals("success")){
	    	 adapter = new CustomerMasterAdapter(CustomerView.this,getList());    
		     setListAdapter(adapter);
		     adapterCustomer = new ArrayAdapter<String>(CustomerView.this,android.R.layout.simple_list_item_1,name); 
		     txtSearch.setAdapter(adapterCustomer);
	    	 }
	    	 else if(status.equals("failure")){
	    		 Toast.makeText(getApplicationContext(), "No Records Found!", Toast.LENGTH_LONG).show();
	    	 }
	    	 else{
	    		 Toast.makeText(getApplicationContext(), "Error Occured!", Toast.LENGTH_LONG).show();
	    	 }
	         
			}
			catch(Exception e){
				e.printStackTrace();
			}        
    	}	
	}

}
