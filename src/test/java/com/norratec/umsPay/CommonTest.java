/*
 * Pins the outputs of Common's static helpers for typical, malformed, empty and null inputs under
 * Robolectric. The application context serves the helpers that need a package manager or a
 * connectivity service. Each test calls the helper directly and compares results.
 */
package com.norratec.umsPay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The helpers in Common. */
@RunWith(RobolectricTestRunner.class)
public class CommonTest {
	/**
	 * Robolectric starts this context with a connected active network, which the network test
	 * relies on.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void stringToBundleStripsQuotesAndSpacesDropsMalformedPairsAndKeepsSignPadding() {
		// Quotes and spaces are removed, so "1 00" becomes "100". The valueless "empty=" and
		// "a=b=c" are dropped, while "sign=ab==" keeps its trailing "==", leaving three keys.
		Bundle args = Common.stringToBundle("\"merchantId\"=\"7\"& amount = 1 00&empty=&a=b=c&sign=ab==");
		assertEquals(3, args.size());
		assertEquals("7", args.getString("merchantId"));
		assertEquals("100", args.getString("amount"));
		assertEquals("ab==", args.getString("sign"));
	}

	@Test
	public void isPhoneNumWantsExactlyElevenDigits() {
		// Exactly eleven digits pass. Ten digits, a letter, empty or null all fail.
		assertTrue(Common.isPhoneNum("13812345678"));
		assertFalse(Common.isPhoneNum("1381234567"));
		assertFalse(Common.isPhoneNum("1381234567a"));
		assertFalse(Common.isPhoneNum(""));
		assertFalse(Common.isPhoneNum(null));
	}

	@Test
	public void checkApkExistAsksThePackageManager() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.chinaums.pppay";
		// The package is registered only in the shadow package manager.
		shadowOf(context.getPackageManager()).installPackage(info);
		assertTrue(Common.checkApkExist(context, "com.chinaums.pppay"));
		// Unknown, empty and null package names all give false rather than throwing.
		assertFalse(Common.checkApkExist(context, "com.example.unknown"));
		assertFalse(Common.checkApkExist(context, ""));
		assertFalse(Common.checkApkExist(context, null));
	}

	@Test
	public void isNetworkConnectedFollowsTheActiveNetwork() {
		assertTrue(Common.isNetworkConnected(context));
		// With no active network the helper reports false.
		shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertFalse(Common.isNetworkConnected(context));
	}

	@Test
	public void execExternalApkStartsComponentForResultWithoutBundle() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A null bundle leaves the intent with no extras, and request code 7 passes unchanged.
		Common.execExternalApk(host, "com.example.pay", "com.example.pay.Main", null, 7);
		IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(new ComponentName("com.example.pay", "com.example.pay.Main"), started.intent.getComponent());
		assertEquals(7, started.requestCode);
		assertNull(started.intent.getExtras());
	}

	@Test
	public void printBundleListsKeyValuePairs() {
		Bundle bundle = new Bundle();
		bundle.putString("amount", "100");
		// Each entry is written as key:value followed by a semicolon.
		assertEquals("amount:100;", Common.printBundle(bundle));
	}

	@Test
	public void moneyTranConvertsEachTypeAndFallsBackToZero() {
		// Traced expectations: type 0 multiplies by 100 (100→10000). Type 1 divides by 100 with
		// two decimals (10000→100.00). Type 2 also adds grouping (123456789→1,234,567.89). Type 3
		// divides by 10000 (20000→2.00). Type 11 truncates whole units, so 1575→15元, and 1500000
		// is 15000 units, giving 1万元. Unparseable input gives 0.00, and an unknown type gives 0.
		assertEquals("10000", Common.moneyTran("100", 0));
		assertEquals("100.00", Common.moneyTran("10000", 1));
		assertEquals("1,234,567.89", Common.moneyTran("123456789", 2));
		assertEquals("2.00", Common.moneyTran("20000", 3));
		assertEquals("15元", Common.moneyTran("1575", 11));
		assertEquals("1万元", Common.moneyTran("1500000", 11));
		assertEquals("0.00", Common.moneyTran("abc", 1));
		assertEquals("0", Common.moneyTran("100", 5));
	}
}
