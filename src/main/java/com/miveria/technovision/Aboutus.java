/*
 * Shows the about screen and writes the app's installed versionName, preceded by a space, into the
 * fonttext view. A failed package lookup is only printed, which leaves the view's text as it was.
 */
package com.miveria.technovision;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class Aboutus extends AppCompatActivity {
public TextView fonttext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.aboutus);
            fonttext=(TextView)findViewById(R.id.fonttext);
            // Flag 0 requests only the basic PackageInfo fields, which include versionName.
            PackageInfo packageInfo= getPackageManager().getPackageInfo(getPackageName(), 0);
            fonttext.setText(" "+packageInfo.versionName);
        }catch(PackageManager.NameNotFoundException e){
            e.printStackTrace();

        }
    }
}
