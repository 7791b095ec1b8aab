// Stand-in for the script engine's application delegate: the lifecycle hooks the engine calls.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

public abstract class ApplicationDelegate {
	public void onApplicationCreate(Context context, AppInfo appInfo) {
	}

	public void onActivityResume(Activity context, AppInfo appInfo) {
	}

	public void onActivityPause(Activity context, AppInfo appInfo) {
	}

	public void onActivityFinish(Activity context, AppInfo appInfo) {
	}
}
