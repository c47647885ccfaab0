/*
 * Shows the details of one calendar event, reading every value from the launching Intent's extras
 * under the CONFIG_* keys. onCreate stores the Intent and calls layout, which inflates the screen,
 * caches the extras and title in fields, and then runs one set* method per section. Each of these
 * methods fills its section or hides it when its extra is absent, and wires taps to other apps:
 * calendar, share sheet, browser, mail and maps. The description is rendered as HTML in a WebView
 * whose client sends phone, SMS, store, web and mail links out as Intents. A location longer than
 * 15 characters also starts a background geocoding request.
 */
package com.renbera.modules.calendarfeed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.MailTo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.HomeInfo;
import com.renbera.general.CommonUtilities;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.joda.time.DateTime;

public class CalendarDetailsActivity extends CoreActivity {
	
	/**
	 * Extra keys the caller puts into the launching Intent. The two DATEMILLIS keys are read as
	 * longs and the rest as strings, and a missing string extra hides the section that shows it.
	 */
	public static final String CONFIG_TITLE = "com.renbera.modules.calendarfeed.item.title";
	public static final String CONFIG_DESCRIPTION = "com.renbera.modules.calendarfeed.item.description";
	public static final String CONFIG_DATE = "com.renbera.modules.calendarfeed.item.date";
	public static final String CONFIG_TIMING = "com.renbera.modules.calendarfeed.item.timing";
	public static final String CONFIG_LOCATION = "com.renbera.modules.calendarfeed.item.location";
	public static final String CONFIG_REGISTER = "com.renbera.modules.calendarfeed.item.register";
	public static final String CONFIG_EMAIL = "com.renbera.modules.calendarfeed.item.email";
	public static final String CONFIG_DATEMILLIS_START = "com.renbera.modules.calendarfeed.item.datemillis.start";
	public static final String CONFIG_DATEMILLIS_END = "com.renbera.modules.calendarfeed.item.datemillis.end";
	public static final String CONFIG_WEBSITE = "com.renbera.modules.calendarfeed.item.website";
	public static final String CONFIG_SHARING_STRING = "com.renbera.modules.calendarfeed.item.sharingstring";
	
	/**
	 * Kept so the add-to-calendar listener can re-read the extras at click time.
	 */
	private Intent intent;
	/**
	 * Shared by every set* method. It is assigned in layout before any of them runs, so calling
	 * one earlier would dereference null.
	 */
	private Bundle extras;
	/**
	 * Event title, used for the heading, the new calendar event and the email subject.
	 */
	private String title;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Captured before layout(), which reads this field.
		intent = this.getIntent();
		
		layout();
		
	}
	
	private void layout() {
		
		// The content view must be set before the findViewById calls below, or those lookups
		// return null.
		setContentView(R.layout.calendar_feed_detail);
		
		setHeaderImage();
		
		if (this.intent != null) {
			extras = this.intent.getExtras();
			// With no extras the title is null, and feature_title then shows empty text.
			title = (extras != null) ? extras.getString(CONFIG_TITLE) : null;
			TextView titleTextView = (TextView) this.findViewById(R.id.feature_title);
			if (titleTextView != null) {
				titleTextView.setText(title);
			}
			// Every set* method below dereferences extras, so without extras all sections keep
			// their layout defaults.
			if (extras != null) {
				// title, add to calendar
				setItemTitle();
				setDateAndTime();
				setShareEvent();
				setLocation();
				setRegister();
				setWebsite();
				setEmail();
				setDescription();
			}
		}
		
	}
	
	private void setItemTitle() {
		
		HomeInfo homeInfo = ConfigurationManager.getInstance(this).getHomeInfo();
		
		RelativeLayout background = (RelativeLayout) findViewById(R.id.calendar_detail_top_background);
		// Color.parseColor throws if the configured accent value is null or not a valid color
		// string.
		background.setBackgroundColor(Color.parseColor(homeInfo.getDark_accent_color()));
		
		TextView titleTextView = (TextView) findViewById(R.id.calendarfeed_detail_title);
		if (this.title != null) {
			titleTextView.setText(this.title);
		} else {
			titleTextView.setVisibility(View.GONE);
		}
		
		ImageButton addToCalendar = (ImageButton) findViewById(R.id.calendarfeed_detail_add_to_calendar);
		addToCalendar.setBackgroundColor(Color.parseColor(homeInfo.getDark_accent_color()));
		addToCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// Reads the field here, because the local Intent declared below shadows the field
            	// name for the rest of this block.
            	extras = intent.getExtras();
    			if (extras != null) {
    				// Bundle.getLong returns 0 for a missing key, so an absent start time becomes
    				// the epoch.
    				DateTime startTime = new DateTime().withMillis(extras.getLong(CalendarDetailsActivity.CONFIG_DATEMILLIS_START));
    				Intent intent = new Intent(Intent.ACTION_EDIT);
    				// An ACTION_EDIT with the event item type opens a calendar app's new-event
    				// editor, prefilled from the title, beginTime, endTime or allDay, and
    				// eventLocation extras.
    				intent.setType("vnd.android.cursor.item/event");
    				intent.putExtra("title", title);
    				intent.putExtra("beginTime", startTime.getMillis());
    				String allDay = extras.getString(CalendarDetailsActivity.CONFIG_TIMING);
    				// Only the exact string "All Day" marks the event all-day and skips endTime. A
    				// value like "all day" goes to the else branch and sends an end time.
    				if (allDay != null && allDay.equals("All Day")) {
    					intent.putExtra("allDay", true);
    				} else {
    					DateTime endTime = new DateTime().withMillis(extras.getLong(CalendarDetailsActivity.CONFIG_DATEMILLIS_END));
    					intent.putExtra("endTime", endTime.getMillis());
    				}
    				String location = extras.getString(CalendarDetailsActivity.CONFIG_LOCATION);
    				if (location != null) {
    					intent.putExtra("eventLocation", location);
    				}
    				startActivity(intent);
    			}
            }
        });
		
	}
	
	private void setDateAndTime() {
		
		// Becomes true when the date, the timing or both are shown.
		Boolean hasContent = false;
		
		String dateExtra = extras.getString(CalendarDetailsActivity.CONFIG_DATE);
        
        RelativeLayout cardHolder = (RelativeLayout) this.findViewById(R.id.calendar_detail_datetime_container);
        TextView dateTextView = (TextView) this.findViewById(R.id.calendarfeed_detail_date);
        if (dateExtra != null) {
        	dateTextView.setText(dateExtra);
        	hasContent = true;
        } else {
        	dateTextView.setVisibility(View.GONE);
        }
        
        String timingExtra = extras.getString(CalendarDetailsActivity.CONFIG_TIMING);
        TextView timingTextView = (TextView) this.findViewById(R.id.calendarfeed_detail_timing);
        if (timingExtra != null) {
        	timingTextView.setText(timingExtra);
        	hasContent = true;
        } else {
        	timingTextView.setVisibility(View.GONE);
        }
        
        // The card is hidden only when both values are missing. With a date but no timing it shows
        // the date line alone.
        if (!hasContent) {
        	cardHolder.setVisibility(View.GONE);
        }
        
	}
	
	private void setLocation() {
		
		String locationExtra = extras.getString(CalendarDetailsActivity.CONFIG_LOCATION);
        
        TextView locationTextView = (TextView) findViewById(R.id.calendarfeed_detail_location);
        RelativeLayout locationContainer = (RelativeLayout) findViewById(R.id.calendarfeed_detail_location_container);
        if (locationExtra != null) {
        	locationTextView.setText(locationExtra);
        	// Only locations longer than 15 characters become tappable and get geocoded. A
        	// 10-character value is shown as plain text, while a 20-character value takes this
        	// branch.
        	if (locationExtra.length() > 15) {
            	locationContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);  
                        // The location text becomes the q query of a geo: URI, which map apps
                        // treat as a search.
                        intent.setData(Uri.parse("geo:0.0?q=" + locationExtra));
                		
                		startActivity(intent);
                    }
                });
            	// execute() starts the request on a background thread and has to be called from
            	// the UI thread, which is where onCreate runs.
            	new AddressGeocoder(locationExtra).execute();
            }
        } else {
        	locationContainer.setVisibility(View.GONE);
        }
		
	}
	
	private void setShareEvent() {
		
		final String registerExtra = extras.getString(CalendarDetailsActivity.CONFIG_REGISTER);
        final String websiteExtra = extras.getString(CalendarDetailsActivity.CONFIG_WEBSITE);
        HomeInfo homeInfo = ConfigurationManager.getInstance(this).getHomeInfo();
        
        LinearLayout shareEvent = (LinearLayout) this.findViewById(R.id.calendarfeed_detail_share_event);
        // Fallback tint, used when the accent color is null or equals the gray value. The gray
        // check ignores case, so "#9b9b9b" falls back too.
        String kSharePlaceholderColour = "#007AFF";
        String theHex;
        if (homeInfo.getDark_accent_color() != null && !homeInfo.getDark_accent_color().equalsIgnoreCase("#9B9B9B")) {
            theHex = homeInfo.getDark_accent_color();
        } else {
            theHex = kSharePlaceholderColour;
        }
        int color = Color.parseColor(theHex);
        // mutate() keeps the tint on this view's background and off other views that share the
        // same drawable state.
        Drawable wrappedBadge = DrawableCompat.wrap(shareEvent.getBackground()).mutate();
        DrawableCompat.setTint(wrappedBadge, color);
        
        shareEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
        		Intent sendIntent = new Intent();
        		sendIntent.setAction(Intent.ACTION_SEND);
        		// The sharing text is read at click time. If it is missing, EXTRA_TEXT is null.
        		sendIntent.putExtra(Intent.EXTRA_TEXT, extras.getString(CalendarDetailsActivity.CONFIG_SHARING_STRING));
        		sendIntent.setType("text/plain");
        		startActivity(sendIntent);
            }
        });
        
        // The share button shows only when the event has a registration link or a website. Whether
        // a sharing string exists is not checked.
        if (registerExtra == null && websiteExtra == null) {
        	shareEvent.setVisibility(View.GONE);
        }
        
	}
	
	private void setRegister() {
		
		final String registerExtra = extras.getString(CalendarDetailsActivity.CONFIG_REGISTER);
        HomeInfo homeInfo = ConfigurationManager.getInstance(this).getHomeInfo();
        
        LinearLayout register = (LinearLayout) this.findViewById(R.id.calendarfeed_detail_register_container);
        String kSharePlaceholderColour = "#007AFF";
        String theHex;
        // Same accent-or-fallback rule as setShareEvent.
        if (homeInfo.getDark_accent_color() != null && !homeInfo.getDark_accent_color().equalsIgnoreCase("#9B9B9B")) {
            theHex = homeInfo.getDark_accent_color();
        } else {
            theHex = kSharePlaceholderColour;
        }
        int color = Color.parseColor(theHex);
        Drawable wrappedBadge = DrawableCompat.wrap(register.getBackground()).mutate();
        DrawableCompat.setTint(wrappedBadge, color);
        
        if (registerExtra != null) {
	        register.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View arg0) {
	            	// The registration value is parsed as a URI. resolveActivity makes the tap a
	            	// no-op when no installed app can handle it.
	            	Intent registerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(registerExtra));
	            	PackageManager pm = CalendarDetailsActivity.this.getPackageManager();
	                if (pm != null && registerIntent.resolveActivity(pm) != null) {
	            		startActivity(registerIntent);
	                }
	            }
	        });
        } else {
        	// The tint above has already been applied, so hiding only affects visibility.
        	register.setVisibility(View.GONE);
        }
        
	}
	
	private void setWebsite() {
		
		final String websiteExtra = extras.getString(CalendarDetailsActivity.CONFIG_WEBSITE);
        
        TextView websiteTextView = (TextView) findViewById(R.id.calendarfeed_detail_website);
        RelativeLayout websiteContainer = (RelativeLayout) findViewById(R.id.calendarfeed_detail_website_container);
        if (websiteExtra != null) {
        	websiteTextView.setText(websiteExtra);
        	websiteContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Same guarded launch as registration: nothing happens if no app handles the
                	// URL.
                	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteExtra));
            		PackageManager pm = CalendarDetailsActivity.this.getPackageManager();
                    if (pm != null && intent.resolveActivity(pm) != null) {
            			startActivity(intent);
                    }
                }
            });
        } else {
        	websiteContainer.setVisibility(View.GONE);
        }
		
	}
	
	private void setEmail() {
		
		final String emailExtra = extras.getString(CalendarDetailsActivity.CONFIG_EMAIL);
        
        TextView emailTextView = (TextView) findViewById(R.id.calendarfeed_detail_email);
        RelativeLayout emailContainer = (RelativeLayout) findViewById(R.id.calendarfeed_detail_email_container);
        if (emailExtra != null) {
        	emailTextView.setText(emailExtra);
        	emailContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// ACTION_SENDTO with a mailto: URI limits the choice to email apps. The
                	// subject is the event title, which may be null.
                	Intent intent = new Intent(Intent.ACTION_SENDTO);
                  	intent.setData(Uri.parse("mailto:" + emailExtra));
                  	intent.putExtra(android.content.Intent.EXTRA_EMAIL, emailExtra);
                  	intent.putExtra(Intent.EXTRA_SUBJECT, CalendarDetailsActivity.this.title);
            		PackageManager pm = CalendarDetailsActivity.this.getPackageManager();
                    if (pm != null && intent.resolveActivity(pm) != null) {
                    	startActivity(intent);
                    }
                }
            });
        } else {
        	emailContainer.setVisibility(View.GONE);
        }
		
	}
	
	private void setDescription() {
		
		String description = extras.getString(CalendarDetailsActivity.CONFIG_DESCRIPTION);
        
        LinearLayout descriptionHolder = (LinearLayout) this.findViewById(R.id.calendar_details_description_container);
        if (description != null) {
            WebView descriptionText = (WebView) this.findViewById(R.id.calendarfeed_detail_description);
            descriptionText.getSettings().setBuiltInZoomControls(true);
            
            // Indeterminate dialog shown at once and dismissed in onPageFinished. onPageStarted
            // shows it again for each load the WebView performs itself.
            final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading...", true);
    		
    		// The description is placed into the body unchanged, so any HTML markup it contains is
    		// rendered. The CSS caps images at the view's width.
    		String html = "<html><head><style>   img {       max-width: 100%;       height: auto;       padding: 5px;   }   body, html {       margin: 10px;       padding: 0;       font-family: 'Avenir Light', 'Helvetica Neue', sans-serif;       font-size: 14px;   }   .title {       font-size: 18px;       font-weight: 700;       padding-bottom: 4px;   }   .date {       color: gray;       font-size: 14px;       padding-bottom: 4px;   }</style><meta name=\"viewport\" content=\"width=device-width, initial-scale:1.0, maximum-scale=1.0, user-scalable=0\" /></head><body>" + description + "</body></html>";
    		
    	    // A null encoding means the data is not treated as base64.
    	    descriptionText.loadData(html, "text/html; charset=UTF-8", null);
    	    
    	    descriptionText.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    Intent intent = null;
                    // Each recognized scheme becomes an external Intent. Returning true stops the
                    // WebView from loading the URL, and returning false lets the WebView load it
                    // itself.
                    if (url.startsWith("tel:")) {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    } else if (url.startsWith("sms:")) {
                        // the number follows "sms:", or "sms://"
                        String number = url.substring(url.startsWith("sms://") ? 6 : 4);
                        // Cuts the number at the first slash. For example, "sms:12345/?body=hi"
                        // gives "12345" after substring(4) and the cut at index 5.
                        if (number.indexOf('/') > -1) {
                        	number = (String) number.subSequence(0, number.indexOf('/'));
                        }
                        String body = "";
                        if (url.contains("body=")) {
                        	// Everything after the first "body=" becomes the message. In the
                        	// example above that is "hi", but any later parameters would be
                        	// included too.
                        	body = url.substring(url.indexOf("body=") + 5);
                        }
                        intent = new Intent(Intent.ACTION_SENDTO);
                        intent.putExtra("address", number);
                        intent.putExtra("sms_body",body);
                        intent.setData(Uri.parse("smsto:" + number));
                    } else if (url.startsWith("market:")) {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    } else if (url.startsWith("http") || url.startsWith("https")) {
                        // Any URL starting with "http" opens in an external app instead of inside
                        // the description view.
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    } else if (url.startsWith("mailto:")) {
                    	// MailTo.parse splits out the recipient and subject. EXTRA_EMAIL is passed
                    	// as a String array, the form mail apps read.
                    	MailTo mt = MailTo.parse(url);
                    	intent = new Intent(Intent.ACTION_SEND);
                    	intent.setType("text/plain");
                    	if (mt.getTo() != null) {
                    		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {mt.getTo()});
                    	}
                    	if (mt.getSubject() != null) {
                    		intent.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
                    	}
                    }
                    // Unrecognized schemes leave the intent null and fall through to return false.
                    if (intent != null) {
                		PackageManager pm = CalendarDetailsActivity.this.getPackageManager();
                        if (pm != null && intent.resolveActivity(pm) != null) {
                        	startActivity(intent);
                        	return true;
                        }
                	}
					// Also reached when no app resolves the intent, so the WebView then tries to
					// load the URL itself.
					return false;
                }
                
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                	super.onPageStarted(view, url, favicon);
                	progressDialog.show();
                }
            });
        } else {
        	descriptionHolder.setVisibility(View.GONE);
        }
		
	}
	
	/**
	 * Fetches geocoding JSON for the address text on a background thread and returns the response
	 * body as a string, or an empty string if the request is skipped.
	 */
	private class AddressGeocoder extends AsyncTask<String, Void, String> {

		private String addressString;
		
		AddressGeocoder(String address) {
			this.addressString = address;
		}
		
		@Override
		protected String doInBackground(String... urls) {
		    StringBuilder builder = new StringBuilder();
		    try {
		        // The raw address goes into the query here. The URI rebuild below then makes the
		        // string a valid URL.
		        String address = "http://maps.google.com/maps/api/geocode/json?address=" + addressString + "&sensor=false";
		        
		        URL urlAddress = new URL(address);
		        String urlString = "";
		        try {
			        // The seven-argument URI constructor quotes characters that are illegal in
			        // each component, so a space in the query becomes %20.
			        URI uri = new URI(urlAddress.getProtocol(), urlAddress.getUserInfo(), urlAddress.getHost(), urlAddress.getPort(), urlAddress.getPath(), urlAddress.getQuery(), urlAddress.getRef());
			        urlString = uri.toURL().toString();
		        } catch (Exception ex) {
		        	// If the rebuild fails, urlString stays empty and the request below is
		        	// skipped.
		        	CommonUtilities.logException(context, ex);
		        }
		        
		        if (!urlString.equalsIgnoreCase("")) {
			        HttpPost httppost = new HttpPost(urlString);
			        HttpClient client = new DefaultHttpClient();
			        HttpResponse response = client.execute(httppost);
			        HttpEntity entity = response.getEntity();
			        InputStream stream = entity.getContent();
			        int b;
			        // Bytes are appended one at a time, each cast to a single char, until read()
			        // returns -1 at end of stream.
			        while ((b = stream.read()) != -1) {
			            builder.append((char) b);
			        }
		        }
		        
		    } catch (IOException e) {
		    	// MalformedURLException is an IOException, so a bad URL lands here too. The
		    	// exception is logged and whatever text was read so far is returned.
		    	CommonUtilities.logException(context, e);
		    }
		    return builder.toString();
		}
		
	}

}
