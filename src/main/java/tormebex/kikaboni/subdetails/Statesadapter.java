/*
 * Adapts a list of RestaruntBean rows into views showing a name and a check-style toggle whose
 * background follows the bean's isshow flag. A tap flips isshow between "0" and "1" and adds the
 * row's name to, or removes it from, the static stateids list. Because the constructor replaces
 * stateids, the list holds the selection of the most recently created adapter.
 */
package tormebex.kikaboni.subdetails;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;

public class Statesadapter extends BaseAdapter {
	ArrayList<RestaruntBean> list = new ArrayList<RestaruntBean>();
	Context context;
	/**
	 * Static, so one list is shared by every instance; each constructor call discards the previous
	 * selection.
	 */
	public static ArrayList<String> check, stateids;
	public static Typeface Roboto_Light, Roboto_Regular;
	
	String status = "0";

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A view is inflated only when none is recycled; a recycled view reuses the holder stored
		// in its tag, which avoids repeated findViewById calls.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.spinnertext, null);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.text);
			holder.edit = (TextView) convertView.findViewById(R.id.edit);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setText(list.get(position).name);
		holder.edit.setVisibility(View.VISIBLE);
		// Only the exact value "0", ignoring case, shows the empty box; any other value shows the
		// checked image.
		if (list.get(position).isshow.equalsIgnoreCase("0")) {
			holder.edit.setBackground(context.getResources().getDrawable(R.drawable.emptycheck));
		} else {
			holder.edit.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
		}
		// INVISIBLE hides the delete view but keeps its space in the layout.
		holder.delete.setVisibility(View.INVISIBLE);
		// The anonymous listener needs a final reference to the holder.
		final ViewHolder finalHolder = holder;
		// Toggles the item's checked state and keeps stateids in sync with it
		holder.edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).isshow.equalsIgnoreCase("0")) {
					
					list.get(position).isshow = "1";
					check = new ArrayList<String>();
					// The name is added only on the switch from "0" to "1", so one tap adds one
					// name.
					stateids.add(list.get(position).name);
					finalHolder.edit.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
					notifyDataSetChanged();
				} else {
					list.get(position).isshow = "0";
					
					// Names are compared ignoring case, so any entry that differs from the row
					// name only in letter case is treated as the same name.
					for(int i=0;i<stateids.size();i++)
					{
						if(stateids.get(i).equalsIgnoreCase(list.get(position).name))
						{
							stateids.remove(i);
						}
					}
					// Redraws the rows so recycled views take the background that matches isshow.
					notifyDataSetChanged();
				}

			}
		});

		return convertView;

	}

	/**
	 * The adapter keeps the caller's list itself rather than a copy, so toggling isshow changes
	 * the caller's beans.
	 */
	public Statesadapter(Context _context, ArrayList<RestaruntBean> _myList) {
		context = _context;
		list = _myList;
		stateids = new ArrayList<String>();
	}

	private class ViewHolder {
		TextView txtTitle, edit, delete;
		LinearLayout check;
	}
}
