package com.renbera.modules.listing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.R;
import com.renbera.modules.appsearch.AppSearchActivity;
import com.renbera.modules.listing.model.ListingInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

/**
 * Shows the current listing as a list of rows (header images, name, contact actions, description)
 * with a claim button when the listing can still be claimed.
 */
public class ListingInfoActivity extends Fragment {
	private static final String TAG = "ListingInfoActivity";

	//stored objects
	private ArrayList<ListingInfoActivityRow> mRowItemsList = new ArrayList<>();
	private ListingInfo listingData;

	@Override
	public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


		//set layout
		View view = inflater.inflate(R.layout.listing_info_activity, container, false);

		//get application object
		Aware3Application aware3Application = (Aware3Application)view
				.getContext().getApplicationContext();

		// listingData must be non-null from here on: parseRows, the claim check and every row
		// click handler dereference it.
		listingData = aware3Application.getCurrentListing();

		//create the list adapter
		final ListingAdapter adapter = new ListingAdapter(view.getContext(), R.id.listing_table, new ArrayList<>(), getActivity());

		//Add rows if logos, background images, name, contacts, address, description
		// (a view made again for this same fragment starts from no rows)
		mRowItemsList.clear();
		parseRows(listingData);

		//initialize listcontainer & set properties
		ListView listingFeatures = (ListView) view.findViewById(R.id.listing_table);
		listingFeatures.setAdapter(adapter);
		listingFeatures.setClickable(true);



		LinearLayout layoutClaimContainer = (LinearLayout)view.findViewById(R.id.claim_listing_button_container);


		// The claim button shows only for an unclaimed listing that has a claim URL, so the click
		// handler never parses a null URL.
		if(!listingData.isListingClaimed() && listingData.getClaimUrl() != null) {

			layoutClaimContainer.setVisibility(View.VISIBLE);
			Button claimListingButton = (Button)view.findViewById(R.id.claim_listing_button);
			claimListingButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(listingData.getClaimUrl()));
					startActivity(intent);
				}
			});

		} else {
			layoutClaimContainer.setVisibility(View.GONE);
		}


		return view;
	}

	//Prepare data for display
	private void parseRows(ListingInfo listingData){

		//if either the logo or header image is not null, parse a header row
		//start with headerRow
		if((     listingData.getBackground() != null
				&& !listingData.getBackground()
				.isEmpty()) || (listingData.getLogo() != null && !listingData.getLogo().isEmpty())){

			//instantiate new row
			ListingInfoActivityRow headerRow = new ListingInfoActivityRow();

			//set type header
			headerRow.setType(ListingInfoActivityRow.RowType.ROW_TYPE_HEADER);

			// if not null, set background url
			if(listingData.getBackground() != null && !listingData.getBackground().isEmpty()) {
				headerRow.setHeaderImageUrl(listingData.getBackground());
			}

				//if not null, set logo url
				if(listingData.getLogo() != null && !listingData.getLogo().isEmpty()){
					headerRow.setLogoImageUrl(listingData.getLogo());
				}

				//add row to list
				mRowItemsList.add(headerRow);


		}

		//If the name is not null or empty, add row to rowList
		if(listingData.getName() != null && !listingData.getName().isEmpty()) {
			ListingInfoActivityRow nameRow = new ListingInfoActivityRow().setText(listingData.getName());
			mRowItemsList.add(nameRow);
		}

		//If the phone is not null or empty, add row to rowList
		if(listingData.getPhone() != null && !listingData.getPhone().isEmpty()) {
			ListingInfoActivityRow phoneRow = new ListingInfoActivityRow().setPhone(listingData.getPhone());
			mRowItemsList.add(phoneRow);
		}

		//If the email is not null or empty, add row to rowList
		if(listingData.getEmail() != null && !listingData.getEmail().isEmpty()) {
			ListingInfoActivityRow emailRow = new ListingInfoActivityRow().setEmail(listingData.getEmail());
			mRowItemsList.add(emailRow);
		}

		//If the display address is not null or empty, add row to rowList
		if(listingData.getDisplayAddress() != null && !listingData.getDisplayAddress().isEmpty()) {
			ListingInfoActivityRow addressRow = new ListingInfoActivityRow().setDisplayAddress(listingData.getDisplayAddress());
			mRowItemsList.add(addressRow);
		}

		//If the description is not null or empty, add row to rowList
		if(listingData.getDescription() != null && !listingData.getDescription().isEmpty()) {
			ListingInfoActivityRow descriptionRow = new ListingInfoActivityRow().setDescription(listingData.getDescription());
			mRowItemsList.add(descriptionRow);
		}
	}

	/**
	 * Adapter mapping each row type to its own layout and view holder.
	 */
	private class ListingAdapter extends ArrayAdapter<Object> {
		private Context context; //stores current context
		private LayoutInflater inflater; //stores layout info. Gets set in constructor

		ListingAdapter(Context context, int resource, ArrayList<Object> list, Activity activity) {
			super(context, resource, list);

			this.context = context;

			//setup inflater
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mRowItemsList.size();
		}

		/**
		 * One view type per RowType value, so ordinal() from getItemViewType is always below this
		 * count and ListView only hands back a convertView inflated for the same type, keeping the
		 * holder casts below consistent.
		 */
		@Override
		public int getViewTypeCount() {
			return ListingInfoActivityRow.RowType.values().length;
		}

		@Override
		public int getItemViewType(int position) {
			return mRowItemsList.get(position).getType().ordinal();
		}

		@Override
		public @NonNull View getView(final int position, View convertView, ViewGroup parent) {
			View rowView;

			ListingInfoActivityRow thisRow = mRowItemsList.get(position);


			switch(thisRow.getType()) {
				case ROW_TYPE_HEADER: //Layout: ImageView for background, ImageView for logo and Back Button

					ImageViewHolder imageViewHolder;

					//Load the appropriate layout and instantiate ViewHolder that has the required controls
					if (convertView != null && convertView.getTag() != null) {
						rowView = convertView;
						imageViewHolder = (ImageViewHolder) rowView.getTag();
					} else {
						rowView = inflater.inflate(R.layout.listing_page_picture_row, parent, false);
						imageViewHolder = new ImageViewHolder();
						imageViewHolder.background = (ImageView)rowView.findViewById(R.id.listing_background_photo);
						imageViewHolder.logo = (ImageView)rowView.findViewById(R.id.listing_page_logo);
						imageViewHolder.backButton = (ImageView)rowView.findViewById(R.id.listing_back_button);
					}


					//set background header image
					if(thisRow.getHeaderImageUrl() != null && !thisRow.getHeaderImageUrl().isEmpty()) {

						// imageViewHolder is assigned in two branches, so a final copy is needed
						// for the anonymous listener to capture it.
						final ImageViewHolder finalImageViewHolder = imageViewHolder;

						CommonUtilities.getImageLoader(this.context).displayImage(thisRow.getHeaderImageUrl(),
								imageViewHolder.background,
								new DisplayImageOptions.Builder()
										.cacheInMemory(true)
										.cacheOnDisc(true)
										.showImageOnLoading(null)
										.build(),
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										// Crop scaling is applied only once the bitmap has
										// arrived, not while the view is empty.
										finalImageViewHolder.background.setScaleType(ImageView.ScaleType.CENTER_CROP);
									}
								});
					}

					//set leftTopLogo image
					if(thisRow.getLogoImageUrl()!= null && !thisRow.getLogoImageUrl().isEmpty()) {

						CommonUtilities.getImageLoader(this.context).displayImage(thisRow.getLogoImageUrl(),
								imageViewHolder.logo,
								new DisplayImageOptions.Builder()
										.cacheInMemory(true)
										.cacheOnDisc(true)
										.showImageOnLoading(null)
										.build());
					}

					imageViewHolder.backButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//use intent to return to AppSearchActivity activity instead of returning to previous activity on stack
							final Intent intent = new Intent(context, AppSearchActivity.class);
							// CLEAR_TASK only takes effect together with NEW_TASK; the pair
							// empties the task so AppSearchActivity becomes its root and Back does
							// not return to this listing.
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
							startActivity(intent);
						}
					});

					break;

				case ROW_TYPE_TEXT: // Layout: Single TextView

					NameViewHolder nameViewHolder;

					//Load the appropriate layout and instantiate ViewHolder that has the required controls
					if (convertView != null && convertView.getTag() != null) {
						rowView = convertView;
						nameViewHolder = (NameViewHolder) rowView.getTag();
					} else {
						rowView = inflater.inflate(R.layout.listing_page_name_row, parent, false);
						nameViewHolder = new NameViewHolder();
						nameViewHolder.name = (TextView)rowView.findViewById(R.id.listing_page_name);
					}


					nameViewHolder.name.setText(thisRow.getText());
					break;

				// The three contact types share one layout; the inner switch picks the text and
				// click action.
				case ROW_TYPE_ACTION_PHONE: // Layout: Single TextView that responds to phone
				case ROW_TYPE_ACTION_EMAIL: //Layout: Single TextView that responds to email
				case ROW_TYPE_ACTION_ADDRESS: //Layout: Single TextView that responds to address

					ContactViewHolder contactViewHolder;

					//Load the appropriate layout and instantiate ViewHolder that has the required controls
					if (convertView != null && convertView.getTag() != null) {
						rowView = convertView;
						contactViewHolder = (ContactViewHolder) rowView.getTag();
					} else {
						rowView = inflater.inflate(R.layout.listing_page_action_row, parent, false);
						contactViewHolder = new ContactViewHolder();
						contactViewHolder.contact = (TextView)rowView.findViewById(R.id.listing_action_item);
					}

					//set contact action
					switch(thisRow.getType()) {

						case ROW_TYPE_ACTION_PHONE:

							contactViewHolder.contact.setText(thisRow.getPhone());
							contactViewHolder.contact.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Dials the listing's phone rather than the row's copy; both
									// come from the same ListingInfo.
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + listingData.getPhone()));
									startActivity(intent);
								}
							});
							break;

						case ROW_TYPE_ACTION_EMAIL:

							contactViewHolder.contact.setText(thisRow.getEmail());
							contactViewHolder.contact.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// The address is wrapped as a mailto URI so MailTo can extract
									// the recipient; EXTRA_EMAIL expects a String array and is
									// skipped when no recipient is found.
									MailTo mailTo = MailTo.parse("mailto:" + listingData.getEmail());
									Intent intent = new Intent(Intent.ACTION_SEND);
									intent.setType("text/plain");
									if (mailTo.getTo() != null) {
										intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
									}
									startActivity(intent);
								}
							});
							break;

						case ROW_TYPE_ACTION_ADDRESS:

							contactViewHolder.contact.setText(thisRow.getDisplayAddress());
							contactViewHolder.contact.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(Intent.ACTION_VIEW);

									// Opens the maps search URL with an ACTION_VIEW intent, so
									// whichever app handles it receives the listing's search
									// query.
									final String urlAddress = "https://www.google.com/maps/search/?api=1&query=" + listingData.getAddressSearchQuery();

									intent.setData(Uri.parse(urlAddress));
									startActivity(intent);
								}
							});
							break;
					}
					break;

				case ROW_TYPE_DESCRIPTION: //Layout: Single TextView

					DescriptionViewHolder descriptionViewHolder;

					//Load the appropriate layout and instantiate ViewHolder that has the required controls
					if (convertView != null && convertView.getTag() != null) {
						rowView = convertView;
						descriptionViewHolder = (DescriptionViewHolder) rowView.getTag();
					} else {
						rowView = inflater.inflate(R.layout.listing_page_description_row, parent, false);
						descriptionViewHolder = new DescriptionViewHolder();
						descriptionViewHolder.description = (TextView)rowView.findViewById(R.id.listing_page_description);
					}

					descriptionViewHolder.description.setText(thisRow.getDescription());
					break;

				default:
					rowView = convertView;
					break;
			}

			return rowView;

		}


	}

	private static class ImageViewHolder{
		ImageView background;
		ImageView logo;
		ImageView backButton;
	}

	private static class NameViewHolder {
		TextView name;
	}

	private static class ContactViewHolder {
		TextView contact;
	}

	private static class DescriptionViewHolder {
		TextView description;
	}
}
