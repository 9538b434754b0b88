/*
 * Callback contract that passes a single title string to an implementer.
 */
package tormebex.kikaboni.util;

public interface TitleListener {
	public void titleName(String name);
}
