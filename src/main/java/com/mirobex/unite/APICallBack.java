/*
 * Receives SDK events: initialization, login, logout, payment and new-version notices.
 */
package com.mirobex.unite;

public interface APICallBack {

	/**
	 * 初始化完的返回
	 */
	void onSdkInited(boolean isInit, String error);

	void onLoginFinish(String loginResult);

	void onLoginOut();

	void onPayDone(String payInfo);

	void onCheckedNewVersion();

}
