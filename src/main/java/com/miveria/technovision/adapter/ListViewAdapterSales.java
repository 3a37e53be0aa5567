/*
 * Shows a list of Sales_Details records as rows inflated from list_view_layout. getView inflates a
 * row only when no recycled view is passed in, and stores that row's child views in a ViewHolder
 * kept as the row's tag. Each call fills the date, start time, customer, call type and expenses
 * from the record at that position, then sets a status icon from the record's update flag. Count
 * and items are read directly from the constructor's list.
 */
package com.miveria.technovision.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miveria.technovision.R;
import com.miveria.technovision.Sales_Details;

import java.util.List;

public class ListViewAdapterSales extends ArrayAdapter<Sales_Details> {
    private final Activity context;
    private final List<Sales_Details> list;

    public ListViewAdapterSales(Activity context, List<Sales_Details> list) {
        super(context,R.layout.list_view_layout, list);
        this.context = context;
        this.list=list;
   
    }
    /**
     * Caches a row's child views once at inflation so recycled rows skip the lookups.
     */
    static class ViewHolder {
    protected TextView txtDate;
    protected TextView txtTime;
    protected TextView txtCustomer;
    protected TextView txtCallType;
    protected TextView txtExpenses;
    protected ImageView ivmodify;
	}

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Sales_Details getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not distinguish items.
        return 0;
    }

   
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        try
        {
            ViewHolder viewHolder = null;
            if (view == null) {
            	LayoutInflater inflater = context.getLayoutInflater();
                view = inflater.inflate(R.layout.list_view_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.txtDate = (TextView)view.findViewById(R.id.txtDate);
                viewHolder.txtTime = (TextView) view.findViewById(R.id.txtTime) ;
                viewHolder.txtCustomer = (TextView)view.findViewById(R.id.txtCustomer);
                viewHolder.txtCallType = (TextView)view.findViewById(R.id.txtCallType);
                viewHolder.txtExpenses = (TextView)view.findViewById(R.id.txtExpenses);
                viewHolder.ivmodify =(ImageView)view.findViewById(R.id.ivmodify);
                view.setTag(viewHolder);

                viewHolder.txtDate.setTag(list.get(position));

            } else {
                viewHolder = (ViewHolder) view.getTag();
                viewHolder.txtDate.setTag(list.get(position));
            }

            viewHolder = (ViewHolder) view.getTag();
            viewHolder.txtDate.setText(list.get(position).getDate());
            // The date view's tag ends up holding the record's daily report id, replacing the
            // record object set above.
            viewHolder.txtDate.setTag(list.get(position).getDailyReportId());
            // A limit of -1 keeps trailing empty parts, and only the text before the first hyphen
            // is shown, so "10:00-11:30" displays "10:00". A time with no hyphen shows whole.
            String[] time=list.get(position).getTime().split("-", -1);
            viewHolder.txtTime.setText(time[0]);
            viewHolder.txtCustomer.setText(list.get(position).getCustomer());
            viewHolder.txtCallType.setText(list.get(position).getCallType());
            viewHolder.txtExpenses.setText(list.get(position).getExpenses());

            // "MIS" hides the icon, "Y" shows a tick, and any other value shows the launcher icon.
            // A null flag throws, which the catch below logs, leaving the row partly filled.
            if (list.get(position).getUpdateServer().equals("MIS")) {
                viewHolder.ivmodify.setVisibility(View.GONE);

            } else if (list.get(position).getUpdateServer().equals("Y")) {
                viewHolder.ivmodify.setVisibility(View.VISIBLE);
                viewHolder.ivmodify.setImageResource(R.drawable.tick);
            } else {
                viewHolder.ivmodify.setVisibility(View.VISIBLE);
                viewHolder.ivmodify.setImageResource(R.drawable.ic_launcher);
            }

        }catch(Exception e){  e.printStackTrace();}
        return view;
    }
}
