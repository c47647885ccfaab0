/*
 * Stand-in server (test and ./run only): the routes of the calendar feed and check-in modules.
 * - Calendar feeds: GET <host>/<path>?start=yyyy-MM-dd&end=yyyy-MM-dd for a calendar data file at
 *   files/<host>/<path> ({"calendars": [...], "items": [...]}) answers {"result": {"calendars",
 *   "items"}} with the items whose start day lies in the range, in start order. An item with
 *   "weekly": true repeats every 7 days from its start (each occurrence gets its id plus "-" and the
 *   day). A start of 10 characters (yyyy-MM-dd) is an all-day item.
 * - Campuses (backend hosts): GET api/setup/campuses/{appId} lists apps/<appId>/campuses/*.json.
 * - Check-in (backend hosts): POST api/checkin/{appId}, multipart; stored as record "checkins" (the
 *   text fields, plus "file" with the photo's size when one is sent). A check-in without first and
 *   last name or with a count that is not a number is refused (422); else the answer sums it up.
 */
package stubserver.routes;

import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Exchange;
import stubserver.Json;
import stubserver.Routes;

public class Media implements Routes {
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    @Override
    public boolean serve(Exchange ex) throws Exception {
        boolean backend = ex.host().equals("dev-server.example") || ex.host().equals("production.example");
        List<String> m;
        if (backend && (m = ex.match("GET", null, "api/setup/campuses/*")) != null) {
            List<Object> items = new ArrayList<>(ex.server().jsons("apps/" + safe(m.get(0)) + "/campuses"));
            ex.json(200, one("result", one("items", items)));
            return true;
        }
        if (backend && (m = ex.match("POST", null, "api/checkin/*")) != null) {
            checkin(ex, m.get(0));
            return true;
        }
        if (ex.method().equals("GET") && ex.query().containsKey("start") && ex.query().containsKey("end")) {
            String data = ex.server().read("files/" + ex.host() + "/" + ex.path());
            if (data == null) return false;
            calendar(ex, Json.object(data));
            return true;
        }
        return false;
    }

    private static void calendar(Exchange ex, Map<String, Object> data) throws Exception {
        LocalDate from = LocalDate.parse(ex.query().get("start"));
        LocalDate to = LocalDate.parse(ex.query().get("end"));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object o : (List<?>) data.get("items")) {
            @SuppressWarnings("unchecked")
            Map<String, Object> item = (Map<String, Object>) o;
            String start = (String) item.get("start");
            String end = (String) item.get("end");
            boolean weekly = Boolean.TRUE.equals(item.get("weekly"));
            for (int week = 0; ; week++) {
                String s = shift(start, week);
                LocalDate day = LocalDate.parse(s.substring(0, 10));
                if (day.isAfter(to)) break;
                if (!day.isBefore(from)) {
                    Map<String, Object> copy = new LinkedHashMap<>(item);
                    copy.remove("weekly");
                    copy.put("start", s);
                    if (end != null) copy.put("end", shift(end, week));
                    if (weekly) copy.put("id", item.get("id") + "-" + day);
                    items.add(copy);
                }
                if (!weekly) break;
            }
        }
        items.sort((a, b) -> instant((String) a.get("start")).compareTo(instant((String) b.get("start"))));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("calendars", data.get("calendars"));
        result.put("items", items);
        ex.json(200, one("result", result));
    }

    /** A start or end moved by a number of weeks, in the form it was written. */
    private static String shift(String stamp, int weeks) {
        if (stamp.length() == 10) return LocalDate.parse(stamp).plusWeeks(weeks).toString();
        return OffsetDateTime.parse(stamp, STAMP).plusWeeks(weeks).format(STAMP);
    }

    private static String instant(String stamp) {
        if (stamp.length() == 10) return stamp + "T00:00:00";
        return OffsetDateTime.parse(stamp, STAMP).toLocalDateTime().toString();
    }

    private static void checkin(Exchange ex, String appId) throws Exception {
        Map<String, Object> record = new LinkedHashMap<>(ex.fields());
        record.put("app_id", appId);
        Exchange.Part file = ex.files().get("file");
        if (file != null) record.put("file", file.bytes.length);
        String first = ex.fields().get("first_name");
        String last = ex.fields().get("last_name");
        int adults, children;
        try {
            adults = count(ex.fields().get("count_adult"));
            children = count(ex.fields().get("count_child"));
        } catch (NumberFormatException e) {
            ex.json(422, one("error", "count_adult and count_child must be numbers"));
            return;
        }
        if (first == null || first.trim().isEmpty() || last == null || last.trim().isEmpty()) {
            ex.json(422, one("error", "first_name and last_name are required"));
            return;
        }
        ex.server().record("checkins", record);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("id", ex.server().records("checkins").size());
        result.put("name", first.trim() + " " + last.trim());
        result.put("people", adults + children);
        result.put("campus_id", ex.fields().get("campus_id"));
        ex.json(201, one("result", result));
    }

    /** An empty count is 0. */
    private static int count(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Integer.parseInt(s.trim());
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    private static String safe(String s) {
        return s.replaceAll("[^\\w-]", "");
    }
}
