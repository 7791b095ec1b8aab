/*
 * Bridges script calls from a web view to an external payment app in two ways: umsPosPay launches
 * the app's activity and reports from onActivityResult, while umsFastPay calls the app's bound
 * service through ServiceManager and reports through a binder listener. Both store the script
 * callback in one shared field. Both answer with JSON holding errCode and errInfo, or with 2002 at
 * once when the package is absent.
 */
package com.norratec.umsPay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;

import com.chinaums.pppay.quickpay.service.IUmsQuickPayResultListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class APIumsPay extends UZModule{
	final String ENV_KEY = "isProductEnv";
	/**
	 * Request code sent with the launch in umsPosPay; onActivityResult ignores results that carry
	 * any other code.
	 */
	static final int ACTIVITY_REQUEST_CODE_A = 100;
	
	/**
	 * Shared by both entry points and overwritten by each call, so a result goes to whichever
	 * context was stored last; nothing goes out after onClean clears it.
	 */
	private UZModuleContext mJsCallback;
	private static final String PACKAGE_NAME = "com.chinaums.pppay";
	private static final String VISIT_ACTIVITY = "com.chinaums.pppay.WelcomeActivity";
	
	public APIumsPay(UZWebView webView) {
		super(webView);
	}
	public void jsmethod_umsPosPay(UZModuleContext moduleContext){
		mJsCallback = moduleContext;
		String orderInfo = moduleContext.optString("orderInfo");
		Bundle args = Common.stringToBundle(orderInfo);
		
		if (!Common.checkApkExist(getContext(), PACKAGE_NAME)) {
			
			JSONObject ret = new JSONObject();
			if (mJsCallback != null) {
				try {
					ret.put("errCode", "2002");
					ret.put("errInfo", "支付插件未安装");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsCallback.success(ret, true);
			}
			return;
		}else {
			// The outcome is not returned here; it arrives later in onActivityResult under
			// ACTIVITY_REQUEST_CODE_A.
			Common.execExternalApk(getContext(), PACKAGE_NAME, VISIT_ACTIVITY, args, ACTIVITY_REQUEST_CODE_A);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	// A cancelled launch, another request code or a null Intent sends nothing back to the script.
	if(resultCode==Activity.RESULT_OK&&requestCode==ACTIVITY_REQUEST_CODE_A){
		  if (null != data && null != mJsCallback) {
	            
	            String resultInfo = data.getStringExtra("errInfo");
	            String resultStatus = data.getStringExtra("errCode");

	            JSONObject ret = new JSONObject();
				if (mJsCallback != null) {
					try {
						ret.put("errCode", resultStatus);
						ret.put("errInfo", resultInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJsCallback.success(ret, true);
				}
			}}
		
	}
	// 一键买单接口
	public void jsmethod_umsFastPay(UZModuleContext moduleContext) {
		mJsCallback = moduleContext;
		String orderInfo = moduleContext.optString("orderInfo");
		Bundle args = Common.stringToBundle(orderInfo);
		
		if (!Common.checkApkExist(getContext(), PACKAGE_NAME)) {
			
			JSONObject ret = new JSONObject();
			if (mJsCallback != null) {
				try {
					ret.put("errCode", "2002");
					ret.put("errInfo", "支付插件未安装");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mJsCallback.success(ret, true);
			}
			return;
		}
		
		try {
			// The field is set only after the asynchronous bind connects. Until then the script
			// gets 2001 and a new bind starts, so a later call can succeed.
			if (ServiceManager.getInstance().mUmsQuickPayService == null) {
				
				JSONObject ret = new JSONObject();
				if (mJsCallback != null) {
					try {
						ret.put("errCode", "2001");
						ret.put("errInfo", "ServiceManager 服务为未绑定");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mJsCallback.success(ret, true);
				}
				
				ServiceManager.getInstance().bindQuickPayService(
						getContext());
				return;
			}

			ServiceManager.getInstance().mUmsQuickPayService.payOrder(args,
					new PayOrderResultListener());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onClean() {
		if (mJsCallback != null) {
			mJsCallback = null;
		}
	}
	
	class PayOrderResultListener extends IUmsQuickPayResultListener.Stub {
		
		@Override
		public void umsServiceResult(final Bundle result) throws RemoteException {
			// Binder calls from the service run on a binder thread, so the callback is used on the
			// UI thread. resultStatus and resultInfo are renamed to errCode and errInfo to match
			// the activity path.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					String resultStatus = result.getString("resultStatus");
					String resultInfo = result.getString("resultInfo");

					JSONObject ret = new JSONObject();
					if (mJsCallback != null) {
						try {
							ret.put("errCode", resultStatus);
							ret.put("errInfo", resultInfo);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						mJsCallback.success(ret, true);
					}
				}

			});

		}
		
	}

}
