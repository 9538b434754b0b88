/*
 * Callback contract that delivers a raw response body string to an implementer.
 */
package tormebex.kikaboni.util;

public interface Listener {
    public void getResponse(String responseBody);
}
