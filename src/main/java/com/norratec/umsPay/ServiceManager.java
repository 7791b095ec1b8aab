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
	private boolean mBound;
	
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
		intent.setClassName("com.chinaums.pppay", "com.chinaums.pppay.quickpay.service.QuickPayService");
		// The application context, so that a later unbind through any context finds this binding.
		context.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		mBound = true;
	}
	
	
	public void unbindQuickPayService(Context context){
		// Unbinds a bind that is connected, still pending or disconnected alike.
		if(mBound){
			context.getApplicationContext().unbindService(mConnection);
			mBound = false;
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
