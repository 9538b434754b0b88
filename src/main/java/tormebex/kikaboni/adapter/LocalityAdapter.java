/*
 * Lists categories, each captioned with its name and item count, and wires two actions per row.
 * Edit opens EditCategory with the category's name and id as strings. Delete posts the category id
 * to deletecategory; when the reply's status is "1" it restarts AdminHomeActivity with
 * from=addcat. This adapter's own list is never changed here. Rows are recycled through a
 * ViewHolder stored in the view's tag.
 */
package tormebex.kikaboni.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.shoppality.EditCategory;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;

/**
 * The merchant's item categories (Categories screen): name with its item count, an edit button
 * opening EditCategory and a delete button calling deletecategory, after which the category list
 * is shown again.
 */
public class LocalityAdapter extends BaseAdapter {

	Context context;
	ArrayList<RestaruntBean> list;

	public LocalityAdapter(Context context, ArrayList<RestaruntBean> _myList) {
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
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first use the row is inflated and its three views are cached in the tag, so reused
		// rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.localityadapter, parent, false);
			holder = new ViewHolder();
			holder.txtTitle = (TextView) convertView.findViewById(R.id.text);
			holder.edit = (TextView) convertView.findViewById(R.id.edit);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Produces a caption such as "Snacks (4 items)", with count printed exactly as the bean
		// holds it.
		holder.txtTitle.setText(list.get(position).name + " (" + list.get(position).count + " items)");
		// Both listeners are replaced on every bind, so a recycled row acts on its current
		// position, not on the one it was first built for.
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, EditCategory.class);
				// Concatenating with "" turns a null field into the text "null" instead of passing
				// null.
				i.putExtra("CATNAME", "" + list.get(position).name);
				i.putExtra("CATID", "" + list.get(position).category_id);
				// NEW_TASK lets the start succeed even when context is not an Activity, which
				// Android otherwise refuses.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<NameValuePair> urlParameters = new ArrayList<>();
				urlParameters.add(new BasicNameValuePair("item_category_id", list.get(position).category_id));
				urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));

				GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "http://apps.storefront.example/api/Services/deletecategory", urlParameters, new GlobalWebServiceListener() {
					@Override
					public void getResponse(String response) {
						Log.i("VRV", " deletecategory Response is  :: " + response);
						try {
							JSONObject job = new JSONObject(response);
							// Only status "1" (case ignored) restarts the home screen. Any other
							// status changes nothing, and a reply that is not JSON is only logged.
							if (job.getString("status").equalsIgnoreCase("1")) {
								Intent i = new Intent(context, AdminHomeActivity.class);
								i.putExtra("from", "addcat");
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(i);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, "post");
				postmethods.execute();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView txtTitle, edit, delete;
	}
}
