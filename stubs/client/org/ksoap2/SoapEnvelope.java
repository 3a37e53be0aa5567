// Stand-in for ksoap2: SoapEnvelope, holding the outgoing request object (bodyOut) and the parsed
// reply (bodyIn). The app only speaks SOAP 1.1, so the version is not looked at.
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;

    public Object bodyIn;
    public Object bodyOut;

    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }
}
