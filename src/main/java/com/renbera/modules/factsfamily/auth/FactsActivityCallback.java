/*
 * Actions the auth view model asks of its screen: navigation, finishing, and two error dialogs.
 */
package com.renbera.modules.factsfamily.auth;

import android.content.Intent;

public interface FactsActivityCallback {
    void finishActivity();
    void startAuthActivity(Intent intent, int requestCode);
    void startDestinationActivity();
    void showNetworkError();
    void showLoginError();
}
