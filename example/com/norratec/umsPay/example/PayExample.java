// The example: does the engine's part under Robolectric, with the payment app stand-in from stubs/.
package com.norratec.umsPay.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.chinaums.pppay.WelcomeActivity;
import com.chinaums.pppay.quickpay.service.QuickPayService;
import com.norratec.umsPay.APIumsPay;
import com.norratec.umsPay.umsPayAppDelegate;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Runs one pass of the engine's flow as a test, so Robolectric supplies the Android framework.
 * Results are only printed, never asserted.
 */
@RunWith(RobolectricTestRunner.class)
public class PayExample {
	@Test
	public void run() throws JSONException {
		// Can be replaced with -DorderInfo=... on the command line. The default is key=value pairs
		// joined by &.
		String orderInfo = System.getProperty("orderInfo", "merchantId=898310000000001&orderId=20261216001&amount=100&sign=ab==");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo payApp = new PackageInfo();
		payApp.packageName = "com.chinaums.pppay";
		// Registering the package makes the module's installed check pass.
		shadowOf(host.getPackageManager()).installPackage(payApp);
		// A bind to this component gets the binder of the QuickPayService stub, obtained by
		// calling its onBind directly.
		shadowOf(host.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(payApp.packageName, QuickPayService.class.getName()),
				Robolectric.setupService(QuickPayService.class).onBind(null));

		AppInfo appInfo = new AppInfo();
		umsPayAppDelegate delegate = new umsPayAppDelegate();
		// Starts the bind. The connection completes only when the main looper is idled below.
		delegate.onApplicationCreate(host.getApplication(), appInfo);
		APIumsPay module = new APIumsPay(new UZWebView(host));

		module.jsmethod_umsPosPay(call("umsPosPay", orderInfo));
		// The pay screen the module started for result, rebuilt from its intent. Creating it sets
		// its result and finishes it.
		IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		Activity payScreen = Robolectric.buildActivity(WelcomeActivity.class, started.intent).create().get();
		// Hands the screen's result back as the engine would, with the original request code.
		module.onActivityResult(started.requestCode, shadowOf(payScreen).getResultCode(), shadowOf(payScreen).getResultIntent());

		// Completes the bind begun at creation, so the quick-pay call below reaches payOrder
		// instead of answering 2001.
		shadowOf(Looper.getMainLooper()).idle();
		module.jsmethod_umsFastPay(call("umsFastPay", orderInfo));
		// Unbinds the service again.
		delegate.onActivityFinish(host, appInfo);
	}

	private static UZModuleContext call(String name, String orderInfo) throws JSONException {
		// Each callback prints the method name and the returned JSON.
		return new UZModuleContext(new JSONObject().put("orderInfo", orderInfo), ret -> System.out.println(name + " " + ret));
	}
}
