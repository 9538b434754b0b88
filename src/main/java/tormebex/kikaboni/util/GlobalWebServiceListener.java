/*
 * Callback that GlobalWebServiceCall invokes on the UI thread with either the response body or a
 * timeout message.
 */
package tormebex.kikaboni.util;

/**
 * Global WebService Listener
 */
public interface GlobalWebServiceListener {
    public void getResponse(String responseBody);
}
