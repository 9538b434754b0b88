package tormebex.kikaboni.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.util.Log;

import tormebex.kikaboni.LoginVerificationActivity;
import tormebex.kikaboni.fragments.LoginVerificationEdit;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED (registered by the two OTP screens) and hands
 * the message body, as "SMSTEXT" in the data Bundle of a Message, to the static handler of
 * LoginVerificationActivity and of LoginVerificationEdit, each that is set. The handlers take the
 * first word as the six digit code.
 */
public class IncomingSms extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		Object[] pdus = (Object[]) bundle.get("pdus");
		if (pdus == null || pdus.length == 0) {
			return;
		}
		String format = bundle.getString("format");
		// A long message arrives in several parts, which together make one body.
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu, format);
			if (sms != null && sms.getMessageBody() != null) {
				body.append(sms.getMessageBody());
			}
		}
		Log.i("SmsReceiver", "SMS received");

		send(LoginVerificationActivity.handler, body.toString());
		send(LoginVerificationEdit.handler, body.toString());
	}

	private void send(Handler handler, String text) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		Bundle data = new Bundle();
		data.putString("SMSTEXT", text);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}
