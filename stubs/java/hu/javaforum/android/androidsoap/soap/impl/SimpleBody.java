// Stand-in for the androidsoap library (hu.javaforum.android.androidsoap), which no registry here serves.
package hu.javaforum.android.androidsoap.soap.impl;

import hu.javaforum.android.androidsoap.soap.Envelope;

import java.util.Map;

/**
 * A body that calls one operation: an element named by the operation (a prefix in its name is
 * bound to the envelope's namespace) with one child element per parameter holding its text.
 */
public class SimpleBody {
    private final String operation;
    private final Map<String, String> parameters;

    public SimpleBody(String operation, Map<String, String> parameters) {
        this.operation = operation;
        this.parameters = parameters;
    }

    public void appendTo(StringBuilder xml, String namespace) {
        int colon = operation.indexOf(':');
        String prefix = colon < 0 ? null : operation.substring(0, colon);
        xml.append('<').append(operation).append(" xmlns").append(prefix == null ? "" : ":" + prefix)
                .append("=\"").append(Envelope.escape(namespace)).append("\">");
        for (Map.Entry<String, String> parameter : parameters.entrySet()) {
            xml.append('<').append(parameter.getKey()).append('>');
            if (parameter.getValue() != null) {
                xml.append(Envelope.escape(parameter.getValue()));
            }
            xml.append("</").append(parameter.getKey()).append('>');
        }
        xml.append("</").append(operation).append('>');
    }
}
