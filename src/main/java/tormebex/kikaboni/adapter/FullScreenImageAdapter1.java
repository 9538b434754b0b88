/*
 * Feeds a ViewPager one ImageView per file name in the list, each loading OFFERS_IMAGE_URL plus
 * that name through one ImageLoader kept for the adapter's life. instantiateItem adds the view to
 * the pager and returns it as the page's key, and isViewFromObject and destroyItem both rely on
 * that key.
 */
package tormebex.kikaboni.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import tormebex.kikaboni.R;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.AppConstants;

/**
 * The home screen's banner: one page per advertisement image, named by file under the offers
 * upload folder.
 */
public class FullScreenImageAdapter1 extends PagerAdapter {

	private FragmentActivity activity;
	private ArrayList<String> images;
	private ImageLoader imageLoader;

	public FullScreenImageAdapter1(FragmentActivity activity, ArrayList<String> images) {
		this.activity = activity;
		this.images = images;
		// ImageLoader's memory and file caches are static, so a page the pager builds again is
		// usually served without a new download.
		imageLoader = new ImageLoader(activity);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so an identity check is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = (ImageView) LayoutInflater.from(activity)
				.inflate(R.layout.adapter_full_screen_image1, container, false);
		imageLoader.DisplayImage(AppConstants.OFFERS_IMAGE_URL + images.get(position), "RECT", image);
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
