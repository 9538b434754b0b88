/*
 * Builds the medical shop home screen inside a fragment. It inflates the layout, looks up three
 * views and gives each one a next step. The search row restarts HomeActivity in a fresh task. The
 * delivery-time label opens Standarddeliverytime, tagged as coming from the medical screen. The
 * upload row offers to take a prescription photo with the camera or pick one from the gallery. The
 * label's text comes from two preference files: a saved slot in SlotPrefereces wins, and otherwise
 * a standard time is computed from the offset stored in UserPrefereces.
 */
package tormebex.kikaboni.medicalshop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tormebex.kikaboni.HomeActivity;
import tormebex.kikaboni.R;
import tormebex.kikaboni.fragments.Standarddeliverytime;

public class Medicalshophoomescreen extends Fragment
{
	View rootView;
	LinearLayout serchlt,uploadlt;
	TextView stimetv;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.medicalmainscreen,container,false);
		// Must run right after inflation, because it looks the views up in rootView and the
		// listeners below use the fields it fills.
		initViews();
		serchlt.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				Intent i= new Intent(getActivity(), HomeActivity.class);
				i.putExtra("from","SearchActivity");
				// Clearing the task removes any existing activities so HomeActivity starts alone,
				// with its origin passed in the 'from' extra.
				i.setFlags(i.FLAG_ACTIVITY_CLEAR_TOP|i.FLAG_ACTIVITY_NEW_TASK|i.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		});
		stimetv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(getActivity(),Standarddeliverytime.class);
				i.putExtra("FROM","MEDICAL");
				startActivity(i);
			}
		});
		SharedPreferences preferences = getActivity().getSharedPreferences("UserPrefereces", getActivity().MODE_PRIVATE);
		SharedPreferences preferencesslots = getActivity().getSharedPreferences("SlotPrefereces", getActivity().MODE_PRIVATE);
		if(preferencesslots !=null)
		{
			// A slot counts as chosen only when sttime is stored, non-empty and not the default
			// "0". In that case the stored sttime and dttime strings are shown as they are.
			if(preferencesslots.getString("sttime","0").length()>0 && 
					!preferencesslots.getString("sttime","0").equalsIgnoreCase("0")){	

				stimetv.setText("DELIVERY DATE & TIME"+preferencesslots.getString("sttime","") 
						+" "+preferencesslots.getString("dttime","")+" (change time)");
			}
			else
			{
				// The stored offset must parse as an integer or parseInt throws. The default "0"
				// yields the current time.
				int stantime =Integer.parseInt(preferences.getString("sttime","0").trim());

				Calendar now = Calendar.getInstance();                          					    
				// The 'days' flag picks both the unit and the format. With offset 2 and flag
				// "days" the label shows the date two days ahead as dd-MM-yyyy. Otherwise an
				// offset of 30 at 10:15 AM shows 10:45 AM.
				now.add(preferencesslots.getString("days","0").equalsIgnoreCase("days") ? Calendar.DATE : Calendar.MINUTE, stantime);  					
				SimpleDateFormat df = new SimpleDateFormat(preferencesslots.getString("days","0").equalsIgnoreCase("days") ? "dd-MM-yyyy" : "hh:mm aa");                    
				System.out.println(df.format(now.getTime()));
				stimetv.setText("STANDARD DELIVERY TIME : "+df.format(now.getTime())+" (change time)");
			}
		}
		else
		{
			// This path always treats the offset as minutes and shows only a clock time.
			int stantime =Integer.parseInt(preferences.getString("sttime","0"));
			Calendar now = Calendar.getInstance();                          					    
			now.add(Calendar.MINUTE, stantime);  					
			SimpleDateFormat df = new SimpleDateFormat("hh:mm aa");                    
			System.out.println(df.format(now.getTime()));
			stimetv.setText("STANDARD DELIVERY TIME : "+df.format(now.getTime())+" (change time)");
		}
		uploadlt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uploadPrescritions();
				
			}
		});
		return rootView;
	}
	/**
	 * The dialog's click handler matches on these exact labels, so renaming one here means
	 * changing its matching check too.
	 */
	final CharSequence[] items = {"From Camera", "Choose from Gallery", "Cancel" };
	  private void uploadPrescritions() {
	        Log.e("KIH", "in select image function");
	        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
	        builder.setTitle("Add Photo!");

	        builder.setItems(items, new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int item)
	            {
	                if (items[item].equals("From Camera"))
	                {
	                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                    // Because it is started through the host activity, the result with request
	                    // code 1 (camera) or 2 (gallery) goes to the activity's onActivityResult,
	                    // not to this fragment's.
	                    getActivity().startActivityForResult(intent, 1);
	                }
	                else if (items[item].equals("Choose from Gallery"))
	                {
	                    Intent intent = new Intent(
	                            Intent.ACTION_PICK,
	                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	                    // Limits the pick to images, and the chooser lets the user choose which
	                    // app handles it.
	                    intent.setType("image/*");
	                    getActivity().startActivityForResult(
	                            Intent.createChooser(intent, "Select File"),2);
	                }
	                else if (items[item].equals("Cancel"))
	                {
	                    dialog.dismiss();
	                }
	            }
	        });
	        builder.show();

	    } 
	public void initViews()
	{
		serchlt=(LinearLayout) rootView.findViewById(R.id.searchlt);
		uploadlt=(LinearLayout) rootView.findViewById(R.id.uploadlt);
		stimetv=(TextView) rootView.findViewById(R.id.stimetv);
	}
}
