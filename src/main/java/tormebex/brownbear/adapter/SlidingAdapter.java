/*
 * Builds list rows that each show a label and an image taken from two parallel arrays at the same
 * position. getCount follows the name array, so the image array needs at least as many entries.
 * getView inflates a fresh row on every call and does not reuse the recycled view.
 */
package tormebex.brownbear.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tormebex.brownbear.R;

public class SlidingAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    int imagearray[];
    String strArray[];
    int height;

    public SlidingAdapter(Context appContext, String[] NamesArray,
                          int[] imagearray2, int h) {
        context = appContext;
        this.strArray = NamesArray;
        this.imagearray = imagearray2;
        inflater = LayoutInflater.from(context);
        this.height = h;


    }

    @Override
    public int getCount() {
        // The name array sets the row count; a shorter image array would throw in getView.
        return strArray.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View v, ViewGroup parent) {

        // A new row is inflated every time, which is why the ViewHolder lint warning is
        // suppressed.
        View view = inflater.inflate(R.layout.adapter_sliding, null);

        TextView name = (TextView) view.findViewById(R.id.textname);
        ImageView img = (ImageView) view.findViewById(R.id.imageView1);


        name.setText(strArray[position]);
        // Entries of imagearray are drawable resource ids.
        img.setImageResource(imagearray[position]);

        return view;
    }

}
