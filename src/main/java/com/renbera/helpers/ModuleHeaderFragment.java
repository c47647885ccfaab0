/*
 * Base fragment that shows a module header image chosen by screen size. layoutModuleHeader picks
 * the tablet identifier on large or extra-large screens and the default one otherwise. It hides
 * the image view when that identifier is null or empty, and otherwise has Universal Image Loader
 * display it with this fragment as listener. The callbacks show the view on a completed load and
 * hide it on failure or cancel.
 */
package com.renbera.helpers;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.renbera.general.CommonUtilities;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ModuleHeaderFragment extends Fragment implements ImageLoadingListener
{

    protected enum DeviceType
    {
        Tablet,
        Phone

    }
    /**
     * Must be assigned, for example by a subclass, before layoutModuleHeader is called, because
     * that method does nothing while this is null.
     */
    protected ImageView moduleHeaderImageView = null;

    private String moduleHeaderDefault = null;
    private String moduleHeaderTablet = null;

    public String getModuleHeaderDefault()
    {
        return moduleHeaderDefault;
    }

    public void setModuleHeaderDefault(String moduleHeaderDefault) {
        this.moduleHeaderDefault = moduleHeaderDefault;
    }

    public String getModuleHeaderTablet()
    {
        return moduleHeaderTablet;
    }

    public void setModuleHeaderTablet(String moduleHeaderTablet)
    {
        this.moduleHeaderTablet = moduleHeaderTablet;
    }

    public void layoutModuleHeader()
    {
        if (moduleHeaderImageView == null) {
            return;
        }

        // There is no fallback between the two identifiers: a tablet with no tablet identifier
        // hides the header even when a default one is set.
        String resource_identifier = getModuleHeaderForDeviceType(getDeviceType(getContext()));

        if (resource_identifier == null || resource_identifier.isEmpty())
        {
            moduleHeaderImageView.setVisibility(View.GONE);
            return;
        }

//        We use the universalImageLoader to load the module header
        CommonUtilities.getImageLoader(getContext()).displayImage(resource_identifier, moduleHeaderImageView, this);
    }

    protected String getModuleHeaderForDeviceType(DeviceType deviceType) {
        String resource_identifier = null;
        switch (deviceType)
        {
            case Tablet:
            {
                resource_identifier = getModuleHeaderTablet();
                break;
            }
            case Phone: default:
            {
                resource_identifier = getModuleHeaderDefault();
                break;
            }
        }
        return resource_identifier;
    }


    /**
     * Needs a non-null context, since isTablet reads its resources.
     */
    protected DeviceType getDeviceType(Context context)
    {
        boolean isTablet = isTablet(context);
        if (isTablet)
        {
            return DeviceType.Tablet;
        }
        else {
            return DeviceType.Phone;
        }
    }

//    Large and extra large screens count as tablets
    private boolean isTablet(Context context) {
        // screenLayout packs several fields; masking with SCREENLAYOUT_SIZE_MASK isolates the size
        // class, so normal and small screens count as phones.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Leaves the view's visibility as it was until the load finishes.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Hides the view and requests a new layout so the parent reclaims the space it took.
        view.setVisibility(View.GONE);
        view.requestLayout();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The view is shown only once a bitmap has arrived, which undoes a GONE left by an earlier
        // failed or cancelled load.
        view.setVisibility(View.VISIBLE);
        view.requestLayout();
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        view.setVisibility(View.GONE);
        view.requestLayout();
    }
}
