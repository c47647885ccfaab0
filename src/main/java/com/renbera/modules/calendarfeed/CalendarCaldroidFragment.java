/*
 * Builds the month view from two GridViews of TextViews made by cell(): seven weekday labels, and
 * the days that CalendarHelper.getFullWeeks returns. month and year are the only navigation state.
 * moveMonth wraps them across year ends, and showMonth rebuilds the days, the title and the event
 * days before telling the listener. Event days are kept as date strings that refreshView fills
 * from the items in extraData and the day adapter looks up for each cell. Items put into
 * getExtraData() after the view is built appear only once refreshView is called.
 */
package com.renbera.modules.calendarfeed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renbera.general.R;
import com.renbera.modules.calendarfeed.model.CalendarItem;
import com.roomorama.caldroid.CaldroidListener;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * The month grid of the calendar feed: a title with previous/next month buttons, the weekday
 * names and the weeks of the month, Sunday first. Days that have a displayed event of the list
 * handed in through getExtraData() are marked. Like a Caldroid grid, it reports the month shown
 * (also the first one) and tapped dates to its CaldroidListener, and takes the arguments "month"
 * (1-based), "year", "enableSwipe" and "sixWeeksInCalendar".
 */
public class CalendarCaldroidFragment extends Fragment {

    /**
     * Key in extraData for the CalendarItem list; refreshView ignores a value stored here that is
     * not an ArrayList.
     */
    public static final String ITEMS_KEY = "com.renbera.modules.calendarfeed.itemskey";

    /**
     * getExtraData hands this map out as it is, and callers write into it directly.
     */
    private final Map<String, Object> extraData = new HashMap<>();
    private CaldroidListener caldroidListener;
    /**
     * 1-based (1 is January) and kept within 1 to 12 by moveMonth.
     */
    private int month;
    private int year;
    private boolean enableSwipe = true;
    private boolean sixWeeksInCalendar = true;
    /**
     * Kept so that a disableScrollIndicators call made before the grid exists still takes effect
     * in onCreateView.
     */
    private boolean scrollIndicators = true;

    private TextView monthTitle;
    private GridView grid;
    private final ArrayList<DateTime> days = new ArrayList<>();
    private final Set<String> eventDays = new HashSet<>();
    private final DateGridAdapter adapter = new DateGridAdapter();

    public Map<String, Object> getExtraData() {
        return extraData;
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    /**
     * Takes the arguments saved under key in a saved instance state, when there are any.
     */
    public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
        // Arguments are read only in onCreateView, so this has effect only when it runs before the
        // view is built.
        if (savedInstanceState != null && savedInstanceState.getBundle(key) != null) {
            setArguments(savedInstanceState.getBundle(key));
        }
    }

    public void disableScrollIndicators() {
        scrollIndicators = false;
        // grid is null until onCreateView; the flag covers that case.
        if (grid != null) grid.setVerticalScrollBarEnabled(false);
    }

    /**
     * Redraws the grid from the current extra data.
     */
    public void refreshView() {
        eventDays.clear();
        Object items = extraData.get(ITEMS_KEY);
        if (items instanceof ArrayList) {
            for (Object o : (ArrayList<?>) items) {
                // Every element must be a CalendarItem; any other type throws ClassCastException.
                CalendarItem item = (CalendarItem) o;
                // Items that are not displayed, or that have no start, mark no day.
                if (item.isDisplayed() && item.getStart() != null) {
                    // The Joda pattern yyyy-MM-dd gives the same zero-padded year-month-day text
                    // as date4j's "YYYY-MM-DD" in the adapter, so stored keys and lookups match.
                    eventDays.add(item.getStart().toString("yyyy-MM-dd"));
                }
            }
        }
        // Only redraws the cells; the list of days is left unchanged.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        // With no arguments, an empty bundle makes every default below apply.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // Calendar.MONTH counts from 0, so adding 1 matches the 1-based argument: January, 0,
        // becomes 1.
        month = args.getInt("month", now.get(Calendar.MONTH) + 1);
        year = args.getInt("year", now.get(Calendar.YEAR));
        enableSwipe = args.getBoolean("enableSwipe", true);
        sixWeeksInCalendar = args.getBoolean("sixWeeksInCalendar", true);

        View view = inflater.inflate(R.layout.calendar_caldroid, container, false);
        monthTitle = (TextView) view.findViewById(R.id.calendar_month_title);
        view.findViewById(R.id.calendar_prev_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        view.findViewById(R.id.calendar_next_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });

        GridView weekdays = (GridView) view.findViewById(R.id.calendar_weekdays);
        // getShortWeekdays is indexed from Calendar.SUNDAY (1) to SATURDAY (7) with index 0 empty,
        // hence position + 1, so column 0 is Sunday, the same start day passed to getFullWeeks.
        final String[] names = new DateFormatSymbols(Locale.US).getShortWeekdays();
        weekdays.setAdapter(new BaseAdapter() {
            public int getCount() { return 7; }
            public Object getItem(int position) { return names[position + 1]; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = cell(convertView, parent);
                // For example, "Sun" is shown as "SUN".
                tv.setText(names[position + 1].toUpperCase(Locale.US));
                return tv;
            }
        });

        grid = (GridView) view.findViewById(R.id.calendar_gridview);
        grid.setVerticalScrollBarEnabled(scrollIndicators);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (caldroidListener != null) {
                    // Grid positions are indexes into days, so the tapped cell's date4j day is
                    // turned into a java.util.Date for the listener.
                    caldroidListener.onSelectDate(CalendarHelper.convertDateTimeToDate(days.get(position)), v);
                }
            }
        });
        final GestureDetector swipe = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null; a fling that moves more vertically than horizontally is not
                // handled here and is left to the grid.
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) return false;
                // A leftward fling (negative velocityX) shows the next month, and a rightward one
                // the previous month.
                moveMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        grid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // When swiping is off, or the event is not a fling, returning false leaves taps
                // and scrolling to the grid.
                return enableSwipe && swipe.onTouchEvent(event);
            }
        });

        // Runs after the title and grid exist, because showMonth writes to both.
        showMonth();
        return view;
    }

    private void moveMonth(int delta) {
        month += delta;
        // Steps are only ±1, so only two cases wrap: stepping forward from December gives 13,
        // which becomes January of the next year, and stepping back from January gives 0, which
        // becomes December of the year before.
        if (month == 0) {
            month = 12;
            year--;
        } else if (month == 13) {
            month = 1;
            year++;
        }
        showMonth();
    }

    private void showMonth() {
        days.clear();
        // The 1 makes weeks start on Sunday; with sixWeeksInCalendar true the list is padded to
        // six full weeks, so it also holds days from the neighbouring months.
        days.addAll(CalendarHelper.getFullWeeks(month, year, 1, sixWeeksInCalendar));
        // getMonths is 0-based, hence month - 1.
        monthTitle.setText(new DateFormatSymbols(Locale.US).getMonths()[month - 1] + " " + year);
        // The event days are rebuilt before the listener hears of the new month.
        refreshView();
        if (caldroidListener != null) {
            caldroidListener.onChangeMonth(month, year);
        }
    }

    private TextView cell(View convertView, ViewGroup parent) {
        // A recycled TextView is reused as it is; only a new one gets centering and padding.
        if (convertView instanceof TextView) return (TextView) convertView;
        TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER);
        // The cast truncates: at density 2.75, 8 dp is 22 px.
        int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    private class DateGridAdapter extends BaseAdapter {
        public int getCount() { return days.size(); }
        public Object getItem(int position) { return days.get(position); }
        public long getItemId(int position) { return position; }

        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = cell(convertView, parent);
            DateTime day = days.get(position);
            tv.setText(String.valueOf(day.getDay()));
            // Days outside the month shown, which pad the first and last weeks, are greyed.
            tv.setTextColor(day.getMonth() == month ? Color.BLACK : Color.parseColor("#9B9B9B"));
            // Today is found in the device's default time zone and shown in bold.
            tv.setTypeface(null, day.isSameDayAs(DateTime.today(TimeZone.getDefault())) ? Typeface.BOLD : Typeface.NORMAL);
            // Formatted with date4j's "YYYY-MM-DD" so it matches the keys that refreshView stored.
            tv.setBackgroundColor(eventDays.contains(day.format("YYYY-MM-DD")) ? Color.parseColor("#BBD6F2") : Color.TRANSPARENT);
            return tv;
        }
    }
}
