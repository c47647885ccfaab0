/*
 * Shows a month calendar grid above a list of events fetched from a JSON feed for the weeks the
 * grid displays. Each month change calls pull, which works out a Sunday-to-Saturday date range,
 * empties the list and grid, and starts a background Retriever. The Retriever downloads and parses
 * the feed, and its onPostExecute hands the results to showEvents, which refills the lists and
 * refreshes both views. One items list is shared by the adapter, the click and date handlers and
 * the grid snapshot, and each item's displayed flag, set by the calendar filter, decides which
 * items get list positions. A button collapses or expands the grid with height animations and
 * saves that choice in default shared preferences; the window-focus callback reapplies the
 * collapse and selects an item near today.
 */
package com.renbera.modules.calendarfeed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.renbera.configuration.ConfigurationFetchCompletion;
import com.renbera.configuration.ConfigurationManager;
import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.renbera.modules.calendarfeed.model.CalendarContainer;
import com.renbera.modules.calendarfeed.model.CalendarItem;
import com.renbera.modules.ccb.model.messages.RestMessage;
import com.roomorama.caldroid.CaldroidListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loader callbacks at the end return null or do nothing; feed data arrives through the
 * Retriever task instead.
 */
public class CalendarFeedActivity extends CoreActivity implements LoaderManager.LoaderCallbacks<RestMessage> {

    public static final String TAG = "calendarfeed";
    /**
     * True while the grid is collapsed to its 40dp strip; read from the preference key at start
     * and written back on every toggle.
     */
    private boolean calendarHidden;
    /**
     * Fixed at the state the screen opened with, which decides which of the two layout buttons is
     * used and so reverses which rotation each toggle plays.
     */
    private boolean alternateButton;

    private SharedPreferences showHidePrefs;

    private CalendarCaldroidFragment caldroid;
    private ListView listView;
    private CalendarArrayAdapter adapter;

    private ProgressDialog dialog;
    private ImageView filter;
    private ImageButton openCloseButton;

    /**
     * Intent extra key for the header title; the same key and value are passed on to the details
     * screen.
     */
    public static final String CALENDAR_CONFIG_TITLE = "com.renbera.modules.calendarfeed.title";
    /**
     * Intent extra key whose value is the feed's base address; pull appends the query string to
     * it.
     */
    public static String CONFIG_RAW_URL = "com.renbera.modules.calendarfeed.url";

    /**
     * Written by the Retriever on its background thread and read by showEvents on the main thread
     * once the task finishes; reset to false at the start of each fetch.
     */
    private boolean timedOut = false;

    /**
     * Set when an item click opens the details screen, so the focus regained on return does not
     * re-collapse the grid or move the list selection.
     */
    private boolean showCalItem = false;

    ConfigurationManager configurationManager;

    /**
     * A single list object shared with the adapter; it is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing the current items.
     */
    ArrayList<CalendarItem> items = new ArrayList<>();
    /**
     * Calendar titles in feed order; entry x appears at position x + 1 in the filter dialog.
     */
    ArrayList<CalendarContainer> calendars = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        showHidePrefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        calendarHidden = showHidePrefs.getBoolean("com.renbera.app.show_hide_cal", false);
        // alternateButton keeps the starting state even after calendarHidden is flipped by
        // toggles.
        alternateButton = calendarHidden;

        setContentView(R.layout.calendar_feed);

        // The content view must be set first because each setup step looks up views in it;
        // setupFilter and setupCalendar create the filter view, adapter and list that pull uses
        // later.
        setupTitle();
        setupFilter(this);
        setupCalendar(savedInstanceState);
        setupShowHideButton(this);

        configurationManager = ConfigurationManager.getInstance(this.context);
        // Header colors come from the configuration's home info; when that is absent it is fetched
        // first and colors are applied only on success, so on failure the header keeps its layout
        // color.
        if(configurationManager.getHomeInfo() == null) {
            configurationManager.fetchConfiguration(new ConfigurationFetchCompletion() {
                @Override
                public void configurationFetchSuccessful() {
                    setupColors();
                }

                @Override
                public void configurationFetchFailed() {
                }

                @Override
                public void configurationFetchPresentDialog(int dialog) {
                    try {
                        // dismissDialog throws IllegalArgumentException when no dialog with that
                        // id was shown through this activity; that case is logged instead of
                        // crashing.
                        dismissDialog(dialog);
                    } catch (IllegalArgumentException e) {
                        CommonUtilities.logException(context,e);
                    }
                }
            });
        } else {
            setupColors();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void setupColors() {
        RelativeLayout header = (RelativeLayout) findViewById(R.id.calendarfeed_header);
        // Each link of the chain is checked, so a missing header view, home info or color leaves
        // the background unchanged.
        if (header != null && configurationManager.getHomeInfo() != null && configurationManager.getHomeInfo().getDark_accent_color() != null) {
            header.setBackgroundColor(Color.parseColor(configurationManager.getHomeInfo().getDark_accent_color()));
        }
    }
    private void setupTitle() {
        TextView title = (TextView) findViewById(R.id.calendarfeed_title);
        title.setText(getIntent().getStringExtra(CALENDAR_CONFIG_TITLE));
    }

    private void setupFilter(final FragmentActivity activity) {
        filter = (ImageView) findViewById(R.id.calendarfeed_filter_button);
        filter.setVisibility(View.GONE);
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entry 0 is "All Calendars" and entry x + 1 is calendar x, so the dialog index is
                // one higher than the calendar index; with calendars A and B, tapping B passes 2
                // to showCalendar.
                String[] items = new String[calendars.size() + 1];
                items[0] = "All Calendars";
                for (int x = 0; x < calendars.size(); x++) {
                    items[x + 1] = calendars.get(x).getTitle();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Select a Calendar")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showCalendar(which);
                            }
                        });

                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    private void setupCalendar(Bundle savedInstanceState) {
        caldroid = new CalendarCaldroidFragment();

        if (savedInstanceState != null) {
            // A restored grid keeps its saved month; a fresh one starts at the current month.
            caldroid.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar c = Calendar.getInstance();
            // Calendar.MONTH counts from 0, so March gives 2 and is stored as 3, the 1-based
            // numbering pull hands to Joda.
            args.putInt("month", c.get(Calendar.MONTH) + 1);
            args.putInt("year", c.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", false);
            caldroid.setArguments(args);

        }

        // The adapter wraps the shared items list, so clearing or filling items and calling
        // notifyDataSetChanged is enough to redraw the list.
        adapter = new CalendarArrayAdapter(this, R.id.calendarfeed_list, items);
        listView = (ListView) findViewById(R.id.calendarfeed_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCalItem = true;
                // Maps the clicked position to the nth displayed item, the same walk the adapter's
                // getItem does, so hidden items never shift positions.
                int x = 0;
                CalendarItem c = null;
                for (CalendarItem item : items) {
                    if (!item.isDisplayed()) continue;
                    if (x == position) {
                        c = item;
                        break;
                    }
                    x++;
                }

                // Returns without opening anything when the position is past the last displayed
                // item.
                if (c == null) return;

                Intent intent = new Intent(view.getContext(), CalendarDetailsActivity.class);
                intent.putExtra("com.renbera.modules.calendarfeed.item.title", c.getTitle());
                intent.putExtra("com.renbera.modules.calendarfeed.item.sharingstring", c.getSharingString());

                // Without a start date no date, millis or timing extras are sent.
                if (c.getStart() != null) {
                    intent.putExtra("com.renbera.modules.calendarfeed.item.datemillis.start", c.getStart().getMillis());
                    // Formats like "March 5, 2024" in the device's default locale.
                    intent.putExtra("com.renbera.modules.calendarfeed.item.date", new SimpleDateFormat("MMMM d, yyyy").format(c.getStart().toDate()));

                    // All-day items get the fixed "All Day" timing and never an end time; timed
                    // items send end millis only when an end was parsed.
                    if (c.isAllDay()) {
                        intent.putExtra("com.renbera.modules.calendarfeed.item.timing", "All Day");
                    } else {
                        if (c.getEnd() != null) {
                            intent.putExtra("com.renbera.modules.calendarfeed.item.datemillis.end", c.getEnd().getMillis());
                        }
                        intent.putExtra("com.renbera.modules.calendarfeed.item.timing", c.getStartEndString());
                    }
                }

                if (c.getLocation() != null) {
                    intent.putExtra("com.renbera.modules.calendarfeed.item.location", c.getLocation());
                }

                if (c.getRegistrationLink() != null) {
                    intent.putExtra("com.renbera.modules.calendarfeed.item.register", c.getRegistrationLink().toString());
                }

                if (c.getWebsiteLink() != null) {
                    intent.putExtra("com.renbera.modules.calendarfeed.item.website", c.getWebsiteLink().toString());
                }

                if (c.getEmail() != null) {
                    intent.putExtra("com.renbera.modules.calendarfeed.item.email", c.getEmail());
                }

                if (c.getDescription() != null) {
                    intent.putExtra("com.renbera.modules.calendarfeed.item.description", c.getDescription());
                }

                // The module header extra is forwarded only if this screen received it.
                if (getIntent().hasExtra("com.aware3.module.header")) {
                    intent.putExtra("com.aware3.module.header", getIntent().getStringExtra("com.aware3.module.header"));
                }

                intent.putExtra(CALENDAR_CONFIG_TITLE, getIntent().getStringExtra(CALENDAR_CONFIG_TITLE));

                startActivity(intent);
            }
        });

        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        // Places the grid fragment into its container view, replacing any fragment there.
        t.replace(R.id.calendarfeed_calendar, caldroid);
        t.commit();

        // Setup listener
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                // An empty item list leaves the list scroll where it is.
                if (items == null || items.size() <= 0) return;
                int x = 0;
                for (CalendarItem c : items) {
                    // x counts displayed items only, as the list's positions do.
                    if (!c.isDisplayed()) continue;
                    Calendar selected = Calendar.getInstance();
                    selected.setTime(date);
                    // Matches on day of year plus year, not on exact time.
                    if (c.getStart().dayOfYear().get() == selected.get(Calendar.DAY_OF_YEAR) && c.getStart().year().get() == selected.get(Calendar.YEAR)) {
                        // Scrolls to the first displayed item on the tapped day; if none matches,
                        // the list does not move.
                        listView.smoothScrollToPosition(x);
                        break;
                    }
                    x++;
                }
            }

            @Override
            public void onChangeMonth(int month, int year) {
                // Every month change starts a new fetch for that month's weeks.
                pull(month, year);
            }
        };

        //Setup Calendar
        caldroid.setCaldroidListener(listener);
        caldroid.disableScrollIndicators();
    }

    private void setupShowHideButton(FragmentActivity activity) {
        // Kept so the click listener can pass the activity to expand and collapse.
        final CalendarFeedActivity thisActivity = this;
        final View calendarView = findViewById(R.id.calendarfeed_calendar);
        calendarView.setVerticalScrollBarEnabled(false);
        calendarView.setHorizontalScrollBarEnabled(false);

        // The layout holds separate show and hide buttons; only the one matching the saved state
        // is made visible, and it serves both directions for the life of the activity.
        if (calendarHidden) {
            openCloseButton = (ImageButton) findViewById(R.id.calendarfeed_show_button);
        } else {
            openCloseButton = (ImageButton) findViewById(R.id.calendarfeed_hide_button);
        }

        openCloseButton.setVisibility(View.VISIBLE);
        openCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openCloseButton.setEnabled(false);
                // With alternateButton false the hide button is in use, so expanding plays
                // rotate_close and collapsing rotate_open; with true the pairs are swapped,
                // keeping the icon's turn consistent with the button chosen at start.
                if (calendarHidden) {
                    expand(calendarView,thisActivity);
                    if (alternateButton) {
                        rotateOpen(view);
                    } else {
                        rotateClose(view);
                    }
                } else {
                    collapse(calendarView,thisActivity);
                    if (alternateButton) {
                        rotateClose(view);
                    } else {
                        rotateOpen(view);
                    }
                }
                openCloseButton.setEnabled(true);
                // The state flips only after the animation is started and is stored with apply,
                // which writes asynchronously.
                calendarHidden = !calendarHidden;
                showHidePrefs.edit().putBoolean("com.renbera.app.show_hide_cal", calendarHidden).apply();
            }
        });
    }

    private void rotateOpen(View view) {
        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_open);
        view.startAnimation(rotateAnimation);
    }

    private void rotateClose(View view) {
        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(this, R.anim.rotate_close);
        view.startAnimation(rotateAnimation);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus also returns when the loading dialog closes, which is when fresh items exist to
        // select; the flag skips one such return after opening the details screen.
        if (hasFocus) {
            if (!showCalItem) {
                updateShowHideState();
                setSelectedCalendarItem();
            }
            showCalItem = false;
        }
    }

    /**
     * collapse starts from the view's measured height, which exists only after a layout pass, so
     * the saved collapsed state is applied from the focus callback rather than in onCreate.
     */
    public void updateShowHideState() {
        if (calendarHidden) {
            openCloseButton.setEnabled(false);
            collapse(findViewById(R.id.calendarfeed_calendar),this);
            openCloseButton.setEnabled(true);
        }
    }

    /**
     * Selects the first displayed item in the current month dated today or later, falling back to
     * the first item of the month shown; items from the previous month's trailing week come first,
     * so the month boundary is found where the day-of-month drops or reaches 1.
     */
    public void setSelectedCalendarItem() {

        // today
        Calendar cal = Calendar.getInstance();

        Calendar calendar = new GregorianCalendar();
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);

        int currentDate = cal.get(Calendar.DATE);
        int currentMonth = cal.get(Calendar.MONTH);
        int currentYear = cal.get(Calendar.YEAR);
        int maxDate = -1;
        int minIndex = -1;
        boolean bFound = false;
        boolean endOfLastMonth = false;
        int ix = 0;

        for (CalendarItem item : items) {
            // Hidden items have no list position.
            if (!item.isDisplayed()) continue;

            // Converts the Joda start to a java Date by formatting and reparsing the same pattern
            // with a US-locale parser; a parse failure is logged and the item is only counted.
            String itemTime = item.getStart().toString("EEE MMM dd HH:mm:ss z yyyy");
            Date itemDate = null;
            try {
                itemDate = format.parse(itemTime);
            } catch (Exception e) {
                CommonUtilities.logException(this,e);
                itemDate = null;
            }
            if (itemDate != null) {
                calendar.setTime(itemDate);
                int tempDate = calendar.get(Calendar.DATE);
                int tempMonth = calendar.get(Calendar.MONTH);
                int tempYear = calendar.get(Calendar.YEAR);
                // For days 28, 30, 2, 5, 12 with today the 4th: at day 2 the day falls below 30,
                // so minIndex becomes 2 and endOfLastMonth is set; 2 is before the 4th, so the
                // search goes on.
                if (maxDate > tempDate && minIndex == -1 || (tempDate == 1 && minIndex == -1 && !endOfLastMonth)) {
                    endOfLastMonth = true;
                    minIndex = ix;
                }
                // Continuing that example, day 5 is in the current month and not before the 4th,
                // so position 3 is selected; the drop test only finds the boundary when items are
                // in start order.
                if (endOfLastMonth && currentDate <= tempDate && (currentMonth == tempMonth && currentYear == tempYear)) {
                    bFound = true;
                    listView.setSelection(ix);
                    break;
                }
                // maxDate holds the previous parsed item's day-of-month, not a running maximum.
                maxDate = tempDate;
            }
            // ix advances for every displayed item, including ones whose date failed to parse, so
            // it stays a list position.
            ix++;
        }

        // With today the 20th in that example nothing matches, so position 2, the first item of
        // the new month, is selected; when no boundary was found nothing is selected.
        if (!bFound && minIndex != -1) listView.setSelection(minIndex);
    }

    private void pull(int monthNumber, int year) {
        // Not cancelable. It is dismissed in showEvents once the Retriever finishes, or in pull when
        // the feed address is malformed.
        dialog = ProgressDialog.show(this, "", "Loading...", true, false);

        DateTime start = new DateTime(year, monthNumber, 1, 0, 0, 0, 0, DateTimeZone.getDefault());
        // Joda numbers Monday 1 through Sunday 7, so subtracting the weekday lands on the previous
        // Sunday; 1 March 2024 is a Friday (5), giving 25 February.
        if (start.dayOfWeek().get() != 7) {
            start = start.minusDays(start.dayOfWeek().get());
        }

        // December (12) rolls over to January of the next year.
        int newMonth = monthNumber + 1;
        int newYear = year;
        if (newMonth == 13) {
            newMonth = 1;
            newYear++;
        }

        // Starts at the month's last day and moves forward to Saturday (6); 31 March 2024 is a
        // Sunday, so 6 days are added, giving 6 April, and other weekdays add 6 minus the weekday.
        DateTime end = new DateTime(newYear, newMonth, 1, 0, 0, 0, 0, DateTimeZone.getDefault()).minusDays(1);
        if (end.dayOfWeek().get() != 6) {
            if (end.dayOfWeek().get() == 7) {
                end = end.plusDays(6);
            } else {
                end = end.plusDays(6 - end.dayOfWeek().get());
            }
        }
        pull(start.toDate(), end.toDate());
    }

    private void pull(Date start, Date end) {
        // The list and grid are emptied right away so the old month's events are not shown while
        // the new fetch runs.
        items.clear();
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
        filter.setVisibility(View.GONE);

        refreshGrid();

        // Dates are sent as yyyy-MM-dd in a US locale, e.g. start=2024-02-25&end=2024-04-06.
        String startString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(start);
        String endString = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(end);

        URL url;
        try {
            StringBuilder builder = new StringBuilder(getIntent().getStringExtra(CONFIG_RAW_URL));
            builder.append("?start=");
            builder.append(startString);
            builder.append("&end=");
            builder.append(endString);
            String ticket = ((Aware3Application)getApplicationContext()).getCurrentApp().getAuthToken();
            // The auth token is appended only when non-empty.
            if (ticket != null && ticket.length() > 0) {
                builder.append("&authToken=");
                builder.append(ticket);
            }
            String urlString = builder.toString();
            url = new URL(urlString);

            Retriever r = new Retriever(url);
            // The fetch runs in the background; its results reach the screen through showEvents.
            r.execute();
        } catch (MalformedURLException e) {
            CommonUtilities.logException(context, e);
            // No task runs when the address is malformed, so the dialog must be dismissed here or
            // it would stay up.
            dialog.dismiss();
        }
    }

    private void refreshGrid() {
        // The grid gets a snapshot copy, including hidden items, so later clearing of items does
        // not alter what it already holds.
        caldroid.getExtraData().put("com.renbera.modules.calendarfeed.itemskey", new ArrayList<CalendarItem>(items));
        caldroid.refreshView();
    }

    private void showEvents(ArrayList<CalendarContainer> calendars, ArrayList<CalendarItem> items) {
        // Both lists are cleared in place; after a timeout they stay empty and a toast is shown
        // instead.
        this.calendars.clear();
        this.items.clear();

        if (!timedOut) {
            this.calendars.addAll(calendars);
            this.items.addAll(items);
            // The filter button appears only when there are at least two calendars to choose from.
            if (this.calendars.size() > 1) filter.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(this, "Search timed out. Please try again shortly.", Toast.LENGTH_LONG).show();
        }
        refreshGrid();
        adapter.notifyDataSetChanged();

        // Checked because the dialog may already be gone.
        if (dialog.isShowing()) dialog.dismiss();
    }

    private void showCalendar(int which) {
        // Index 0 shows everything; otherwise an item stays displayed only if its calendar index
        // plus one equals the dialog index, so calendar 1 matches dialog entry 2.
        if (which == 0) {
            for (CalendarItem item : items) {
                item.setDisplayed(true);
            }
        } else {
            for (CalendarItem item : items) {
                item.setDisplayed(item.getCalendar() + 1 == which);
            }
        }
        // Both views refresh because the list counts and the grid snapshot depend on the displayed
        // flags.
        adapter.notifyDataSetChanged();
        refreshGrid();
    }

    /**
     * Grows the view from the 40dp collapsed height to its measured full height over 250 ms.
     */
    public static void expand(final View v, final Activity activity) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // 40dp in pixels; at density 2.0 this is 80.
        final int finalHeight = (int) Math.ceil(40f * metrics.density);

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame sets WRAP_CONTENT so the view can still resize with its content
                // afterwards.
                if(interpolatedTime == 1) {
                    v.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    // With finalHeight 80 and targetHeight 600, the height at half time is 80 +
                    // 520 × 0.5 = 340.
                    v.getLayoutParams().height = (int) (finalHeight + (targetHeight - finalHeight) * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning false means the animation is not treated as changing the view's
                // bounds; the size changes come from the layout params set each frame.
                return false;
            }
        };

        a.setDuration(250);
        v.startAnimation(a);
    }

    /**
     * Shrinks the view toward the 40dp strip over 250 ms, starting from its current measured
     * height.
     */
    public static void collapse(final View v, final Activity activity) {
        final int initialHeight = v.getMeasuredHeight();
        final DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int finalHeight = (int) Math.ceil(40f * metrics.density);

        Animation a = new Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if(interpolatedTime == 1){
                    v.getLayoutParams().height = finalHeight;
                } else {
                    // With initialHeight 600 and finalHeight 80, the height at half time is 80 +
                    // 600 − 300 = 380, reaching 80 on the last frame.
                    v.getLayoutParams().height = finalHeight + initialHeight - (int)(initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return false;
            }
        };
        a.setDuration(250);
        v.startAnimation(a);
    }

    @Override
    public Loader<RestMessage> onCreateLoader(int id, Bundle args) {
        return null;
    }

    @Override
    public void onLoadFinished(Loader<RestMessage> loader, RestMessage data) {

    }

    @Override
    public void onLoaderReset(Loader<RestMessage> loader) {

    }

    /**
     * Presents only displayed items; positions count displayed items alone, so every lookup walks
     * the full list.
     */
    private class CalendarArrayAdapter extends ArrayAdapter<CalendarItem> {
        private final ArrayList<CalendarItem> items;
        private Context context;

        CalendarArrayAdapter(Context context, int textResourceId, ArrayList<CalendarItem> items) {
            super(context, textResourceId, items);
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // Counts displayed items on each call, so the count follows filter changes without
            // rebuilding the list.
            int i = 0;
            for (CalendarItem ci : items) {
                if (ci.isDisplayed()) i++;
            }
            return i;
        }

        @Override
        public CalendarItem getItem(int position) {
            // Returns the nth displayed item, or null when the position is past the last one.
            int i = 0;
            for (CalendarItem ci : items) {
                if (!ci.isDisplayed()) continue;
                if (i == position) {
                    return ci;
                }
                i++;
            }
            return null;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View rowView = view;
            // A recycled row is reused; a new row is inflated only when none is given.
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.calendar_feed_item, parent, false);
            }
            if (rowView == null) return null;

            CalendarItem item = getItem(position);

            TextView title = (TextView) rowView.findViewById(R.id.calendar_item_title);
            TextView timing = (TextView) rowView.findViewById(R.id.calendar_item_timing);
            TextView location = (TextView) rowView.findViewById(R.id.calendar_item_location);

            title.setText(item.getTitle());

            if (item.isAllDay()) {
                // All-day rows show the start as month/day, e.g. "3/5, All Day".
                SimpleDateFormat format = new SimpleDateFormat("M/d");
                String dateString = format.format(item.getStart().toDate());
                timing.setText(dateString + ", All Day");
            } else {
                timing.setText(item.getStartEndStringWithDate());
            }

            location.setText(item.getLocation());

            return rowView;
        }
    }

    /**
     * Downloads and parses the feed off the main thread into its own lists, then hands them to
     * showEvents on the main thread.
     */
    private class Retriever extends AsyncTask<String, Void, String> {
        URL url;
        ArrayList<CalendarItem> newItems = new ArrayList<>();
        ArrayList<CalendarContainer> newCalendars = new ArrayList<>();
        Retriever(URL url) {
            this.url = url;
        }

        protected String doInBackground(String... urls) {
            newItems.clear();
            newCalendars.clear();

            // Reset at each run so a previous timeout does not carry over.
            timedOut = false;
            String responseString = null;
            try {
                URLConnection urlConnection = url.openConnection();
                // Connecting and each read wait at most 10 seconds before throwing
                // SocketTimeoutException.
                urlConnection.setConnectTimeout(10000);
                urlConnection.setReadTimeout(10000);
                BufferedInputStream in = new BufferedInputStream(urlConnection.getInputStream());

                StringBuilder total = new StringBuilder();
                try {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"), 8);
                    String line;
                    while ((line = r.readLine()) != null) {
                        // Lines are rejoined with "\n", so the body is rebuilt line by line.
                        total.append(line).append("\n");
                    }
                    responseString = total.toString();
                } catch (IOException e) {
                    CommonUtilities.logException(context, e);
                    // Only a socket timeout marks the fetch as timed out; other read errors are
                    // just logged, and both leave responseString null.
                    timedOut = e instanceof SocketTimeoutException;
                } finally {
                    in.close();
                }
            } catch(SocketTimeoutException e) {
                responseString = null;
                // Caught when the timeout happens while opening the stream or closing it.
                timedOut = true;
            } catch (IOException e) {
                CommonUtilities.logException(context, e);
                responseString = null;
            }

            // With no body both lists stay empty, and onPostExecute still calls showEvents, which
            // clears the screen's lists.
            if (responseString == null) return null;

            try {
                // Expects an object whose "result" holds a "calendars" array of title strings and
                // an "items" array of event objects.
                final JSONObject responseObject = new JSONObject(responseString);

                final JSONObject result = responseObject.getJSONObject("result");
                if (result != null) {

                    final JSONArray calendars = result.getJSONArray("calendars");
                    for (int x = 0; x < calendars.length(); x++) {
                        CalendarContainer c = new CalendarContainer();
                        // The id is the position in the feed's array; an item's "calendar" value
                        // is matched against this index by showCalendar.
                        c.setId(x);
                        c.setTitle(calendars.getString(x));
                        newCalendars.add(c);
                    }

                    final JSONArray items = result.getJSONArray("items");
                    for (int x = 0; x < items.length(); x++) {
                        JSONObject jsonObject = items.getJSONObject(x);
                        CalendarItem item = new CalendarItem();

                        if (jsonObject.has("id")) item.setIdentifier(jsonObject.getString("id"));
                        if (jsonObject.has("calendar")) item.setCalendar(jsonObject.getInt("calendar"));
                        if (jsonObject.has("title")) item.setTitle(jsonObject.getString("title"));
                        if (jsonObject.has("start")) {
                            // a bare date (yyyy-MM-dd) marks an all-day event
                            if (jsonObject.getString("start").length() == 10) item.setAllDay(true);
                            // A start that fails to parse becomes null, and the item is then
                            // dropped below.
                            item.setStart(convertDateString(jsonObject.getString("start")));
                        }
                        if (jsonObject.has("end")) item.setEnd(convertDateString(jsonObject.getString("end")));
                        if (jsonObject.has("description")) item.setDescription(jsonObject.getString("description"));

                        if (jsonObject.has("location")) item.setLocation(jsonObject.getString("location"));
                        if (jsonObject.has("group")) item.setGroup(jsonObject.getString("group"));
                        if (jsonObject.has("email")) item.setEmail(jsonObject.getString("email"));

                        if (jsonObject.has("website")) {
                            try {
                                item.setWebsiteLink(new URL(jsonObject.getString("website")));
                            } catch (MalformedURLException e) {
                                CommonUtilities.logException(context, e);
                            }
                        }
                        if (jsonObject.has("registration")) {
                            try {
                                item.setRegistrationLink(new URL(jsonObject.getString("registration")));
                            } catch (MalformedURLException e) {
                                CommonUtilities.logException(context, e);
                            }
                        }

                        // Items without a start are skipped because list ordering, date matching
                        // and row text all read the start.
                        if (item.getStart() != null) newItems.add(item);
                    }
                }

            } catch (JSONException e) {
                // A JSON error stops parsing; items and calendars read before it remain and are
                // still shown.
                CommonUtilities.logException(context, e);
            }
            // The result is always null; the parsed data travels through newItems and newCalendars
            // instead.
            return null;
        }

        /**
         * Accepts a full timestamp with offset such as "2024-03-05T18:30:00-0500" or a bare date
         * such as "2024-03-05", and returns null, after logging, when neither fits.
         */
        private DateTime convertDateString(String dateString) {
            ArrayList<DateTimeParser> dateTimeParsers = new ArrayList<>();
            dateTimeParsers.add(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").getParser());
            dateTimeParsers.add(DateTimeFormat.forPattern("yyyy-MM-dd").getParser());
            DateTimeFormatterBuilder formatterBuilder = new DateTimeFormatterBuilder();
            // The formatter has no printer and tries the two parsers, so it can only parse.
            DateTimeFormatter formatter = formatterBuilder.append(null, dateTimeParsers.toArray(new DateTimeParser[dateTimeParsers.size()])).toFormatter();

            DateTime converted = null;
            try {
                converted = formatter.parseDateTime(dateString);
            } catch (UnsupportedOperationException | IllegalArgumentException e) {
                CommonUtilities.logException(context, e);
            }
            return converted;
        }

        @Override
        protected void onPostExecute(String responseString) {
            // Runs on the main thread, where showEvents updates the lists, views and dialog.
            super.onPostExecute(responseString);

            showEvents(newCalendars, newItems);
        }
    }
}
