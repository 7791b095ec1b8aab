/*
 * Ties the quick-pay service binding to the app's lifecycle through ServiceManager: it binds at
 * application start, rebinds on resume when no service is connected, and unbinds when an activity
 * finishes.
 */
package com.norratec.umsPay;

import android.app.Activity;
import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class umsPayAppDelegate extends ApplicationDelegate {
	   @Override
	    public void onApplicationCreate(Context context, AppInfo appInfo) {
	       ServiceManager.getInstance().bindQuickPayService(context);
	   }
	   
	   @Override
	    public void onActivityResume(Activity context, AppInfo appInfo) {
	        // A finished activity unbinds, so resume binds again when needed.
	        if (ServiceManager.getInstance().mUmsQuickPayService == null) {
	            ServiceManager.getInstance().bindQuickPayService(context);
	        }
	    }
	   
	   @Override
	    public void onActivityPause(Activity context, AppInfo appInfo) {

	    }
	   @Override
	    public void onActivityFinish(Activity context, AppInfo appInfo) {
	    	 ServiceManager.getInstance().unbindQuickPayService(context);
	    }
}
