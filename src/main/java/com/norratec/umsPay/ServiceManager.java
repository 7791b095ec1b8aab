package com.norratec.umsPay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.chinaums.pppay.quickpay.service.IUmsQuickPayService;

/**
 * 该类用于存放、绑定服务层
 */
public class ServiceManager{
	/**
	 * Null until onServiceConnected runs and again after a disconnect or unbind. Callers must
	 * check it before each use.
	 */
	public IUmsQuickPayService mUmsQuickPayService;
	private static ServiceManager instance;
	
	/**
	 * A single lazily created instance, guarded by the class lock.
	 */
	public static synchronized ServiceManager getInstance(){
		if(instance == null){
			instance = new ServiceManager();
		}
		return instance;
	}
	
	public void bindQuickPayService(Context context){
		Intent intent = new Intent();
		String servicePkgname = "com.chinaums.pppay";
		intent.setClassName(servicePkgname, "com.chinaums.pppay.quickpay.service.QuickPayService");
		context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}
	
	
	public void unbindQuickPayService(Context context){
		// Unbinds only once connected. A bind that has not yet connected is left in place.
		if(mUmsQuickPayService!=null){
			context.unbindService(mConnection);
			// unbinding does not trigger onServiceDisconnected
			mUmsQuickPayService = null;
		}
	}
	
	
	  private ServiceConnection mConnection = new ServiceConnection() {
	        public void onServiceConnected(ComponentName className, IBinder service) {
	            mUmsQuickPayService = IUmsQuickPayService.Stub.asInterface(service);
	        }
	        public void onServiceDisconnected(ComponentName className) {
	        	mUmsQuickPayService = null;
	        }
	    };

}
