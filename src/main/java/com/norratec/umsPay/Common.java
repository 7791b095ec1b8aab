/*
 * Collects static helpers for the payment module: parsing an order string into a Bundle, checking
 * whether a package is installed, launching an explicit activity for a result, and formatting
 * money amounts, plus phone-number, network and Bundle-dump checks. None keeps state; each result
 * depends only on its arguments and the system services it queries.
 */
package com.norratec.umsPay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 公共的方法类
 * 
 */
public class Common {

	/*
	 * 将字符串转化为bundle
	 */
	public static Bundle stringToBundle(String orderInfo) {
		Bundle args = new Bundle();
		// Quotes and spaces are stripped from the whole string before splitting on '&'. Each piece
		// must split on '=' into exactly two parts or it is dropped. Because split drops trailing
		// empty parts, 'sign=xy==' still counts as two parts, and the substring after the first
		// '=' keeps the padding: a="1"&sign=xy== gives a→1 and sign→xy==.
		String[] arrParam = orderInfo.replaceAll("\"", "").replaceAll(" ", "")
				.split("&");
		for (int i = 0; i < arrParam.length; ++i) {
			String strLine = arrParam[i];
			String[] arrLine = strLine.split("=");
			if (arrLine.length == 2) {
				if (arrLine[0].equals("sign")) {
					int pos = strLine.indexOf("=");
					args.putString(arrLine[0], strLine.substring(pos + 1));
				} else {
					args.putString(arrLine[0], arrLine[1]);
				}
			}
		}
		return args;
	}

	/**
	 * 判断是否电话号码
	 * 
	 * @param num
	 */
	public static boolean isPhoneNum(String num) {
		boolean result = false;

		// Null or empty input is false, since the pattern alone would match an empty string;
		// otherwise only exactly 11 digits pass.
		if (!TextUtils.isEmpty(num)) {
			Pattern pattern = Pattern.compile("[0-9]*");
			result = pattern.matcher(num).matches();
			if (result) {
				if (11 != num.length()) {
					result = false;
				}
			}
		}

		return result;
	}

	/**
	 * 用于检测是否安装了插件
	 */
	public static boolean checkApkExist(Context context, String packageName) {
		boolean result = false;
		// Null or empty names are reported missing without asking the PackageManager; otherwise
		// only a NameNotFoundException yields false.
		if (packageName == null || "".equals(packageName))
			return result;

		try {
			context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_UNINSTALLED_PACKAGES);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}

		return result;
	}

	/*
	 * 检测网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null && networkInfo.isAvailable()) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 跳转到另外的apk
	 * 
	 * @param apkname
	 *            插件apk的包名
	 * @param activityName
	 *            插件APK中类的名称
	 * @param bundle
	 *            传递数据的bundle
	 * @param requestCode
	 *            请求码
	 */
	public static void execExternalApk(Activity context, String apkname,
			String activityName, Bundle bundle, int requestCode) {
		Intent intent = new Intent();
		ComponentName comp = new ComponentName(apkname, activityName);

		if (bundle != null) {
			intent.putExtras(bundle);
		}
		intent.setComponent(comp);
		// The Activity passed in receives the result in its own onActivityResult, tagged with
		// requestCode.
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 打印bundle里的内容，调试功能
	 */
	public static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			sb.append(key).append(":").append(bundle.get(key)).append(";");
		}

		return sb.toString();
	}

	/**
	 * 转换金额，定义了不同的类型： 0--元转变分，例如：100元 => 10000分
	 * 1--分转变元，例如：10000分 => 100.00元 2--分转变元（显示千分位），例如：10000分 =>
	 * 100.00元 3--除以10000后保留两位小数，例如：20000 => 2.00
	 * 11--分转变元（舍弃小数，满一万元以万元为单位），例如：1575分 => 15元，500分 => 5元
	 * 
	 * @param yM
	 *            - 需要格式化的金额
	 * @param type
	 *            - 格式化的类型
	 */
	public static String moneyTran(String yM, int type) {
		// Unparseable or null input leaves money at 0, and an unknown type returns "0" untouched.
		String result = "0";
		double money = 0;

		try {
			money = Double.valueOf(yM);
		} catch (Exception e) {
		}

		try {
			if (type == 0) {
				money = money * 100;
				result = new DecimalFormat("0").format(money);
			} else if (1 == type) {
				money = money / 100.00;
				result = new DecimalFormat("0.00").format(money);
			} else if (2 == type) {
				money = money / 100.00;
				result = new DecimalFormat("#,##0.00").format(money);
			} else if (3 == type) {
				money = money / 10000.00;
				result = new DecimalFormat("0.00").format(money);
			} else if (11 == type) {
				// Type 11 truncates instead of rounding: 1575 fen becomes 15.75 and prints 15元,
				// while 150000000 fen becomes 1500000, then 150 after dividing by 10000, and
				// prints 150万元.
				money = money / 100.00;

				if (money >= 10000.00) {
					money = money / 10000.00;
					result = (int) money + "万元";
				} else {
					result = (int) money + "元";
				}
			}
		} catch (Exception e) {
		}

		return result;
	}
}
