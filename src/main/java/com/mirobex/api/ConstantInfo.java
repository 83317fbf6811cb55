/*
 * Holds the SDK's shared constants: server endpoint addresses, payment channel codes and labels,
 * preference keys, fixed messages, and localized strings read from app resources by name. Its
 * static fields initialize once, when the class is first used, from the Context the ShaZamAPI
 * singleton holds at that moment. ShaZamAPI.init must therefore set that Context first, or the
 * resource lookups fail on a null Context. Fields assigned at class load keep the strings of that
 * moment, while the get methods look theirs up again on every call.
 */
package com.mirobex.api;

import android.content.Context;

import com.mirobex.tools.ResourceUtil;

public class ConstantInfo {
	/**
	 * Captured once at class load. A later change to ShaZamAPI's mContext, such as the one Pay
	 * makes, does not update it.
	 */
	public static Context mContext = ShaZamAPI.getInstance().mContext;
	public static final String ShaZam_VersionName = "2.5";//SZ SDK 版本
	public static final String SharedUserInfo = "Stark_UserInfo";
	public static final String isRememberPwd = "isRememberPwd";
	public static final String isShowPwd = "isShowPwd";
	public static final String Cancel_login = "By User Cancel Login!";	
	public static final String Pay_Cnacel = "By user cancelled recharge";
	public static final String[] AppsFlay_Email = { "contact1@mail.example","contact2@mail.example","contact3@mail.example" };	
	public static final String Pay_Google_mark_str = "Google Pay";
	public static final String Pay_Other_mark_str = "Other Pay";
	/**
	 * Both codes are compared with the integer the pay-type endpoint returns and reused as Handler
	 * message codes in ShaZamAPI. 2 routes to Google Play billing and 1 to the SDK's own payment
	 * page.
	 */
	public static final int Pay_mark_Google = 2;
	public static final int Pay_mark_Other = 1;	
	/**
	 * Each of these strings is resolved once, at class load, by passing its resource name to
	 * ResourceUtil.getStringId and the result to Resources.getString.
	 */
	public static String google_init_isFailure = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "google_init_isFailure"));
	public static String google_query_isFailure = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "google_query_isFailure"));
	public static String ShaZam_build_order_Failure = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "ShaZam_build_order_Failure"));
	/**
	 * Holds only the language code of the configured locale, such as "en" or "pt", not the
	 * country. It is sent as the country parameter of the Google order request and logged by
	 * BasicInfo.
	 */
	public static String Current_Language = mContext.getResources().getConfiguration().locale.getLanguage();//获取系统语言包
	public static String passwd_error = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "error001"));//密码错误
	public static String login_error = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "error002"));//登录错误
	public static String uid_is_bind_error = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "error003"));//uid已经绑定
	public static String uid_not_exist_error = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "error004"));//Uid不存在
	public static String sign_error_error = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "error005"));//sign错误
	public static String user_insert_error = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "error006"));//用户插入出错
	public static String uname_exist_error = mContext.getResources().getString(ResourceUtil.getStringId(mContext, "error007"));//用户名已被使用
	public static final String Login_URL = "https://api.sdkhost.example/mobile/login/";
	
	/**
	 * Unlike the static fields above, each getter repeats the name lookup on every call, reading
	 * through the static mContext.
	 */
	public static String getRegistration_error() {
		return mContext.getResources().getString(ResourceUtil.getStringId(mContext, "Registration_error"));
	}
	public static String getTimeOut() {
		return mContext.getResources().getString(ResourceUtil.getStringId(mContext, "TimeOut"));
	}
	public static String getLogin_error() {
		return mContext.getResources().getString(ResourceUtil.getStringId(mContext, "Login_error"));
	}
	public static String getLogin_cancel_error() {
		return mContext.getResources().getString(ResourceUtil.getStringId(mContext, "Login_cancel_error"));
	}
	public static String getPay_Cnacel_Page_msg() {
		return mContext.getResources().getString(ResourceUtil.getStringId(mContext, "Pay_Cnacel_Page_msg"));
	}

	public static String getAlertDialog_Title() {
		return mContext.getResources().getString(ResourceUtil.getStringId(mContext, "AlertDialog_Title"));
	}
	public static String getAlertDialog_OK() {
		return mContext.getResources().getString(ResourceUtil.getStringId(mContext, "AlertDialog_OK"));
	}
	public static String getAlertDialog_Cancel() {
		return mContext.getResources().getString(ResourceUtil.getStringId(mContext, "AlertDialog_Cancel"));
	}
	public static String getLoading_String() {
		return mContext.getResources().getString(ResourceUtil.getStringId(mContext, "nnsdk_dialogmsg"));
	}
	public static final int ManaulRegistResultCode = 100;//手动注册结果码
	public static final int ChangpwdResultCode = 200;//用户修改密码
	public static final String Register_URL = "https://api.sdkhost.example/mobile/reg/";//注册URL	
	public static final String updatePWD_URL = "https://api.sdkhost.example/mobile/updatePWD/";//密码修改URL
	public static final String Pay_URL = "https://api.sdkhost.example/mobile/payment/";//支付URL
	public static final String Pay_URL_es = "https://api.sdkhost.example/mobile/paymentes/";//支付URL (es)
	public static final String Pay_URL_pt = "https://api.sdkhost.example/mobile/paymentpt/";//支付URL (pt)
	public static final String Get_PayType_flag = "http://api.sdkhost.example/mobile/getPayType/";
	private static final String Domain_Name = "https://api.sdkhost.example";
	public static final String Login_URL_Facebook = Domain_Name + "/mobile/fblogin/";//Facebook登录接口
	public static final String Login_URL_Twitter = Domain_Name + "/mobile/twitter/";//Twitter登录接口	
	public static final String AppsFlyer_URL  = Domain_Name + "/mobile/appsflyer/";//AppsFlyer接口地址
	public static final String Get_Pay_OrderiId_Google = Domain_Name +"/mobile/GooglePlay/";//获取google订单ID
	public static final String Set_Pay_Google_OrderId = Domain_Name + "/Hooks/GooglePlayPost/";//Google设置订单Id接口
	/**
	 * Appended after the concatenated order fields before hashing in ShaZamAPI's Google order
	 * signature. It is not itself one of the request parameters.
	 */
	public static final String Pay_Key = "PAY_SIGN_KEY";

}
