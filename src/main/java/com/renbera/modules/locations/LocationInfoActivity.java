/*
 * Shows one location's details as a list of rows built from whichever of its fields are filled in.
 * The launching intent carries the location as a Serializable extra. getCount checks each field in
 * a fixed order and records the row kinds in rows. getItemViewType and getView then map each
 * position to its row kind and to one of four layouts. Tapping a phone, email or address row
 * starts a dial, send or view intent with that value.
 */
package com.renbera.modules.locations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.TextView;

import com.renbera.general.CommonUtilities;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class LocationInfoActivity extends CoreActivity {

	/**
	 * Intent extra key for the Serializable Location to show; LocationListActivity puts the chosen
	 * location here.
	 */
	public static final String LOCATION_DETAILS_OBJECT = "com.renbera.modules.locationdetailview.locationdetails";

	/**
	 * Row kinds, listed in the order getCount adds them; they decide content, while the
	 * VIEW_TYPE_* values decide layout.
	 */
	private static final int ROW_TYPE_IMAGE = 0;
	private static final int ROW_TYPE_NAME = 1;
	private static final int ROW_TYPE_PHONE = 2;
	private static final int ROW_TYPE_EMAIL = 3;
	private static final int ROW_TYPE_ADDRESS = 4;
	private static final int ROW_TYPE_HOURS = 5;
	private static final int ROW_TYPE_DESCRIPTION = 6;

	/**
	 * Layout kinds returned by getItemViewType; they must stay within 0 to VIEW_TYPE_COUNT - 1
	 * because ListView keeps recycled views per type.
	 */
	private static final int VIEW_TYPE_PICTURE = 0;
	private static final int VIEW_TYPE_NAME_ROW = 1;
	private static final int VIEW_TYPE_ACTION_ROW = 2;
	private static final int VIEW_TYPE_TEXT_ROW = 3;

	private static final int VIEW_TYPE_COUNT = 4;

	/**
	 * Set once in onCreate and read by the adapter both to decide which rows exist and to fill
	 * them.
	 */
	private Location location;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.location_info_activity);

		setTitle();

		Intent intent = getIntent();

		// getCount dereferences this without a null check, so the launching intent must carry the
		// extra.
		location = (Location) intent.getSerializableExtra(LOCATION_DETAILS_OBJECT);

		// Stays empty: the adapter's count comes from the location's fields, not from this list.
		ArrayList<Object> items = new ArrayList<Object>();

		LocationAdapter adapter =  new LocationAdapter(this, R.id.location_table, items, this);

		ListView locationList = (ListView) findViewById(R.id.location_table);

		locationList.setAdapter(adapter);
		locationList.setClickable(true);
	}

	private class LocationAdapter extends ArrayAdapter<Object> {

		private Context context;
		private LayoutInflater inflater;
		private ArrayList<Integer> rows;

		LocationAdapter(Context context, int id, ArrayList<Object> objects, Activity act) {

			super(context, id, objects);

			this.context = context;

			// The inflater is obtained once and reused by every getView call.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/**
		 * Rebuilds rows on each call and returns its size, so rows and the count always agree. A
		 * field gets a row only when it is non-null and not empty, because equalsIgnoreCase("") is
		 * true only for an empty string. Example: a location with images, a title, a phone and
		 * hours gives rows [IMAGE, NAME, PHONE, HOURS] and a count of 4.
		 */
		public int getCount() {

			ArrayList<Integer> rows = new ArrayList<Integer>();

			int count = 0;

			if (location.getImages() != null && location.getImages().size() > 0) {

				rows.add(ROW_TYPE_IMAGE);
				count++;
			}

			if (location.getTitle() != null && !location.getTitle().equalsIgnoreCase("")) {

				count++;
				rows.add(ROW_TYPE_NAME);
			}

			if (location.getPhone() != null && !location.getPhone().equalsIgnoreCase("")) {

				count++;
				rows.add(ROW_TYPE_PHONE);
			}

			if (location.getEmail() != null && !location.getEmail().equalsIgnoreCase("")) {

				count++;
				rows.add(ROW_TYPE_EMAIL);
			}

			if (location.getDisplayAddress() != null && !location.getDisplayAddress().equalsIgnoreCase("")) {

				count++;
				rows.add(ROW_TYPE_ADDRESS);
			}

			if (location.getLocationHours() != null && !location.getLocationHours().equalsIgnoreCase("")) {

				count++;
				rows.add(ROW_TYPE_HOURS);
			}
			
			if (location.getLocationDescription() != null && !location.getLocationDescription().equalsIgnoreCase("")) {
				
				count++;
				rows.add(ROW_TYPE_DESCRIPTION);
			}

			this.rows = rows;

			return count;
		}

		@Override
		public int getViewTypeCount() {

			return VIEW_TYPE_COUNT;
		}

		/**
		 * Reads rows as last built by getCount, so getCount must run first; ListView asks for the
		 * count before it asks for views. Example: position 2 in [IMAGE, NAME, PHONE] maps PHONE
		 * to VIEW_TYPE_ACTION_ROW.
		 */
		public int getItemViewType(int pos) {

			int type = VIEW_TYPE_PICTURE;

			switch (rows.get(pos)) {

			case ROW_TYPE_IMAGE:
				type = VIEW_TYPE_PICTURE;
				break;

			case ROW_TYPE_EMAIL:
			case ROW_TYPE_PHONE:
			case ROW_TYPE_ADDRESS:
				type = VIEW_TYPE_ACTION_ROW;
				break;

			case ROW_TYPE_NAME:
				type = VIEW_TYPE_NAME_ROW;
				break;

			case ROW_TYPE_HOURS:
			case ROW_TYPE_DESCRIPTION:
				type = VIEW_TYPE_TEXT_ROW;
				break;

			}

			return type;
		}

		/**
		 * ListView only passes back a convertView of the same view type, so each branch either
		 * reuses the view or inflates its own layout.
		 */
		public View getView(int position, View convertView,  ViewGroup parent) {


			View view = convertView;

			int type = getItemViewType(position);

			switch (type) {

			case VIEW_TYPE_PICTURE:
				
				final ImageViewHolder imageViewHolder;

				if (view == null || view.getTag() == null) {

					view = inflater.inflate(R.layout.location_page_picture_row, parent, false);
					imageViewHolder = new ImageViewHolder();
					imageViewHolder.background = (ImageView) view.findViewById(R.id.location_photo);
				} else {

					imageViewHolder = (ImageViewHolder) view.getTag();
				}

				// Only the first image of the location is displayed.
				if (location != null && location.getImages() != null && location.getImages().size() > 0) {

					// The loaded image is cached in memory and on disk, and the scale type
					// switches to CENTER_CROP only once the bitmap has arrived.
					CommonUtilities.getImageLoader(context).displayImage(location.getImages().get(0), imageViewHolder.background, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(null).build(), new SimpleImageLoadingListener() {
						
						public void onLoadingComplete(String imageUri, View loadedView, Bitmap loadedImage) {
							
							imageViewHolder.background.setScaleType(ScaleType.CENTER_CROP);
						}
					});
				}

				break;

			case VIEW_TYPE_NAME_ROW:
				
				final NameViewHolder nameViewHolder;

				if (view == null || view.getTag() == null) {

					view = inflater.inflate(R.layout.location_page_name_row, parent, false);
					nameViewHolder = new NameViewHolder();
					nameViewHolder.name = (TextView) view.findViewById(R.id.location_page_name); 
				} else {

					nameViewHolder = (NameViewHolder) view.getTag();
				}

				nameViewHolder.name.setText(location.getTitle());
				break;

			case VIEW_TYPE_ACTION_ROW:
				
				// The action layout is shared by phone, email and address, so the row kind picks
				// the text and the tap action.
				int rowType = rows.get(position);

				final ContactViewHolder contactViewHolder;

				if (view == null || view.getTag() == null) {

					view = inflater.inflate(R.layout.listing_page_action_row, parent, false);
					contactViewHolder = new ContactViewHolder();
					contactViewHolder.contact = (TextView) view.findViewById(R.id.listing_action_item);
				} else {

					contactViewHolder = (ContactViewHolder) view.getTag();
				}

				switch (rowType) {

				case ROW_TYPE_PHONE:

					contactViewHolder.contact.setText(location.getPhone());
					// The click listener is set on every bind, so a reused view never keeps the
					// action of a different row kind.
					contactViewHolder.contact.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							// ACTION_DIAL opens the dialer with the number filled in, so no call
							// is placed until the user confirms it.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + location.getPhone()));
							startActivity(intent);
						}
					});	
					break;

				case ROW_TYPE_EMAIL:

					contactViewHolder.contact.setText(location.getEmail());
					contactViewHolder.contact.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							// Parsing the mailto string yields the recipient; the subject extra is
							// added only when a recipient was found.
							MailTo mt = MailTo.parse("mailto:" + location.getEmail());

							// ACTION_SEND with text/plain lets the user choose any app that
							// accepts plain text.
							Intent intent = new Intent(android.content.Intent.ACTION_SEND);
							intent.setType("text/plain");

							if (mt.getTo() != null) {

								String[] mailto = { mt.getTo() };
								intent.putExtra(android.content.Intent.EXTRA_EMAIL, mailto);

								if (location.getEmailSubject() != null) {

									intent.putExtra(android.content.Intent.EXTRA_SUBJECT, location.getEmailSubject());
								}
							}

							startActivity(intent);
						}
					});

					break;

				case ROW_TYPE_ADDRESS:

					contactViewHolder.contact.setText(location.getDisplayAddress());
					contactViewHolder.contact.setOnClickListener(new OnClickListener() {

						public void onClick(View v) {

							Intent intent = new Intent(android.content.Intent.ACTION_VIEW);

							// The row shows the display address, but the map query is built from
							// the formatted address.
							String address = location.getFormattedAddress();

							intent.setData(Uri.parse("http://maps.google.com/maps?q=" + address));

							startActivity(intent);
						}
					});

					break;

				}

				break;

			case VIEW_TYPE_TEXT_ROW:
				
				final TextViewHolder textViewHolder;

				rowType = rows.get(position);

				if (view == null || view.getTag() == null) {

					view = inflater.inflate(R.layout.location_page_text_row, parent, false);
					textViewHolder = new TextViewHolder();
					textViewHolder.itemText = (TextView) view.findViewById(R.id.location_page_text);
					textViewHolder.textDivider = view.findViewById(R.id.location_text_divider);
				} else {

					textViewHolder = (TextViewHolder) view.getTag();
				}
				
				// The last row has no divider below it
				if (position == rows.size() - 1) {
					
					textViewHolder.textDivider.setVisibility(View.GONE);
					
				} else {
					
					// VISIBLE is set explicitly because a reused view may previously have been the
					// last row, with its divider hidden.
					textViewHolder.textDivider.setVisibility(View.VISIBLE);
				}

				switch (rowType) {

				case ROW_TYPE_HOURS:

					textViewHolder.itemText.setText(location.getLocationHours());
					break;

				case ROW_TYPE_DESCRIPTION:

					textViewHolder.itemText.setText(location.getLocationDescription());
					break;
				}

				break;

			}

			return view;
		}
	}

	/**
	 * Each holder keeps the child views looked up after inflation, so a bind only needs to set
	 * content.
	 */
	private static class ImageViewHolder {

		ImageView background;
	}

	private static class NameViewHolder {

		TextView name;
	}

	private static class ContactViewHolder {

		TextView contact;
	}

	private static class TextViewHolder {

		TextView itemText;
		View textDivider;
	}
}
