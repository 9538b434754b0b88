/*
 * Fills a list with rows that each show the label and drawable found at the same index of the two
 * arrays. The row count comes from strArray, so imagearray must be at least as long.
 */
package tormebex.kikaboni.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tormebex.kikaboni.R;

public class SlidingAdapter extends BaseAdapter {
	Context context;
	String[] strArray;
	int[] imagearray;
	LayoutInflater inflater;
    int height;

	public SlidingAdapter(Context context, String[] strArray,
			int[] imagearray, int height) {
		this.context = context;
		this.strArray = strArray;
		this.imagearray = imagearray;
		inflater = LayoutInflater.from(context);
        this.height = height;
	}

	@Override
	public int getCount() {
		return strArray.length;
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed, and every id is 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused, which the lint
		// suppression allows.
		convertView = inflater.inflate(R.layout.adapter_sliding, null);

		TextView name = (TextView) convertView.findViewById(R.id.textname);
		ImageView img = (ImageView) convertView.findViewById(R.id.imageView1);
		name.setText(strArray[position]);
		img.setImageResource(imagearray[position]);
		return convertView;
	}

}
