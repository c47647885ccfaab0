// Stand-in for Fabric (io.fabric.sdk.android), which no registry here serves: it starts none of the
// kits it is given, as crash reporting is a service that isn't rebuilt here.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric sSingleton;

    private Fabric() {
    }

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (sSingleton == null) {
            sSingleton = new Fabric();
        }
        return sSingleton;
    }
}
