/*
 * Shows a list of restaurant entries as rows, each with a name and a check image that the user
 * toggles. The static userids list is shared by every part of the app and holds the category_id of
 * each checked row: the constructor seeds it from the beans whose isshow is not "0", and each
 * click adds or removes that id. Each bean's isshow field holds the row state ("0" unchecked,
 * anything else checked), and getView redraws the check image from it.
 */
package tormebex.kikaboni.admin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;

public class UsersAdapter extends BaseAdapter {

	ArrayList<RestaruntBean> list = new ArrayList<RestaruntBean>();
	String status = "0";
	Context context;
	public static Typeface Roboto_Light, Roboto_Regular;
	/**
	 * Static, so any class can read userids without a reference to the adapter; each new adapter
	 * replaces it, so it only reflects the adapter built most recently.
	 */
	public static ArrayList<String> userids, check;

	public UsersAdapter(Context context,
			ArrayList<RestaruntBean> _myList) {
		this.context = context;
		list = _myList;
		userids = new ArrayList<String>();
		// rows still ticked from an earlier opening of the picker stay selected
		for (RestaruntBean bean : _myList) {
			// isshow must be non-null on every bean passed in, because equalsIgnoreCase is called
			// on it directly.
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
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ViewHolder finalHolder;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run only
		// when a row is first inflated.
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
		// Only "0" counts as unchecked; "1" or any other value draws the ticked image.
		if (list.get(position).isshow.equalsIgnoreCase("0")) {
			holder.edit.setBackground(context.getResources().getDrawable(
					R.drawable.emptycheck));
		} else {
			holder.edit.setBackground(context.getResources().getDrawable(
					R.drawable.checkimg));
		}

		holder.delete.setVisibility(View.INVISIBLE);

		finalHolder = holder;

		// Toggles the selection and keeps the selected ids in userids
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (list.get(position).isshow.equalsIgnoreCase("0")) {

					list.get(position).isshow = "1";
					UsersAdapter.check = new ArrayList<String>();
					UsersAdapter.userids.add(UsersAdapter.this.list
							.get(position).category_id);
					finalHolder.edit.setBackground(context.getResources()
							.getDrawable(R.drawable.checkimg));
					// notifyDataSetChanged makes the list call getView again, which redraws every
					// check image from isshow.
					notifyDataSetChanged();
				} else {
					list.get(position).isshow = "0";

					// Ids are compared ignoring case, so "A1" and "a1" count as the same id.
					for (int i = 0; i < userids.size(); i++) {

						if (userids.get(i).equalsIgnoreCase(list.get(position).category_id)) {
							userids.remove(i);
						}

					}

					notifyDataSetChanged();
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		TextView txtTitle, edit, delete;
		LinearLayout check;
	}

}
