/*
 * Renames an existing category on the server. The screen fills the addcategory layout, retitles
 * its header and button, and prefills the field from the CATNAME extra. On Update it checks that
 * the name is not blank and that a connection exists. It then posts the name with the CATID extra
 * and returns to AdminHomeActivity with from=addcat on status "1". Any other status or an
 * unparsable reply shows a toast.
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

public class EditCategory  extends Activity {
    Button btn_loginn;
    ImageView back;
    EditText catet;
    TextView header;
    TextInputLayout editcat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addcategory);
        initViews();
        // The header and button labels in the layout are overwritten so the screen reads as an
        // edit form.
        header=(TextView)findViewById(R.id.header);
        header.setText("Edit Category");
        btn_loginn.setText("Update");
        // The "" prefix turns a missing CATNAME extra into the text "null" instead of passing null
        // to setText.
        catet.setText(""+getIntent().getStringExtra("CATNAME"));
        back=(ImageView)findViewById(R.id.back);
        // Validation reads the text through this wrapper, which is also where the blank-name error
        // is shown.
        editcat=(TextInputLayout)findViewById(R.id.catwrapper);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens AdminHomeActivity with from=addcat instead of finishing, so this
                // screen stays on the back stack.
                Intent i=new Intent(EditCategory.this,AdminHomeActivity.class);
                i.putExtra("from", "addcat");
                startActivity(i);
            }
        });

        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd;
                // Trimmed length is checked, so "   " is rejected; the request below sends catet's
                // untrimmed text, so " Snacks " goes out with its spaces.
                if(editcat.getEditText().getText().toString().trim().length()>0){
                    cd=new ConnectionDetector(EditCategory.this);
                    if (cd.isConnectingToInternet()) {
                        // A previous blank-name error is cleared only once the name and connection
                        // checks have both passed.
                        editcat.setErrorEnabled(false);
                        Utils.showProgressDialogue(EditCategory.this);
                        List<NameValuePair> urlParameters = new ArrayList<NameValuePair>();
                        SharedPreferences preferences = getSharedPreferences("UserPrefereces",
                                MODE_PRIVATE);
                        urlParameters.add(new BasicNameValuePair("aut_key",preferences
                                .getString("auth_key", "")));
                        urlParameters.add(new BasicNameValuePair("category_name", catet.getText().toString()));
                        // getStringExtra gives null if the launching intent did not set CATID.
                        urlParameters.add(new BasicNameValuePair("item_category_id", getIntent().getStringExtra("CATID")));
                        urlParameters.add(new BasicNameValuePair("establishment_id", "5981a4f176089"));

                        GlobalWebServiceCall postmethods = new GlobalWebServiceCall(EditCategory.this, "http://apps.store-api.example/api/Services/editcategory", urlParameters, new GlobalWebServiceListener() {
                            @Override
                            public void getResponse(String response) {
                                Log.i("VRV", " Login Response is  :: " + response);

                                try {
                                    JSONObject job = new JSONObject(response);

                                    Utils.dismissDialogue();
                                    // Only status "1" counts as success; every other status gets
                                    // the same toast as a parse failure.
                                    if (job.getString("status").equalsIgnoreCase("1")) {
                                        Intent i = new Intent(EditCategory.this, AdminHomeActivity.class);
                                        i.putExtra("from", "addcat");
                                        startActivity(i);

                                    } else {
                                        Toast.makeText(EditCategory.this, "Unable to update category", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Utils.dismissDialogue();
                                    Toast.makeText(EditCategory.this, "Unable to update category", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, "post");

                        postmethods.execute();
                    }else{
                        Toast.makeText(EditCategory.this, "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    editcat.setError("Please enter category");
                }

            }
        });

	}

	public void initViews(){
        btn_loginn = (Button) findViewById(R.id.btn_loginn);
        back=(ImageView)findViewById(R.id.back);
        catet=(EditText)findViewById(R.id.catet);
	}

}
