/*
 * Stand-in server (test and ./run only): a church's CCB (Church Community Builder) site, at
 * https://<church>.ccb.example/ with its data in ccb/<church>/: api.json (the API login), lookups.json
 * (area, meet_day, meet_time and group_type lists of {id, name}), groups/*.json, events/*.json and
 * individuals/*.json.
 * - GET api.php?srv=... answers CCB API XML (<ccb_api><request/><response>...</response></ccb_api>)
 *   after HTTP basic auth with the API login: without it 401 and a Basic challenge. Services:
 *   area_list, meet_day_list, meet_time_list, group_type_list, group_search (area_id, meet_day_id,
 *   meet_time_id, type_id; 0 = any), group_profile_from_id (id), public_calendar_listing (date_start,
 *   date_end; an event with "weekly": true repeats every 7 days from its date),
 *   individual_profile_from_login_password (login, password) and individual_search (email). A wrong
 *   login or an unknown service answers <errors>.
 * - POST w_password.php and w_sign_up.php (the website forms, no API login) are recorded as
 *   "ccbPasswordResets" and "ccbSignups" and answer an HTML page.
 */
package stubserver.routes;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Exchange;
import stubserver.Routes;
import stubserver.StubServer;

/**
 * Answers a CCB site from the files in its data folder. The two website forms are handled before
 * the API login is checked, so they need no login. Every API answer that passes the login goes out
 * with status 200 in the same XML envelope, errors included.
 */
public class Ccb implements Routes {

    @Override
    public boolean serve(Exchange ex) throws Exception {
        if (!ex.host().endsWith(".ccb.example")) return false;
        String dir = "ccb/" + ex.host().substring(0, ex.host().indexOf('.')).replaceAll("[^\\w-]", "");
        StubServer s = ex.server();
        Map<String, Object> api = s.json(dir + "/api.json");
        if (api == null) return false;
        if (ex.match("POST", null, "w_password.php") != null) {
            String email = ex.fields().get("section_row[email_primary]");
            s.record("ccbPasswordResets", new LinkedHashMap<>(ex.fields()));
            ex.send(200, "text/html", "<html><body><p>If " + esc(email) + " belongs to an account, a password reset e-mail is on its way.</p></body></html>");
            return true;
        }
        if (ex.match("POST", null, "w_sign_up.php") != null) {
            s.record("ccbSignups", new LinkedHashMap<>(ex.fields()));
            ex.send(200, "text/html", "<html><body><p>Thank you, " + esc(ex.fields().get("section_row[name_first]"))
                    + ". Your request for an account was sent to the church office.</p></body></html>");
            return true;
        }
        if (ex.match("GET", null, "api.php") == null && ex.match("POST", null, "api.php") == null) return false;
        String expected = "Basic " + Base64.getEncoder().encodeToString(
                (api.get("username") + ":" + api.get("password")).getBytes(StandardCharsets.UTF_8));
        // The header has to equal "Basic " plus the encoded login exactly, so a request whose
        // scheme is written in other case, such as "basic ...", gets a 401 here, though HTTP
        // treats authentication scheme names as case-insensitive.
        if (!expected.equals(ex.header("Authorization"))) {
            ex.setHeader("WWW-Authenticate", "Basic realm=\"CCB\"");
            ex.send(401, "text/plain", "authorization required");
            return true;
        }
        String srv = ex.query().get("srv");
        Map<String, String> q = ex.query();
        String payload;
        switch (srv == null ? "" : srv) {
            case "area_list": payload = lookup(s, dir, "area"); break;
            case "meet_day_list": payload = lookup(s, dir, "meet_day"); break;
            case "meet_time_list": payload = lookup(s, dir, "meet_time"); break;
            case "group_type_list": payload = lookup(s, dir, "group_type"); break;
            case "group_search": payload = groupSearch(s, dir, q); break;
            case "group_profile_from_id": payload = groupProfile(s, dir, q.get("id")); break;
            case "public_calendar_listing": payload = calendar(s, dir, q.get("date_start"), q.get("date_end")); break;
            case "individual_profile_from_login_password": payload = login(s, dir, q.get("login"), q.get("password")); break;
            case "individual_search": payload = search(s, dir, q.get("email")); break;
            default: payload = error("001", "Service not found", "The service " + srv + " is not offered.");
        }
        ex.send(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ccb_api><request><parameters>"
                + "<argument name=\"srv\" value=\"" + esc(srv) + "\"/></parameters></request><response><service>" + esc(srv)
                + "</service><service_action>execute</service_action><availability>public</availability>" + payload
                + "</response></ccb_api>");
        return true;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lookupList(StubServer s, String dir, String kind) throws Exception {
        Map<String, Object> lookups = s.json(dir + "/lookups.json");
        return lookups == null || lookups.get(kind) == null ? new ArrayList<>() : (List<Map<String, Object>>) lookups.get(kind);
    }

    private static String nameOf(StubServer s, String dir, String kind, Object id) throws Exception {
        for (Map<String, Object> e : lookupList(s, dir, kind)) {
            if (str(e.get("id")).equals(str(id))) return str(e.get("name"));
        }
        return "";
    }

    private static String lookup(StubServer s, String dir, String kind) throws Exception {
        List<Map<String, Object>> list = lookupList(s, dir, kind);
        StringBuilder b = new StringBuilder("<items count=\"" + list.size() + "\">");
        int order = 1;
        for (Map<String, Object> e : list) {
            b.append("<item><item_id type=\"").append(kind).append("\">").append(esc(str(e.get("id")))).append("</item_id>")
                    .append(el("id", e.get("id"))).append(el("name", e.get("name"))).append(el("order", order++)).append("</item>");
        }
        return b.append("</items>").toString();
    }

    /** The elements of a group, as group_search and group_profile_from_id list them. */
    private static String groupBody(StubServer s, String dir, Map<String, Object> g) throws Exception {
        return el("name", g.get("name")) + el("description", g.get("description"))
                + el("group_type_name", nameOf(s, dir, "group_type", g.get("type_id")))
                + el("area_name", nameOf(s, dir, "area", g.get("area_id")))
                + el("meet_day_name", nameOf(s, dir, "meet_day", g.get("meet_day_id")))
                + el("meet_time_name", nameOf(s, dir, "meet_time", g.get("meet_time_id")))
                + el("owner_name", g.get("owner_name")) + el("owner_email_primary", g.get("owner_email"));
    }

    private static String groupSearch(StubServer s, String dir, Map<String, String> q) throws Exception {
        StringBuilder b = new StringBuilder();
        int n = 0;
        for (Map<String, Object> g : s.jsons(dir + "/groups")) {
            if (!matches(q.get("area_id"), g.get("area_id")) || !matches(q.get("meet_day_id"), g.get("meet_day_id"))
                    || !matches(q.get("meet_time_id"), g.get("meet_time_id")) || !matches(q.get("type_id"), g.get("type_id"))) continue;
            n++;
            b.append("<item><item_id type=\"groups\">").append(esc(str(g.get("id")))).append("</item_id>")
                    .append(groupBody(s, dir, g)).append("</item>");
        }
        return "<items count=\"" + n + "\">" + b + "</items>";
    }

    /** A search value of 0 (or none) matches every group. */
    private static boolean matches(String wanted, Object value) {
        return wanted == null || wanted.equals("0") || wanted.equals(str(value));
    }

    private static String groupProfile(StubServer s, String dir, String id) throws Exception {
        for (Map<String, Object> g : s.jsons(dir + "/groups")) {
            if (str(g.get("id")).equals(id)) {
                return "<groups count=\"1\"><group id=\"" + esc(id) + "\">" + groupBody(s, dir, g) + "</group></groups>";
            }
        }
        return error("003", "Not found", "No group has the id " + id + ".");
    }

    private static String calendar(StubServer s, String dir, String start, String end) throws Exception {
        LocalDate from = LocalDate.parse(start);
        LocalDate to = LocalDate.parse(end);
        List<String[]> found = new ArrayList<>();
        for (Map<String, Object> e : s.jsons(dir + "/events")) {
            boolean weekly = Boolean.TRUE.equals(e.get("weekly"));
            for (LocalDate d = LocalDate.parse(str(e.get("date"))); !d.isAfter(to); d = d.plusWeeks(1)) {
                if (!d.isBefore(from)) {
                    found.add(new String[] {d + " " + str(e.get("start_time")), "<item>" + el("date", d)
                            + "<event_name ccb_id=\"" + esc(str(e.get("id"))) + "\">" + esc(str(e.get("name"))) + "</event_name>"
                            + el("event_description", e.get("description")) + el("start_time", e.get("start_time"))
                            + el("end_time", e.get("end_time")) + el("event_type", e.get("event_type"))
                            + el("location", e.get("location")) + el("group_name", e.get("group_name"))
                            + el("leader_name", e.get("leader_name")) + "</item>"});
                }
                if (!weekly) break;
            }
        }
        found.sort((a, b) -> a[0].compareTo(b[0]));
        StringBuilder b = new StringBuilder("<items count=\"" + found.size() + "\">");
        for (String[] f : found) b.append(f[1]);
        return b.append("</items>").toString();
    }

    private static String individuals(List<Map<String, Object>> people) {
        StringBuilder b = new StringBuilder("<individuals count=\"" + people.size() + "\">");
        for (Map<String, Object> p : people) {
            b.append("<individual id=\"").append(esc(str(p.get("id")))).append("\">").append(el("first_name", p.get("first_name")))
                    .append(el("last_name", p.get("last_name"))).append(el("email", p.get("email")))
                    .append(el("active", p.get("active"))).append("</individual>");
        }
        return b.append("</individuals>").toString();
    }

    private static String login(StubServer s, String dir, String login, String password) throws Exception {
        for (Map<String, Object> p : s.jsons(dir + "/individuals")) {
            if (str(p.get("login")).equalsIgnoreCase(str(login)) && str(p.get("password")).equals(password)) {
                List<Map<String, Object>> one = new ArrayList<>();
                one.add(p);
                return individuals(one);
            }
        }
        return error("002", "Service Permission", "Invalid username or password.");
    }

    private static String search(StubServer s, String dir, String email) throws Exception {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> p : s.jsons(dir + "/individuals")) {
            if (str(p.get("email")).equalsIgnoreCase(str(email))) found.add(p);
        }
        return individuals(found);
    }

    private static String error(String number, String type, String text) {
        return "<errors><error number=\"" + number + "\" type=\"" + esc(type) + "\">" + esc(text) + "</error></errors>";
    }

    private static String el(String name, Object value) {
        return value == null ? "" : "<" + name + ">" + esc(str(value)) + "</" + name + ">";
    }

    private static String str(Object o) {
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return String.valueOf(((Double) o).longValue());
        return o == null ? "" : String.valueOf(o);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
