/*
 * Activity base without a title bar. Its tag is null, and its loading, empty, error and
 * network-state hooks all do nothing, so subclasses override only the ones they need.
 */
package com.drarevia.property.base;

import com.android.volley.VolleyError;

/**
 * not need titlebar
 * 
 */
public class XTFullScreenActivity extends XTBaseActivity {

	@Override
	public String setTag() {
		return null;
	}

	@Override
	public void onLoadingComplete() {

	}

	@Override
	protected void onShowLoadingView() {

	}

	@Override
	protected void onShowEmptyView(OnReloadListener listener) {

	}

	@Override
	protected void onShowErrorView(VolleyError e, OnReloadListener listener) {

	}

	@Override
	protected void onNetStateChanged(boolean isNetConnected) {

	}

}
