// Stand-in for the androidsoap library (hu.javaforum.android.androidsoap), which no registry here serves.
package hu.javaforum.android.androidsoap.soap.impl;

import hu.javaforum.android.androidsoap.soap.Envelope;

/**
 * An envelope whose operation lives in the given namespace.
 */
public class SimpleEnvelope extends Envelope {
    private final String namespace;

    public SimpleEnvelope(String namespace) {
        this.namespace = namespace;
    }

    @Override
    protected String getNamespace() {
        return namespace;
    }
}
