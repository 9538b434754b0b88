/*
 * Adapts the address list using a recycled row holder. Each bind sets the tag and address text and
 * attaches a fresh Edit listener that captures that position's bean. The adapter never starts an
 * activity itself. It builds the edit intent with the address's fields as extras and passes it to
 * the AddressListener, which launches it.
 */
package tormebex.kikaboni.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.LocationActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.SplashScreenActivity;
import tormebex.kikaboni.bean.AddressBean;
import tormebex.kikaboni.util.AddressListener;

/**
 * Rows of the user's delivery addresses: the tag and the address. Edit builds LocationActivity's
 * EDIT intent from the row's bean and hands it to the listener, which starts it for a result.
 */
public class FragmentAdressAdapter extends BaseAdapter {

	Context context;
	ArrayList<AddressBean> list;
	/**
	 * Supplied by the owning screen and called directly on Edit, so it must not be null.
	 */
	AddressListener listener;

	public FragmentAdressAdapter(Context context, ArrayList<AddressBean> list, AddressListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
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
		Holder holder;
		// Typefaces are applied only on inflation, because a recycled row keeps them.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fragment_adress, parent, false);
			holder = new Holder();
			holder.mTag = (TextView) convertView.findViewById(R.id.address_tag);
			holder.mAddress = (TextView) convertView.findViewById(R.id.adress);
			holder.mEdit = (TextView) convertView.findViewById(R.id.edit);
			holder.mTag.setTypeface(SplashScreenActivity.Roboto_Regular);
			holder.mAddress.setTypeface(SplashScreenActivity.Roboto_Light);
			holder.mEdit.setTypeface(SplashScreenActivity.Roboto_Regular);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Declared final so the new click listener captures this bind's bean. A recycled row
		// therefore edits the address it now shows, not the one it showed before.
		final AddressBean bean = list.get(position);
		holder.mTag.setText(bean.address_tag);
		holder.mAddress.setText(bean.delivery_address);

		holder.mEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// LocationActivity reads these as strings; lat and lon must parse as doubles.
				Intent intent = new Intent(context, LocationActivity.class);
				// "from" and "type" mark the request as an edit from the address screen; "id"
				// names the stored address being changed.
				intent.putExtra("from", "FragmentAddressScreen");
				intent.putExtra("type", "EDIT");
				intent.putExtra("lat", bean.to_lat);
				intent.putExtra("lon", bean.to_long);
				intent.putExtra("id", bean.id);
				intent.putExtra("area", bean.area);
				intent.putExtra("flat", bean.flat_no);
				intent.putExtra("landmark", bean.land_mark);
				intent.putExtra("name", bean.name);
				intent.putExtra("num", bean.number);
				intent.putExtra("tag", bean.address_tag);
				// The intent is handed over unsent; how and when it is started is up to the
				// listener.
				listener.updateAdress(intent);
			}
		});

		return convertView;
	}

	class Holder {
		TextView mTag, mAddress, mEdit;
	}
}
