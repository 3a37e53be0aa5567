/*
 * Binds a list of CustomerMaster objects to rows of customer_list_layout. getView inflates a row
 * only when no recycled view is passed in, and keeps its four TextViews in a ViewHolder stored as
 * the row's tag. It then fills name, city, phone and mobile from the item at that position.
 * getCount and getItem read the list passed to the constructor.
 */
package com.miveria.technovision.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.miveria.technovision.CustomerMaster;
import com.miveria.technovision.R;

import java.util.List;

public class CustomerMasterAdapter extends ArrayAdapter<CustomerMaster> {

    private final Activity context;
    private final List<CustomerMaster> list;
    /**
     * Caches a row's views so that a recycled row can skip findViewById.
     */
    static class ViewHolder {
        protected TextView txtCustomerName;
        protected TextView txtCustomerCity;
        protected TextView txtCustomerPhone;
        protected TextView txtCustomerMobile;
    }

    public CustomerMasterAdapter(Activity context,
                                 List<CustomerMaster> list) {
        super(context, R.layout.customer_list_layout, list);
        this.context = context;
        this.list = list;
    }

    @Override
    public int getPosition(CustomerMaster item) {
        return super.getPosition(item);
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public CustomerMaster getItem(int index) {

        return list.get(index);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        View view = null;
        ViewHolder holder = null;
        try {
            if (convertView == null) {
                LayoutInflater inflator = context.getLayoutInflater();
                view = inflator.inflate(R.layout.customer_list_layout, null);

                holder = new ViewHolder();
                holder.txtCustomerName = (TextView) view.findViewById(R.id.txtCustomerName);
                holder.txtCustomerCity = (TextView) view.findViewById(R.id.txtCustomerCity);
                holder.txtCustomerPhone = (TextView) view.findViewById(R.id.txtCustomerPhone);
                holder.txtCustomerMobile = (TextView) view.findViewById(R.id.txtCustomerMobile);


                view.setTag(holder);
                // The city view carries the whole item as its tag, and the tag is reset on reuse
                // so it always matches the current position.
                holder.txtCustomerCity.setTag(list.get(position));
            } else {
                view = convertView;
                ((ViewHolder) view.getTag()).txtCustomerCity.setTag(list.get(position));
            }

            // The holder is read back from the tag in both branches, so the same fill code serves
            // new and recycled rows.
            holder = (ViewHolder) view.getTag();
            holder.txtCustomerName.setText(list.get(position).getName());
            // The name view's tag holds the customer id, separate from the displayed name.
            holder.txtCustomerName.setTag(list.get(position).getId());
            holder.txtCustomerCity.setText(list.get(position).getCity());
            holder.txtCustomerPhone.setText(list.get(position).getPhone());
            holder.txtCustomerMobile.setText(list.get(position).getMobile());

        } catch (Exception e) {
            // Any exception is only logged, and the row is returned as far as it was filled.
            e.printStackTrace();
        }

        return view;
    }

}
