package tormebex.kikaboni.admin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import tormebex.kikaboni.R;

/**
 * Shown after the storefront's setup fee is paid and recorded: the amount (extra AMOUNT) and the
 * payment id (TRANSACID). Continue returns to the payments screen (AdminHomeActivity from=PGSUC).
 */
public class Pgsucessactivity extends Activity {

    TextView amount, transid;
    Button btn_loginn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pgsucessactivity);
        amount = (TextView) findViewById(R.id.amount);
        transid = (TextView) findViewById(R.id.transid);
        btn_loginn = (Button) findViewById(R.id.btn_loginn);
        amount.setText("Amount paid: Rs. " + getIntent().getStringExtra("AMOUNT"));
        transid.setText("Payment id: " + getIntent().getStringExtra("TRANSACID"));
        btn_loginn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Pgsucessactivity.this, AdminHomeActivity.class);
                i.putExtra("from", "PGSUC");
                startActivity(i);
                finish();
            }
        });
    }
}
