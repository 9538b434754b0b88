/*
 * Shows one text page, chosen by the "from" extra: About Us, Return Policy, Terms and Conditions
 * (titled "FAQ's") or Privacy Policy. The text comes from the static strings abtus, rp, tc and pr
 * on FragmentAboutUs, so the matching string must be non-null when this screen opens because
 * length() is called on it. Non-empty text is shown in the scroll view, while an empty string
 * hides the scroll view and shows the head view instead.
 */
package tormebex.kikaboni;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import tormebex.kikaboni.fragments.FragmentAboutUs;

public class PoliciesActivity extends Activity{

	TextView descrip,head,policy;
	ScrollView scroll;
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.policies_layout);
		
		
		head=(TextView) findViewById(R.id.heading);
		policy=(TextView) findViewById(R.id.headerpolicy);
		descrip=(TextView) findViewById(R.id.desp);
		scroll=(ScrollView)findViewById(R.id.scroll);
		back=(ImageView) findViewById(R.id.back);
		
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Back only finishes, returning to whichever screen started this one.
			finish();	
			}
		});
		
		
		/* Fragment to Activty Logic*/
		/* About us*/
		String title=getIntent().getStringExtra("from");
		// "from" is read without a null check, so starting this screen without it throws here; a
		// value that matches none of the four titles leaves the layout as inflated.
		if(title.equals("About Us")){
			policy.setText("About Us");
		   Intent intent=getIntent();
	
		  Log.e("KIH", "data" + FragmentAboutUs.abtus);	
			// Every branch follows the same rule: text of at least one character fills descrip and
			// shows the scroll view, while zero length hides it and shows head.
			if(FragmentAboutUs.abtus.length()>0){
				scroll.setVisibility(View.VISIBLE);
				head.setVisibility(View.GONE);
				descrip.setText(FragmentAboutUs.abtus);
				
			}else{
				scroll.setVisibility(View.GONE);
				head.setVisibility(View.VISIBLE);
			}
		}
		
		/* Return Policy*/
		if(title.equals("Return Policy")){
			policy.setText("Return Policy");
		   Intent intent=getIntent();
	
		  Log.e("KIH", "data" + FragmentAboutUs.rp);	
			if(FragmentAboutUs.rp.length()>0){
				scroll.setVisibility(View.VISIBLE);
				head.setVisibility(View.GONE);
				descrip.setText(FragmentAboutUs.rp);
			}else{
				scroll.setVisibility(View.GONE);
				head.setVisibility(View.VISIBLE);
			}
			
		}
		
		/* FAQ's*/
		if(title.equals("Terms and Conditions")){
			// The "Terms and Conditions" key is shown under the heading "FAQ's" and uses the tc
			// text.
			policy.setText("FAQ's");
		   Intent intent=getIntent();
	
		  Log.e("KIH", "data" + FragmentAboutUs.tc);	
			if(FragmentAboutUs.tc.length()>0){
				scroll.setVisibility(View.VISIBLE);
				head.setVisibility(View.GONE);
				descrip.setText(FragmentAboutUs.tc);
				
			}else{
				scroll.setVisibility(View.GONE);
				head.setVisibility(View.VISIBLE);
			}
		}
		
		/* Privacy Policy*/
		if(title.equals("Privacy Policy")){
			policy.setText("Privacy Policy");
		   Intent intent=getIntent();
	
		  Log.e("KIH", "data" + FragmentAboutUs.pr);	
			if(FragmentAboutUs.pr.length()>0){
				scroll.setVisibility(View.VISIBLE);
				head.setVisibility(View.GONE);
				descrip.setText(FragmentAboutUs.pr);
			}else{
				scroll.setVisibility(View.GONE);
				head.setVisibility(View.VISIBLE);
			}
		}
		
	
	}
	
	

}
