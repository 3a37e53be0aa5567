/*
 * Binds Enquiry objects to rows of enquiry_view_layout showing date, enquiry number, customer and
 * BOM. It uses the recycle-or-inflate pattern: a new row gets a ViewHolder stored as its tag, and
 * a recycled row reuses that holder. getCount and getItem read the list passed to the constructor.
 */
package com.miveria.technovision.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miveria.technovision.Enquiry;
import com.miveria.technovision.R;

import java.util.List;

public class EnquiryListAdapter extends ArrayAdapter<Enquiry>{
    private final Activity context;
    private final List<Enquiry> list;
    static class ViewHolder {
        protected TextView txtdate;
        protected TextView txtEnquiryNo;
        protected TextView txtCust;
        protected TextView txtBom;
    }

    public EnquiryListAdapter(Activity context,
                              List<Enquiry> list) {
        super(context, R.layout.enquiry_view_layout, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getPosition(Enquiry item) {
        return super.getPosition(item);
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Enquiry getItem(int index) {

        return list.get(index);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = null;
        EnquiryListAdapter.ViewHolder holder = null;
        try {
            if (convertView == null) {
                LayoutInflater inflator = context.getLayoutInflater();
                view = inflator.inflate(R.layout.enquiry_view_layout, null);

                holder = new EnquiryListAdapter.ViewHolder();
                holder.txtdate = (TextView) view.findViewById(R.id.txtdate);
                holder.txtEnquiryNo = (TextView) view.findViewById(R.id.txtEnqNo);
                holder.txtCust = (TextView) view.findViewById(R.id.txtCustomerEnq);
                holder.txtBom = (TextView) view.findViewById(R.id.txtBOM);

                view.setTag(holder);
                // A new row tags the whole item on the date view, while a recycled row tags it on
                // the enquiry-number view; the enquiry-number tag is replaced by the id below in
                // both cases.
                holder.txtdate.setTag(list.get(position));
            } else {
                view = convertView;
                 ((EnquiryListAdapter.ViewHolder) view.getTag()).txtEnquiryNo.setTag(list.get(position));
            }

            holder = (EnquiryListAdapter.ViewHolder) view.getTag();
            holder.txtdate.setText(list.get(position).getDate());
            // Code reading this tag gets the enquiry id, while the text shows the enquiry number.
            holder.txtEnquiryNo.setTag(list.get(position).getEnquiryId());
            holder.txtEnquiryNo.setText(list.get(position).getEnquiryNo());
            holder.txtCust.setText(list.get(position).getCustomer());
            holder.txtBom.setText(list.get(position).getBom());

        } catch (Exception e) {
            // Exceptions are only logged, and the view is returned as far as it was filled.
            e.printStackTrace();
        }

        return view;
    }

}
