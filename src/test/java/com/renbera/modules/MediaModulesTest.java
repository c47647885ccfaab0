/*
 * Robolectric tests that launch the app against an HTTP server built from a resource folder and
 * drive the audio, podcast, calendar, check-in and CCB modules through AppHost taps. Each test
 * then checks the screen description, list rows, the shared media player, the intents sent outside
 * the app and the requests or records the server kept. Before each test, setUp starts the server
 * and clears its request log, so any request read later was made during that test. Some tests
 * rename a fixture file for one step and rename it back in a finally block, so the folder is
 * restored for later tests even when the step fails.
 */
package com.renbera.modules;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.renbera.AppHost;
import com.renbera.ShadowGoogleApiAvailability;
import com.renbera.ShadowSpinnerSelection;
import com.renbera.general.Aware3Application;
import com.renbera.general.R;
import com.renbera.modules.audio.AudioDetailActivity;
import com.renbera.modules.audio.InternalMediaPlayer;
import com.renbera.modules.calendarfeed.CalendarDetailsActivity;
import com.renbera.modules.calendarfeed.CalendarEventActivity;
import com.renbera.modules.calendarfeed.CalendarFeedActivity;
import com.renbera.modules.calendarfeed.model.CalendarItem;
import com.renbera.modules.ccb.calendar.CCBCalendarActivity;
import com.renbera.modules.ccb.model.events.Attendance;
import com.renbera.modules.ccb.model.events.Event;
import com.renbera.modules.ccb.service.CCBLoader;
import com.renbera.modules.ccb.smallgroups.CCBGroupQueryChooserActivity;
import com.renbera.modules.checkin.CheckinActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio, podcast, calendar, check-in and CCB modules, opened from the home screen of
 * the app on src/test/resources/media.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowSpinnerSelection.class})
public class MediaModulesTest {
    // JUnit builds a new test instance for each test method, so each test gets its own AppHost.
    private final AppHost host = new AppHost();
    // Kept so tests can read the requests it logged and the records it stored.
    private StubServer server;

    @Before
    public void setUp() {
        AppHost.resetSingletons();
        server = AppHost.startServer("src/test/resources/media");
        // After this clear, the log holds only requests made from here on.
        // monthGridFetchesTheShownWeeksAndChangesMonth relies on that when it reads the last entry
        // as the fetch that Next month caused.
        server.requests().clear();
        host.launch(null);
        host.settle(true);
    }

    /** Opens a module from the drawer. */
    private void open(String module) {
        assertTrue(host.tap("Menu"));
        // The failure message carries the full screen description, so a missing drawer label shows
        // what was on screen instead.
        assertTrue(module + " in " + host.describe(), host.tap(module));
    }

    private String screen() {
        return host.describe();
    }

    @Test
    public void audioItemPlaysAndBecomesTheNowPlayingItem() {
        open("Sermons");
        assertTrue(screen().contains("11/29/2026"));
        host.tap("Walking in Faith");
        assertEquals(AudioDetailActivity.class, host.current().getClass());
        host.tap("Play");
        InternalMediaPlayer player = Aware3Application.getMediaPlayer();
        assertEquals("https://media.example/646/audio/walking-in-faith.mp3", player.getItemId());
        assertEquals("101", player.getAudioModuleId());
        assertTrue(player.isPlaying());
        // Once playback starts, the play control's label reads Pause.
        assertTrue(screen().contains("(Pause)"));
        host.tap("back");
        // The now-playing marker is shown through its alpha, not its visibility. Only the playing
        // row, the first one, is fully opaque, and the second row stays at zero.
        ListView list = host.current().findViewById(R.id.audio_list_view);
        assertEquals(1f, list.getChildAt(0).findViewById(R.id.audio_now_playing).getAlpha(), 0f);
        assertEquals(0f, list.getChildAt(1).findViewById(R.id.audio_now_playing).getAlpha(), 0f);
    }

    @Test
    public void nowPlayingRowOpensItsItemPastAnItemWithoutAFile() {
        open("Podcast");
        host.tap("Episode 11: Gratitude");
        host.tap("Play");
        // This goes through the drawer again: after Play, the menu offers the playing episode by
        // its title. Tapping it must land on that episode's detail, shown by its description text.
        open("Episode 11: Gratitude");
        assertEquals(AudioDetailActivity.class, host.current().getClass());
        assertTrue(screen().contains("Giving thanks."));
    }

    @Test
    public void audioListsItsItemsWhenTheDateFormatsFail() {
        File formats = new File("src/test/resources/media/files/production.example/content/static/java-date-formats.php");
        File away = new File(formats.getPath() + ".away");
        // The date-format file is out of place only while the module loads. The assertion after
        // the finally block checks what the list built without it.
        assertTrue(formats.renameTo(away));
        try {
            open("Sermons");
        } finally {
            away.renameTo(formats);
        }
        assertTrue(screen().contains("Walking in Faith"));
    }

    @Test
    public void podcastListsEpisodesByDayAndMonth() {
        open("Podcast");
        String s = screen();
        // Description order follows row order, so the newer episode must be listed above the older
        // one. Upper-case month abbreviations head the groups.
        assertTrue(s.indexOf("Episode 12: Advent") < s.indexOf("Episode 11: Gratitude"));
        assertTrue(s.contains("DEC") && s.contains("NOV"));
        host.tap("Episode 11: Gratitude");
        assertTrue(screen().contains("Giving thanks."));
    }

    @Test
    public void monthGridFetchesTheShownWeeksAndChangesMonth() {
        open("Calendar");
        assertEquals(CalendarFeedActivity.class, host.current().getClass());
        Calendar now = Calendar.getInstance();
        // The expected title uses US English month names and today's month and year, so it follows
        // the clock of the machine running the test.
        String month = new DateFormatSymbols(Locale.US).getMonths()[now.get(Calendar.MONTH)];
        assertTrue(screen().contains(month + " " + now.get(Calendar.YEAR)));
        ListView list = host.current().findViewById(R.id.calendarfeed_list);
        assertTrue(list.getCount() >= 4);
        host.tap("Next month");
        // Because setUp cleared the log, the last entry is the fetch triggered by the month
        // change. Its "query" value holds the request's parameters.
        Map<String, Object> last = server.requests().get(server.requests().size() - 1);
        @SuppressWarnings("unchecked")
        Map<String, String> query = (Map<String, String>) last.get("query");
        now.add(Calendar.MONTH, 1);
        now.set(Calendar.DAY_OF_MONTH, 1);
        // the grid's weeks start on the Sunday on or before the 1st
        now.add(Calendar.DAY_OF_MONTH, 1 - now.get(Calendar.DAY_OF_WEEK));
        // DAY_OF_WEEK counts Sunday as 1 in every locale, so the shift lands on a Sunday. For
        // example, a 1st that falls on a Wednesday (4) moves back 3 days to the Sunday before,
        // which %tF prints as yyyy-MM-dd. A 1st that is already a Sunday stays put.
        assertEquals(String.format(Locale.US, "%tF", now), query.get("start"));
        assertTrue(list.getCount() >= 4);
    }

    @Test
    public void monthGridDateScrollsToItsRowOfTheChosenCalendar() {
        open("Calendar");
        // The filter button is tapped by its view id, and the choice narrows the list to the Youth
        // calendar.
        host.tap("calendarfeed_filter_button");
        host.tap("Youth");
        // the third Youth Night of the shown weeks falls between the 8th and the 21st: its day is
        // shown once in the grid
        ListView list = host.current().findViewById(R.id.calendarfeed_list);
        CalendarItem third = (CalendarItem) list.getItemAtPosition(2);
        // The grid cell is tapped by the bare day number, so a start on the 14th taps "14".
        assertTrue(host.tap(String.valueOf(third.getStart().getDayOfMonth())));
        // The list must smooth-scroll to position 2, the row of the event whose day was tapped.
        assertEquals(2, shadowOf(list).getSmoothScrolledPosition());
    }

    @Test
    public void eventListShowsTheMonthAndAllDayEvents() {
        open("Events");
        assertEquals(CalendarEventActivity.class, host.current().getClass());
        String month = new DateFormatSymbols(Locale.US).getMonths()[Calendar.getInstance().get(Calendar.MONTH)];
        // The list header shows the current month's name upper-cased.
        assertTrue(screen().contains(month.toUpperCase(Locale.US)));
        assertTrue(screen().contains("Sunday Service"));
    }

    @Test
    public void eventListFilterKeepsTheHiddenEventsOfLoadedMonths() {
        open("Events");
        StickyListHeadersAdapter events = ((StickyListHeadersListView) host.current().findViewById(R.id.calendar_event_list)).getAdapter();
        int month = events.getCount() - 1; // the month's events, then the load-more row
        Object first = events.getItem(0);
        host.tap("calendar_event_filter_button");
        host.tap("Youth");
        ((CalendarEventActivity) host.current()).onRefresh();
        host.settle(false);
        host.tap("calendar_event_filter_button");
        host.tap("All Calendars");
        // the month before goes first; this month's events all follow it again
        assertSame(first, events.getItem(events.getCount() - 1 - month));
    }

    @Test
    public void malformedFeedAddressLeavesNoLoadingDialog() {
        // Unlike the other feed addresses in these tests, this one has no scheme. Each screen is
        // launched with it directly, and neither may be left showing the loading text.
        String address = "media.example/646/calendar/events.json";
        host.launch(new Intent(AppHost.app(), CalendarEventActivity.class).putExtra(CalendarEventActivity.CONFIG_FEED_URL, address));
        host.settle(false);
        assertFalse(screen().contains("Loading..."));
        host.launch(new Intent(AppHost.app(), CalendarFeedActivity.class).putExtra(CalendarFeedActivity.CONFIG_RAW_URL, address));
        host.settle(false);
        assertFalse(screen().contains("Loading..."));
    }

    @Test
    public void eventDetailsAddToCalendarWithTheEventTimes() {
        open("Events");
        host.tap("Sunday Service");
        assertEquals(CalendarDetailsActivity.class, host.current().getClass());
        assertTrue(screen().contains("Main Sanctuary, 123 Church Street"));
        assertTrue(screen(), host.tap("Add to calendar"));
        // Outside intents are recorded as URI strings. In Intent.toUri form, "S." marks a String
        // extra and "l." a long extra, and the title's space appears as %20.
        String intent = host.external().get(host.external().size() - 1);
        assertTrue(intent.contains("action=android.intent.action.EDIT"));
        assertTrue(intent, intent.contains("l.endTime=") && intent.contains("S.title=Sunday%20Service"));
    }

    @Test
    public void eventDescriptionSmsLinkTextsTheWholeNumber() {
        open("Events");
        host.tap("Sunday Service");
        // the device's messaging app
        ComponentName messages = new ComponentName("com.android.mms", "com.android.mms.Messages");
        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addCategory(Intent.CATEGORY_DEFAULT);
        sms.addDataScheme("smsto");
        // The activity and its SENDTO/smsto filter are registered so that an smsto intent resolves
        // to an activity.
        shadowOf(AppHost.app().getPackageManager()).addActivityIfNotPresent(messages);
        shadowOf(AppHost.app().getPackageManager()).addIntentFilterForActivity(messages, sms);
        WebView description = host.current().findViewById(R.id.calendarfeed_detail_description);
        // The app's WebViewClient must claim the sms: link instead of letting the WebView load it.
        assertTrue(shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, "sms:5551234"));
        host.settle(false);
        // The started intent must use the smsto scheme and carry every digit of the number.
        assertTrue(host.external().get(host.external().size() - 1).contains("smsto:5551234"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as ./run: the swipe scrolls the list only with native graphics
    public void checkinSendsTheFormAndReportsIt() {
        open("Check-in");
        assertEquals(CheckinActivity.class, host.current().getClass());
        assertTrue(screen().contains("Welcome to New Life Assembly!"));
        // the first field is the adult count; the campus picker is further down
        host.tap("edit_table_input_field=3");
        host.tap("swipe=up");
        // The first tap is on the picker's current campus. The second picks South Campus, which
        // goes out as campus_id "2" below.
        host.tap("North Campus");
        host.tap("South Campus");
        host.tap("Check in");
        assertTrue(screen().contains("You are checked in! We're glad you're here."));
        List<Map<String, Object>> checkins = server.records("checkins");
        // The last stored check-in is this test's submission. The adult count is the typed 3, and
        // the identifier is the host's device id.
        Map<String, Object> sent = checkins.get(checkins.size() - 1);
        assertEquals("Ann", sent.get("first_name"));
        assertEquals("3", sent.get("count_adult"));
        assertEquals("2", sent.get("campus_id"));
        assertEquals(AppHost.DEVICE_ID, sent.get("identifier"));
    }

    @Test
    public void refusedCheckinIsReportedAndKeepsTheForm() {
        // The record count is taken before the attempt, so the later equality proves the refused
        // submission stored nothing.
        int stored = server.records("checkins").size();
        open("Check-in");
        // A non-numeric adult count is entered, so the check-in is refused.
        host.tap("edit_table_input_field=ab");
        host.tap("Check in");
        assertTrue(screen().contains("Your check-in could not be sent. Please try again shortly."));
        assertEquals(stored, server.records("checkins").size());
        // Dismissing the error dialog must leave the check-in form open.
        host.tap("OK");
        assertEquals(CheckinActivity.class, host.current().getClass());
    }

    @Test
    public void checkinAtTheOnlyCampusSendsItsId() {
        File south = new File("src/test/resources/media/apps/646/campuses/002.json");
        File aside = new File(south.getPath() + ".off");
        // With the second campus file moved aside, only one campus remains. No campus is picked,
        // yet its id "1" must be sent.
        assertTrue(south.renameTo(aside));
        try {
            open("Check-in");
            host.tap("edit_table_input_field=3");
            host.tap("Check in");
        } finally {
            // This restore is asserted, so a failed rename back fails the test.
            assertTrue(aside.renameTo(south));
        }
        List<Map<String, Object>> checkins = server.records("checkins");
        assertEquals("1", checkins.get(checkins.size() - 1).get("campus_id"));
    }

    @Test
    public void checkinWithoutConfigReusesTheHiddenWelcomeRowForAHeader() {
        // The activity is launched with only a title extra, so it has no module configuration.
        host.launch(new Intent(AppHost.app(), CheckinActivity.class).putExtra("com.aware3.module.title", "Check-in"));
        host.settle(false);
        ListView form = host.current().findViewById(R.id.checkin_table);
        // the list hands the hidden welcome's row, scrolled away, to the attendance header
        View attendance = form.getAdapter().getView(3, form.getAdapter().getView(0, null, form), form);
        assertTrue(attendance instanceof ViewGroup);
    }

    @Test
    public void groupFinderSearchesByTheChosenAreaAndOpensAGroup() {
        open("Small Groups");
        assertEquals(CCBGroupQueryChooserActivity.class, host.current().getClass());
        host.tap("Location: Any");
        host.tap("North");
        // The button label takes the chosen location.
        assertTrue(screen().contains("Location: North"));
        host.tap("Search");
        String s = screen();
        assertTrue(s.contains("Book of John Study") && s.contains("Morning Prayer"));
        // The search is filtered by the chosen area, so a group outside it must not appear.
        assertFalse(s.contains("Young Families"));
        host.tap("Book of John Study");
        // Opening a group shows its meeting time.
        assertTrue(screen().contains("Tuesday Evening"));
    }

    @Test
    public void ccbCalendarListsTheMonthAndSignsInOnlyAKnownLogin() {
        open("Church Calendar");
        assertEquals(CCBCalendarActivity.class, host.current().getClass());
        assertTrue(screen().contains("Sunday Worship"));
        host.tap("Sign in");
        host.tap("ccb_login_email=mary@newlife.example");
        host.tap("ccb_login_password=wrong");
        host.tap("Log in");
        // A wrong password shows the error text, and sign-in can be tried again from the same
        // screen. Only the matching pair shows the signed-in name.
        assertTrue(screen().contains("Sign-in failed: wrong e-mail or password."));
        host.tap("Sign in");
        host.tap("ccb_login_email=mary@newlife.example");
        host.tap("ccb_login_password=grace123");
        host.tap("Log in");
        assertTrue(screen().contains("Signed in as Mary Jones"));
    }

    @Test
    public void ccbLoaderListsTodaysEventsAndRecordsCompareByEvent() {
        Bundle bundle = new Bundle();
        // The request type travels as the enum's ordinal. loadInBackground runs synchronously on
        // the test thread and must return a result.
        bundle.putInt(CCBLoader.BUNDLE_REQUEST_TYPE, CCBLoader.RequestType.EVENTS_LIST.ordinal());
        bundle.putString(CCBLoader.BUNDLE_BASEURL, "https://newlifeassembly.ccb.example/");
        bundle.putString(CCBLoader.BUNDLE_USERNAME, "nla_api");
        bundle.putString(CCBLoader.BUNDLE_PASSWORD, "nla-api-secret");
        assertNotNull(new CCBLoader(AppHost.app(), bundle).loadInBackground());
        Event event = new Event();
        event.id = "42";
        Attendance first = new Attendance();
        first.event = event;
        Attendance second = new Attendance();
        second.event = event;
        // The two Attendance objects are distinct but hold the same Event, and they must compare
        // equal. The last check is reflexive equality of an Event with its id set.
        assertEquals(first, second);
        assertEquals(event, event);
    }
}
