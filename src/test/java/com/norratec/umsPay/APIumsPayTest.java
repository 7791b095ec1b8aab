/*
 * Drives APIumsPay and umsPayAppDelegate through the same hooks the script engine calls, under
 * Robolectric, while the tests stand in for the payment app. A fake IUmsQuickPayService is bound
 * for the app's service component and holds each order until a test answers it. Every script
 * callback is recorded as an "errCode/errInfo" string, so the tests compare the ordered list. Most
 * flows need the pay app installed first. The quick-pay flow also needs its bind finished by
 * idling the main looper before a payment can reach the service.
 */
package com.norratec.umsPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.chinaums.pppay.quickpay.service.IUmsQuickPayResultListener;
import com.chinaums.pppay.quickpay.service.IUmsQuickPayService;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The module and its delegate as the engine joins them; the tests play the payment app. */
@RunWith(RobolectricTestRunner.class)
public class APIumsPayTest {
	/**
	 * Callback strings in order of arrival. The list is per instance, so each test starts empty.
	 */
	private final List<String> callbacks = new ArrayList<>();
	private Activity host;
	private Application app;
	private APIumsPay module;
	/**
	 * Order Bundle and result listener captured by the fake service, so a test can answer later
	 * from a thread it chooses.
	 */
	private Bundle paidOrder;
	private IUmsQuickPayResultListener listener;

	@Before
	public void setUp() {
		// ServiceManager is reached through getInstance, so its field can still hold a service
		// bound in an earlier test. Clearing it makes each test start unbound, which the
		// first-call 2001 answer and the null checks rely on.
		ServiceManager.getInstance().mUmsQuickPayService = null;
		// HostActivity instead of a plain Activity, so unbinding a connection this context never
		// bound fails here as it would on a device.
		host = Robolectric.buildActivity(HostActivity.class).setup().get();
		app = host.getApplication();
		module = new APIumsPay(new UZWebView(host));
		ComponentName service = new ComponentName("com.chinaums.pppay", "com.chinaums.pppay.quickpay.service.QuickPayService");
		// Any bind intent naming this component receives the stub below instead of a real service.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service,
				new IUmsQuickPayService.Stub() {
					@Override
					public void payOrder(Bundle args, IUmsQuickPayResultListener l) {
						// Only records the call and never answers, so a test decides when and on
						// which thread the result arrives.
						paidOrder = args;
						listener = l;
					}
				});
	}

	/** As on a device: a context unbinds only a connection that it bound itself. */
	public static class HostActivity extends Activity {
		/**
		 * Connections bound through this context. Only these may be unbound.
		 */
		private final Set<ServiceConnection> bound = new HashSet<>();

		@Override
		public boolean bindService(Intent service, ServiceConnection conn, int flags) {
			bound.add(conn);
			return super.bindService(service, conn, flags);
		}

		@Override
		public void unbindService(ServiceConnection conn) {
			// An unknown or already removed connection throws, as the platform does, so a double
			// unbind or a cross-context unbind fails the test.
			if (!bound.remove(conn)) {
				throw new IllegalArgumentException("Service not registered: " + conn);
			}
			super.unbindService(conn);
		}
	}

	/**
	 * A key missing from the returned JSON gives "" through optString, so an answer without
	 * errCode is recorded as "/info".
	 */
	private UZModuleContext call(String orderInfo) throws Exception {
		return new UZModuleContext(new JSONObject().put("orderInfo", orderInfo),
				ret -> callbacks.add(ret.optString("errCode") + "/" + ret.optString("errInfo")));
	}

	/**
	 * Without this package the module answers 2002 and starts nothing, as the first test shows.
	 */
	private void installPayApp() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.chinaums.pppay";
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * The Intent a pay screen would hand back through setResult.
	 */
	private static Intent answer(String errCode, String errInfo) {
		return new Intent().putExtra("errCode", errCode).putExtra("errInfo", errInfo);
	}

	@Test
	public void missingPayAppGives2002AndStartsNothing() throws Exception {
		// With the pay app absent, both entry points answer 2002, start no activity and bind no
		// service.
		module.jsmethod_umsPosPay(call("amount=1"));
		module.jsmethod_umsFastPay(call("amount=1"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("2002/支付插件未安装", "2002/支付插件未安装"), callbacks);
		assertNull(shadowOf(host).getNextStartedActivityForResult());
		assertNull(ServiceManager.getInstance().mUmsQuickPayService);
	}

	@Test
	public void posPayStartsPayScreenAndReportsItsOkAnswer() throws Exception {
		installPayApp();
		// The order string is split at & and =, so "merchantId=7&amount=100" becomes two string
		// extras on the pay screen's intent, started for result with request code 100.
		module.jsmethod_umsPosPay(call("merchantId=7&amount=100"));
		IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(new ComponentName("com.chinaums.pppay", "com.chinaums.pppay.WelcomeActivity"), started.intent.getComponent());
		assertEquals(100, started.requestCode);
		assertEquals("7", started.intent.getStringExtra("merchantId"));
		assertEquals("100", started.intent.getStringExtra("amount"));
		// Pos pay answers nothing until the pay screen's result comes back.
		assertTrue(callbacks.isEmpty());

		// An OK result passes errCode and errInfo through unchanged, giving "0000/paid".
		module.onActivityResult(APIumsPay.ACTIVITY_REQUEST_CODE_A, Activity.RESULT_OK, answer("0000", "paid"));
		assertEquals(List.of("0000/paid"), callbacks);
	}

	@Test
	public void posPayIgnoresCancelledAnswerAndOtherRequestCode() throws Exception {
		installPayApp();
		module.jsmethod_umsPosPay(call("amount=100"));
		// Both a cancelled result and request code 101 are dropped without any callback.
		module.onActivityResult(APIumsPay.ACTIVITY_REQUEST_CODE_A, Activity.RESULT_CANCELED, answer("0000", "paid"));
		module.onActivityResult(101, Activity.RESULT_OK, answer("0000", "paid"));
		assertTrue(callbacks.isEmpty());
	}

	@Test
	public void fastPayBindsFirstThenPaysThroughServiceAndAnswersOnUiThread() throws Exception {
		installPayApp();
		// First quick-pay call with the app installed but unbound: it answers 2001 at once and
		// starts binding.
		module.jsmethod_umsFastPay(call("amount=100"));
		assertEquals(List.of("2001/ServiceManager 服务为未绑定"), callbacks);
		// Idling runs onServiceConnected, which fills the singleton's service field.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ServiceManager.getInstance().mUmsQuickPayService);

		module.jsmethod_umsFastPay(call("amount=250"));
		// Once bound, the order fields reach payOrder as a Bundle, here amount "250".
		assertEquals("250", paidOrder.getString("amount"));
		Bundle result = new Bundle();
		result.putString("resultStatus", "0000");
		result.putString("resultInfo", "paid");
		// The listener is called off the main thread, as a binder thread would call it.
		Thread binderThread = new Thread(() -> {
			try {
				listener.umsServiceResult(result);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		binderThread.start();
		binderThread.join();
		// Still one entry after join, so the result is posted to the UI thread rather than
		// delivered on the calling thread.
		assertEquals(1, callbacks.size());
		shadowOf(Looper.getMainLooper()).idle();
		// resultStatus and resultInfo come out as errCode and errInfo, giving "0000/paid".
		assertEquals(List.of("2001/ServiceManager 服务为未绑定", "0000/paid"), callbacks);
	}

	@Test
	public void resultAfterCleanReachesNoCallback() throws Exception {
		installPayApp();
		module.jsmethod_umsPosPay(call("amount=100"));
		// onClean drops the pending call context, so the later result reaches no callback.
		module.onClean();
		module.onActivityResult(APIumsPay.ACTIVITY_REQUEST_CODE_A, Activity.RESULT_OK, answer("0000", "paid"));
		assertTrue(callbacks.isEmpty());
	}

	@Test
	public void delegateBindsOnCreateUnbindsOnFinishAndRebindsOnResume() {
		umsPayAppDelegate delegate = new umsPayAppDelegate();
		AppInfo appInfo = new AppInfo();
		// Creation starts the bind. The field is set only after the looper is idled.
		delegate.onApplicationCreate(app, appInfo);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ServiceManager.getInstance().mUmsQuickPayService);
		delegate.onActivityResume(host, appInfo);
		delegate.onActivityPause(host, appInfo);
		// Resume while already bound and pause add no second connection: one stays bound.
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

		// Finish unbinds once and clears the service field.
		delegate.onActivityFinish(host, appInfo);
		assertNull(ServiceManager.getInstance().mUmsQuickPayService);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

		// Resume after finish binds again.
		delegate.onActivityResume(host, appInfo);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(ServiceManager.getInstance().mUmsQuickPayService);
	}
}
