/*
 * Callback that receives a request's response body, or null.
 */
package tormebex.kikaboni.DeliveryBoys;

public interface AppWebServiceListener {
    void getResponse(String result);
}
