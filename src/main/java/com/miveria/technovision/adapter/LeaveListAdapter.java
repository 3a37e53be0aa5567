/*
 * Renders MLeaveList entries as cards from leave_list_card_view showing leave date, type, approval
 * status, reason, period and approval remarks. getView inflates a fresh card on every call, keeps
 * the card and its TextViews in adapter fields, and then calls setDetails with the position.
 * setDetails fills whatever those fields hold, so it only affects the card most recently built and
 * must run after the lookups in getView. getItem and getItemId both return the position itself.
 * Exceptions in either method are caught without being reported.
 */
package com.miveria.technovision.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miveria.technovision.Model.MLeaveList;
import com.miveria.technovision.R;

import java.util.List;

public class LeaveListAdapter extends BaseAdapter {

    /**
     * These fields hold the views of the last card inflated only; there is no per-row holder.
     */
    TextView txtLeaveDate;
    TextView txtLeaveType;
    TextView txtApprovalStatus;
    TextView txtReason;
    TextView txtPeriod;
    TextView txtApprovalRemarks;
    private View view;
    private LayoutInflater inflater;
    private SharedPreferences sharedPreferences;
    private List<MLeaveList> MLeaveListList;
    private LinearLayout mainRowL;
    private Context context;

    public LeaveListAdapter(Context mObjContext,List<MLeaveList> MLeaveListList) {
        try {
            sharedPreferences=mObjContext.getSharedPreferences("LoginDtls", Context.MODE_PRIVATE);
            this.MLeaveListList=MLeaveListList;
            this.context=mObjContext;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }catch(Exception e){
        }
    }
    @Override
    public int getCount() {
        return MLeaveListList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the MLeaveList, so callers must index the
        // list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        try {
            // The recycled view passed in is ignored; because every card is new, the GONE set on
            // remarks never carries over to another row.
            this.view = inflater.inflate(R.layout.leave_list_card_view, null);
            mainRowL = (LinearLayout) this.view.findViewById(R.id.mainRowL);
            txtLeaveDate=(TextView)this.view.findViewById(R.id.txtLeaveDate);
            txtLeaveType=(TextView)this.view.findViewById(R.id.txtLeaveType);
            txtApprovalStatus=(TextView)this.view.findViewById(R.id.txtApprovalStatus);
            txtReason=(TextView)this.view.findViewById(R.id.txtReason);
            txtPeriod=(TextView)this.view.findViewById(R.id.txtPeriod);
            txtApprovalRemarks=(TextView)this.view.findViewById(R.id.txtApprovalRemarks);
            // Must run after the lookups above, because setDetails writes through the fields they
            // set.
            setDetails(i);

        }catch (Exception e){
            String errorTitle = String.valueOf(e.getStackTrace()[0]);
        }
        return this.view;
    }

    public void setDetails(int i){
        try{

            // A null value and "" both end as empty text; every field except remarks keeps its
            // space when empty.
            if (MLeaveListList.get(i).getLeaveDate() != null ) {
                if (!MLeaveListList.get(i).getLeaveDate().equals("")) {
                    txtLeaveDate.setText(MLeaveListList.get(i).getLeaveDate());
                }else {
                    txtLeaveDate.setText("");
                }

            }else {
                txtLeaveDate.setText("");
            }


            // Same null-or-empty handling as the date, applied to the reason.
            if (MLeaveListList.get(i).getReasonForLeave() != null ) {
                if (!MLeaveListList.get(i).getReasonForLeave().equals("")) {
                    txtReason.setText(MLeaveListList.get(i).getReasonForLeave());
                }else {
                    txtReason.setText("");
                }

            }else {
                txtReason.setText("");
            }




            // Same handling for the period text.
            if (MLeaveListList.get(i).getPeriod() != null ) {
                if (!MLeaveListList.get(i).getPeriod().equals("")) {
                    txtPeriod.setText(MLeaveListList.get(i).getPeriod());
                }else {
                    txtPeriod.setText("");
                }

            }else {
                txtPeriod.setText("");
            }

            // Same handling for the leave type.
            if (MLeaveListList.get(i).getLeaveType() != null ) {
                if (!MLeaveListList.get(i).getLeaveType().equals("")) {
                    txtLeaveType.setText(MLeaveListList.get(i).getLeaveType());
                }else {
                    txtLeaveType.setText("");
                }

            }else {
                txtLeaveType.setText("");
            }

            // The approval status is shown as received; an empty status leaves a blank line.
            if (MLeaveListList.get(i).getApprovalStatus() != null ) {
                if (!MLeaveListList.get(i).getApprovalStatus().equals("")) {
                    txtApprovalStatus.setText(MLeaveListList.get(i).getApprovalStatus());
                }else {
                    txtApprovalStatus.setText("");
                }

            }else {
                txtApprovalStatus.setText("");
            }



            // Remarks are the only field hidden when empty: GONE removes the view from layout, so
            // the card shrinks instead of showing a blank line.
            if (MLeaveListList.get(i).getApprovalRemarks() != null ) {
                if (!MLeaveListList.get(i).getApprovalRemarks().equals("")) {
                    txtApprovalRemarks.setText(MLeaveListList.get(i).getApprovalRemarks());
                }else {
                    txtApprovalRemarks.setText("");
                    txtApprovalRemarks.setVisibility(View.GONE);
                }

            }else {

                // A null value gets the same treatment as an empty one: blank text and hidden.
                txtApprovalRemarks.setText("");
                txtApprovalRemarks.setVisibility(View.GONE);
            }

        }catch (Exception e){
            // The first stack frame is turned into a string but neither logged nor shown, so a
            // failure leaves the card partly filled without notice.
            String errorTitle = String.valueOf(e.getStackTrace()[0]);
        }
    }
}
