/*
 * Adapter for a single-choice list of couriers, drawing each RestaruntBean as a name with a tick
 * box. A bean's isshow of "0" shows an empty box and any other value a ticked one. Tapping a row
 * sets isshow to "1" on that bean and "0" on the rest. It also stores the bean's category_id in
 * the static deliverboyid, where the choice outlives the adapter and can be read statically.
 */
package tormebex.brownbear.admin;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import tormebex.brownbear.R;
import tormebex.brownbear.bean.RestaruntBean;

public class CourierAssignadp extends BaseAdapter {

	Context context;
	ArrayList<RestaruntBean> list=new ArrayList<>();
	String status="0";
    /**
     * deliverboyid holds the category_id of the last tapped row; this adapter never clears it, so
     * it persists across adapter instances until reassigned.
     */
    public static String deliverboyid,delid;
	public static Typeface Roboto_Light,Roboto_Regular;

	public CourierAssignadp(Context context,ArrayList<RestaruntBean> _myList) {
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
	public View getView(final int position, View convertView,ViewGroup parent) {

		ViewHolder holder=null;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if(convertView==null)
		{

			convertView=mInflater.inflate(R.layout.assigndelboyadapter,null);

			holder=new ViewHolder();

			holder.txtTitle=(TextView) convertView.findViewById(R.id.text);
			holder.txtnum=(TextView) convertView.findViewById(R.id.num);
            holder.check=(TextView) convertView.findViewById(R.id.check);
            holder.checklt=(RelativeLayout)convertView.findViewById(R.id.checklt);
			convertView.setTag(holder);

		}

		else
		{

			holder=(ViewHolder) convertView.getTag();

		}

		holder.txtTitle.setText(list.get(position).name);
		holder.txtnum.setText(list.get(position).contact_number);
		// The number is bound but kept hidden.
		holder.txtnum.setVisibility(View.GONE);
		if(list.get(position).isshow.equalsIgnoreCase("0")){
            holder.check.setBackground(context.getResources().getDrawable(R.drawable.emptycheck));
        } else {
            holder.check.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
        }
        final ViewHolder finalHolder = holder;
        holder.checklt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks only the tapped position, e.g. tapping position 2 in a list of 4 gives
                // isshow "0","0","1","0"; notifyDataSetChanged then redraws the visible rows from
                // those flags.
                for (int i=0;i<list.size();i++){
                    if(i == position){
                        list.get(i).isshow="1";
                        deliverboyid=list.get(position).category_id;
                        // The tapped row's box is ticked directly, ahead of the redraw.
                        finalHolder.check.setBackground(context.getResources().getDrawable(R.drawable.checkimg));
                    }
                    else{
                        list.get(i).isshow="0";
                    }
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
