/*
 * Shows the successlogin layout with two ways out: the back arrow opens Termsandconditions, and
 * the button records "SuccessAdd" under MAIN in the HOMESCREEN preferences and then opens
 * AddnewCategory.
 */
package tormebex.kikaboni.shoppality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import tormebex.kikaboni.R;

public class SuccessAdd extends Activity {
    ImageView  back;
    Button btn_loginn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.successlogin);


        // initViews must run after setContentView, because it looks both views up in that layout.
        initViews();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SuccessAdd.this,Termsandconditions.class);
                startActivity(i);
            }
        });
        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = mainprefs.edit();
                edit.putString("MAIN", "SuccessAdd");
                // commit is synchronous, so the MAIN value is stored before AddnewCategory is
                // started.
                edit.commit();
                Intent i = new Intent(SuccessAdd.this, AddnewCategory.class);
                startActivity(i);
            }
        });
    }



    public void initViews() {
        btn_loginn = (Button)findViewById(R.id.btn_loginn);
        back = (ImageView) findViewById(R.id.back);
    }




}
