/*
 * Starts BootService when the boot broadcast arrives. For an incoming SMS it decodes each PDU in
 * the pdus extra, shows the body in a long toast and prints sender, body and receive time; a body
 * of exactly Testing! shows success! instead.
 */
package com.dordevex.pushsms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SMSBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			Intent service = new Intent(context, BootService.class);
			context.startService(service);
		}

		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {

			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// A long SMS can arrive as several PDUs; each part is handled on its own here, so
				// each gets its own toast.
				Object[] smss = (Object[]) bundle.get("pdus");

				for (Object pdu : smss) {
					SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
					String body = sms.getMessageBody();
					Date date = new Date(sms.getTimestampMillis());
					// Formats the message timestamp as year-month-day and 24-hour time with
					// seconds.
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String receiveTime = format.format(date);
					String senderNumber = sms.getOriginatingAddress();

					if (body.equals("Testing!")) {
						Toast.makeText(context, "success!", Toast.LENGTH_LONG)
								.show();
						System.out.println("success!");
					} else {
						Toast.makeText(context, body, Toast.LENGTH_LONG)
								.show();
						System.out.println("发送人：" + senderNumber + "  短信内容："
								+ body + "接受时间：" + receiveTime);
					}
				}

			}

		}
	}
}
