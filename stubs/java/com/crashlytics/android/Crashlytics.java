// Stand-in for Crashlytics (com.crashlytics.android), which no registry here serves: a kit that does
// nothing, as crash reporting is a service that isn't rebuilt here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
