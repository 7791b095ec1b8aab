// Stand-in for the payment app's pay screen. It takes no payment, so it always answers unpaid.
package com.chinaums.pppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.TreeSet;

public class WelcomeActivity extends Activity {
	/** The stand-in's own code for an order left unpaid. */
	public static final String UNPAID = "1001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("errCode", UNPAID);
		result.putExtra("errInfo", unpaidInfo(getIntent().getExtras()));
		setResult(RESULT_OK, result);
		finish();
	}

	/** Names the order fields received, so a run shows what reached the payment app. */
	public static String unpaidInfo(Bundle order) {
		TreeSet<String> fields = new TreeSet<>();
		if (order != null) {
			fields.addAll(order.keySet());
		}
		return "unpaid, order fields: " + String.join(",", fields);
	}
}
