/*
 * Shared helpers for the network layer. The tag arrays are passed to the parsers' parseData, and
 * each entry must equal a constant of the matching enumData enum. The class also builds a warning
 * dialog and checks connectivity.
 */
package com.miveria.technovision.Network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

public class NetworkUtils {
    public static String[]mLeaveListParams={"LeaveApplicationID","EmpID","CreatedOn","LeaveDate","LeaveType","Period","ReasonForLeave","ApprovedByID","ApprovedOn","ApprovalStatus","ApprovalRemarks"};
    /**
     * The order here is the order in which LoginDataParser stores the fields.
     */
    public static String[]loginParams={"UserId","UserName","UserTypeId","UserType","Password","IsActive"};
    public static String[] stateParams = {"StateID","State"};
    public static String[]InstallationParams={"InstallationDate","EQUIPMENT","SerialNo"};


    /**
     * Returns the dialog without showing it, so callers must call show(); the null listener on Ok
     * only closes the dialog.
     */
    public static AlertDialog dialog(Context context,String msg,String Heading)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle(Heading);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", null);

        return builder.create();
    }
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null result means there is no default network; otherwise the network must report being
        // both connected and available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable();
    }

}
