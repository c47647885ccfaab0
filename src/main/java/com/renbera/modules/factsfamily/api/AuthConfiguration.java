package com.renbera.modules.factsfamily.api;

import android.content.Context;
import android.net.Uri;

import com.renbera.general.R;

/**
 * The FACTS sign-in client: issuer, client id, redirect URI and scope, read from resources.
 */
public class AuthConfiguration {

    private final Context mContext;

    public AuthConfiguration(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The issuer; AppAuth appends the discovery path to it.
     */
    public Uri getDiscoveryUri() {
        return Uri.parse(mContext.getString(R.string.facts_auth_issuer));
    }

    public String getClientId() {
        return mContext.getString(R.string.facts_auth_client_id);
    }

    public Uri getRedirectUri() {
        return Uri.parse(mContext.getString(R.string.facts_auth_redirect_uri));
    }

    public String getScope() {
        return mContext.getString(R.string.facts_auth_scope);
    }
}
