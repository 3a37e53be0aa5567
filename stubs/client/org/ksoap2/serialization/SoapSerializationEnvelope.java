// Stand-in for ksoap2: SoapSerializationEnvelope. getResponse() gives the first child of the reply
// element (a .NET <MethodResult>), as a SoapObject or a SoapPrimitive.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {

    // The app always sets it; the request is always written the .NET way (parameters in the
    // method's namespace).
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject response = (SoapObject) bodyIn;
        return response.getPropertyCount() == 0 ? null : response.getProperty(0);
    }
}
