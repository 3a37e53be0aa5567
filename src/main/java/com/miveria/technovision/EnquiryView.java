/*
 * Lists the current user's enquiries from the local database, highest document number first, and
 * lets the user filter them by customer or open one in AddEnquiry. getEnquiry runs a joined query
 * into eight parallel arrays, getList turns them into Enquiry rows, and setListAdapter shows them.
 * The list is rebuilt in onCreate, on every onResume and on each search. Account names fill the
 * customer autocomplete, and checkAccount turns a typed name into an AccountID for filtering.
 */
package com.miveria.technovision;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import com.miveria.technovision.adapter.EnquiryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class EnquiryView extends ListActivity {
	
	MainClass objDb = new MainClass(this);
	
	AutoCompleteTextView txtCustomer;
	
	ListView lstEnquiry;
	
	String[] enquiryId;
	String[] enquiryNo;
	String[] date;
	String[] customer;
	String[] bom;
	String[] sourceOfEnquiry;
	String[] remarks;
	String[] enquiryType;
	
	List<Enquiry> list;

		 
	/**
	 * Any exception during setup is caught and ignored.
	 */
	@Override  
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	    setContentView(R.layout.enquiry_list);
	try {   
	    txtCustomer = (AutoCompleteTextView) findViewById(R.id.txtCust); 
	    lstEnquiry = (ListView) findViewById(android.R.id.list);

 	    lstEnquiry.setOnItemClickListener(lstEnquiryItemClickListener);  
 	      
 	    String[] customer = getName();
	    ArrayAdapter<String> adapterCustomer = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,customer);
	    txtCustomer.setAdapter(adapterCustomer); 
		getEnquiry("");           
		setListAdapter(); 
	} catch (Exception e) {
	}  
	 
	} 
	
	/**
	 * Looks up Document.EnquiryID for the tapped row's DocumentID, which is held in the Enquiry's
	 * enquiryId field. enqId stays empty when no row matches and becomes the literal "ss" when the
	 * column is null. Remarks and SourceOfEnquiry are read from the arrays by position, which
	 * lines up with list because both come from the same query in the same order.
	 */
	private AdapterView.OnItemClickListener lstEnquiryItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try{
			
			String selectQuery = "Select EnquiryID from Document where DocumentID =  '"+list.get(position).getEnquiryId()+"';";
			String enqId = "";
	        try{
	        	Cursor cursor = objDb.getLocalData(selectQuery);
		        if (cursor.moveToFirst()) {
		            do {
		            	enqId = cursor.getString(0);
		            } while (cursor.moveToNext());
		            cursor.close();
		        }
	        }
	        catch(Exception e){        
	        }
	        if(enqId == null){
	        	enqId = "ss";
	        }
	    	Bundle enquiryBnd = new Bundle();
	    	enquiryBnd.putString("EnquiryId", enqId);
	    	enquiryBnd.putString("EnquiryNo", list.get(position).getEnquiryNo());
	    	enquiryBnd.putString("Date", list.get(position).getDate());
	    	enquiryBnd.putString("Customer", list.get(position).getCustomer());
	    	enquiryBnd.putString("Bom", list.get(position).getBom());
	    	enquiryBnd.putString("Remarks", remarks[position]);
	    	enquiryBnd.putString("SourceOfEnquiry",sourceOfEnquiry[position]);
	    	enquiryBnd.putString("DocumentID",list.get(position).getEnquiryId());
	    	enquiryBnd.putString("EnqType",list.get(position).getEnqType());
	    	// Flag is empty for an existing enquiry and "1" from the add button.
	    	enquiryBnd.putString("Flag", "");
	    	Intent i = new Intent(EnquiryView.this, AddEnquiry.class);
	    	i.putExtras(enquiryBnd);
		    startActivity(i);
		    finish();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		}
	};
	
	/**
	 * Reloads the unfiltered list whenever the screen returns to the foreground, so a search
	 * filter is dropped after leaving and returning.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        try{
		getEnquiry("");           
		setListAdapter(); 
        }
        catch(Exception e){}
	}
	
	/**
	 * Sends empty values and Flag "1"; unlike a row tap, it puts no DocumentID or EnqType.
	 */
	public void btnAddClick(View v){
		try{
		Bundle enquiryBnd = new Bundle();
    	enquiryBnd.putString("EnquiryId", "");
    	enquiryBnd.putString("EnquiryNo", "");
    	enquiryBnd.putString("Date", "");
    	enquiryBnd.putString("Customer", "");
    	enquiryBnd.putString("Bom", "");
    	enquiryBnd.putString("Remarks", "");
    	enquiryBnd.putString("SourceOfEnquiry","");
    	enquiryBnd.putString("Flag", "1");
    	Intent i = new Intent(EnquiryView.this, AddEnquiry.class);
    	i.putExtras(enquiryBnd);
	    startActivity(i);	    
	    finish();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	} 
	
	/**
	 * With text, filters by the first account whose name contains it; no match leaves the list
	 * unchanged and shows a toast. Empty text shows all enquiries again, plus a prompt.
	 */
	public void btnSearchClick(View v){
		try{
			if(!txtCustomer.getText().toString().equals("")){
				if(!checkAccount(txtCustomer.getText().toString()).equals("")){
				getEnquiry(checkAccount(txtCustomer.getText().toString()));           
				setListAdapter();
				}
		 else{
			 Toast.makeText(getApplicationContext(), "Customer does not exist", Toast.LENGTH_LONG).show();  
		 }
			}
			else{
				getEnquiry("");           
				setListAdapter();
				Toast.makeText(getApplicationContext(), "Enter customer name.", Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Restricts rows to enquiries whose executive is objDb.getUserId_2(), and to one account when
	 * strAccountId is non-empty. The LEFT OUTER JOINs keep enquiries without a BOM or product,
	 * which gives a null bom entry. Column 4 (UserName) is selected but not stored, so bom takes
	 * ProductName from column 5.
	 */
	private void getEnquiry(String strAccountId) {
		String selectQuery="";
		String selFiels = "SELECT DISTINCT Document.DocumentID, Document.UserDocumentNumber ," +
				"Document.DocumentDate , Account.AccountName, ";
			    selFiels+= "UserMaster.UserName,ProductName,Document.Remarks,Enquiry.SourceOfEnquiry,Enquiry.EnquiryType ";
			    selFiels+= "FROM [Document]";
			    selFiels+= "INNER JOIN Enquiry ON [Document].DocumentID = Enquiry.DocumentID ";   
			    selFiels+= "INNER JOIN Account ON Enquiry.CustomerID = Account.AccountID ";  
			    selFiels+= "INNER JOIN UserMaster ON Enquiry.ExecutiveID = UserMaster.UserID ";
			    selFiels+= "LEFT OUTER JOIN Bom ON Enquiry.BOMID = Bom.BomID ";
			    selFiels+= "LEFT OUTER JOIN Product on Bom.MachineID=Product.ProductID"; 
			    selFiels+= " Where 1=1 AND ";
			    selFiels+= "UserMaster.UserID = '"+objDb.getUserId_2()+"'";
			if(!strAccountId.equals("")){
			selFiels+= "AND Account.AccountID = '"+strAccountId+"'";
			selectQuery = selFiels + " order by Document.UserDocumentNumber desc, Document.DocumentDate desc;";
			}
			else{
				selectQuery = selFiels + " order by Document.UserDocumentNumber desc, Document.DocumentDate desc;";
			} 
			try {
				Cursor cursor = objDb.getLocalData(selectQuery);
				// All eight arrays share the cursor's row count; if the query throws first, the
				// arrays from the previous call are kept.
				enquiryId = new String[cursor.getCount()];
				enquiryNo = new String[cursor.getCount()];
				date = new String[cursor.getCount()];
				customer = new String[cursor.getCount()];
				bom = new String[cursor.getCount()];
				remarks = new String[cursor.getCount()];
				sourceOfEnquiry= new String[cursor.getCount()];
				enquiryType = new String[cursor.getCount()];
				int i=0;
		        if (cursor.moveToFirst()) {
		            do { 
		            	enquiryId[i]= cursor.getString(0);
		            	enquiryNo[i] = cursor.getString(1);
		            	date[i]=cursor.getString(2);
		            	customer[i]= cursor.getString(3);
		            	bom[i] = cursor.getString(5);
		            	remarks[i] = cursor.getString(6);
		            	sourceOfEnquiry[i]=cursor.getString(7);
		            	enquiryType[i]=cursor.getString(8);
		            i++;
		            } while (cursor.moveToNext());
		        }
				cursor.close();
				
			} catch (Exception e) {
			}    
	}
	@SuppressWarnings({"rawtypes", "unchecked" })
	private void setListAdapter(){
try { 
		final EnquiryListAdapter adapter = new EnquiryListAdapter(EnquiryView.this,getList());           
		 setListAdapter(adapter); 
	} catch (Exception e) {
		e.printStackTrace();
	}     
	}
	/**
	 * Creates a new list on each call and replaces the field that the click listener indexes by
	 * position; if building a row throws, the rows added before it are returned.
	 */
	@SuppressWarnings({"rawtypes", "unchecked" })
	private List getList(){
	try {
		list = new ArrayList<Enquiry>();
		for(int i =0;i<enquiryId.length;i++){
			list.add(get(enquiryId[i],enquiryNo[i], date[i], customer[i], bom[i],enquiryType[i]));
		}
	} catch (Exception e) {
		e.printStackTrace();
	}         
	return list;
	}
	
	private Enquiry get(String enquiryId,String enquiryNo,String date,String customer,String bom,String enqType){
	return new Enquiry(enquiryId,enquiryNo, date, customer, bom,enqType);
	}
	
	/**
	 * Returns the AccountName of every account in table order, or an empty array when there are
	 * none or the query fails; the IDs are read but not returned.
	 */
	private String[] getName() { 
		String selectQuery = "SELECT AccountID , AccountName FROM Account;";
		String[] customer = new String[0]; 
		int i; 
		try {
			Cursor cc = objDb.getLocalData(selectQuery);
			if (cc.moveToFirst()) {  
				String[] accId;
				i = 0;
				accId = new String[cc.getCount()];
				customer = new String[cc.getCount()];
	            do {
	               accId[i] = cc.getString(0);
	               customer[i] = cc.getString(1);
	               i++;
	            } while (cc.moveToNext()); 
	        }
			cc.close();
		} catch (Exception exception) {
		} 
		return  customer;
	}
	
	/**
	 * Returns the AccountId of the first account whose name contains strAccount (SQLite LIKE
	 * ignores ASCII case), or an empty string when none matches or the query fails.
	 */
	private String checkAccount(String strAccount){
		String accountId="";
		// escape quotes so the name stays inside the SQL literal
		String selectQuery = "Select AccountId From Account Where AccountName LIKE '%"+strAccount.replace("'", "''")+"%';";
		try{
			Cursor c = objDb.getLocalData(selectQuery);
			if (c.moveToFirst()) {  
				accountId = c.getString(0);
			}
			c.close();
		}catch(Exception e){
		}
		return accountId; 
	}
}
