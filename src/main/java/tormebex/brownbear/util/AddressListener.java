/*
 * Callback interface that receives an Android Intent through updateAdress.
 */
package tormebex.brownbear.util;

import android.content.Intent;

public interface AddressListener {
	
	public void updateAdress(Intent intent);	
}
