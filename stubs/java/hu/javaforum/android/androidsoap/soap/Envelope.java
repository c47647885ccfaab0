// Stand-in for the androidsoap library (hu.javaforum.android.androidsoap), which no registry here serves.
package hu.javaforum.android.androidsoap.soap;

import hu.javaforum.android.androidsoap.soap.impl.SimpleBody;
import hu.javaforum.android.androidsoap.soap.impl.SimpleHeader;

/**
 * A SOAP 1.1 envelope: a header and a body whose operation element is qualified by the envelope's
 * namespace.
 */
public abstract class Envelope {
    public static final String SOAP_NAMESPACE = "http://schemas.xmlsoap.org/soap/envelope/";

    private SimpleHeader header;
    private SimpleBody body;

    public void setHeader(SimpleHeader header) {
        this.header = header;
    }

    public void setBody(SimpleBody body) {
        this.body = body;
    }

    /** The namespace of the operation element. */
    protected abstract String getNamespace();

    /** The envelope as the XML document that is posted. */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        xml.append("<soapenv:Envelope xmlns:soapenv=\"").append(SOAP_NAMESPACE).append("\">");
        if (header != null) {
            header.appendTo(xml);
        }
        xml.append("<soapenv:Body>");
        if (body != null) {
            body.appendTo(xml, getNamespace());
        }
        xml.append("</soapenv:Body></soapenv:Envelope>");
        return xml.toString();
    }

    /** Text with the XML special characters escaped. */
    public static String escape(String text) {
        StringBuilder escaped = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '&': escaped.append("&amp;"); break;
                case '"': escaped.append("&quot;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
