/*
 * Shows Installations entries in rows of installationlist with the equipment name, a reformatted
 * installation date and the serial number. Any null or empty field shows "-". getView ignores
 * convertView and inflates a new row on every call, so no state carries over between rows.
 */
package com.miveria.technovision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miveria.technovision.Model.Installations;
import com.miveria.technovision.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class Installationadapter extends BaseAdapter{

    private Context context;
    /**
     * Indexed by position in getView; its size gives the row count.
     */
    List<Installations> installationsList;


    public Installationadapter(Context context, List<Installations> installationsList) {
        this.context = context;
        this.installationsList = installationsList;
    }

    @Override
    public int getCount() {
        return installationsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class Viewholder{

        TextView txtEquipment,txtInstallationdate,txtSerialNo;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // A new holder is made on every call; it is stored as the tag but never read back here.
        Viewholder viewholder=new Viewholder();
        View view= LayoutInflater.from(context).inflate(R.layout.installationlist,null);

        try {

            viewholder.txtEquipment=(TextView) view.findViewById(R.id.EquipmentName);
            viewholder.txtInstallationdate=(TextView) view.findViewById(R.id.InstallationDate);
            viewholder.txtSerialNo=(TextView) view.findViewById(R.id.SerialNo);

            view.setTag(viewholder);

            // A null or "" equipment value shows "-".
            if (installationsList.get(position).getEQUIPMENT() != null && !installationsList.get(position).getEQUIPMENT().equals("")){

                viewholder.txtEquipment.setText(installationsList.get(position).getEQUIPMENT());

            }else {

                viewholder.txtEquipment.setText("-");
            }

            if (installationsList.get(position).getInstallationDate() != null && !installationsList.get(position).getInstallationDate().equals("")){

                // reformat the server timestamp for display
                String convertedDate="-";
                // The output is day, abbreviated month name in the default locale, and four-digit
                // year, separated by slashes.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yyyy");
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                try {
                    // The input must begin with the pattern yyyy-MM-dd'T'HH:mm:ss. parse(String)
                    // may stop before the end of the text, so trailing parts such as fractional
                    // seconds can still parse. If parsing fails, the exception is caught and "-"
                    // stays.
                    convertedDate = sdf.format(simpleDateFormat.parse(installationsList.get(position).getInstallationDate()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                viewholder.txtInstallationdate.setText(convertedDate);

            }else {

                viewholder.txtInstallationdate.setText("-");
            }


            if (installationsList.get(position).getSerialNo() != null && !installationsList.get(position).getSerialNo().equals("")){

                viewholder.txtSerialNo.setText(installationsList.get(position).getSerialNo());

            }else {

                viewholder.txtSerialNo.setText("-");
            }


        }catch (Exception e){
            // Other exceptions are only logged, and the row is returned partly filled.
            e.printStackTrace();
        }

        return view;
    }
}
