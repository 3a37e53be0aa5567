/*
 * Keeps one latitude/longitude pair on the application object; setlocation writes both values,
 * getlat and getlong read them back.
 */
package com.miveria.technovision;

import android.app.Application;

public class Globaldata extends Application  {

    public double lati = 0,longi =0;

    public void setlocation(double lati,double longi){
        this.lati = lati;
        this.longi = longi;
    }
    public double getlat(){
        return lati;
    }
    public double getlong(){
        return longi;
    }

}
