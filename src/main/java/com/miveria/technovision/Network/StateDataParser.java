/*
 * Stores the list of states from a SOAP response in the local State table. parseData walks to the
 * container of records, and for each record it fills a fresh State model one tag at a time through
 * setModetData. It then inserts a row built from that model, quoting both values through
 * escapeSql.
 */
package com.miveria.technovision.Network;

import android.content.Context;

import com.miveria.technovision.MainClass;
import com.miveria.technovision.Model.State;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;

public class StateDataParser {
    private Context context;
    MainClass objDb;
    private enumData.stateEnumData enumDatas;
    public StateDataParser(Context context) {
        this.context = context;
        objDb = new MainClass(context);
    }
    /**
     * Returns true both when the response holds no states and after inserting them; exceptions
     * from casts or SQL reach the caller.
     */
    public Boolean parseData(Object response, String[] tag){
        SoapObject soapObject=(SoapObject)response;
        SoapObject dataobject =(SoapObject) soapObject.getProperty(1);
        // An empty result prints as "anyType{}", and then nothing is inserted.
        if (dataobject.toString().equals("anyType{}")){
            return true;
        }else {
            SoapObject data =(SoapObject) dataobject.getProperty(0);
            // Each child of data is one state record, so three children produce three INSERTs;
            // existing rows are not removed here.
            for (int i = 0; i < data.getPropertyCount(); i++) {
                SoapObject obj = (SoapObject) data.getProperty(i);
                State modelParse=new State();
                for (int j = 0; j< tag.length; j++) {
                    // valueOf throws for a tag that is not a stateEnumData name, so tags must be
                    // "StateID" and "State", as in NetworkUtils.stateParams.
                    enumDatas = enumData.stateEnumData.valueOf(tag[j]);
                    if (obj.hasProperty(tag[j])) {
                        // Unlike the login parser, an empty element is stored as "", so every
                        // model field is set before the insert.
                        if (obj.getProperty(tag[j]).toString().equals("anyType{}")){
                            setModetData(enumDatas, modelParse,"");
                        }else {
                            SoapPrimitive soapPrimitive = (SoapPrimitive) obj.getProperty(tag[j]);
                            String responceData = soapPrimitive.toString();
                            setModetData(enumDatas, modelParse, responceData);
                        }
                    } else {
                        setModetData(enumDatas, modelParse, "");
                    }
                }
                // Both values go inside single-quoted literals, so a value a'b is written as
                // 'a''b'.
                String sqlStatement = "INSERT INTO State (StateID, State)VALUES ('" +
                        escapeSql(modelParse.getStateID()) + "','" +
                        escapeSql(modelParse.getState()) + "');";
                objDb.executeSql(sqlStatement);
            }
        }
        return true;

    }

    // doubles single quotes so values can be embedded in a quoted SQL literal
    private static String escapeSql(String value) {
        // Doubling a quote makes it a literal character inside the quoted value; null is returned
        // unchanged and would be concatenated as the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Only the tags named in this switch reach the model.
     */
    public void setModetData(enumData.stateEnumData enumdata, State model, String responceData) {
        switch (enumdata) {
            case StateID:
                model.setStateID(responceData);
                break;
            case State:
                model.setState(responceData);
                break;
        }
    }
}
