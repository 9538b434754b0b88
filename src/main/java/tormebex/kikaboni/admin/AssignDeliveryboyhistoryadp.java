/*
 * Binds delivery rows to a single-choice list in which a tapped row's id becomes the shared pick
 * in the static deliverboyid. Each row's check mark follows its bean's isshow flag, "0" showing an
 * empty box and any other value a checked one. A tap also clears the static check flag on
 * Assigndeliveryboyhistory and resets its checkself view to an empty box.
 */
package tormebex.kikaboni.admin;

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
import tormebex.kikaboni.util.CustomFonts;

public class AssignDeliveryboyhistoryadp extends BaseAdapter {
	Context context;
	ArrayList<RestaruntBean> list = new ArrayList<RestaruntBean>();
	String status="0";
	public static String delid;
	public static String deliverboyid;
	public static Typeface Roboto_Light, Roboto_Regular;

	public AssignDeliveryboyhistoryadp(Context context, ArrayList<RestaruntBean> _myList) {
		this.context = context;
		this.list = _myList;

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
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;

		// Views are recycled through ViewHolder, so fonts are set only when a row is first
		// inflated; text and check mark are rebound on every call.
		if (view == null) {
			view = mInflater.inflate(R.layout.assigndelboyadapter, null);
			holder = new ViewHolder();
			holder.txtTitle= (TextView) view.findViewById(R.id.text);
			holder.txtnum= (TextView) view.findViewById(R.id.num);
			holder.check=(TextView) view.findViewById(R.id.check);
			holder.checklt=(RelativeLayout) view.findViewById(R.id.checklt);
			CustomFonts fonta = new CustomFonts(context);
			holder.txtTitle.setTypeface(fonta.RobotoRegular());
			holder.txtnum.setTypeface(fonta.RobotoRegular());


			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.txtTitle.setText(list.get(position).name);
		holder.txtnum.setText(list.get(position).contact_number);
		if(list.get(position).isshow.equalsIgnoreCase("0")) {
			holder.check.setBackground(context.getResources().getDrawable(R.drawable.emptycheck));
		} else {
			holder.check.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
		}

		final ViewHolder finalHolder = holder;
		holder.checklt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks only the tapped row with "1" and every other row with "0". For example,
				// tapping position 1 of three rows leaves isshow as "0","1","0" and stores row 1's
				// category_id in deliverboyid. notifyDataSetChanged then redraws the check marks
				// from those flags.
				for (int i = 0; i < list.size(); i++) {
					if(i==position) {
						Assigndeliveryboyhistory.check = false;
						Assigndeliveryboyhistory.checkself.setBackground(context.getResources().getDrawable(R.drawable.emptycheck));
						list.get(i).isshow = "1";
						deliverboyid=list.get(position).category_id;
						finalHolder.check.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
					}else {
						list.get(i).isshow = "0";
					}
					notifyDataSetChanged();

				}
			}
		});

		return view;
	}



	private class ViewHolder {
		TextView txtTitle,txtnum,check;
		RelativeLayout checklt;
	}
}
