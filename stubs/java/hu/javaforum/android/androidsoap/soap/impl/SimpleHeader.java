// Stand-in for the androidsoap library (hu.javaforum.android.androidsoap), which no registry here serves.
package hu.javaforum.android.androidsoap.soap.impl;

/**
 * An empty SOAP header.
 */
public class SimpleHeader {
    public SimpleHeader() {
    }

    public void appendTo(StringBuilder xml) {
        xml.append("<soapenv:Header/>");
    }
}
