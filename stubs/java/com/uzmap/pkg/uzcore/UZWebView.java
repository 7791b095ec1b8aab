// Stand-in for the script engine's page: plain, it only knows the Activity it sits in.
package com.uzmap.pkg.uzcore;

import android.app.Activity;

public class UZWebView {
	private final Activity mActivity;

	public UZWebView(Activity activity) {
		mActivity = activity;
	}

	public Activity getContext() {
		return mActivity;
	}
}
