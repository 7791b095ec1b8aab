// Stand-in for the script engine's module base class: the hooks the engine calls and a module overrides.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
	private final UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
	}

	public Activity getContext() {
		return mWebView.getContext();
	}

	public void runOnUiThread(Runnable action) {
		getContext().runOnUiThread(action);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	protected void onClean() {
	}
}
