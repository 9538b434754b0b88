/*
 * Callback that receives a title string through titleName.
 */
package tormebex.brownbear.util;

public interface TitleListener {

    public void titleName(String title);

}
