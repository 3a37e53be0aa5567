// Stand-in for ksoap2: HttpTransportSE, a SOAP 1.1 client over HttpURLConnection. call() posts the
// envelope's bodyOut as <Method xmlns="namespace"><Param>value</Param>...</Method> and parses the
// reply's body element into envelope.bodyIn: an element with child elements becomes a SoapObject,
// one with text only a SoapPrimitive, an empty one an empty SoapObject. A SOAP Fault, an HTTP error
// or an unreadable reply throws IOException.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class HttpTransportSE {

    private static final String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";
    // Callers set no timeout, so a dead server fails after this instead of hanging.
    private static final int TIMEOUT_MILLIS = 60000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        byte[] request = buildRequest((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(request);
            } finally {
                out.close();
            }

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] reply = new byte[0];
            if (in != null) {
                try {
                    reply = in.readAllBytes();
                } finally {
                    in.close();
                }
            }

            Element body = null;
            Exception parseError = null;
            try {
                body = firstBodyElement(reply);
            } catch (Exception e) {
                parseError = e;
            }
            if (body != null && "Fault".equals(body.getLocalName())) {
                throw new IOException("SOAP Fault: " + childText(body, "faultstring"));
            }
            if (status / 100 != 2) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            if (body == null) {
                throw new IOException("No SOAP body in the reply from " + url, parseError);
            }
            envelope.bodyIn = toSoapObject(body);
        } finally {
            connection.disconnect();
        }
    }

    private static String buildRequest(SoapObject method) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:soap=\"").append(SOAP_NAMESPACE).append("\">");
        xml.append("<soap:Body>");
        xml.append('<').append(method.getName());
        if (method.getNamespace() != null && method.getNamespace().length() > 0) {
            xml.append(" xmlns=\"").append(escape(method.getNamespace())).append('"');
        }
        xml.append('>');
        for (int i = 0; i < method.getPropertyCount(); i++) {
            String name = method.getPropertyName(i);
            Object value = method.getProperty(i);
            if (value == null) {
                xml.append('<').append(name).append("/>");
            } else {
                xml.append('<').append(name).append('>').append(escape(String.valueOf(value)))
                        .append("</").append(name).append('>');
            }
        }
        xml.append("</").append(method.getName()).append('>');
        xml.append("</soap:Body></soap:Envelope>");
        return xml.toString();
    }

    private static String escape(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                case '\r': out.append("&#13;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }

    // The first element inside soap:Body, or null when there is none.
    private static Element firstBodyElement(byte[] reply) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        // Parse errors are thrown, not printed.
        builder.setErrorHandler(new DefaultHandler());
        Element root = builder.parse(new ByteArrayInputStream(reply)).getDocumentElement();
        if (!"Envelope".equals(root.getLocalName())) {
            return null;
        }
        for (Element part = firstChildElement(root); part != null; part = nextElement(part)) {
            if ("Body".equals(part.getLocalName())) {
                return firstChildElement(part);
            }
        }
        return null;
    }

    private static SoapObject toSoapObject(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Element child = firstChildElement(element); child != null; child = nextElement(child)) {
            object.addProperty(child.getLocalName(), convert(child));
        }
        return object;
    }

    private static Object convert(Element element) {
        if (firstChildElement(element) != null) {
            return toSoapObject(element);
        }
        String text = element.getTextContent();
        if (text != null && text.length() > 0) {
            return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), text);
        }
        return new SoapObject(element.getNamespaceURI(), element.getLocalName());
    }

    private static String childText(Element element, String localName) {
        for (Element child = firstChildElement(element); child != null; child = nextElement(child)) {
            if (localName.equals(child.getLocalName())) {
                return child.getTextContent();
            }
        }
        return "";
    }

    private static Element firstChildElement(Node node) {
        Node child = node.getFirstChild();
        while (child != null && child.getNodeType() != Node.ELEMENT_NODE) {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    private static Element nextElement(Node node) {
        Node next = node.getNextSibling();
        while (next != null && next.getNodeType() != Node.ELEMENT_NODE) {
            next = next.getNextSibling();
        }
        return (Element) next;
    }
}
