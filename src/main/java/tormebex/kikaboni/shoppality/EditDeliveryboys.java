/*
 * Updates a delivery boy's name and mobile number on the server. The adddelboys layout is filled
 * from the NAME, MOBILE and PASSWORD extras, and its header and button are relabelled. On submit,
 * checks run in order: connection, non-blank name, non-blank mobile, then exactly ten digits, and
 * each failure shows its own toast. A passing form posts the name, the trimmed mobile and the ID
 * extra. Status "1" returns to AdminHomeActivity with from=Adddelboys, and status "0" shows the
 * server's result text.
 */
package tormebex.kikaboni.shoppality;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import tormebex.kikaboni.R;
import tormebex.kikaboni.admin.AdminHomeActivity;
import tormebex.kikaboni.util.ConnectionDetector;
import tormebex.kikaboni.util.GlobalWebServiceCall;
import tormebex.kikaboni.util.GlobalWebServiceListener;
import tormebex.kikaboni.util.Utils;

public class EditDeliveryboys extends Activity {
TextInputLayout nametext,numtext;
    EditText name,mnum,pwd;
    Button submit;
    ImageView back;
    TextView header;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adddelboys);
        name=(EditText)findViewById(R.id.pname);
        mnum=(EditText)findViewById(R.id.description);
        pwd=(EditText)findViewById(R.id.price);
        submit=(Button)findViewById(R.id.btn_loginn);
        back=(ImageView)findViewById(R.id.back);
        header=(TextView)findViewById(R.id.header);
        header.setText("Edit Delivery Boy");
        submit.setText("UPDATE");
        // Back opens AdminHomeActivity with from=Adddelboys instead of finishing, so this screen
        // stays on the back stack.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(EditDeliveryboys.this, AdminHomeActivity.class);
                i.putExtra("from", "Adddelboys");
                startActivity(i);
            }
        });
        // These wrappers only have their error state cleared; validation failures are reported
        // with toasts.
        nametext=(TextInputLayout)findViewById(R.id.namewrapper);
        numtext=(TextInputLayout)findViewById(R.id.numwrapper);
        // The "" prefix shows a missing extra as the text "null"; a missing MOBILE therefore fills
        // "null", which then fails the ten-digit check.
        name.setText(""+getIntent().getStringExtra("NAME"));
        mnum.setText(""+getIntent().getStringExtra("MOBILE"));
        pwd.setText(""+getIntent().getStringExtra("PASSWORD"));
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ConnectionDetector cd;
               cd=new ConnectionDetector(EditDeliveryboys.this);
                // Connection is checked first, so an offline tap shows the connection toast even
                // when fields are empty.
                if(cd.isConnectingToInternet()){
                        if(name.getText().toString().trim().length()>0){

                            nametext.setErrorEnabled(false);
                            if(mnum.getText().toString().trim().length()>0){
                                // matches needs the whole trimmed string to be exactly ten digits:
                                // "9876543210" passes, while "98765 43210" or "+919876543210"
                                // fail.
                                if(mnum.getText().toString().trim().matches("\\d{10}")){
                                    nametext.setErrorEnabled(false);
                                    numtext.setErrorEnabled(false);
                                    Utils.showProgressDialogue(EditDeliveryboys.this);
                                                List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                                                SharedPreferences preferences = getSharedPreferences("UserPrefereces",
                                                        MODE_PRIVATE);

                                                urlParameters.add(new BasicNameValuePair("aut_key",preferences
                                                        .getString("auth_key", "")));
                                                // The name is sent untrimmed, but the mobile is
                                                // trimmed, so " 9876543210 " passes validation and
                                                // goes out as "9876543210".
                                                urlParameters.add(new BasicNameValuePair("name", name.getText().toString()));
                                                urlParameters.add(new BasicNameValuePair("mobilenumber",mnum.getText().toString().trim()));
                                                urlParameters.add(new BasicNameValuePair("establishment_id","5981a4f176089"));
                                                // getStringExtra gives null if the launching intent
                                                // did not set ID.
                                                urlParameters.add(new BasicNameValuePair("id",getIntent().getStringExtra("ID")));



                                                Log.i("VRV", " Login urlParameters is  :: " + "http://apps.store-api.example/api/Services/editdeliveryboy");

                                                GlobalWebServiceCall postmethods = new GlobalWebServiceCall(EditDeliveryboys.this, "http://apps.store-api.example/api/Services/editdeliveryboy", urlParameters, new GlobalWebServiceListener() {
                                                    @Override
                                                    public void getResponse(String response) {
                                                        Log.i("VRV", " Login Response is  :: " + response);

                                                        try {
                                                            JSONObject job = new JSONObject(response);

                                                            Utils.dismissDialogue();
                                                            // A status other than "1" or "0" only dismisses the
                                                            // dialog with no message; a status "0" reply missing
                                                            // "result" throws into the catch and shows the
                                                            // generic toast.
                                                            if (job.getString("status").equalsIgnoreCase("1")) {
                                                                Intent i=new Intent(EditDeliveryboys.this,AdminHomeActivity.class);
                                                                i.putExtra("from", "Adddelboys");
                                                                startActivity(i);
                                                            } else if (job.getString("status").equalsIgnoreCase("0")) {
                                                                Toast.makeText(EditDeliveryboys.this, job.getString("result"), Toast.LENGTH_SHORT).show();
                                                            }
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                            Utils.dismissDialogue();
                                                            Toast.makeText(EditDeliveryboys.this, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }, "post");

                                                postmethods.execute();
                                }else{
                                    Toast.makeText(EditDeliveryboys.this,"Please Enter Valid MobileNumber",Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                Toast.makeText(EditDeliveryboys.this,"Please Enter MobileNumber",Toast.LENGTH_SHORT).show();
                            }

                        }else{
                            Toast.makeText(EditDeliveryboys.this,"Please Enter Name",Toast.LENGTH_SHORT).show();
                        }


                }else{
                    Toast.makeText(EditDeliveryboys.this,"Please Check Internet Connection",Toast.LENGTH_SHORT).show();
                }

            }
        });


    }
}
