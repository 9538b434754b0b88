/*
 * Draws one row per delivery boy, with name, mobile number and a tick box, and keeps a single
 * choice. The choice lives in each bean's isshow flag and in the static deliverboyid that
 * AssigndeliveryBoy reads when assigning. Tapping a row ticks only that row and also clears the
 * screen's "self" box.
 */
package tormebex.kikaboni.shoppality;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;

public class Assigndeliveryboyadapter extends BaseAdapter {
	Context context;
	/**
	 * The constructor replaces this with the caller's list, so isshow changes made here are
	 * visible in AssigndeliveryBoy's arraylist.
	 */
	ArrayList<RestaruntBean> list = new ArrayList<RestaruntBean>();
	public static Typeface Roboto_Regular;
	public static Typeface Roboto_Light;
	String status="0";
	public static String delid;
/**
 * Holds the tapped row's category_id; it is null until first assigned, and AssigndeliveryBoy sets
 * it to "" in onCreate.
 */
public static String deliverboyid;
	 public Assigndeliveryboyadapter(Context _context, ArrayList<RestaruntBean> _myList){
		 this.context = _context;
		 list = _myList;
	 }
	 
	 
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder = null;
		// A recycled row reuses the holder stored in its tag, so inflating and view lookups happen
		// only for new rows.
		if (convertView == null) {

			convertView = mInflater.inflate(
					R.layout.assigndelboyadapter, null);
			holder = new ViewHolder();

			holder.txtTitle = ((TextView) convertView.findViewById(R.id.text));
			holder.txtnum = ((TextView) convertView.findViewById(R.id.num));
			holder.check = ((TextView) convertView.findViewById(R.id.check));
			holder.checklt=(RelativeLayout)convertView.findViewById(R.id.checklt);
			convertView.setTag(holder);

		} else
			holder = (ViewHolder) convertView.getTag();
		
		holder.txtTitle.setText(list.get(position).name);
		holder.txtnum.setText(list.get(position).contact_number);
		// isshow must not be null; "0" draws an empty box and any other value draws a tick.
		if(list.get(position).isshow.equalsIgnoreCase("0")){
			holder.check.setBackground(context.getResources().getDrawable(R.drawable.emptycheck));
		}else{
			holder.check.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
		}
		final ViewHolder finalHolder = holder;
		holder.checklt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// select only the tapped delivery boy and clear the "self" option
				for (int i = 0 ;i<list.size();i++){
					// Only the tapped index gets "1"; tapping row 2 of 4 leaves rows 0, 1 and 3 at
					// "0", and notifyDataSetChanged redraws every box from those flags.
					if(i==position){
						AssigndeliveryBoy.check=false;
						AssigndeliveryBoy.checkself.setBackground(context.getResources().getDrawable(R.drawable.emptycheck));
						list.get(i).isshow = "1";
						deliverboyid = list.get(position).category_id;
						finalHolder.check.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
					}else
					list.get(i).isshow="0";
					notifyDataSetChanged();
				}
				

			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView txtTitle,txtnum,check;
		RelativeLayout checklt;
		
	}

}
