/*
 * Stand-in server (test and ./run only): one area's routes. Each class in package stubserver.routes
 * that implements this interface, with a public no-argument constructor, is found and registered at
 * start (see README.md beside this folder).
 */
package stubserver;

public interface Routes {
    /** Answers the request and returns true, or returns false when the request is not for these routes. */
    boolean serve(Exchange ex) throws Exception;
}
