/*
 * Turns the customer beans built by CustomerDetails into list rows. A row layout is inflated only
 * when no recycled view is passed in, and its four text views are then filled again for the
 * position. Tapping a row starts CustomerDetailslist with the customer's id as the "ID" extra.
 */
package tormebex.kikaboni.admin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.kikaboni.R;
import tormebex.kikaboni.bean.RestaruntBean;

public class CustomerDetailsadapter extends BaseAdapter {

ArrayList<RestaruntBean> subs;
Context context;
	
	public CustomerDetailsadapter(FragmentActivity currentspecial,
			ArrayList<RestaruntBean> subject) {
		this.subs=subject;
		this.context=currentspecial;
	}

	@Override
	public int getCount() {
		// The row count follows the list passed to the constructor, so an empty list shows no
		// rows.
		return subs.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
			
			// A recycled row skips inflation, but every text view and the click listener are set
			// again below, so no value from its previous position stays on screen.
			if (convertView == null) {

				LayoutInflater inflater = LayoutInflater.from(context);

				convertView = inflater.inflate(R.layout.customerdetailadapter,parent, false);

			}
			TextView subjects=(TextView) convertView.findViewById(R.id.headinss);
			TextView msg=(TextView) convertView.findViewById(R.id.message);
			TextView created=(TextView) convertView.findViewById(R.id.noti_date);
			TextView ordercount=(TextView) convertView.findViewById(R.id.ordercount);
			
			msg.setText(subs.get(position).name);
			subjects.setText(subs.get(position).category_id);
			created.setText(""+subs.get(position).created_on);
			ordercount.setText("Orders placed: "+subs.get(position).order_type);
			
			
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent i=new Intent(context,CustomerDetailslist.class);
					// CustomerDetailslist reads this extra and posts it as user_id.
					i.putExtra("ID", subs.get(position).id);
					context.startActivity(i);
					
				}
			});

		
		return convertView;
	}
	

}
