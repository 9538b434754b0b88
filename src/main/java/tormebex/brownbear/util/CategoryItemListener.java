/*
 * Callback that passes a chosen category's id and name as strings.
 */
package tormebex.brownbear.util;

public interface CategoryItemListener {

    public void categoryDetails(String categoryId,String categoryName);
}
