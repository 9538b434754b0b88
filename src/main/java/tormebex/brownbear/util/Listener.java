/*
 * Callback that receives a single result string through getResponse.
 */
package tormebex.brownbear.util;

public interface Listener {

    public void getResponse(String result);
}
