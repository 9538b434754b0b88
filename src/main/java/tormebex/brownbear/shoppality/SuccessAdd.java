/*
 * Activity on the successlogin layout with two ways out: the back image opens Termsandconditions,
 * and the button records "SuccessAdd" under MAIN in the HOMESCREEN preferences before opening
 * AddnewCategory.
 */
package tormebex.brownbear.shoppality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import tormebex.brownbear.R;

public class SuccessAdd extends Activity {

    Button btn_loginn;

    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.successlogin);
        initViews();
        
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(SuccessAdd.this, Termsandconditions.class);
                startActivity(i);
            }
        });

    
    btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SharedPreferences mainprefs = getSharedPreferences("HOMESCREEN", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = mainprefs.edit();
                edit.putString("MAIN", "SuccessAdd");
                // commit writes synchronously, so MAIN is already stored when AddnewCategory
                // starts.
                edit.commit();

               Intent i = new Intent(SuccessAdd.this, AddnewCategory.class);
                startActivity(i);

            }
        });


    }

    /**
     * Must run after setContentView, since findViewById searches the content view; the listeners
     * attached in onCreate need these fields set.
     */
    public void initViews() {
        btn_loginn = (Button) findViewById(R.id.btn_loginn);
        back = (ImageView) findViewById(R.id.back);

    }
}
