/*
 * Serves as the SDK's single entry point, a lazily created singleton. Callers init it with a
 * Context, game id, channel, AppsFlyer key and callback, then use it for login, payment, logout
 * and AppsFlyer event tracking. init collects device info, starts AppsFlyer and sets isInit, which
 * Login and Pay check first. Pay asks the server on a worker thread which payment channel to use
 * and, for Google billing, fetches an order id. It then posts the channel code to mHandler, which
 * opens the matching payment screen or reports failure through the callback.
 */
package com.mirobex.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.mirobex.activity.LoginActivity;
import com.mirobex.activity.PayActivity;
import com.mirobex.activity.googlePayActivity;
import com.mirobex.tools.DeleteSpaceUitl;
import com.mirobex.tools.HttpRequest;
import com.mirobex.tools.Utility;
import com.mirobex.unite.APICallBack;
import com.mirobex.unite.ResultPayInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShaZamAPI {
	
	public Context mContext;//上下文
    private static ShaZamAPI mInstance = null;  
    public APICallBack mStarkAPICallBack = null;//SDK接口
    private boolean isInit = false;//初始化标记位
    public int appId = 0;//GameId
    public String channel = "";//渠道号
    public BasicInfo basicInfo = new BasicInfo();//基本设备信息
    public ResultPayInfo mResultPayInfo;//支付状态信息
    private String mUserId = "";//用户ID
    private String mUserName = "";//用户名
    private String mPassWord = "";//密码
    private boolean isLogin = false;//判断是否登录
    private OrderInfo mOrderInfo = null;//订单信息实体类
    
    /**
     * Creates the instance on the first call. mHandler is built with it, so it binds to the Looper
     * of the thread making that first call, and that thread must have one.
     */
    public static ShaZamAPI getInstance(){  
        if(mInstance == null){  
            mInstance = new ShaZamAPI();  
        }  
        return mInstance;  
    } 	
	/**
	 * @discussion 初始化
	 * @param context 上下文
	 * @param gameId 游戏ID
	 * @param _channel 渠道号
	 * @param appsflyerkey AF的需配置Appkey
	 * @param starkAPICallBack 初始化是否成功的回调接口
	 */
    public void init(Context context,int gameId,String _channel,String appsflyerkey,APICallBack starkAPICallBack){
    	// The Context is stored before getBasicInfo so that BasicInfo and ConstantInfo's static
    	// setup read it. The success callback runs on every call, including repeated ones, and is
    	// invoked without a null check, so a callback must be passed.
    	appId = gameId;				//游戏Id
    	channel = _channel;			//渠道
    	mContext = context;			//上下文
    	mStarkAPICallBack = starkAPICallBack;//初始化回调接口
    	basicInfo.getBasicInfo(mContext);//获取基本设备信息
    	initAppsFlyer(context,appsflyerkey);//初始化Appsflyer统计
    	if(!isInit){
    		isInit = true;
    	}
    	mStarkAPICallBack.onSdkInited(true,"init  success");//初始化完成回调	
	}
    /**
     * Sets the AppsFlyer key and sends launch tracking. init reaches it through initAppsFlyer, and
     * being public it can also be called on its own.
     */
    public void initApplication(Context context,String appsflyerkey ){
		AppsFlyerLib.setAppsFlyerKey(appsflyerkey);
		AppsFlyerLib.sendTracking(context);
    }
    /**
     * @discussion AF统计初始化
     * @param context 上下文
     * @param appsflyerkey AF配置key
     */
    private void initAppsFlyer(Context context , String appsflyerkey ){
		// Order of setup: key and tracking first, then the three configured emails registered as
		// MD5 hashes, then HTTP fallback turned on and the AppsFlyer UID requested. The returned
		// UID is not kept.
		initApplication(context,appsflyerkey);
		AppsFlyerLib.setUserEmails(AppsFlyerProperties.EmailsCryptType.MD5, ConstantInfo.AppsFlay_Email[0], ConstantInfo.AppsFlay_Email[1],ConstantInfo.AppsFlay_Email[2]);
		AppsFlyerLib.setUseHTTPFalback(true);	
		AppsFlyerLib.getAppsFlyerUID(context);
    }
	/**
	 * @discussion SDK登录
	 * @param context
	 */
	public void Login(Context context) {	
		// Before init no login screen opens. Instead the callback, if one is set, receives JSON
		// with state "error" and a message.
		if(isInit){
			LoginActivity.show(context);
		}else{
			JSONObject result = new JSONObject();
			try {
				result.put("state", "error");
				result.put("msg", "You are not initialized, please initialize!");
				if (mStarkAPICallBack != null)
					mStarkAPICallBack.onLoginFinish(result.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * @discussion  SDK充值<<Pay_mark;2.走google Pay内购渠道;1.走SZ服务器充值渠道>>
	 * @param mContext 上下文
	 * @param orderInfo 订单信息实体类
	 */
	public void Pay(Context mContext , OrderInfo orderInfo){
		// The Context, the order and a fresh ResultPayInfo are stored before the isInit check, so
		// even a refused call replaces them. The not-initialized reply uses the key "result",
		// where Login's uses "state".
		this.mContext = mContext;
		mOrderInfo = orderInfo;
		mResultPayInfo = new ResultPayInfo();
		if(isInit){			
			new Thread(new Runnable() {	
				@Override
				public void run() {
					StringBuffer param = new StringBuffer();
					param.append("appId="+mOrderInfo.getAppId());
					// The pay-type reply must be a bare integer string, since Integer.valueOf
					// throws on anything else and ends the worker thread with no callback. A value
					// other than 1 or 2 posts no message, so nothing further happens.
					String result = HttpRequest.sendGet(ConstantInfo.Get_PayType_flag, param.toString());
					Log.e("result", "Get_PayType_flag  result:>>>"+result);
					String sz_orderId = null;
					if(Integer.valueOf(result) == ConstantInfo.Pay_mark_Google){
						Log.e("result", "Get_Pay_OrderiId_Google  sz_orderIdParam:>>>"+GetPayOrderidGoogleParam());
						sz_orderId = HttpRequest.sendGet(ConstantInfo.Get_Pay_OrderiId_Google, GetPayOrderidGoogleParam());
						Log.e("result", "Get_Pay_OrderiId_Google  sz_orderId:>>>"+sz_orderId);
						try {
							// A "success" state carries the server order id in msg plus a
							// developerPayload; both go to mResultPayInfo, and the id also goes to
							// mOrderInfo. Any other state sets the id to null and keeps msg as the
							// error text.
							JSONObject jsonObject = new JSONObject(sz_orderId);
							if (jsonObject.get("state").equals("success")) {	
								mResultPayInfo.setShaZamOrderId(jsonObject.get("msg").toString());//设置SZ订单号
								mOrderInfo.setShaZamOrderId(jsonObject.get("msg").toString());
								Log.e("setShaZamOrderId----------->", jsonObject.get("msg").toString());
								mResultPayInfo.setDeveloperPayload(jsonObject.get("developerPayload").toString());
							}else {
								mResultPayInfo.setShaZamOrderId(null);
								mResultPayInfo.setErrormessag(jsonObject.get("msg").toString());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Posted whether or not parsing succeeded. The Handler decides the outcome
						// by whether a non-empty order id was set.
						mHandler.sendEmptyMessage(ConstantInfo.Pay_mark_Google);
					}else if(Integer.valueOf(result) == ConstantInfo.Pay_mark_Other){						
						mHandler.sendEmptyMessage(ConstantInfo.Pay_mark_Other);
					}				
				}
			}).start(); 
		}else{
			JSONObject result = new JSONObject();
			try {
				result.put("result", "error");
				result.put("msg", "You are not initialized, please initialize!");
				if (mStarkAPICallBack != null)
					mStarkAPICallBack.onPayDone(result.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * @discussion google账单号入口参数
	 * @return
	 */
	private String	GetPayOrderidGoogleParam(){
		// The fields are joined with no separators, the key is appended, and the whole string is
		// hashed by Utility.encodeMD5. For example, appId 12, serverId "3", uid "u9" and account
		// "6.99" give "123u96.99" followed by the key.
		String checkSign = String.valueOf(mOrderInfo.getAppId())+
				mOrderInfo.getServerId()+
				mOrderInfo.getUid()+
				mOrderInfo.getAccount()+
				ConstantInfo.Pay_Key; // md5字符串
		String sign = Utility.encodeMD5(checkSign.getBytes());//获取签名
		// The query string carries the same order fields plus the rest and ends with the sign. It
		// is passed through DeleteSpaceUitl.getDeleteSpaceString before being returned.
		StringBuffer param = new StringBuffer();
		param.append("user_id="+mOrderInfo.getUid());//google oreder  uid
		param.append("&game_id="+mOrderInfo.getAppId());//google oreder  gameid
		param.append("&server_id="+mOrderInfo.getServerId());
		param.append("&order_amount="+mOrderInfo.getAccount());//金额
		param.append("&user_game_role="+mOrderInfo.getRoleName());
		param.append("&user_game_servername="+mOrderInfo.getServerName());
		param.append("&user_game_roleid="+mOrderInfo.getRoleId());
		param.append("&user_game_currency="+mOrderInfo.getCurrency());//货币类型
		param.append("&user_game_price="+mOrderInfo.getPrice());//商品单价
		param.append("&user_game_iteminfo="+mOrderInfo.getItemInfo());//商品名称
		param.append("&user_game_quantity="+mOrderInfo.getQuantity());//商品数量
		param.append("&user_game_itemunit="+ mOrderInfo.getItemUnit());//商品单位
		param.append("&game_order_id="+mOrderInfo.getGameOrderId());//游戏厂商订单号
		param.append("&country="+ConstantInfo.Current_Language);//语言包
		param.append("&sign="+sign);//签名
		return DeleteSpaceUitl.getDeleteSpaceString(param.toString());	
	}
	
	/**
	 * Clears only the stored credentials and the login flag. isInit, the Context and the callback
	 * stay, so Login works again without a new init.
	 */
	public void Logout(){
		mUserId = "";
		mUserName = "";
		mPassWord = "";
		isLogin = false;
	}
	public void onResume(){
		// Casts the stored Context to Activity, so the Context last given to init or Pay must be
		// an Activity or this throws ClassCastException.
		AppsFlyerLib.onActivityResume((Activity)mContext);
	}
	public void onPause(){
		AppsFlyerLib.onActivityPause((Activity)mContext);
	}
	public String getmPassWord() {
		return mPassWord;
	}
	public void setmPassWord(String mPassWord) {
		this.mPassWord = mPassWord;
	}
	public void setmUserName(String mUserName) {
		this.mUserName = mUserName;
	}
	public String getmUserName() {
		return mUserName;
	}
	public boolean getisLogin() {
		return isLogin;
	}
	public void setisLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}
	public String getmUserId() {
		return mUserId;
	}
	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}				
	/**
	 * Tracks checkout start with order values under AppsFlyer's standard keys. content_id is the
	 * order's ShaZam order id, which Pay sets on the Google path but not on the other path.
	 */
	private void AFcheckout(OrderInfo orderInfo,String contenttype){	
		Map<String, Object> eventValue = new HashMap<String, Object>();  
		eventValue.put("af_price", orderInfo.getPrice());//商品价格
		eventValue.put("af_content_type", contenttype);//支付类型
		eventValue.put("af_content_id",orderInfo.getShaZamOrderId());//支付订单号
		eventValue.put("af_currency", orderInfo.getCurrency());//购买货币类型
		eventValue.put("af_quantity", orderInfo.getQuantity());//购买数量
		eventValue.put("af_payment_info_available", orderInfo.getAccount());//充值金额
		AppsFlyerLib.trackEvent(mContext, "af_initiated_checkout", eventValue);
		Log.e("AppsFlayShare","-------AppsFlay checkout------");
	}

	/** 
	 * @discussion 分享统计代码
	 * @param shareType
	 */
	public void AFShare(String shareType){
		Map<String, Object> eventValues = new HashMap<String, Object>();
		eventValues.put("af_description", shareType);
		AppsFlyerLib.trackEvent(mContext, "af_share", eventValues);	
		Log.e("AppsFlayShare","-------AppsFlay Share------");
	}
	/**
	 * @discussion AF从推送通知打开app的统计接口
	 * @param AppName app名
	 */
	public void AFOpenFromPushNotification(String AppName){
		Map<String, Object> eventValues = new HashMap<String, Object>();
		eventValues.put("af_description", AppName);
		AppsFlyerLib.trackEvent(mContext, "af_opened_from_push_notification", eventValues);
		Log.e("AppsFlayShare","-------AppsFlyer Open From Push Notification------");
	}
	/**
	 * @discussion AF 统计更新
	 * @param VersionId
	 */
	public void AFUpdate(String VersionId){
		Map<String, Object> eventValues = new HashMap<String, Object>();
		eventValues.put("af_content_id", VersionId);
		AppsFlyerLib.trackEvent(mContext, "af_update", eventValues);
		Log.e("AppsFlayShare","-------AppsFlyerUpdate------");
	}
	// 根据服务器返回的支付渠道打开对应的支付界面
	Handler mHandler = new Handler() {
	    @SuppressLint("NewApi") @Override
	    public void handleMessage(Message msg) {
	    	switch(msg.what){
	    	   case ConstantInfo.Pay_mark_Other: 		//PayMark使用ShaZam_Pay充值渠道
	    		   Log.e("mHandler", "-----PayMark use  ShaZamPayInterFace");
	    		   AFcheckout(mOrderInfo,ConstantInfo.Pay_Other_mark_str);
	    		   PayActivity.show(mContext, mOrderInfo); 		 		   
	    		break;			
	    	   case ConstantInfo.Pay_mark_Google:		//PayMark使用Google Play内购渠道
	    		    Log.e("mHandler", "------PayMark  use  Google Play");
	    			// A null or empty order id sends the failure to onPayDone with the
	    			// build-failure resource text instead of opening the billing screen, and no
	    			// checkout event is tracked.
	    			if(mResultPayInfo.getShaZamOrderId()!= null && 
	    			   !mResultPayInfo.getShaZamOrderId().isEmpty()){
	    			   AFcheckout(mOrderInfo,ConstantInfo.Pay_Google_mark_str);
	    			   googlePayActivity.show(mContext, mOrderInfo);
	    			}else{
	    				mResultPayInfo.setErrormessag(ConstantInfo.ShaZam_build_order_Failure);
	    				mStarkAPICallBack.onPayDone(mResultPayInfo.getResultErrorMsg(mOrderInfo, "SZ build order failure"));//下单失败回调 
	    			}
	    		break;
	    	   default:
	    		break;
	    	}
	    }
	};	
}
