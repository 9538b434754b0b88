/*
 * Backs a list of RestaruntBean rows, each showing a name and a tick box, and keeps the static
 * userids list in step with which rows are ticked. A row counts as ticked when its isshow field is
 * anything other than "0". The constructor seeds userids from rows already ticked. Each tap on a
 * tick box flips isshow, adds or removes that row's category_id, and redraws the list. Because
 * userids is static, other code can read the current selection without holding the adapter, and
 * each new adapter replaces it.
 */
package tormebex.brownbear.admin;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.brownbear.R;
import tormebex.brownbear.bean.RestaruntBean;

public class UsersAdapter extends BaseAdapter {

	public static Typeface Roboto_Light, Roboto_Regular;
	ArrayList<RestaruntBean> list = new ArrayList<>();
	Context context;
	String status = "0";
	/**
	 * Static, so one selection list is shared per process; this adapter only ever resets check to
	 * an empty list when a row is ticked.
	 */
	public static ArrayList<String> userids,check;
	public UsersAdapter(Context context, ArrayList<RestaruntBean> _myList) {

		this.context = context;
		this.list = _myList;
		// Starts empty on each construction, so ids from a previous adapter are dropped before
		// re-seeding.
		userids = new ArrayList<>();
		// rows still ticked from an earlier opening of the picker stay selected
		for (RestaruntBean bean : _myList) {
			// Every bean needs a non-null isshow, because equalsIgnoreCase is called on it here
			// and in getView.
			if (!bean.isshow.equalsIgnoreCase("0")) userids.add(bean.category_id);
		}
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
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewgroup) {

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewHolder holder;

		if (view == null) {

			// Inflated without a parent; its three views are then cached in a ViewHolder so
			// recycled rows skip the findViewById lookups.
			view = mInflater.inflate(R.layout.spinnertext, null);

			holder = new ViewHolder();
			holder.txtTitle = (TextView) view.findViewById(R.id.text);
			holder.edit = (TextView) view.findViewById(R.id.edit);
			holder.delete = (TextView) view.findViewById(R.id.delete);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.txtTitle.setText(list.get(position).name);
		holder.edit.setVisibility(View.VISIBLE);
		if (list.get(position).isshow.equalsIgnoreCase("0"))
			holder.edit.setBackground(context.getResources().getDrawable(R.drawable.emptycheck));
		else
			holder.edit.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
		// INVISIBLE hides the delete control but keeps its space in the row.
		holder.delete.setVisibility(View.INVISIBLE);
		final ViewHolder finalHolder = holder;
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An unticked row becomes "1" and its id is appended; a ticked row goes back to
				// "0" and its id is taken out. notifyDataSetChanged redraws the rows so each icon
				// follows isshow.
				if (list.get(position).isshow.equalsIgnoreCase("0")) {
					list.get(position).isshow = "1";
					check =new ArrayList<>();
					userids.add(list.get(position).category_id);
					finalHolder.edit.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
					notifyDataSetChanged();
				} else {
					list.get(position).isshow = "0";
					// Ids are compared case-insensitively, so "A1" and "a1" count as the same id.
					for (int i = 0; i < userids.size(); i++) {
						if (userids.get(i).equalsIgnoreCase(list.get(position).category_id))
						userids.remove(i);
					}
					notifyDataSetChanged();
				}
			}
		});
		return view;
	}
	private class ViewHolder {
		TextView txtTitle, edit, delete;
		LinearLayout check;
	}
}
