/*
 * Callback that passes an item's id, name, price, variant and types.
 */
package tormebex.brownbear.util;

public interface ItemListener {

    public void launchFragment(String id,String name,String price,String variant,String types);
}
