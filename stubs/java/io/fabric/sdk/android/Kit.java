// Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: a kit that does nothing.
package io.fabric.sdk.android;

/**
 * A kit that Fabric starts.
 */
public abstract class Kit {
}
