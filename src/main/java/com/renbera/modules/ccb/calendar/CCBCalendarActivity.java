/*
 * Shows one month of CCB events at a time and runs the CCB account requests. onCreate starts at
 * the current month, wires the buttons and the list, then calls loadMonth. Each month change
 * clears the list and requests CALENDAR_LIST with "MonthExtra" and "YearExtra". The sign-in,
 * sign-up and reset dialogs put a User into the bundle under "User" and start their own request
 * type. onResult receives every answer, fills the shared events list, and writes account results
 * into accountText.
 */
package com.renbera.modules.ccb.calendar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renbera.general.R;
import com.renbera.modules.ccb.ModuleActivity;
import com.renbera.modules.ccb.model.events.Event;
import com.renbera.modules.ccb.model.events.User;
import com.renbera.modules.ccb.model.login.BasicPostResponse;
import com.renbera.modules.ccb.model.messages.CheckInRestMessage;
import com.renbera.modules.ccb.model.messages.EventsRestMessage;
import com.renbera.modules.ccb.model.messages.RestMessage;
import com.renbera.modules.ccb.service.CCBLoader.RequestType;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * CCB calendar: the public events of a month from the church's CCB, month by month, and the
 * account requests CCB offers: sign in, sign up and password reset.
 */
public class CCBCalendarActivity extends ModuleActivity {

    /**
     * Ranges from 1 to 12, not Calendar's 0-based month; moveMonth keeps it in range and loadMonth
     * indexes month names with month - 1.
     */
    private int month;
    private int year;
    /**
     * Backing list of the adapter. It is changed only in place (clear, addAll), followed by
     * notifyDataSetChanged, so the adapter keeps seeing the same list.
     */
    private final ArrayList<Event> events = new ArrayList<>();
    private ArrayAdapter<Event> adapter;
    private TextView monthTitle;
    private TextView accountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccb_calendar);
        setTitle();
        setHeaderImage();

        Calendar now = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so January (0) becomes 1.
        month = now.get(Calendar.MONTH) + 1;
        year = now.get(Calendar.YEAR);

        monthTitle = (TextView) findViewById(R.id.ccb_calendar_month);
        accountText = (TextView) findViewById(R.id.ccb_calendar_account);
        findViewById(R.id.ccb_calendar_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        findViewById(R.id.ccb_calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        findViewById(R.id.ccb_calendar_signin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignIn();
            }
        });
        findViewById(R.id.ccb_calendar_signup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSignUp();
            }
        });

        // super.getView inflates or recycles the two-line row, and its text is then replaced. The
        // title prefers event_name's text over name. The second line joins date, start time and
        // location, leaving out blank parts.
        adapter = new ArrayAdapter<Event>(this, android.R.layout.simple_list_item_2, android.R.id.text1, events) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Event e = events.get(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(e.event_name != null ? e.event_name.value : e.name);
                ((TextView) row.findViewById(android.R.id.text2)).setText(join(e.date, time(e.start_time), e.location));
                return row;
            }
        };
        ListView list = (ListView) findViewById(R.id.ccb_calendar_list);
        list.setAdapter(adapter);
        // The empty view also shows while a month is loading, because loadMonth clears the list
        // before requesting.
        list.setEmptyView(findViewById(R.id.ccb_calendar_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Event e = events.get(position);
                new AlertDialog.Builder(CCBCalendarActivity.this)
                        .setTitle(e.event_name != null ? e.event_name.value : e.name)
                        .setMessage(join(e.date, time(e.start_time) + " - " + time(e.end_time), e.location, e.event_description, e.leader_name))
                        .setPositiveButton("OK", null).show();
            }
        });

        loadMonth();
    }

    /**
     * Handles steps of one month only, e.g. month 1 with delta -1 becomes 0, then December of the
     * previous year; 12 + 1 gives January of the next year.
     */
    private void moveMonth(int delta) {
        month += delta;
        if (month == 0) {
            month = 12;
            year--;
        } else if (month == 13) {
            month = 1;
            year++;
        }
        loadMonth();
    }

    private void loadMonth() {
        // month - 1 indexes the zero-based month names, e.g. month 3 gives "March" followed by the
        // year.
        monthTitle.setText(new DateFormatSymbols(Locale.US).getMonths()[month - 1] + " " + year);
        // Clearing first means the previous month's events are not shown under the new title while
        // the request runs.
        events.clear();
        adapter.notifyDataSetChanged();
        Bundle extras = new Bundle();
        extras.putInt("MonthExtra", month);
        extras.putInt("YearExtra", year);
        // request adds the CCB address and login from the intent, shows the progress dialog, and
        // delivers the answer to onResult as CALENDAR_LIST.
        request(RequestType.CALENDAR_LIST, extras);
    }

    private void showSignIn() {
        final View form = getLayoutInflater().inflate(R.layout.ccb_login_dialog, null);
        new AlertDialog.Builder(this).setTitle("Sign in").setView(form)
                .setPositiveButton("Log in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Field values are trimmed by text(); the User is sent serialized under
                        // "User".
                        User user = new User();
                        user.email = text(form, R.id.ccb_login_email);
                        user.password = text(form, R.id.ccb_login_password);
                        Bundle extras = new Bundle();
                        extras.putSerializable("User", user);
                        request(RequestType.LOGIN, extras);
                    }
                })
                .setNeutralButton("Forgot password", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A reset sends only the entered e-mail; the password field is not read.
                        User user = new User();
                        user.email = text(form, R.id.ccb_login_email);
                        Bundle extras = new Bundle();
                        extras.putSerializable("User", user);
                        request(RequestType.PASSWORD_RESET, extras);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    private void showSignUp() {
        final View form = getLayoutInflater().inflate(R.layout.ccb_signup_dialog, null);
        new AlertDialog.Builder(this).setTitle("Sign up").setView(form)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        User user = new User();
                        user.first_name = text(form, R.id.ccb_signup_first_name);
                        user.last_name = text(form, R.id.ccb_signup_last_name);
                        user.email = text(form, R.id.ccb_signup_email);
                        user.contact_phone = text(form, R.id.ccb_signup_phone);
                        Bundle extras = new Bundle();
                        extras.putSerializable("User", user);
                        request(RequestType.SIGNUP, extras);
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    @Override
    protected void onResult(RequestType type, RestMessage data) {
        // Each case casts data to the message class it expects for that request type, so the
        // loader must return that class for each type.
        switch (type) {
            case CALENDAR_LIST:
                EventsRestMessage message = (EventsRestMessage) data;
                // Null data, a missing response or an errors list all count as failure. A success
                // with no items leaves the list empty, and the empty view shows.
                if (message == null || message.response == null || message.response.errors != null) {
                    Toast.makeText(this, "The events could not be loaded. Please try again shortly.", Toast.LENGTH_LONG).show();
                } else if (message.response.items != null) {
                    // Appends rather than replaces, since loadMonth already cleared the list for
                    // this month.
                    events.addAll(message.response.items);
                }
                adapter.notifyDataSetChanged();
                break;
            case LOGIN:
                CheckInRestMessage login = (CheckInRestMessage) data;
                // Sign-in counts as a success only with at least one individual and no errors. The
                // first individual's name is shown.
                if (login != null && login.response != null && login.response.errors == null
                        && login.response.individuals != null && !login.response.individuals.isEmpty()) {
                    User user = login.response.individuals.get(0);
                    accountText.setText("Signed in as " + user.first_name + " " + user.last_name);
                } else {
                    accountText.setText("Sign-in failed: wrong e-mail or password.");
                }
                break;
            case SIGNUP:
                BasicPostResponse signup = (BasicPostResponse) data;
                // Null means the post failed. individualAlreadyExists defaults to false in
                // BasicPostResponse, so the check below does not hit a null.
                if (signup == null) {
                    accountText.setText("The sign-up could not be sent. Please try again shortly.");
                } else if (signup.individualAlreadyExists) {
                    accountText.setText("This e-mail already has an account. Please sign in.");
                } else {
                    accountText.setText("Your sign-up request was sent.");
                }
                break;
            case PASSWORD_RESET:
                // Any non-null answer is reported as a requested reset; its content is not
                // checked.
                accountText.setText(data == null ? "The password reset could not be sent. Please try again shortly."
                        : "A password reset e-mail was requested.");
                break;
        }
    }

    /**
     * Reads the EditText with this id from the dialog form and trims the spaces around its text.
     */
    private static String text(View form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString().trim();
    }

    /** "09:00:00" as "9:00 AM". */
    private static String time(String t) {
        // Expects "HH:mm..." with two leading digits. Anything shorter than five characters gives
        // "". "13:30:00" gives h = 13, so "1:30 PM"; "00:15:00" gives "12:15 AM".
        if (t == null || t.length() < 5) return "";
        int h = Integer.parseInt(t.substring(0, 2));
        return (h % 12 == 0 ? 12 : h % 12) + t.substring(2, 5) + (h < 12 ? " AM" : " PM");
    }

    /**
     * Joins the non-blank parts, trimmed, one per line. If all parts are null or blank the result
     * is "".
     */
    private static String join(String... parts) {
        StringBuilder b = new StringBuilder();
        for (String p : parts) {
            if (p == null || p.trim().isEmpty()) continue;
            if (b.length() > 0) b.append("\n");
            b.append(p.trim());
        }
        return b.toString();
    }
}
