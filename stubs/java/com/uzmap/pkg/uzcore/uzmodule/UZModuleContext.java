// Stand-in for the script engine's call context: one script call's parameters and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

import java.util.function.Consumer;

public class UZModuleContext {
	private final JSONObject mParams;
	private Consumer<JSONObject> mCallback;

	public UZModuleContext(JSONObject params, Consumer<JSONObject> callback) {
		mParams = params;
		mCallback = callback;
	}

	public String optString(String name) {
		return mParams.optString(name);
	}

	/** Hands ret to the script's callback; delete drops the callback after this call. */
	public void success(JSONObject ret, boolean delete) {
		if (mCallback != null) {
			mCallback.accept(ret);
		}
		if (delete) {
			mCallback = null;
		}
	}
}
