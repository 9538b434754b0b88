/*
 * Callback contract that hands an implementer an Intent through updateAdress.
 */
package tormebex.kikaboni.util;

import android.content.Intent;

public interface AddressListener {
	public void updateAdress(Intent intent);
}
