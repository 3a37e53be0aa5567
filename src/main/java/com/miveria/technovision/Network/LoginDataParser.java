/*
 * Turns a login SOAP response into stored session data and then decides where the user goes next.
 * parseData walks the response down to the first user record. For each tag name it looks up the
 * loginEnumData constant with that exact name and passes the text value to setModetData.
 * setModetData writes the value to the "data_file" preferences and to the MainClass helper,
 * committing after every field. Once all tags are stored, parseData reads UserId and IsActive back
 * from those preferences: an inactive user gets a dialog and the local tables are emptied, and an
 * active user is sent to Home.
 */
package com.miveria.technovision.Network;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.miveria.technovision.Home;
import com.miveria.technovision.MainClass;
import com.miveria.technovision.Model.UserMaster;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class LoginDataParser {
    private Context context;
    MainClass objDb;
    private enumData.loginEnumData enumDatas;
    private UserMaster modelParse ;
    SharedPreferences sharedPreferences;
    /**
     * Created inside parseData, so setModetData must not be called before parseData has run at
     * least once.
     */
    SharedPreferences.Editor editor;
    public LoginDataParser(Context context) {
        this.context = context;
        objDb=new MainClass(context);
    }
    public void parseData(Object response, String[] tag){
        // Preferences and editor are opened on every call, so each parse writes through a fresh
        // editor.
        sharedPreferences=context.getSharedPreferences("data_file",Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        SoapObject soapObject=(SoapObject)response;
        // Property 1 of the root holds the result; when it holds no user it prints as "anyType{}",
        // which is taken as wrong credentials.
        SoapObject dataobject =(SoapObject) soapObject.getProperty(1);

            if (dataobject.toString().equals("anyType{}")){
                NetworkUtils.dialog(context,"username or password is incorrect !!","login").show();
            }else {

                // Two levels of index-0 nesting lead to the first user record; any further records
                // in the result are not read.
                SoapObject databoobject =(SoapObject) dataobject.getProperty(0);
                SoapObject data=(SoapObject)databoobject.getProperty(0);
                modelParse = new UserMaster();

                for (int i = 0; i< tag.length; i++) {
                    // valueOf throws IllegalArgumentException for a name that is not a
                    // loginEnumData constant, so every tag must match a constant exactly, as
                    // NetworkUtils.loginParams does.
                    enumDatas = enumData.loginEnumData.valueOf(tag[i]);
                    if (data.hasProperty(tag[i])) {
                        // An element that is present but empty is skipped, so the preference keeps
                        // its earlier value; an element that is missing stores "" instead.
                        if (!(data.getProperty(tag[i]).toString().equals("anyType{}"))){
                            SoapPrimitive soapPrimitive = (SoapPrimitive) data.getProperty(tag[i]);
                            String responceData = soapPrimitive.toString();
                            setModetData(enumDatas, modelParse, responceData);
                        }
                    } else {
                        setModetData(enumDatas, modelParse, "");
                    }
                }

                // These reads see the values that setModetData committed just above. If no UserId
                // was ever stored, neither branch runs and parsing ends silently.
                if (sharedPreferences.getString("UserId",null) !=null){

                    // A missing IsActive defaults to "false" and is treated as inactive; any other
                    // text, such as "true", leads to Home.
                    if(sharedPreferences.getString("IsActive", "false").equals("false")){


                        NetworkUtils.dialog(context, "Sorry!\nYou are not active user.", "Login Failed.").show();

                        // inactive user: clear all locally cached data
                        try{objDb.executeSql("Delete from UserMaster");}catch (Exception e){e.printStackTrace(); }
                        // Each delete has its own try, so a table that fails does not stop the
                        // remaining tables from being cleared.
                        try{objDb.executeSql("Delete from Account");}catch (Exception e){e.printStackTrace();}
                        try{objDb.executeSql("Delete from Product");}catch (Exception e){e.printStackTrace(); }
                        try{objDb.executeSql("Delete from ProductType");}catch (Exception e){e.printStackTrace();}
                        try{objDb.executeSql("Delete from Bom");}catch (Exception e){e.printStackTrace();}
                        try{objDb.executeSql("Delete from CaseTicket");}catch (Exception e){e.printStackTrace();}
                        try{objDb.executeSql("Delete from FollowUpActivity");}catch (Exception e){e.printStackTrace();}
                        try{objDb.executeSql("Delete from Document");}catch (Exception e){e.printStackTrace();}
                        try{objDb.executeSql("Delete from Enquiry");}catch (Exception e){e.printStackTrace();}
                        try{objDb.executeSql("Delete from Installations");}catch (Exception e){e.printStackTrace();}
                        try{objDb.executeSql("Delete from DailyReport");}catch (Exception e){e.printStackTrace();}

                    }else {
                            context.startActivity(new Intent(context, Home.class));
                    }
                }
            }

    }

    /**
     * Routes one field to storage. UserId, UserName and UserType go to both the preferences and
     * MainClass, UserTypeId and IsActive go only to the preferences, and Password goes only to
     * MainClass while any stored Password preference is removed.
     */
    public void setModetData(enumData.loginEnumData enumdata, UserMaster model, String responceData) {
        switch (enumdata) {
            case UserId:
                editor.putString("UserId", responceData);
                objDb.setUserId(responceData);
                break;
            case UserName:
                editor.putString("UserName", responceData);
                objDb.setUserName(responceData);
                break;
            case UserTypeId:
                editor.putString("UserTypeId", responceData);
                break;
            case UserType:
                editor.putString("UserType", responceData);
                objDb.setUserType(responceData);
                break;
            case Password:
                editor.remove("Password");
                objDb.setPassword(responceData);
                break;
            case IsActive:
                editor.putString("IsActive", responceData);
                break;
        }
        // commit writes synchronously after each field, so the getString checks in parseData see
        // the new values right away.
        editor.commit();
    }
    /**
     * Builds the dialog with a fixed "Login" title and shows it at once; the Ok button just
     * dismisses it.
     */
    public void dialog(String msg)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Login");
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog=builder.create();
        alertDialog.show();
    }
}
