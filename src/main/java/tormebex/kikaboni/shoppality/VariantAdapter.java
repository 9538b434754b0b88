/*
 * Adapter that shows each RestaruntBean in a row with its name, followed by " Rs. " and the price
 * unless the price is the text "null". Rows are inflated from the spinnertext layout and reused
 * through a ViewHolder stored as the view's tag. Every row's edit and delete views are hidden, but
 * click handlers are still attached. Edit opens EditCategory with the row's name and category id.
 * Delete posts the category id to the delete service and reopens AdminHomeActivity when the reply
 * has status "1".
 */
package tormebex.kikaboni.shoppality;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;

public class VariantAdapter extends BaseAdapter {

	public static Typeface Roboto_Light, Roboto_Regular;

	Context context;
	ArrayList<RestaruntBean> list = new ArrayList<>();
	String status="0";
	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show on
	 * the next redraw.
	 */
	public VariantAdapter(Context context, ArrayList<RestaruntBean> _myList) {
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A recycled row reuses the ViewHolder stored in its tag instead of looking the child
		// views up again.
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

		// The price is compared against the literal text "null". For example, price "null" shows
		// only the name, while price "250" shows "Name Rs. 250".
		if(list.get(position).price.equalsIgnoreCase("null")) {
			holder.txtTitle.setText(list.get(position).name);
		}else{
			holder.txtTitle.setText(list.get(position).name+" Rs. "+list.get(position).price);
		}
		// Both views are hidden on every bind, so recycled rows never show them either.
		holder.edit.setVisibility(View.GONE);
		holder.delete.setVisibility(View.GONE);
		holder.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {


				Intent i=new Intent(context,EditCategory.class);
				i.putExtra("CATNAME",""+list.get(position).name);
				i.putExtra("CATID",""+list.get(position).category_id);
				// Starting an activity from a context that is not an Activity requires the
				// new-task flag.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});

		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {



				List<NameValuePair> urlParameters = new ArrayList<>();
				// Sends the category id of the bean at this row's position.
				urlParameters.add(new BasicNameValuePair("item_category_id", list.get(position).category_id));
				urlParameters.add(new BasicNameValuePair("establishment_id", "YOUR_ESTABLISHMENT_ID"));

				GlobalWebServiceCall postmethods = new GlobalWebServiceCall(context, "http://apps.storefront.example/api/Services/deletecategory", urlParameters, new GlobalWebServiceListener() {

					@Override
					public void getResponse(String response) {
						Log.i("VRV", " Login Response is  :: " + response);

						try {
							JSONObject job = new JSONObject(response);

							if (job.getString("status").equalsIgnoreCase("1")) {

								// On status "1", reopens the admin home with "from" set to
								// "addcat". Any other status leaves the list unchanged.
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

		LinearLayout check;
		TextView txtTitle,edit,delete;
	}
}
