/*
 * Builds the app's stock alert dialogs and turns a configured MyModule into an Intent that opens
 * that module's screen. pairModuleIntent picks a target activity from the module's type string and
 * fills the extras that screen reads. It then adds the module id and header values from the
 * module's details and header image. Last, it drops the Intent when moduleIsSupported finds the
 * type needs a newer version than the fixed current one. A null result means nothing should be
 * launched: the type is null or unknown, chat is off in the home config, or the version gate
 * failed.
 */
package com.renbera.general;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.configuration.HomeInfo;
import com.renbera.general.api.Detail;
import com.renbera.general.api.ItemDetails;
import com.renbera.helpers.DotVersion;
import com.renbera.helpers.JsonUrlParser;
import com.renbera.modules.aboutus.AboutUs;
import com.renbera.modules.audio.AudioActivity;
import com.renbera.modules.calendarfeed.CalendarEventActivity;
import com.renbera.modules.calendarfeed.CalendarFeedActivity;
import com.renbera.modules.ccb.ModuleActivity;
import com.renbera.modules.ccb.calendar.CCBCalendarActivity;
import com.renbera.modules.ccb.smallgroups.CCBGroupQueryChooserActivity;
import com.renbera.modules.chat.ChatChannelActivity;
import com.renbera.modules.checkin.CheckinActivity;
import com.renbera.modules.contentonly.ContentOnlyActivity;
import com.renbera.modules.expandedvideo.ExpandedVideoActivity;
import com.renbera.modules.factsfamily.auth.FactsActivity;
import com.renbera.modules.groupfeature.GroupFeatureActivity;
import com.renbera.modules.idcard.IdCard;
import com.renbera.modules.locations.LocationListActivity;
import com.renbera.modules.modulepage.ModulePageActivity;
import com.renbera.modules.notifications.NotificationsActivity;
import com.renbera.modules.profile.ProfileEditActivity;
import com.renbera.modules.rss.RSSActivity;
import com.renbera.modules.urllist.UrlListActivity;
import com.renbera.modules.videofeed.VideoFeedActivity;
import com.renbera.modules.webview.WebProductActivity;
import com.renbera.modules.webview.WebviewActivity;

import java.util.List;

public class AppSupport {
	private static String TAG = AppSupport.class.getSimpleName();
	public static String TYPE_AUDIO = "audio";

	/**
	 * Builds, but does not show, a cancelable connection-error dialog. Both the OK button and
	 * cancelling dismiss it and finish the passed activity, so show it only where the screen
	 * cannot go on without network.
	 */
	public static Dialog generateInternetErrorDialog(final Activity con) {
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setTitle("Connection Error");
		builder.setMessage("Please check your network connection and try again.");
		builder.setNegativeButton(R.string.error_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				con.finish();
			}
		});

		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				con.finish();
			}
		});

		return builder.create();
	}

	/**
	 * Builds a dialog showing message m with a single Ok button that only dismisses it. Unlike the
	 * connection dialog, it leaves the activity running.
	 */
	public static Dialog generateEmptyDataDialog(Context con, String m) {
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setMessage(m);
		builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		return builder.create();
	}

	/**
	 * Same dialog, using the app's default empty-query text from resources as the message.
	 */
	public static Dialog generateEmptyDataDialog(Context con) {
		String message = con.getString(R.string.module_default_empty_query);
		return generateEmptyDataDialog(con, message);
	}

	/**
	 * This method will determine if the feature is supported by looking at the
	 * min supported string passing that through the DotVersion class, compareTo
	 * will return 1 if the min supported version is greater than the current
	 * version, so we will return false.
	 * 
	 * @param mod
	 * @return isSupported
	 */
	public static boolean moduleIsSupported(MyModule mod) {
		String type = mod.getModuleType();
		// 0 means "no minimum". A null type, or any type not listed in the switch, stays at 0 and
		// is reported as supported.
		int min_supported = 0;
		if (type != null) {
			switch (type) {
			case "rss-feed":
				min_supported = 140300;
				break;
			case "audio":
				min_supported = 140402;
				break;
			case "id-card":
				min_supported = 140800;
				break;
			case "video":
				min_supported = 150500;
				break;
			case "location-info":
				min_supported = 170400;
				break;
			case "checkin":
				min_supported = 180100;
				break;
			case "campaign":
				min_supported = 190300;
				break;
			case "chat":
				min_supported = 210000;
				break;
			case "profile":
				min_supported = 210100;
				break;
			case "expanded-video":
				min_supported = 230000;
				break;
			case "group-feature":
				min_supported = 240100;
				break;
			case "content-only":
				min_supported = 240900;
				break;
			case "podcast-itunes":
				min_supported = 141200;
				break;
			case "calendar-feed":
				// calendar-feed has two variants, chosen by the same flag pairModuleIntent uses to
				// pick the event screen over the raw feed screen. The event variant carries the
				// higher minimum.
				if (mod.getCalendarEventFeed()) {
					min_supported = 220800;
				}
				else {
					min_supported = 141000;
				}
				break;
			}
		}
		if (min_supported != 0) {
			DotVersion min = new DotVersion(Integer.valueOf(min_supported));
			// The running version is a fixed string. Only a compareTo result of exactly 1 rejects
			// the module, so a minimum equal to or ranked below 310301 falls through to true.
			DotVersion current = new DotVersion("310301");
			if (min.compareTo(current) == 1) {
				Log.d(TAG, " - feature requires version " + min_supported);
				return false;
			}
		}

		return true;
	}

	public static Intent pairModuleIntent(MyModule mod, Activity con) {
		Intent myIntent = null;
		String t = mod.getModuleType();

		// A null type skips every branch and leaves myIntent null. The steps after this block
		// still run, but they attach extras only to a non-null Intent.
		if (t != null) {
            // Each branch matches the whole type string and sets the target activity plus the
            // extras it reads. The keys are spelled inline, so they must match what each target
            // activity looks up. Audio and podcast-itunes both open AudioActivity and differ only
            // in the config source and the IS_PODCAST flag.
            if (t.contentEquals(TYPE_AUDIO)) {
                myIntent = new Intent(con, AudioActivity.class);
                myIntent.putExtra(AudioActivity.CONFIG_URL, mod.getAudioConfigUri());
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra(AudioActivity.IS_PODCAST, false);
                myIntent.putExtra(AudioActivity.JUMP_TO_DETAILS, false);
                myIntent.putExtra(AudioActivity.AUDIO_MODULE_ID, mod.getModuleId());

            } else if (t.contentEquals("a3-web-product")) {
                myIntent = new Intent(con, WebProductActivity.class);
                myIntent.putExtra("com.renbera.webview.title", mod.getModuleTitle());
                myIntent.putExtra("com.renbera.webview.external_nav", mod.getWebviewExternalNav());
                myIntent.putExtra("com.renbera.webview.uri", JsonUrlParser.uriFromJsonString(mod.getURL().getUrlLink()));

            } else if (t.contentEquals("webview")) {
                // External links open through ACTION_VIEW in a new task. The data URI (or the
                // in-app page's uri extra) is set only when the module has a URL.
                if (mod.getWebviewExternalLink()) {
                    myIntent = new Intent(Intent.ACTION_VIEW);
                    myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (mod != null && mod.getURL() != null && mod.getURL().getUrlLink() != null) {
                        myIntent.setData(Uri.parse(JsonUrlParser.uriFromJsonString(mod.getURL().getUrlLink())));
                    }
                } else {
                    myIntent = new Intent(con, WebviewActivity.class);
                    myIntent.putExtra("com.renbera.webview.title", mod.getModuleTitle());
                    myIntent.putExtra("com.renbera.webview.external_nav", mod.getWebviewExternalNav());
                    if (mod.getURL() != null && mod.getURL().getUrlLink() != null) {
                        myIntent.putExtra("com.renbera.webview.uri", JsonUrlParser.uriFromJsonString(mod.getURL().getUrlLink()));
                    }
                }

            } else if (t.contentEquals("calendar-feed")) {
                // The flag picks the activity, and the two screens read their title under
                // different extra keys.
                if (mod.getCalendarEventFeed()) {
                    myIntent = new Intent(con, CalendarEventActivity.class);
                    myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                    myIntent.putExtra(CalendarEventActivity.CONFIG_FEED_URL, mod.getCalendarFeedConfigUri());
                } else {
                    myIntent = new Intent(con, CalendarFeedActivity.class);
                    myIntent.putExtra("com.renbera.modules.calendarfeed.title", mod.getModuleTitle());
                    myIntent.putExtra(CalendarFeedActivity.CONFIG_RAW_URL, mod.getCalendarFeedConfigUri());
                }

            } else if (t.contentEquals("ccb-groupfinder")) {
                // Both CCB types get their extras from ModuleActivity.addIntentExtras rather than
                // inline keys.
                myIntent = new Intent(con, CCBGroupQueryChooserActivity.class);
                ModuleActivity.addIntentExtras(myIntent, mod);

            } else if (t.contentEquals("ccb-calendar")) {
                myIntent = new Intent(con, CCBCalendarActivity.class);
                ModuleActivity.addIntentExtras(myIntent, mod);

            } else if (t.contentEquals("id-card")) {
                myIntent = new Intent(con, IdCard.class);
                myIntent.putExtra("com.renbera.modules.idcard.title", mod.getModuleTitle());
                myIntent.putExtra("com.renbera.modules.idcard.welcome", mod.getIdWelcomeCopy());
                myIntent.putExtra("com.renbera.modules.idcard.created", mod.getIdCreatedCopy());
                // A missing barcode format is sent as an empty string, so the extra is always
                // present.
                if (mod.getIdBarcodeFormat() == null) {
                    myIntent.putExtra("com.renbera.modules.idcard.barcode_format", "");
                } else {
                    myIntent.putExtra("com.renbera.modules.idcard.barcode_format", mod.getIdBarcodeFormat());
                }

            } else if (t.contentEquals("url_listview")) {
                myIntent = new Intent(con, UrlListActivity.class);
                myIntent.putExtra("com.renbera.modules.urllist.id", mod.getModuleId());
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                // The module's URL list is wrapped in ParcelableUrlList so it can travel inside
                // the Intent.
                myIntent.putExtra("com.renbera.modules.urllist.list", new ParcelableUrlList(mod.getUrlListData()));

            } else if (t.contentEquals("notifications")) {
                // The header taken from home info can be replaced further down, because the
                // details loop and the header image write the same "com.aware3.module.header" key
                // after this.
                HomeInfo info = ConfigurationManager.getInstance(con).getHomeInfo();
                myIntent = new Intent(con, NotificationsActivity.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra("com.aware3.module.header", info.getNotification_header());

            } else if (t.contentEquals("about_us")) {
                myIntent = new Intent().setClass(con, AboutUs.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());

            } else if (t.contentEquals("podcast-itunes")) {
                myIntent = new Intent().setClass(con, AudioActivity.class);
                myIntent.putExtra(AudioActivity.CONFIG_URL, mod.getiTunesPodcastConfig());
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra(AudioActivity.IS_PODCAST, true);
                myIntent.putExtra(AudioActivity.JUMP_TO_DETAILS, false);
                myIntent.putExtra(AudioActivity.AUDIO_MODULE_ID, mod.getModuleId());

            } else if (t.contentEquals("rss-feed")) {
                myIntent = new Intent().setClass(con, RSSActivity.class);
                myIntent.putExtra(RSSActivity.FEED_URL, mod.getRssUrl());
                // A missing visual-feed setting defaults to the string "true". This extra is
                // therefore a String, not a boolean.
                if (mod.getRssUseVisualFeed() == null) {
                    myIntent.putExtra(RSSActivity.IS_VISUAL_FEED, "true");
                } else {
                    myIntent.putExtra(RSSActivity.IS_VISUAL_FEED, mod.getRssUseVisualFeed());
                }
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());

            } else if (t.contentEquals("video")) {
                myIntent = new Intent().setClass(con, VideoFeedActivity.class);
                myIntent.putExtra("com.renbera.modules.videofeed.feedurl", mod.getVideoFeedUrl());
                myIntent.putExtra("com.renbera.modules.videofeed.title", mod.getModuleTitle());
                myIntent.putExtra("com.renbera.modules.videofeed.refreshurl", mod.getVideoFeedRefreshUrl());

            } else if (t.contentEquals("location-info")) {
                myIntent = new Intent().setClass(con, LocationListActivity.class);
                myIntent.putExtra("com.renbera.modules.locationinfo.configurl", mod.getLocationInfoUrl());
                myIntent.putExtra("com.renbera.modules.locationinfo.refreshurl", mod.getLocationInfoRefreshUrl());
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());

            } else if (t.contentEquals("checkin")) {
                myIntent = new Intent().setClass(con, CheckinActivity.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra("CHECKIN_CONFIG_URI", mod.getCheckinConfigUrl());

            } else if (t.contentEquals("campaign")) {
                // Campaign and polling both open ModulePageActivity and differ only in which
                // config URL they pass.
                myIntent = new Intent().setClass(con, ModulePageActivity.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra("com.renbera.modules.modulepage.configurl", mod.getCampaignInfoUrl());

            } else if (t.contentEquals("polling")) {
                myIntent = new Intent().setClass(con, ModulePageActivity.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra("com.renbera.modules.modulepage.configurl", mod.getPollingInfoUrl());

            } else if (t.contentEquals("chat")) {

                // Chat yields no Intent unless home info exists and has chat enabled, so the
                // caller gets null in that case.
                HomeInfo info = ConfigurationManager.getInstance(con).getHomeInfo();
                if (info != null && info.isChat_enabled()) {
                    myIntent = new Intent().setClass(con, ChatChannelActivity.class);
                } else {
                    myIntent = null;
                }

            } else if (t.contentEquals("profile")) {
                myIntent = new Intent().setClass(con, ProfileEditActivity.class);

            } else if (t.contentEquals("expanded-video")) {
                myIntent = new Intent().setClass(con, ExpandedVideoActivity.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra("com.renbera.modules.expandedvideo.configurl", mod.getExpandedVideoConfigUrl());
                myIntent.putExtra("com.renbera.modules.expandedvideo.refreshurl", mod.getExpandedVideoRefreshUrl());

            } else if (t.contentEquals("group-feature")) {
                myIntent = new Intent().setClass(con, GroupFeatureActivity.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra("com.renbera.modules.groupfeature.moduleid", mod.getModuleId());

            } else if (t.contentEquals("content-only")) {
                myIntent = new Intent().setClass(con, ContentOnlyActivity.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra("com.aware3.contentonly.configurl", mod.getContentOnlyConfigUrl());

            } else if (t.contentEquals("sis-announcements")) {
                // The three sis types all open FactsActivity and pass the destination as the
                // FactsDestination ordinal. Reordering that enum therefore changes the int each
                // type sends.
                myIntent = new Intent().setClass(con, FactsActivity.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra("factsDestination", Constants.FactsDestination.Announcements.ordinal());

            } else if (t.contentEquals("sis-gradebook")) {
                myIntent = new Intent().setClass(con, FactsActivity.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra("factsDestination", Constants.FactsDestination.GradeBook.ordinal());

            } else if (t.contentEquals("sis-responsive-web")) {
                myIntent = new Intent().setClass(con, FactsActivity.class);
                myIntent.putExtra("com.aware3.module.title", mod.getModuleTitle());
                myIntent.putExtra("FACTSResponsiveWebURL", new ParcelableUrlList(mod.getUrlListData()));
                myIntent.putExtra("factsDestination", Constants.FactsDestination.ResponsiveWeb.ordinal());

            } else {
                // An unrecognised type is logged and returns null.
                myIntent = null;
                Log.e(TAG, "Tried to get a module pair, but couldn't identify a type for : " + t);
            }
        }

		// Details are fetched even when no Intent was built, but they are applied only to a
		// non-null one.
		ItemDetails dets = mod.getModuleDetails();

		if (myIntent != null) {
			// Every built Intent gets the module id under this common key, in addition to any
			// type-specific id key set above.
			myIntent.putExtra("com.aware3.module.module_id", mod.getModuleId());
			if (dets != null) {
				for (Detail d : dets.getItem()) {
					List<String> ds = d.getDetailValues().getItem();
					String detailKey = d.getDetailType();

					// Only a "header" detail with exactly one non-null value is copied. A header
					// with zero values, or with two or more, is ignored.
					switch (detailKey) {
					case "header":
						if (ds.size() == 1) {
							String val = ds.get(0);
							if (val != null) {
								myIntent.putExtra("com.aware3.module.header", val);
							}
						}
						break;
					case "header_wide":
						if (ds.size() == 1) {
							String val = ds.get(0);
						}
						break;
					}
				}

			}

            // This runs after the details loop, so a non-null header image overrides a header
            // detail under the same key. For example, a detail value is set first, then replaced
            // by the image.
            if ((mod.getHeaderImage() != null)) {
                myIntent.putExtra("com.aware3.module.header", mod.getHeaderImage());
            }

            if (mod.getHeaderWideImage() != null) {
			}

		}

		// The version gate runs last, so an unsupported module returns null even after all its
		// extras were filled. Callers must therefore handle null.
		if (!moduleIsSupported(mod)) {
			myIntent = null;
		}

		return myIntent;
	}
}
