/*
 * Stand-in server (test and ./run only): the backend's push token registration
 * (POST api/system/token/add and token/delete, encrypted payload {token, platform, package_name,
 * app_id, identifier}). Registered tokens are kept in store() under "push_tokens" (token -> payload);
 * each call is also recorded as "token" (payload plus "call": add or delete).
 */
package stubserver.routes;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.Exchange;
import stubserver.Routes;

public class Push implements Routes {
    @Override
    @SuppressWarnings("unchecked")
    public boolean serve(Exchange ex) throws Exception {
        List<String> m = ex.match("POST", null, "api/system/token/*");
        if (m == null || !(m.get(0).equals("add") || m.get(0).equals("delete"))) return false;
        Map<String, Object> payload;
        try {
            payload = ex.payload();
        } catch (Exception e) { // an empty or foreign encrypted_payload
            payload = null;
        }
        if (payload == null || payload.get("token") == null) {
            ex.json(400, Collections.singletonMap("error", "token missing"));
            return true;
        }
        Map<String, Object> tokens = (Map<String, Object>) ex.server().store()
                .computeIfAbsent("push_tokens", k -> new ConcurrentHashMap<String, Object>());
        if (m.get(0).equals("add")) tokens.put(payload.get("token").toString(), payload);
        else tokens.remove(payload.get("token").toString());
        Map<String, Object> entry = new HashMap<>(payload);
        entry.put("call", m.get(0));
        ex.server().record("token", entry);
        ex.json(200, Collections.singletonMap("status", "ok"));
        return true;
    }
}
