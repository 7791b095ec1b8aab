// Stand-in for the payment app's quick-pay service. It takes no payment, so it always answers unpaid.
package com.chinaums.pppay.quickpay.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.chinaums.pppay.WelcomeActivity;

public class QuickPayService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return new IUmsQuickPayService.Stub() {
			@Override
			public void payOrder(Bundle args, IUmsQuickPayResultListener listener) throws RemoteException {
				Bundle result = new Bundle();
				result.putString("resultStatus", WelcomeActivity.UNPAID);
				result.putString("resultInfo", WelcomeActivity.unpaidInfo(args));
				listener.umsServiceResult(result);
			}
		};
	}
}
