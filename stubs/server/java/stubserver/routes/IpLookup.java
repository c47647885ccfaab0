/*
 * Stand-in server (test and ./run only): the IP look-up service, GET https://ip-lookup.example/ip/?json,
 * which answers the caller's address.
 */
package stubserver.routes;

import java.util.Collections;

import stubserver.Exchange;
import stubserver.Routes;

public class IpLookup implements Routes {
    @Override
    public boolean serve(Exchange ex) throws Exception {
        if (ex.match("GET", "ip-lookup.example", "ip/") == null) return false;
        ex.json(200, Collections.singletonMap("ip", ex.remoteAddress()));
        return true;
    }
}
