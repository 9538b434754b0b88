/*
 * Loads typefaces from the app's assets/fonts folder on demand, using the Context given at
 * construction. Each method reads its font file again with Typeface.createFromAsset, stores the
 * result in the shared typeface field and returns it. The field therefore holds only the most
 * recently loaded font, and repeated calls load the file each time rather than reusing a cached
 * copy.
 */
package tormebex.kikaboni.util;

import android.content.Context;
import android.graphics.Typeface;

public class CustomFonts{
	Context _context;

	public CustomFonts(Context context) {
		this._context = context;
	}

	Typeface typeface;

	public Typeface RobotoRegular(){
		typeface = Typeface.createFromAsset(_context.getAssets(), "fonts/Roboto-Regular.ttf");
		return typeface;
	}
 public Typeface BoldProxima(){
     typeface = Typeface.createFromAsset(_context.getAssets(), "fonts/ProximaNova-Semibold.otf");
     return typeface;
 }
	public Typeface Bookboldtypeface() {
		typeface = Typeface.createFromAsset(_context.getAssets(), "fonts/Gentona-Book-Bold.otf");
		return typeface;
	}

	public Typeface Booknormal() {
		typeface = Typeface.createFromAsset(_context.getAssets(), "fonts/Gentona-Book.otf");
		return typeface;
	}
	public Typeface Booklight(){
		typeface = Typeface.createFromAsset(_context.getAssets(),
				"fonts/Roboto-Light.ttf");
		return typeface;
	}
	public Typeface Rupeetf() {
		typeface = Typeface.createFromAsset(_context.getAssets(), "fonts/Rupee.ttf");
		return typeface;
	}

}
