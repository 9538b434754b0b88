/*
 * Callback contract that passes a category's name and image string to an implementer.
 */
package tormebex.kikaboni.util;

public interface CategoryItemListener {
	public void categoryDetails(String categoryName, String categoryImage);
}
