/*
 * Callback handed to the empty-view and error-view hooks so the user can trigger a reload.
 */
package com.drarevia.property.base;

public interface OnReloadListener {
	public void onReload();
}
