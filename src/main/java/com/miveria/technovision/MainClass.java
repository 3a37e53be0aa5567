/*
 * Gathers shared helpers: running statements and queries on the local SQLite database, quoting
 * text for SQL literals, checking the network, calling SOAP operations, and storing location rows.
 * Each database call opens the database by name through the context passed to the constructor and
 * closes it again; for a query, the close happens only when the returned cursor is closed. The
 * SOAP methods each build a version 1.1 envelope in .NET mode and post it to the address in a
 * string resource; they differ in their parameters and in what they return on failure. User name,
 * id, type and password sit in static fields, so a value set through one instance is seen through
 * every other.
 */
package com.miveria.technovision;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainClass extends Application
{
	Context context;
	/**
	 * Database name opened by every local query and statement.
	 */
	static final String sDbName = "TechnoVision";
	private static String sUserName = "";
	private static String sUserId = ""; 
	private static String sUserType = "";	
	private static String sPassword = "";
	private static int iCustomerCount;
	
	/**
	 * All database, preference, resource and system-service access goes through this context.
	 */
	public MainClass(Context context) 
	{
		this.context = context;
	}
	public void executeSql(String sSQL)
	{
		// Runs a statement with no bound arguments.
		executeSql(sSQL, new Object[0]);
    }

	public void executeSql(String sSQL, Object[] args)
	{
		// Opens the database anew on each call. If the statement throws, the database is closed
		// and the method returns normally, so the caller cannot tell that it failed.
		SQLiteDatabase objDb = context.openOrCreateDatabase(sDbName,SQLiteDatabase.OPEN_READWRITE, null);
		try
		{	
			objDb.execSQL(sSQL, args);
			objDb.close();
		}
		catch(Exception ex)
		{
			objDb.close();
		}
    }
	
	public Cursor getLocalData(String sSQL) throws Exception
	{
		final SQLiteDatabase objDb = context.openOrCreateDatabase(sDbName,SQLiteDatabase.OPEN_READWRITE, null);
		Cursor cur;
		try
		{
			// On a failed query, the database is closed before the exception is passed on.
			cur = objDb.rawQuery(sSQL, null);
		}
		catch(Exception ex)
		{
			objDb.close();
			throw ex;
		}
		// Leaves the cursor on the last row, so a one-row result such as a count can be read
		// directly; callers that loop over rows must still call moveToFirst.
		cur.moveToLast();
		// the database stays open while the rows are read, and closes with the cursor
		return new CursorWrapper(cur) {
			@Override
			public void close() {
				super.close();
				objDb.close();
			}
		};
	}
	
	// doubles single quotes so a value can be embedded in a quoted SQL literal
	static String escapeSql(String value)
	{
		// A null value yields the text null, which inside quotes becomes the string 'null';
		// otherwise O'Neil becomes O''Neil.
		if (value == null)
			return "null";
		return value.replace("'", "''");
	}
	
	/********* To check mobile connection state ********************/
	boolean checkNetworkConnections() {
		// Returns true only when an active network exists and reports itself both connected and
		// available.
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 NetworkInfo mnetInfo = connectivity.getActiveNetworkInfo();
		 if (mnetInfo == null) {
		  return false;
		 } else {
		  if (mnetInfo.isConnected())
		   if (mnetInfo.isAvailable())
		    return  true;
		  else
		   return false;
		  else
		   return false;
		 }
		
		}
	
	public static Object CallSQLWebsevice(Context context,String sServiceName, String sETSSoapAction,String sSQL)
	{
		// Returned unchanged when the call fails, so callers always get an object rather than
		// null.
		Object res="anyType{schema=anyType{element=anyType{}}; diffgram=anyType{}; }";
		try
		{
			// The namespace comes from a string resource; the SQL text is the single sSQL
			// parameter and sETSSoapAction is the SOAP action.
			SoapObject request = new SoapObject(context.getResources().getString(R.string.WSDL_TARGET_NAMESPACE), sServiceName);
			request.addProperty("sSQL", sSQL);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
			envelope.bodyOut = request;
			envelope.dotNet = true;
			envelope.setOutputSoapObject(request);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(context.getResources().getString(R.string.SOAP_ADDRESS));
			androidHttpTransport.call(sETSSoapAction, envelope);
			 res = envelope.getResponse(); 
		}
		catch(Exception f)
    	{
        }
		return res;
			
	}
	public  Object CallWebsevice(String str,String UserID,String methodName)
	{
		// Returns null on failure after trying to toast the exception text; the toast is guarded,
		// so a failure to show it is only printed.
		Object res=null;
		try
		{
		SoapObject request = new SoapObject(context.getResources().getString(R.string.WSDL_TARGET_NAMESPACE), str);
		
		// Sends UserID as the only parameter; methodName is used as the SOAP action.
		request.addProperty("UserId", UserID);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(context.getResources().getString(R.string.SOAP_ADDRESS));
		androidHttpTransport.call(methodName, envelope);
        res = envelope.getResponse();
		}
		    catch(Exception f)
	    	 {
		         try {
					Toast.makeText(context, "error" + f,
					  Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}         
		    }
		    return res;
	}
	
	public  Object CallWebsevice(String sServiceName,String sETSSoapAction)
	{
		Object res=null;
		try
		{
		// Works like the other overload, but the request carries no parameters.
		SoapObject request = new SoapObject(context.getResources().getString(R.string.WSDL_TARGET_NAMESPACE), sServiceName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
        HttpTransportSE androidHttpTransport = new HttpTransportSE(context.getResources().getString(R.string.SOAP_ADDRESS));
		androidHttpTransport.call(sETSSoapAction, envelope);
        res = envelope.getResponse();
		}
		catch(Exception f)
    	 {
	        
		         try {
					Toast.makeText(context, "error" + f,
					  Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}         
		    }
		    return res;
	}
	
	public void setUserId(String str)
	{
		// The field is static, so this sets the id for every instance; MIS reads it through
		// getUserId_2.
		this.sUserId = str;
	}
	public String getUserId_2()
	{
		return this.sUserId;
	}
	
	public void setUserName(String str)
	{
		this.sUserName = str;	
	}
	
	public String getUserName()
	{
		return this.sUserName;	
	}
	
	public void setUserType(String str)
	{
		this.sUserType = str;
	}
	
	public String getUserType()
	{
		return this.sUserType;	
	}
	
	
	public void setPassword(String str)
	{
		this.sPassword = str;	
	}
	
	public String getPassword()
	{
		return this.sPassword;	
	}
	
	/**
	 * Stores a TeamLatLong row with a new random id, the current time, the saved user id, and the
	 * location saved under the keys ending in "dr". A missing coordinate defaults to "0.0" and a
	 * missing address to empty; Modified is set to '1'.
	 */
	public void insertLocationLocaldr(String TrnName, String TrnID)
	 {
			String userId = "";
			String TeamLatLongID = UUID.randomUUID().toString();
			String Lat = "0.0";
			String Long = "0.0";
			String Location = "";
			
			SharedPreferences sharedPreferences = context.getSharedPreferences("data_file",Context.MODE_PRIVATE);
			// Each key is first read with a null default, so an absent key keeps the default set
			// above.
			if(sharedPreferences.getString("nwlist_latitudedr",null)!=null)
	        	Lat = sharedPreferences.getString("nwlist_latitudedr", "");
			if(sharedPreferences.getString("nwlist_longitudedr",null)!=null)
				Long = sharedPreferences.getString("nwlist_longitudedr", "");
			if(sharedPreferences.getString("addressdr",null)!=null)
				Location = sharedPreferences.getString("addressdr", "");
			
			userId = sharedPreferences.getString("UserId", "");
			Date dt = new Date();
			// The timestamp pattern uses a short month name and ends with a space.
			SimpleDateFormat res = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss ");
			String DateTime = res.format(dt);
			
			try
			{ 
				String strSql = "";
				strSql = "INSERT INTO " + "TeamLatLong" + 
				"(TeamLatLongID,DateTime,UserID,Lat,Long,Location,TrnName,TrnID,Modified)" + 
				" VALUES(" + 
				"'" + TeamLatLongID + "',"+
				"'" + DateTime + "',"+
				"'" + escapeSql(userId) + "',"+ 
				"'" + escapeSql(Lat) + "',"+ 
				"'" + escapeSql(Long) + "',"+ 
				"'" + escapeSql(Location) + "',"+ 
				"'" + escapeSql(TrnName) + "',"+ 
				"'" + escapeSql(TrnID) + "',"+ 
				"'1'"+
				")"; 
				executeSql(strSql);
			}catch(Exception ex){}
}
	
/**
 * Makes the same insert as insertLocationLocaldr, reading the location keys without the "dr"
 * suffix.
 */
public void insertLocationLocal(String TrnName, String TrnID)
{
		String userId = "";
		String TeamLatLongID = UUID.randomUUID().toString();
		String Lat = "0.0";
		String Long = "0.0";
		String Location = "";
		
		SharedPreferences sharedPreferences = context.getSharedPreferences("data_file",Context.MODE_PRIVATE);
		if(sharedPreferences.getString("nwlist_latitude",null)!=null)
        	Lat = sharedPreferences.getString("nwlist_latitude", "");
		if(sharedPreferences.getString("nwlist_longitude",null)!=null)
			Long = sharedPreferences.getString("nwlist_longitude", "");
		if(sharedPreferences.getString("address",null)!=null)
			Location = sharedPreferences.getString("address", "");
		
		userId = sharedPreferences.getString("UserId", "");
		Date dt = new Date();
		SimpleDateFormat res = new SimpleDateFormat("dd/MMM/yyyy HH:mm:ss ");
		String DateTime = res.format(dt);
		
		try
		{ 
			String strSql = "";
			strSql = "INSERT INTO " + "TeamLatLong" + 
			"(TeamLatLongID,DateTime,UserID,Lat,Long,Location,TrnName,TrnID,Modified)" + 
			" VALUES(" + 
			"'" + TeamLatLongID + "',"+
			"'" + DateTime + "',"+
			"'" + escapeSql(userId) + "',"+ 
			"'" + escapeSql(Lat) + "',"+ 
			"'" + escapeSql(Long) + "',"+ 
			"'" + escapeSql(Location) + "',"+ 
			"'" + escapeSql(TrnName) + "',"+ 
			"'" + escapeSql(TrnID) + "',"+ 
			"'1'"+
			")"; 
			executeSql(strSql);
		}catch(Exception ex){}
}

	public String webServiceCall(String sServiceName,String[] nameArray,String[] valArray)
	{
		String sSQLReturn = "";
		SoapObject request = new SoapObject(WSDL_TARGET_NAMESPACE,sServiceName);
		// nameArray and valArray are paired by index, so valArray needs at least as many entries
		// as nameArray.
		for (int x = 0; x < nameArray.length; x++) 
		{
			request.addProperty(nameArray[x], valArray[x]);
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(context.getResources().getString(R.string.SOAP_ADDRESS));
		try 
		{
			// The SOAP action is the namespace followed by the operation name.
			String sETSSoapAction = WSDL_TARGET_NAMESPACE + sServiceName;
			androidHttpTransport.call(sETSSoapAction, envelope);
			Object result = envelope.getResponse();
			// Only a reply equal to "1", ignoring case, gives "Success"; any other reply, or any
			// error during the call, gives the empty string.
			if (result.toString().equalsIgnoreCase("1")) {
				sSQLReturn = "Success";
			}
		}
		catch(Exception ex) {}
		return sSQLReturn;
	}								
	/**
	 * Used by webServiceCall; the two CallWebsevice overloads and CallSQLWebsevice read their
	 * namespace from a string resource instead.
	 */
	private static final String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	
	/****************************** GPS TRACK ************************************/
	
	private class MyLocationListener implements LocationListener {
		/**
		 * Stores the latest fix in Latitude and Longitude; the provider callbacks do nothing.
		 */
		public void onLocationChanged(Location loc) {
			Latitude = loc.getLatitude();
			Longitude = loc.getLongitude();
		}

		public void onProviderDisabled(String provider) {
		}

		public void onProviderEnabled(String provider) {
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
	
	double Longitude;
	double Latitude;
	
}
