/*
 * Lists the current listing's extra features as icon-and-title rows and turns a tapped feature
 * into an Intent for the matching screen. onCreateView reads the listing from the application
 * object, hands its getMoreFeatures list to MoreListArrayAdapter, and the click listener looks up
 * the tapped feature by position in that same list. intentForFeature picks the target from the
 * feature type; a chat feature whose user has no verified profile shows a dialog instead and
 * yields null, so nothing starts.
 */
package com.renbera.modules.listing;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.ParcelableUrlList;
import com.renbera.general.R;
import com.renbera.general.api.model.EndUser;
import com.renbera.modules.chat.ChatActivity;
import com.renbera.modules.contentonly.ContentOnlyActivity;
import com.renbera.modules.listing.model.ListingFeature;
import com.renbera.modules.listing.model.ListingInfo;
import com.renbera.modules.notifications.NotificationsActivity;
import com.renbera.modules.profile.ProfileEditActivity;
import com.renbera.modules.urllist.UrlListActivity;
import com.renbera.modules.webview.WebviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class ListingMoreFragment extends Fragment {
	@Override
	public @Nullable View onCreateView(LayoutInflater inflater,
                                       @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {

		// The cast needs the application object to be an Aware3Application; the listing it holds
		// is read once per created view.
		Aware3Application aware3Application = (Aware3Application) getActivity().getApplication();
		final ListingInfo listing = aware3Application.getCurrentListing();

		final Context context = getContext();

		View view = inflater.inflate(R.layout.listing_more_fragment, container, false);

		ListView moreFeatureList = view.findViewById(R.id.listing_more_feature_list);


		// getView inflates its own row layout, so the resource id passed here is not used to build
		// rows.
		MoreListArrayAdapter moreListArrayAdapter = new MoreListArrayAdapter(getContext(), R.id.listing_more_feature_list, listing.getMoreFeatures());
		moreFeatureList.setAdapter(moreListArrayAdapter);
		moreFeatureList.setClickable(true);

		moreFeatureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the listing's feature list directly, so rows and this
				// lookup stay in the same order.
				ListingFeature feature = listing.getMoreFeatures().get(position);
				Intent intent = intentForFeature(feature, context);
				// A null intent, from an unmatched feature type or a blocked chat, leaves the user
				// on this screen.
				if (intent != null) ListingMoreFragment.this.startActivity(intent);
			}
		});


		return view;
	}



	/**
	 * Each type check is a separate if, but the type strings differ, so at most one matches under
	 * case-insensitive comparison; an unmatched type returns null. The feature type must be
	 * non-null, since the first equalsIgnoreCase call is made on it.
	 */
	private Intent intentForFeature(ListingFeature feature, Context context) {


		Intent intent = null;



		if (feature.getFeatureType().equalsIgnoreCase("profile")) {
			intent = new Intent().setClass(context, ProfileEditActivity.class);

		}




		if (feature.getFeatureType().equalsIgnoreCase("chat")) {

			EndUser profile = ((Aware3Application)context.getApplicationContext()).getProfile();

			// Chat opens only when a profile exists, has an end-user id and has a verified phone;
			// any other case falls to the dialog and leaves intent null.
			if(profile != null && profile.getEndUserId() != null && profile.isPhoneVerified()){
				intent = new Intent().setClass(context, ChatActivity.class);
				intent.putExtra("com.renbera.modules.chat.ChatActivity.channelId", feature.getChatTagId());
			} else {

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

	 			// A profile with an id but no verified phone gets the not-verified message; a
	 			// missing profile or id gets the no-profile message.
	 			if(profile != null && profile.getEndUserId()!= null) {

	 			    alertDialogBuilder.setMessage(getString(R.string.chat_not_verified_text));

	 			}else {
	 				alertDialogBuilder.setMessage(getString(R.string.chat_no_profile_text));
	 			}
	 			alertDialogBuilder.setCancelable(true);
	 			alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	 				@Override
	 				public void onClick(DialogInterface dialog, int which) {
	 					dialog.cancel();
	 					// This local intent is separate from the returned one and opens profile
	 					// editing after the user taps OK.
	 					Intent intent = new Intent(context, ProfileEditActivity.class);
	 					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
	 					startActivity(intent);
	 				}
	 			});
	 			final AlertDialog alertDialog = alertDialogBuilder.create();
	 			alertDialog.show();
			}
		}

		if (feature.getFeatureType().equalsIgnoreCase("inbox")) {
			intent = new Intent().setClass(context, NotificationsActivity.class);
		}

		if (feature.getFeatureType().equalsIgnoreCase("content-only")) {
			intent = new Intent().setClass(context, ContentOnlyActivity.class);
			intent.putExtra("com.aware3.contentonly.configurl", feature.getContentOnlyConfig());
		}

		if (feature.getFeatureType().equalsIgnoreCase("url_listview")) {
			// A single URL opens straight in the webview; any other count, none included, opens a
			// list to choose from.
			if (feature.getPageUrls().size() != 1) {
				// For example, three URLs or none open the list screen, while exactly one opens
				// the webview with that URL's link.
				intent = new Intent().setClass(context, UrlListActivity.class);
				intent.putExtra("com.renbera.modules.urllist.list", new ParcelableUrlList(feature.getPageUrls()));
			}else{
				intent = new Intent().setClass(context, WebviewActivity.class);
				intent.putExtra("com.renbera.webview.uri", feature.getPageUrls().get(0).getUrlLink());
			}
		}

		// Every matched type carries the feature title as the screen title.
		if(intent != null) {
            intent.putExtra("com.aware3.module.title", feature.getFeatureTitle());
        }


		return intent;
	}

	private class MoreListArrayAdapter extends ArrayAdapter<ListingFeature> {

		private Context context;

		MoreListArrayAdapter(Context context, int resource, ArrayList<ListingFeature> list) {
			super(context, resource, list);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView;
			InputViewHolder inputViewHolder;

			// The inflater comes from the host activity on each call, so rows are built only while
			// the fragment is attached.
			LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			ListingFeature listingFeature = getItem(position);

			// A recycled row is reused only when it carries the holder tag set below; otherwise a
			// fresh row is inflated and tagged.
			if (convertView != null && convertView.getTag() != null) {
				rowView = convertView;
				inputViewHolder = (InputViewHolder)rowView.getTag();
			} else {
				rowView = inflater.inflate(R.layout.listing_more_item, parent, false);

				inputViewHolder = new InputViewHolder();

				inputViewHolder.featureIcon = rowView.findViewById(R.id.listing_feature_image);
				inputViewHolder.featureName = rowView.findViewById(R.id.listing_feature_name);

				rowView.setTag(inputViewHolder);
			}

			inputViewHolder.featureName.setText(listingFeature.getFeatureTitle());


			// Hiding the icon when there is none keeps a recycled row from showing a previous
			// feature's image.
			if(listingFeature.getFeatureIcon() != null){

				inputViewHolder.featureIcon.setVisibility(View.VISIBLE);
				CommonUtilities.getImageLoader(this.context).displayImage(listingFeature.getFeatureIcon(),
						inputViewHolder.featureIcon, new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.showImageOnLoading(null)
								.build());
			} else{
				inputViewHolder.featureIcon.setVisibility(View.GONE);
			}


			return rowView;
		}
	}

	private static class InputViewHolder {
		ImageView featureIcon;
		TextView featureName;
	}
}
