/*
 * Supplies ViewPager pages. Each page is inflated on request, has its image loaded through
 * ImageLoader and is added to the container, then is removed again when the pager destroys it. The
 * page view itself is the key object, which is why isViewFromObject compares by identity.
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
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.imageloader.ImageLoader;
import tormebex.kikaboni.util.AppConstants;

/**
 * Pages of a product's images: page i shows the item image named imagePaths[i] (a file name under
 * the items upload folder) with its caption captions[i].
 */
public class FullScreenImageAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<String> imagePaths;
	private ArrayList<String> captions;
	/**
	 * One loader per adapter, shared by all its pages.
	 */
	private ImageLoader imageLoader;

	public FullScreenImageAdapter(Context context, ArrayList<String> imagePaths, ArrayList<String> captions) {
		this.context = context;
		this.imagePaths = imagePaths;
		this.captions = captions;
		imageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {
		// The page count follows imagePaths alone; captions may be shorter.
		return imagePaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.adapter_full_screen_image, container, false);
		ImageView image = (ImageView) page.findViewById(R.id.image);
		TextView caption = (TextView) page.findViewById(R.id.caption);
		caption.setTypeface(SplashScreenActivity.Roboto_Light);

		// The URL is ITEMS_IMAGE_URL followed directly by the file name, so the constant must
		// supply any separating slash.
		imageLoader.DisplayImage(AppConstants.ITEMS_IMAGE_URL + imagePaths.get(position), "RECT", image);
		// A page past the end of captions gets an empty caption. With three images and two
		// captions, the third page shows no text.
		String text = position < captions.size() ? captions.get(position) : "";
		caption.setText(text);
		// An empty caption is hidden with GONE so it takes no space under the image.
		caption.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);

		// The pager expects the page to be in the container before instantiateItem returns it.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
