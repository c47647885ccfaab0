/*
 * Stand-in server (test and ./run only): the profile routes beside routes/Backend's, on the backend hosts.
 * GET api/user/reset?app_id&id starts a giving passcode reset for a stored end user that has a
 * passcode (recorded as "passcodeResets"; 404 when there is none). GET api/user/tags?app_id&id lists
 * the app's tags (apps/<appId>/tags/*.json) with is_assigned for that end user; POST with the form
 * fields tag_id and is_assigned (1/0) assigns or removes one. Assignments live in the stored
 * profile's "tags" list (profiles of routes/Backend, store "profiles").
 */
package stubserver.routes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.Exchange;
import stubserver.Routes;

public class Profiles implements Routes {
    @Override
    public boolean serve(Exchange ex) throws Exception {
        boolean get = ex.match("GET", null, "api/user/tags") != null;
        if (ex.match("GET", null, "api/user/reset") != null) {
            Map<String, Object> user = user(ex);
            if (user == null || !"true".equals(String.valueOf(user.get("has_passcode")))) {
                ex.send(404, "application/json", "");
                return true;
            }
            ex.server().record("passcodeResets", new LinkedHashMap<>(ex.query()));
            ex.json(200, new LinkedHashMap<>());
            return true;
        }
        if (!get && ex.match("POST", null, "api/user/tags") == null) return false;
        Map<String, Object> user = user(ex);
        if (user == null) {
            ex.send(404, "application/json", "");
            return true;
        }
        @SuppressWarnings("unchecked")
        List<Object> assigned = (List<Object>) user.computeIfAbsent("tags", k -> new ArrayList<>());
        List<Map<String, Object>> tags = ex.server().jsons("apps/" + ex.query().get("app_id").replaceAll("[^\\w-]", "") + "/tags");
        if (get) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> tag : tags) {
                Map<String, Object> t = new LinkedHashMap<>(tag);
                t.put("is_assigned", assigned.contains(String.valueOf(tag.get("id"))) ? 1 : 0);
                items.add(t);
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("items", items);
            ex.json(200, java.util.Collections.singletonMap("result", result));
            return true;
        }
        String tagId = ex.fields().get("tag_id");
        boolean known = false;
        for (Map<String, Object> tag : tags) known |= String.valueOf(tag.get("id")).equals(tagId);
        if (!known) {
            ex.send(404, "application/json", "");
            return true;
        }
        assigned.remove(tagId);
        if ("1".equals(ex.fields().get("is_assigned"))) assigned.add(tagId);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", tagId);
        out.put("is_assigned", assigned.contains(tagId) ? 1 : 0);
        ex.json(200, out);
        return true;
    }

    /** The stored profile of query app_id and id, or null. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> user(Exchange ex) {
        Map<String, Map<String, Map<String, Object>>> profiles =
                (Map<String, Map<String, Map<String, Object>>>) ex.server().store().get("profiles");
        String app = ex.query().get("app_id");
        String id = ex.query().get("id");
        if (profiles == null || app == null || id == null || profiles.get(app) == null) return null;
        return profiles.get(app).get(id);
    }
}
