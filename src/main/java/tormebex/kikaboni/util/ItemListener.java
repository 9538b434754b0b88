/*
 * Callback contract for launchFragment, which passes an origin tag, a category, a restaurant name
 * and two URL strings.
 */
package tormebex.kikaboni.util;

public interface ItemListener {
	public void launchFragment(String fromWhere, String categoryName, String restaruntName, String logo_url, String bg_url);

}
