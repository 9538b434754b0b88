/*
 * Builds pager pages that each hold a photo and a caption. The photo is loaded from INSTRUCTIONURL
 * plus the file name at that index, and the caption is the text at the same index. The inflated
 * page view is the key shared by instantiateItem, isViewFromObject and destroyItem.
 */
package tormebex.kikaboni.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.R;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.AppConstants;

/**
 * Pages of an order's instruction photos (order details): one page per image file name under
 * uploads/instructions/, with the instruction text of the same index below it.
 */
public class Instructionimageadapter extends PagerAdapter {

	Context context;
	ArrayList<String> imagenames;
	ArrayList<String> texts;

	public Instructionimageadapter(Context context, ArrayList<String> imagenames, ArrayList<String> texts) {
		this.context = context;
		this.imagenames = imagenames;
		this.texts = texts;
	}

	@Override
	public int getCount() {
		// The page count comes from the image names alone, so extra entries in a longer texts list
		// are never shown.
		return imagenames.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.instructionimageadapter, container, false);
		ImageView image = (ImageView) page.findViewById(R.id.image);
		TextView text = (TextView) page.findViewById(R.id.text);
		// A new loader per page is cheap because the cache, thread pool and view map in
		// ImageLoader are static and shared by every instance.
		new ImageLoader(context).DisplayImage(AppConstants.INSTRUCTIONURL + imagenames.get(position), "RECT", image);
		// Guards against texts being shorter than imagenames. With 3 names and 2 texts, page 2
		// gets an empty caption instead of an IndexOutOfBoundsException.
		text.setText(position < texts.size() ? texts.get(position) : "");
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
