package com.renbera.modules.ccb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;

import com.renbera.general.CoreActivity;
import com.renbera.general.MyModule;
import com.renbera.general.api.Detail;
import com.renbera.general.api.ItemDetails;
import com.renbera.modules.ccb.model.messages.RestMessage;
import com.renbera.modules.ccb.service.CCBLoader;

import java.util.List;

/**
 * Base of the CCB screens. A CCB module names its church's CCB address and API login in its
 * details ("ccb_url", "ccb_username", "ccb_password"); addIntentExtras hands them on to the
 * screen, which passes them to every CCBLoader request it starts.
 */
public abstract class ModuleActivity extends CoreActivity implements LoaderManager.LoaderCallbacks<RestMessage> {

    private ProgressDialog dialog;

    public static void addIntentExtras(Intent intent, MyModule mod) {
        intent.putExtra("com.aware3.module.title", mod.getModuleTitle());
        ItemDetails dets = mod.getModuleDetails();
        if (dets == null) return;
        for (Detail d : dets.getItem()) {
            List<String> values = d.getDetailValues().getItem();
            if (values.size() != 1) continue;
            switch (d.getDetailType()) {
                case "ccb_url":
                    intent.putExtra(CCBLoader.BUNDLE_BASEURL, values.get(0));
                    break;
                case "ccb_username":
                    intent.putExtra(CCBLoader.BUNDLE_USERNAME, values.get(0));
                    break;
                case "ccb_password":
                    intent.putExtra(CCBLoader.BUNDLE_PASSWORD, values.get(0));
                    break;
            }
        }
    }

    /**
     * Starts (or restarts) a CCB request of the given type; extras are added to its bundle. The
     * result comes to onLoadFinished under the loader id of the type's ordinal.
     */
    protected void request(CCBLoader.RequestType type, Bundle extras) {
        Bundle bundle = new Bundle(extras);
        bundle.putInt(CCBLoader.BUNDLE_REQUEST_TYPE, type.ordinal());
        bundle.putString(CCBLoader.BUNDLE_BASEURL, getIntent().getStringExtra(CCBLoader.BUNDLE_BASEURL));
        bundle.putString(CCBLoader.BUNDLE_USERNAME, getIntent().getStringExtra(CCBLoader.BUNDLE_USERNAME));
        bundle.putString(CCBLoader.BUNDLE_PASSWORD, getIntent().getStringExtra(CCBLoader.BUNDLE_PASSWORD));
        if (dialog == null || !dialog.isShowing()) {
            dialog = ProgressDialog.show(this, "", "Loading...", true, false);
        }
        LoaderManager.getInstance(this).restartLoader(type.ordinal(), bundle, this);
    }

    @Override
    public androidx.loader.content.Loader<RestMessage> onCreateLoader(int id, Bundle args) {
        return new CCBLoader(this, args);
    }

    @Override
    public void onLoadFinished(androidx.loader.content.Loader<RestMessage> loader, RestMessage data) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        LoaderManager.getInstance(this).destroyLoader(loader.getId());
        onResult(CCBLoader.RequestType.getType(loader.getId()), data);
    }

    @Override
    public void onLoaderReset(androidx.loader.content.Loader<RestMessage> loader) {
    }

    /**
     * A finished request; data is null when it failed.
     */
    protected abstract void onResult(CCBLoader.RequestType type, RestMessage data);
}
