/*
 * Holds one permission name string, nested as Manifest.permission.C2D_MESSAGE.
 */
package com.renbera.general;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.renbera.newlifeassembly_646.permission.C2D_MESSAGE";
    }
}
