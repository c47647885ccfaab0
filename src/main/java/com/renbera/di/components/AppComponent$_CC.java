package com.renbera.di.components;

import com.renbera.general.Aware3Application;

public final class AppComponent$_CC {
    // Forwards the untyped inject call to the typed overload.
    public static void $default$inject(AppComponent component, Object instance) {
        // A non-Aware3Application instance throws ClassCastException.
        component.inject((Aware3Application) instance);
    }
}
