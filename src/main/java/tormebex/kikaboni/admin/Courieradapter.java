/*
 * List adapter for the courier companies: each row shows the company name and offers edit and
 * delete. Edit opens Editcourier with the row's name, contact number, password and id as extras.
 * Delete shows a non-cancelable confirm dialog; on yes it posts the row's id, the stored auth key
 * and a fixed establishment_id to the delete-delivery-company service. A reply with status "1"
 * opens AdminHomeActivity with from=Addcouboys.
 */
package tormebex.kikaboni.admin;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;
import tormebex.kikaboni.util.CustomFonts;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class Courieradapter extends BaseAdapter {

	Context context;
	public static Typeface Roboto_Light;
	public static Typeface Roboto_Regular;
	ArrayList<RestaruntBean> list = new ArrayList<RestaruntBean>();
	String status = "0";
	/**
	 * Filled from the UserPrefereces file only when a delete is confirmed.
	 */
	SharedPreferences preferences;
	public Courieradapter(Context context, ArrayList<RestaruntBean> _myList) {
		this.context = context;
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

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		ViewHolder holder;

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.deliveryboysadapter, null);
			holder = new ViewHolder();

			holder.txtTitle = (TextView) convertView.findViewById(R.id.text);
			holder.txtnum = (TextView) convertView.findViewById(R.id.num);
			holder.edit = (TextView) convertView.findViewById(R.id.edit);
			holder.delete = (TextView) convertView.findViewById(R.id.delete);

			// Fonts are set once per inflated row; recycled rows keep them, so getView does not
			// set them again.
			CustomFonts fonta = new CustomFonts(context);
			holder.txtTitle.setTypeface(fonta.RobotoRegular());
			holder.txtnum.setTypeface(fonta.RobotoRegular());
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		holder.txtTitle.setText(list.get(position).name);
		holder.txtnum.setText(list.get(position).contact_number);
		// The number is bound but hidden, so only the name shows in the row.
		holder.txtnum.setVisibility(View.GONE);

		
		holder.edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context,Editcourier.class);
				i.putExtra("NAME", list.get(position).name);
				i.putExtra("MOBILE", list.get(position).contact_number);
				i.putExtra("PASSWORD", list.get(position).password);
				i.putExtra("ID", list.get(position).id);
				// NEW_TASK is added because context may not be an Activity, and starting an
				// activity from a non-Activity context requires that flag.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(i);
			}
		});
		// Asks for confirmation, then deletes the courier company on the server
		holder.delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(context);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Not cancelable, so only the two buttons close the dialog; Back and taps outside
				// do nothing.
				dialog.setCancelable(false);
				dialog.setContentView(R.layout.delete_alert);

				TextView dialog_text = (TextView) dialog
						.findViewById(R.id.text_dialog);
				dialog_text
						.setText("Are you sure want to delete this courier company?");

				Button deleteButton = (Button) dialog
						.findViewById(R.id.delete);
				Button cancel = (Button) dialog.findViewById(R.id.cancel);
				cancel.setText("NO");
				deleteButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The confirm dialog closes before the request, and the progress dialog
						// shows until the reply arrives.
						dialog.dismiss();
						Utils.showProgressDialogue(context);
						List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
						preferences = context.getSharedPreferences(
								"UserPrefereces", Context.MODE_PRIVATE);
						urlParameters.add(new BasicNameValuePair(
								"establishment_id", "5981a4f176089"));
						// position is the final parameter captured when this row was bound, so the
						// id sent is that of the row shown at bind time.
						urlParameters.add(new BasicNameValuePair("delivery_company_id", list.get(position).id));
						urlParameters.add(new BasicNameValuePair("aut_key",
								preferences.getString("auth_key", "")));
						GlobalWebServiceCall postmethods = new GlobalWebServiceCall(
								context, "http://services.example/api/Services/deleteDeliveryCompany", urlParameters,
								new GlobalWebServiceListener() {

									@Override
									public void getResponse(String response) {
										Log.i("VRV", " Login Response is  :: "
												+ response);

										try {
											// Dismissed before parsing so it also closes on a
											// reply that is not JSON; a non-"1" status or a parse
											// failure leaves the list as it is with no message.
											Utils.dismissDialogue();
											JSONObject job = new JSONObject(
													response);
											String status = job
													.getString("status");
											if (status.equalsIgnoreCase("1")) {
												Intent i = new Intent(context,AdminHomeActivity.class);
												i.putExtra("from", "Addcouboys");
												// Same NEW_TASK requirement as the edit path, since
												// context need not be an Activity.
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
				cancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
			
			}
		});
		return convertView;

	}

	private class ViewHolder {
		LinearLayout check;
		TextView txtTitle, edit,txtnum,delete;
		
	}
}
