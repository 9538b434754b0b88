/*
 * Callback that receives a web call's response body as a string.
 */
package tormebex.brownbear.util;

public interface GlobalWebServiceListener {

    public void getResponse(String result);
}
