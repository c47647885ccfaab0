/*
 * Shows a scrolling list of calendar events fetched one month at a time from a JSON feed, with
 * month names as sticky headers and a "load more" row at the end. onCreate loads the current
 * month, a swipe refresh loads the month before the earliest one loaded, and the load-more row
 * loads the month after the latest one. Each load builds a query address and runs a
 * CalendarRetriever in the background, which parses the reply into a CalendarMonthEvents. On the
 * UI thread that month is placed before or after the loaded months, start indices are recomputed,
 * and the feed's calendars are merged into one list. The adapter maps flat list positions to
 * months through each month's start index, and a calendar picker can narrow the shown months to
 * one calendar.
 */
package com.renbera.modules.calendarfeed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renbera.configuration.ConfigurationManager;
import com.renbera.general.Aware3Application;
import com.renbera.general.CommonUtilities;
import com.renbera.general.CoreActivity;
import com.renbera.general.R;
import com.renbera.modules.calendarfeed.model.CalendarContainer;
import com.renbera.modules.calendarfeed.model.CalendarItem;
import com.renbera.modules.calendarfeed.model.CalendarMonthEvents;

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

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Shared state: allData holds every loaded month in display order; eventData is what the adapter
 * shows, either a copy of allData or a filtered rebuild of it; calendars is the merged calendar
 * list whose ids equal their positions.
 */
public class CalendarEventActivity extends CoreActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Intent extra key whose value is the base feed address; retrieveEvents appends the query
     * string to it.
     */
    public static String CONFIG_FEED_URL = "com.renbera.modules.calendarevent.feed.url";

    private ProgressDialog dialog;
    private StickyListHeadersListView eventList;
    private boolean timedOut = false;
    private SwipeRefreshLayout swipeLayout;

    /**
     * getItemViewType only ever returns the event and load-more types; month headers come from
     * getHeaderView instead.
     */
    private static final int VIEW_TYPE_COUNT = 3;
    private static final int VIEW_TYPE_MONTH_HEADER = 0;
    private static final int VIEW_TYPE_EVENT_DATA = 1;
    private static final int VIEW_TYPE_LOAD_MORE = 2;

    /**
     * Request types tell applyMonth whether the fetched month replaces the list, goes in front of
     * it, or goes after it.
     */
    private static final int INITIAL_REQUEST = 1;
    private static final int PREV_MONTH_REQUEST = 2;
    private static final int NEXT_MONTH_REQUEST = 3;

    private CalendarEventAdapter adapter;
    private ArrayList<CalendarMonthEvents> eventData;

    /**
     * Months are kept in date order, and each month's start index equals the total item count of
     * the months before it.
     */
    private ArrayList<CalendarMonthEvents> allData; //Contains all events
    private ArrayList<CalendarContainer> calendars = new ArrayList<>();
    private ImageView filter;

    //Hold the next and prev months that should be retrieved
    private int currentNextMonth;
    /**
     * Months run 1 to 12; all four start at the current month, and onRefresh or getNextMonth steps
     * the pair it owns before fetching, so the first swipe loads the previous month and the first
     * load-more loads the next one.
     */
    private int currentNextYear;
    private int currentPrevMonth;
    private int currentPrevYear;

    /**
     * Cached view lookup for a sticky month header, stored as the header view's tag.
     */
    private static class HeaderViewHolder {
        TextView title;
    }

    /**
     * Cached view lookups for an event row; only event rows get this tag, which is how getView
     * tells them apart from recycled load-more rows.
     */
    private static class EventViewHolder {
        TextView eventName;
        TextView eventTime;
        LinearLayout eventDateAccent;
        TextView monthLabel;
        TextView dayLabel;
    }

    /**
     * Builds the screen and starts the first fetch. The current month is requested with
     * INITIAL_REQUEST, which replaces any list data and scrolls to the first upcoming event when
     * it arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calendar_event);

        // The header layout may be absent, so it is coloured only when found, using the dark
        // accent colour from the app configuration.
        RelativeLayout header = (RelativeLayout)findViewById(R.id.calendar_event_header);
        if (header != null) {
            header.setBackgroundColor(Color.parseColor(ConfigurationManager.getInstance(this).getHomeInfo().getDark_accent_color()));
        }

        TextView titleBar = (TextView)findViewById(R.id.calendar_event_title);
        Intent launcher = getIntent();
        String title = launcher.getStringExtra("com.aware3.module.title");
        titleBar.setText(title);
        setHeaderImage();

        // Both lists start empty, so until the first fetch returns the adapter shows only the
        // load-more row.
        eventData = new ArrayList<>();
        allData = new ArrayList<>();

        eventList = (StickyListHeadersListView)findViewById(R.id.calendar_event_list);
        adapter = new CalendarEventAdapter(this);

        swipeLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);


        eventList.setAdapter(adapter);

        Calendar cal = Calendar.getInstance();
        int currentMonth = cal.get(Calendar.MONTH)+1; //+1 because Jan is 0
        int currentYear = cal.get(Calendar.YEAR);
        currentPrevMonth = currentMonth;
        currentPrevYear = currentYear;
        currentNextMonth = currentMonth;
        currentNextYear = currentYear;

        // The request runs in the background; the results are applied later in
        // CalendarRetriever.onPostExecute.
        retrieveEvents(currentMonth, currentYear, INITIAL_REQUEST);


        // The filter stays hidden until onPostExecute has merged more than one distinct calendar.
        filter = (ImageView)findViewById(R.id.calendar_event_filter_button);
        filter.setVisibility(View.GONE);
        final CalendarEventActivity activity = this;

        filter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Choice 0 is "All Calendars" and choice i+1 is calendars.get(i), so the picked
                // index can be passed straight to showCalendar.
                String calendarSelect[] = new String[calendars.size()+1];

                calendarSelect[0] = "All Calendars";
                for (int i = 0; i<calendars.size();i++) {
                    calendarSelect[i+1] = calendars.get(i).getTitle();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Select a Calendar")
                        .setItems(calendarSelect, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showCalendar(which);
                            }
                        });
                builder.create();
                builder.show();
            }
        });
    }

    /**
     * Rebuilds eventData from allData for the picked choice: 0 copies every month, any other value
     * keeps only items of calendars.get(calendarID - 1). Months left with no items are dropped and
     * start indices are recomputed over the kept months. For example, months holding 2 and 3
     * matching items get start indices 0 and 2.
     */
    private void showCalendar(int calendarID) {
        if (calendarID == 0) {
            eventData = new ArrayList<>(allData);
        } else {
            //Position 0 is "All Calendars", so the calendar list is offset by one
            CalendarContainer calendar = calendars.get(calendarID-1);

            ArrayList<CalendarMonthEvents> limitedData = new ArrayList<>();

            // Running item total of the months kept so far, used as the next kept month's start
            // index.
            int currentStart = 0;
            for (CalendarMonthEvents eventSet : allData) {
                //Which items match the selected calendar
                ArrayList<CalendarItem> filteredItems = new ArrayList<>();

                for (CalendarItem item : eventSet.getItems()) {
                    // Compares the item's calendar number with the chosen calendar's id, both
                    // places in the merged calendar list.
                    if (item.getCalendar() == calendar.getId()) {
                        filteredItems.add(item);
                    }
                }

                // Skipping empty months keeps getMonthDataForPosition from landing on a month
                // without rows.
                if (filteredItems.size() > 0) {
                    CalendarMonthEvents monthData = new CalendarMonthEvents();
                    monthData.setStartIndex(currentStart);
                    monthData.setMonthName(eventSet.getMonthName());
                    monthData.setItems(filteredItems);

                    limitedData.add(monthData);

                    currentStart += monthData.getItemCount();
                }

                eventData = new ArrayList<>(limitedData);
            }
        }

        // The adapter re-reads eventData through getCount, which also moves the load-more row to
        // the end of the filtered rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps flat list positions onto eventData. Positions 0 to N-1 are events, in month order, and
     * position N is the load-more row, where N is the total item count. Each event position is
     * located by scanning month item counts and then subtracting that month's start index.
     */
    public class CalendarEventAdapter extends BaseAdapter implements StickyListHeadersAdapter {
        private LayoutInflater inflater;
        /**
         * Set as a side effect of getCount; getItemViewType, getHeaderView and getHeaderId compare
         * against it, so they depend on getCount having run for the current eventData.
         */
        public int buttonIndex;

        public CalendarEventAdapter(Context context) {
            inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Sums item counts over the shown months and adds one row for load more. For example,
         * months with 3 and 2 items give buttonIndex 5 and a count of 6.
         */
        @Override
        public int getCount() {
            int count = 0;


            for (CalendarMonthEvents months : eventData) {
                count += months.getItemCount();
            }

            //This is the number that this button will be on the list
            buttonIndex = count;
            count++;

            return count;
        }

        /**
         * Finds the month that holds the position and turns the flat position into an index within
         * that month's items, e.g. position 4 in months of 3 and 2 items gives the second month
         * and index 4 - 3 = 1.
         */
        @Override
        public Object getItem(int position) {
            CalendarMonthEvents monthData = getMonthDataForPosition(position);
            int index = position - monthData.getStartIndex();

            return monthData.getItems().get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        /**
         * The load-more row is the one after the last event; every other position is an event row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == buttonIndex) {
                return VIEW_TYPE_LOAD_MORE;
            }
            return VIEW_TYPE_EVENT_DATA;
        }

        /**
         * Builds a row for the position. The load-more row fetches the next month when tapped; an
         * event row shows the event's day, month, title and time, and opens
         * CalendarDetailsActivity with the event's fields as extras.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EventViewHolder holder;
            View itemView = convertView;
            int eventIndex;
            final CalendarMonthEvents monthData;
            final CalendarItem eventItem;

            switch (getItemViewType(position)) {
                case VIEW_TYPE_MONTH_HEADER:
                    break;
                case VIEW_TYPE_LOAD_MORE:
                    // A recycled load-more view is reused as is, since that layout has no per-row
                    // data.
                    if (itemView == null) {
                        itemView = inflater.inflate(R.layout.calendar_event_item_load_more, parent, false);
                    }

                    // The listener is set on each bind, so a recycled view always carries the
                    // current action.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getNextMonth();
                        }
                    });
                    break;
                case VIEW_TYPE_EVENT_DATA:
                    //Get the month data for this row
                    monthData = getMonthDataForPosition(position);
                    eventIndex = position - monthData.getStartIndex();
                    eventItem = monthData.getItems().get(eventIndex);

                    // A recycled view with no tag came from the load-more row, so it cannot be
                    // reused for an event and a fresh event layout is inflated.
                    if (itemView == null || itemView.getTag() == null) {
                        itemView = inflater.inflate(R.layout.calendar_event_item, parent, false);

                        holder = new EventViewHolder();
                        holder.eventName = (TextView)itemView.findViewById(R.id.calendar_event_item_event_name);
                        holder.eventTime = (TextView)itemView.findViewById(R.id.calendar_event_item_event_time);
                        holder.eventDateAccent = (LinearLayout)itemView.findViewById(R.id.calendar_event_item_accent_color);
                        holder.monthLabel = (TextView)itemView.findViewById(R.id.calendar_event_item_month_label);
                        holder.dayLabel = (TextView)itemView.findViewById(R.id.calendar_event_item_day_label);


                        itemView.setTag(holder);
                    }

                    holder = (EventViewHolder)itemView.getTag();

                    //Only show the day number
                    String dayString = new SimpleDateFormat("dd", Locale.US).format(eventItem.getStart().toDate());
                    holder.dayLabel.setText(dayString);
                    // Uses the US locale and upper case, so a start in March shows "MAR" above a
                    // zero-padded day such as "05".
                    String monthString = new SimpleDateFormat("MMM", Locale.US).format(eventItem.getStart().toDate()).toUpperCase();
                    holder.monthLabel.setText(monthString);
                    // The date block uses the configured light accent colour, looked up again on
                    // every bind.
                    holder.eventDateAccent.setBackgroundColor(Color.parseColor(ConfigurationManager.getInstance(context).getHomeInfo().getLight_accent_color()));

                    holder.eventName.setText(eventItem.getTitle());
                    // All-day events show a fixed string resource in place of the start and end
                    // times.
                    if (eventItem.isAllDay()) {
                        holder.eventTime.setText(R.string.calendar_event_item_all_day);
                    } else {
                        holder.eventTime.setText(eventItem.getStartEndString());
                    }

                    // The listener captures this row's eventItem, so each tap opens the event
                    // bound at the time of the bind.
                    itemView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, CalendarDetailsActivity.class);


                            intent.putExtra("com.renbera.modules.calendarfeed.item.title", eventItem.getTitle());
                            intent.putExtra("com.renbera.modules.calendarfeed.item.sharingstring", eventItem.getSharingString());

                            // Date and timing extras are sent only when a start exists; the date
                            // is written out as the full month name, the day and the year.
                            if (eventItem.getStart() != null) {
                                intent.putExtra("com.renbera.modules.calendarfeed.item.datemillis.start", eventItem.getStart().getMillis());
                                String dateString = new SimpleDateFormat("MMMM d, yyyy", Locale.US).format(eventItem.getStart().toDate());
                                intent.putExtra("com.renbera.modules.calendarfeed.item.date", dateString);

                                if (eventItem.isAllDay()) {
                                    intent.putExtra("com.renbera.modules.calendarfeed.item.timing", "All Day");
                                } else {
                                    // The end time is passed only for timed events that have one;
                                    // all-day events send just the "All Day" timing string.
                                    if (eventItem.getEnd() != null) {
                                        intent.putExtra("com.renbera.modules.calendarfeed.item.datemillis.end", eventItem.getEnd().getMillis());
                                    }
                                    String timeString = eventItem.getStartEndString();
                                    intent.putExtra("com.renbera.modules.calendarfeed.item.timing", timeString);
                                }
                            }

                            if (eventItem.getLocation() != null) {
                                intent.putExtra("com.renbera.modules.calendarfeed.item.location", eventItem.getLocation());
                            }

                            if (eventItem.getRegistrationLink() != null) {
                                intent.putExtra("com.renbera.modules.calendarfeed.item.register", eventItem.getRegistrationLink().toString());
                            }

                            if (eventItem.getWebsiteLink() != null) {
                                intent.putExtra("com.renbera.modules.calendarfeed.item.website", eventItem.getWebsiteLink().toString());
                            }

                            if (eventItem.getEmail() != null) {
                                intent.putExtra("com.renbera.modules.calendarfeed.item.email", eventItem.getEmail());
                            }

                            if (eventItem.getDescription() != null) {
                                intent.putExtra("com.renbera.modules.calendarfeed.item.description", eventItem.getDescription());
                            }

                            // The module header and title from this screen's launch intent are
                            // forwarded, so the details screen can match this one.
                            if (getIntent().hasExtra("com.aware3.module.header")) {
                                intent.putExtra("com.aware3.module.header", getIntent().getStringExtra("com.aware3.module.header"));
                            }
                            intent.putExtra("com.aware3.module.title", getIntent().getStringExtra("com.aware3.module.title"));

                            startActivity(intent);
                        }
                    });
                    break;
            }

            return itemView;
        }

        /**
         * Returns the sticky header showing the month name for the position. The load-more row
         * uses the last shown month, so it sits under that month's header.
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            View itemView = convertView;
            HeaderViewHolder holder;
            CalendarMonthEvents month;

            //Header for load more button is same as last month
            if (position == buttonIndex) {
                // With no events the button sits at position 0 and no month exists, so an empty
                // CalendarMonthEvents supplies the header text.
                if (buttonIndex == 0 ) {
                    month = new CalendarMonthEvents();
                } else {
                    month = eventData.get(eventData.size() - 1 );
                }
            } else {
                month = getMonthDataForPosition(position);
            }


            // Header views are told apart by their HeaderViewHolder tag; a view without one is
            // replaced by a fresh header layout.
            if (itemView == null || itemView.getTag() == null) {
                itemView = inflater.inflate(R.layout.calendar_event_table_header, parent, false);

                holder = new HeaderViewHolder();
                holder.title = (TextView)itemView.findViewById(R.id.calendar_event_header_title);

                itemView.setTag(holder);
            }

            holder = (HeaderViewHolder)itemView.getTag();
            holder.title.setText(month.getMonthName());

            return itemView;
        }

        /**
         * Rows with the same id share one sticky header; the id is the month's place in eventData,
         * and the load-more row reuses the last month's id, or 0 when no month is shown.
         */
        @Override
        public long getHeaderId(int position) {
            if (position == buttonIndex) {
                if (eventData.size() > 0) {
                    return eventData.size() - 1;
                } else {
                    return 0;
                }
            }

            CalendarMonthEvents month = getMonthDataForPosition(position);
            // Returns the place of the found month in eventData; the fallback from
            // getMonthDataForPosition is a new object that is not in the list, so indexOf would
            // give -1 for it.
            return eventData.indexOf(month);
        }

        /**
         * Walks the months adding item counts until the running total passes the position. With
         * months of 3 and 2 items, position 3 is not below 3 but is below 5, so the second month
         * is returned. When no month covers the position, a new empty month is returned.
         */
        private CalendarMonthEvents getMonthDataForPosition(int positionNo) {
            CalendarMonthEvents monthForPos = new CalendarMonthEvents();


            int lastStart = 0;
            for (CalendarMonthEvents months : eventData) {
                lastStart += months.getItemCount();


                if (positionNo < lastStart) {
                    monthForPos = months;
                    break;
                }
            }

            return monthForPos;
        }
    }

    /**
     * Swipe refresh loads the month before the earliest one loaded, wrapping January back to
     * December of the previous year, and the spinner stops in onPostExecute.
     */
    @Override
    public void onRefresh() {
        if (currentPrevMonth == 1) {
            currentPrevMonth = 12;
            currentPrevYear -= 1;
        } else {
            currentPrevMonth -= 1;
        }
        retrieveEvents(currentPrevMonth,currentPrevYear,PREV_MONTH_REQUEST);
    }

    /**
     * Advances the next-month pointer, wrapping December to January of the following year, and
     * fetches that month to be added after the months shown.
     */
    private void getNextMonth() {
        if (currentNextMonth == 12) {
            currentNextMonth = 1;
            currentNextYear += 1;
        } else {
            currentNextMonth += 1;
        }

        retrieveEvents(currentNextMonth, currentNextYear,NEXT_MONTH_REQUEST);
    }

    /**
     * Builds the feed query for one calendar month and starts a CalendarRetriever for it. The
     * start is the 1st of the month and the end is the day before the 1st of the next month, both
     * written as yyyy-MM-dd. The uppercased "MONTH YEAR" label becomes the month's header text.
     */
    private void retrieveEvents(int month, int year, int requestType) {
        // Indeterminate and not cancelable; it closes in onPostExecute, or at once when the feed
        // address is malformed.
        dialog = ProgressDialog.show(this, "", "Loading...", true, false);

        // Dates use the device's default time zone at midnight, so the range covers whole local
        // days.
        DateTime firstDate = new DateTime(year, month, 1, 0, 0, 0, 0, DateTimeZone.getDefault());
        DateTime lastDate;
        if (month == 12) {
            lastDate = new DateTime(year+1, 1, 1, 0, 0, 0, 0, DateTimeZone.getDefault());
        } else {
            lastDate = new DateTime(year,month+1,1, 0, 0, 0, 0, DateTimeZone.getDefault());
        }

        // Stepping back one day from the next month's 1st gives the last day without per-month
        // lengths, e.g. month 2 ends on the 28th or 29th as the year requires.
        lastDate = lastDate.minusDays(1);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        String startString = sdf.format(firstDate.toDate());
        String endString = sdf.format(lastDate.toDate());

        sdf = new SimpleDateFormat("MMMM yyyy", Locale.US);
        // With the US locale and upper case, the label reads like "MARCH" followed by the
        // four-digit year.
        String monthYearString = sdf.format(firstDate.toDate()).toUpperCase();

        try {
            Intent launcher = this.getIntent();

            // The query is appended to the feed address passed in the launch intent under
            // CONFIG_FEED_URL.
            StringBuilder sb = new StringBuilder(launcher.getStringExtra(CONFIG_FEED_URL));
            sb.append("?start=");
            sb.append(startString);
            sb.append("&end=");
            sb.append(endString);

            Aware3Application asaContext = (Aware3Application)getApplicationContext();
            String authToken = asaContext.getCurrentApp().getAuthToken();
            // The auth token of the current app is added only when it is non-null and non-empty.
            if (authToken != null && authToken.length() > 0) {
                sb.append("&authToken=");
                sb.append(authToken);
            }


            String urlString = sb.toString();

            URL url = new URL(urlString);
            // Each fetch gets its own retriever carrying the request type and month label, so
            // several months can be in flight at once.
            CalendarRetriever retriever = new CalendarRetriever(url, requestType,monthYearString);
            retriever.execute();

        } catch (MalformedURLException e) {
            // On a malformed address no task starts, so the progress dialog is closed here rather
            // than in onPostExecute.
            CommonUtilities.logException(this, e);
            dialog.dismiss();
        }
    }

    /**
     * Background fetch of one month. doInBackground downloads and parses the feed into
     * fetchedMonth, newItems and newCalendars, and onPostExecute then applies the month, closes
     * the progress UI and merges calendars. The list fields the adapter reads change only in
     * onPostExecute.
     */
    private class CalendarRetriever extends AsyncTask<String, Void, String> {
        private URL url;
        private int requestType;
        private String monthLabel;
        /**
         * Index of the first item that starts after now; set by applyMonth for the initial request
         * and used to scroll the list.
         */
        private int initialItemIndex = 0;
        /**
         * Items parsed from this reply; the calendar numbers on them are rewritten to merged ids
         * in onPostExecute.
         */
        ArrayList<CalendarItem> newItems = new ArrayList<>();
        ArrayList<CalendarContainer> newCalendars = new ArrayList<>();
        /**
         * Stays null when the download or the JSON parsing fails, in which case onPostExecute
         * applies no month.
         */
        CalendarMonthEvents fetchedMonth;

        CalendarRetriever(URL requestUrl, int request, String monthYearString)
        {
            url = requestUrl;
            requestType = request;
            monthLabel = monthYearString;
        }

        /**
         * Reads the whole reply as UTF-8 text, then parses a "result" object holding a "calendars"
         * array of titles and an "items" array of events. Any missing key or wrong type ends
         * parsing with a logged JSONException, leaving fetchedMonth null. The String return is
         * always null; the results go into the fields.
         */
        @Override
        protected String doInBackground(String... params) {

            //Reset arrays

            newItems.clear();
            newCalendars.clear();

            BufferedInputStream content;
            String result = null;
            timedOut = false;

            try {

                URLConnection conn = url.openConnection();
                // Connect and read each give up after 10 seconds; a timeout sets timedOut and
                // leaves result null.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);

                content = new BufferedInputStream(conn.getInputStream());

                BufferedReader reader = null;


                try {
                    // Lines are joined with "\n", so the JSON text keeps its line breaks apart
                    // from the last line's original ending.
                    reader = new BufferedReader(new InputStreamReader(content, "UTF-8"), 8);

                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line + "\n");
                    }

                    result = sb.toString();
                }
                catch (IOException ex) {
                    CommonUtilities.logException(context, ex);
                } finally {
                    content.close();
                }


            } catch (SocketTimeoutException ex) {
                timedOut = true;
            } catch (IOException ex) {
                // Log exception
                CommonUtilities.logException(context, ex);
            }


            // With no downloaded text there is nothing to parse, so the month is left unapplied.
            if (result == null)
                return null;

            try {
                JSONObject entireResponse = new JSONObject(result);
                JSONObject resultObject = entireResponse.getJSONObject("result");
                if (resultObject != null) {
                    JSONArray calendars = resultObject.getJSONArray("calendars");

                    for (int i = 0;i<calendars.length();i++) {
                        CalendarContainer newCalendar = new CalendarContainer();
                        // A calendar's id is its index in this month's "calendars" array, as is an
                        // item's "calendar" number; onPostExecute renumbers both to the merged list.
                        newCalendar.setId(i);
                        newCalendar.setTitle(calendars.getString(i));

                        newCalendars.add(newCalendar);
                    }

                    // Items are kept in feed order; applyMonth's scroll search and the row order
                    // rely on that order.
                    JSONArray items = resultObject.getJSONArray("items");

                    CalendarMonthEvents monthData = new CalendarMonthEvents();
                    monthData.setMonthName(monthLabel);


                    for (int i = 0; i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);

                        CalendarItem newItem = new CalendarItem();

                        if (item.has("id")) {
                            newItem.setIdentifier(item.getString("id"));
                        }

                        if (item.has("calendar")) {
                            newItem.setCalendar(item.getInt("calendar"));
                        }

                        if (item.has("title")) {
                            newItem.setTitle(item.getString("title"));
                        }

                        if (item.has("start")) {
                            //If all day, date string will be equal to yyyy-MM-dd
                            if (item.getString("start").length() == 10) {
                                newItem.setAllDay(true);
                            }
                            // A start that neither pattern parses becomes null, and the item is
                            // then dropped below.
                            newItem.setStart(convertDateString(item.getString("start")));
                        }

                        if (item.has("end")) {
                            newItem.setEnd(convertDateString(item.getString("end")));
                        }

                        if (item.has("description")) {
                            newItem.setDescription(item.getString("description"));
                        }

                        if (item.has("location")) {
                            newItem.setLocation(item.getString("location"));
                        }

                        if (item.has("group")) {
                            newItem.setGroup(item.getString("group"));
                        }

                        if (item.has("email")) {
                            newItem.setEmail(item.getString("email"));
                        }

                        // A malformed website or registration address is logged and left unset,
                        // and the item is still kept.
                        if (item.has("website")) {
                            try {
                                newItem.setWebsiteLink(new URL(item.getString("website")));
                            } catch (MalformedURLException ex) {
                                CommonUtilities.logException(context, ex);
                            }
                        }

                        if (item.has("registration")) {
                            try {
                                newItem.setRegistrationLink(new URL(item.getString("registration")));
                            } catch (MalformedURLException ex) {
                                CommonUtilities.logException(context, ex);
                            }
                        }

                        // Items without a parsable start are dropped, as in the month grid: the rows
                        // and the first scroll position read the start.
                        if (newItem.getStart() != null) {
                            newItems.add(newItem);
                        }
                    }

                    monthData.setItems(newItems);

                    // The lists the adapter reads change on the UI thread, in onPostExecute.
                    fetchedMonth = monthData;
                }

            } catch (JSONException ex) {
                CommonUtilities.logException(context, ex);
            }
            return null;
        }

        /** Puts a fetched month into the list data, before or after the months shown. */
        private void applyMonth(CalendarMonthEvents monthData) {
            // Sets start indices so that each month's index is the item total of the months before
            // it.
            switch (requestType) {
                case INITIAL_REQUEST:
                    //If 1, its the first request.
                    monthData.setStartIndex(0);

                    // The first load replaces the list with this month alone, at start index 0.
                    eventData = new ArrayList<>();
                    eventData.add(monthData);
                    //Determine which item should be scrolled to
                    int counter = 0;
                    for (CalendarItem item : monthData.getItems()) {
                        if (Calendar.getInstance().getTime().before(item.getStart().toDate())) {
                            break;
                        } else {
                            counter++;
                        }
                    }

                    allData = new ArrayList<>(eventData);
                    initialItemIndex = counter;
                    break;
                case PREV_MONTH_REQUEST:
                    ArrayList<CalendarMonthEvents> newEventData = new ArrayList<>();
                    // The new month goes first at index 0 and every loaded month shifts by its
                    // count; e.g. a 4-item month before months of 3 and 2 gives indices 0, 4 and
                    // 7.
                    monthData.setStartIndex(0);
                    newEventData.add(monthData);

                    int itemCount = monthData.getItemCount();
                    for (CalendarMonthEvents month : allData) {
                        month.setStartIndex(itemCount);
                        newEventData.add(month);
                        itemCount += month.getItemCount();
                    }

                    // eventData is rebuilt from allData here and below, so after a previous or
                    // next load every calendar is shown again.
                    eventData = new ArrayList<>(newEventData);
                    allData = new ArrayList<>(newEventData);
                    break;
                case NEXT_MONTH_REQUEST:
                    ArrayList<CalendarMonthEvents> nextEventData = new ArrayList<>();
                    // Loaded months keep their order and are renumbered from 0; the new month then
                    // starts at their total, e.g. 5 after months of 3 and 2.
                    int startIndex = 0;
                    for (CalendarMonthEvents month : allData) {
                        month.setStartIndex(startIndex);
                        startIndex += month.getItemCount();
                        nextEventData.add(month);
                    }

                    monthData.setStartIndex(startIndex);
                    nextEventData.add(monthData);

                    eventData = new ArrayList<>(nextEventData);
                    allData = new ArrayList<>(nextEventData);

                    break;
            }
        }

        /**
         * Parses either a full timestamp with a numeric zone offset or a bare yyyy-MM-dd date,
         * returning null and logging when neither fits.
         */
        private DateTime convertDateString(String dateString) {
            DateTime date = null;

            //Accept both date-time and date-only strings
            ArrayList<DateTimeParser> parsers = new ArrayList<>();
            parsers.add(DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ").getParser());
            parsers.add(DateTimeFormat.forPattern("yyyy-MM-dd").getParser());

            DateTimeFormatterBuilder formatterBuilder = new DateTimeFormatterBuilder();
            // Appending a null printer with several parsers gives a parse-only formatter that
            // accepts either pattern.
            DateTimeFormatter formatter = formatterBuilder.append(null, parsers.toArray(new DateTimeParser[parsers.size()])).toFormatter();
            try {
                date = formatter.parseDateTime(dateString);
            } catch (UnsupportedOperationException | IllegalArgumentException ex) {
                CommonUtilities.logException(context, ex);
            }

            return date;
        }

        /**
         * Runs on the UI thread: applies the fetched month, refreshes the list, closes the dialog
         * and swipe spinner, scrolls on the first load, and then merges this reply's calendars
         * into calendars.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The adapter is notified even after a failed fetch, so the list stays in step with
            // eventData.
            if (fetchedMonth != null) {
                applyMonth(fetchedMonth);
            }
            adapter.notifyDataSetChanged();

            if (dialog.isShowing())
                dialog.dismiss();

            if (swipeLayout.isRefreshing()) {
                swipeLayout.setRefreshing(false);
            }

            // Only the first load scrolls, to the first upcoming event found by applyMonth; later
            // loads keep the reader's position.
            if (requestType == INITIAL_REQUEST) {
                eventList.setSelection(initialItemIndex);
            }

            // New calendars are merged by title ignoring case, so a calendar repeated across
            // months is listed once. A calendar's id becomes its place in the merged list, and the
            // fetched items' calendar numbers are changed to those ids.
            int[] mergedIds = new int[newCalendars.size()];
            // For example, with calendars A (0) and B (1) and a reply listing "b" then "C", "b"
            // maps to 1 and C is added as id 2, so mergedIds is {1, 2} and items numbered 1 become
            // 2.
            for (CalendarContainer newCalendar : newCalendars) {
                boolean exists = false;

                for (CalendarContainer oldCalendar : calendars) {
                    if (oldCalendar.getTitle().equalsIgnoreCase(newCalendar.getTitle())) {
                        exists = true;
                        mergedIds[newCalendar.getId()] = oldCalendar.getId();
                        break;
                    }
                }

                if (!exists) {
                    // A new title takes the next free place, keeping every calendar's id equal to
                    // its position in calendars, which showCalendar relies on.
                    mergedIds[newCalendar.getId()] = calendars.size();
                    newCalendar.setId(calendars.size());
                    calendars.add(newCalendar);
                }

                // The filter appears once at least two distinct calendars are known.
                if (calendars.size() > 1) {
                    filter.setVisibility(View.VISIBLE);
                }
            }
            // Items whose calendar number is outside this reply's calendars array keep their
            // number unchanged.
            for (CalendarItem item : newItems) {
                if (item.getCalendar() < mergedIds.length) {
                    item.setCalendar(mergedIds[item.getCalendar()]);
                }
            }
        }
    }
}
