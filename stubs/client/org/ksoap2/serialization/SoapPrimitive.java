// Stand-in for ksoap2: SoapPrimitive, an element of a SOAP reply holding only text; toString()
// gives that text.
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
