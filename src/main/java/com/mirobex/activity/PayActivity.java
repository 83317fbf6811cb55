/*
 * Opens a web payment page for an order and relays the page's outcome back to the game through the
 * SDK callback. show starts the activity and stores the order statically. initView signs the
 * order, builds the language-specific payment URL and loads it in a WebView. The page reports
 * through the "wst" bridge's onPayDone: an "ok" result records the order id and reports a checkout
 * event. Both that path and a confirmed cancel end in MyHandler, which hands PayResult to
 * mStarkAPICallBack.onPayDone and finishes.
 */
package com.mirobex.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.appsflyer.AppsFlyerLib;
import com.example.shazamsdk.BaseActivity;
import com.mirobex.api.ConstantInfo;
import com.mirobex.api.OrderInfo;
import com.mirobex.api.ShaZamAPI;
import com.mirobex.tools.DeleteSpaceUitl;
import com.mirobex.tools.HttpRequest;
import com.mirobex.tools.ResourceUtil;
import com.mirobex.tools.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity{
	
	private static String TAG = "ShaZam-PayActivity";
	/**
	 * Static so the static show method can hand the order to the activity; every instance shares
	 * this one order.
	 */
	private static OrderInfo mOrderinfo = new OrderInfo();
	private static final int DO_PAY = 0;
	private LinearLayout Back_ly = null;
	private WebView webView = null;
	private ProgressDialog progressBar = null;
	/**
	 * Set either by the JavaScript bridge or by a confirmed cancel, then read by MyHandler when
	 * DO_PAY arrives.
	 */
	private String PayResult = "";
	/**
	 * Counts page starts and is only used for logging.
	 */
	private int Test = 0;
	
	public static void show(Context context,OrderInfo orderinfo){
		Intent intent = new Intent(context,PayActivity.class);
		context.startActivity(intent);
		// Assigned after startActivity, but onCreate runs later because the launch is asynchronous
		// when show is called on the main thread.
		mOrderinfo = orderinfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "nn_pay_view_layout"));
		initView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void initView(){
		
		Back_ly = findViewById(ResourceUtil.getId(this, "pay_back_layout"));
		Back_ly.setOnClickListener(new Back());
		
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		webView = findViewById(ResourceUtil.getId(this, "pay_webView"));
		webView.getSettings().setJavaScriptEnabled(true);
		//Keep the presentation of WebView and Window (Window here refers to the mobile device screen) consistent (fit)
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		// Methods annotated with @JavascriptInterface are called on a WebView thread, not the UI
		// thread, which is why the result is routed through MyHandler instead of calling finish
		// here.
		webView.addJavascriptInterface(new Object() {
			
			@JavascriptInterface  
		    public void onPayDone(String payResultJson) //After the payment is complete, receive the payment result which is sent to the mobile
			{						
				Log.e(TAG, "PayResult:>>>>>>>"+payResultJson);
				PayResult = payResultJson;
				try {
					JSONObject jsonObject = new JSONObject(PayResult);
					String result=jsonObject.getString("result");
					Log.d(TAG, "result :>>>>>"+jsonObject.getString("result"));
					// The comparison ignores case; any other result passes straight through.
					// DO_PAY is sent afterwards even when parsing failed, so the caller always
					// gets a callback.
					if (result.equalsIgnoreCase("ok")) {
						mOrderinfo.setShaZamOrderId(jsonObject.getString("orderId"));
						// AFpurchase performs a blocking HTTP post, which here runs on the bridge
						// thread.
						AFpurchase(mOrderinfo,ConstantInfo.Pay_Other_mark_str);
					}
						
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
				MyHandler.sendEmptyMessage(DO_PAY);
				
			}
		}, "wst");
		
		webView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d("testTimeout","test:>>>>>>>>>"+Test);
				Test++;
				// Page starts fire for each navigation and redirect; a new dialog is created only
				// when none is showing, so redirects do not stack dialogs, and onPageFinished
				// dismisses it.
				if (progressBar == null ||!progressBar.isShowing()) {
					progressBar = ProgressDialog.show(PayActivity.this, null, ConstantInfo.getLoading_String());
				}
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The same AlertDialog instance is reused for every error, and its OK button only
				// closes it.
				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {								
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				alertDialog.show();
			   super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation is loaded inside this WebView, so the payment flow stays within
				// the activity.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				if(progressBar != null && progressBar.isShowing()){
					progressBar.dismiss();
				}
				super.onPageFinished(view, url);
			}
		});
						
		// The MD5 input is appId, serverId, uid and account concatenated with no separators,
		// followed by a fixed suffix. For example, appId 10, serverId 2, uid 55 and account 7 give
		// "102557" plus the suffix.
		String sign = Utility.encodeMD5(new StringBuilder(String.valueOf(mOrderinfo.getAppId())).append(mOrderinfo.getServerId()).append(mOrderinfo.getUid()).append(mOrderinfo.getAccount()).append("SIGN_SALT_PLACEHOLDER").toString().getBytes());
		mOrderinfo.setSign(sign);
		StringBuffer Pay_Url = new StringBuffer();
		// Spanish and Portuguese get their own payment endpoints; any other language uses the
		// default one.
		if(ConstantInfo.Current_Language.equals("es")){
			Pay_Url.append("https://mobile.playhub.example/mobile/paymentes/?");
		}else if(ConstantInfo.Current_Language.equals("pt")){
			Pay_Url.append("https://mobile.playhub.example/mobile/paymentpt/?");
		}else{
			Pay_Url.append("https://mobile.playhub.example/mobile/payment/?");
		}
		// Values are appended without URL encoding, and the whole string is passed through
		// DeleteSpaceUitl before loading.
		Pay_Url.append("appId="+mOrderinfo.getAppId());
		Pay_Url.append("&serverId="+mOrderinfo.getServerId());
		Pay_Url.append("&uid="+mOrderinfo.getUid());
		Pay_Url.append("&rolename="+mOrderinfo.getRoleName());
		Pay_Url.append("&servername="+mOrderinfo.getServerName());
		Pay_Url.append("&roleid="+mOrderinfo.getRoleId());
		Pay_Url.append("&currency="+mOrderinfo.getCurrency());
		Pay_Url.append("&price="+mOrderinfo.getPrice());
		Pay_Url.append("&quantity="+mOrderinfo.getQuantity());
		Pay_Url.append("&itemunit="+mOrderinfo.getItemUnit());
		Pay_Url.append("&game_order_id="+mOrderinfo.getGameOrderId());
		Pay_Url.append("&account="+mOrderinfo.getAccount());
		Pay_Url.append("&itemInfo="+mOrderinfo.getItemInfo());
		Pay_Url.append("&sign="+mOrderinfo.getSign());
		
		Log.e(TAG," Other Pay_Url:>>>"+Pay_Url.toString());
		
		goWeb(DeleteSpaceUitl.getDeleteSpaceString(Pay_Url.toString()));	
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Both back and home open the cancel confirmation instead of leaving the page directly.
		if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME){
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class Back implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			back();
		}
	}
	
	private void back(){
		AlertDialog.Builder builder = new AlertDialog.Builder(PayActivity.this);
		// Confirming builds {"result":"error","msg":Pay_Cnacel} as PayResult and reuses the DO_PAY
		// path, so a cancel reaches the game like a page result. Choosing cancel only closes the
		// dialog.
		builder.setMessage(ConstantInfo.getPay_Cnacel_Page_msg())
		       .setTitle(ConstantInfo.getAlertDialog_Title())
		       .setPositiveButton(ConstantInfo.getAlertDialog_OK(), new DialogInterface.OnClickListener() {							
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						JSONObject json = new JSONObject();
						try {
							json.put("result", "error");
							json.put("msg", ConstantInfo.Pay_Cnacel);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						PayResult = json.toString();
						MyHandler.sendEmptyMessage(DO_PAY);
					}
				}).setNegativeButton(ConstantInfo.getAlertDialog_Cancel(), new DialogInterface.OnClickListener() {						
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	public void goWeb(String Url){
		Log.d(TAG, "Web_Url:>>>>" + Url);
		// All order fields travel in the query string, and no POST body is supplied.
		webView.postUrl(Url,null);
	}
	
	@SuppressLint("HandlerLeak")
	private Handler MyHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DO_PAY:
				// The callback receives the raw JSON string, either from the payment page or built
				// by back.
				ShaZamAPI.getInstance().mStarkAPICallBack.onPayDone(PayResult);
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};
	
	private void AFpurchase(OrderInfo orderInfo,String contenttype){
		Map<String,Object> eventValue=new HashMap<String, Object>();
		
		// af_revenue is filled from getAccount, and the same six fields are sent both to AppsFlyer
		// and, form-encoded, to the server below.
		eventValue.put("af_revenue", orderInfo.getAccount());
		eventValue.put("af_content_type", contenttype);
		eventValue.put("af_content_id", orderInfo.getShaZamOrderId());
		eventValue.put("af_currency", orderInfo.getCurrency());
		eventValue.put("af_quantity", orderInfo.getQuantity());
		eventValue.put("af_customer_user_id", orderInfo.getUid());
		AppsFlyerLib.trackEvent(ShaZamAPI.getInstance().mContext, "af_initiated_checkout", eventValue);
		Log.e("AFpurchase>>>>>>>>>>>>>>>>>>>>>>>>>", orderInfo.getAccount());
		Log.e("AFpurchase>>>>>>>>>>>>>>>>>>>>>>>>>", contenttype);
		Log.e("AFpurchase>>>>>>>>>>>>>>>>>>>>>>>>>", orderInfo.getShaZamOrderId());
		Log.e("AFpurchase>>>>>>>>>>>>>>>>>>>>>>>>>", orderInfo.getCurrency());
		Log.e("AFpurchase>>>>>>>>>>>>>>>>>>>>>>>>>", orderInfo.getQuantity());
		Log.e("AFpurchase>>>>>>>>>>>>>>>>>>>>>>>>>", orderInfo.getPrice());
		Log.e("AFpurchase>>>>>>>>>>>>>>>>>>>>>>>>>", orderInfo.getUid());
		
		String param="af_revenue="+ orderInfo.getAccount() +"&af_content_type="+
				contenttype +"&af_content_id="+ orderInfo.getShaZamOrderId() +
				"&af_currency="+ orderInfo.getCurrency() +"&af_quantity="+ orderInfo.getQuantity() +
				"&af_customer_user_id="+ orderInfo.getUid();
		// The post is synchronous and its result is only logged, so a failure here does not change
		// the payment result sent to the game.
		String AppsFlyer_URL_result = HttpRequest.sendPost("http://mobile.playhub.example/mobile/appsflyer/", DeleteSpaceUitl.getDeleteSpaceString(param));
		Log.e("payactivity", "AFpurchase-------->param"+ DeleteSpaceUitl.getDeleteSpaceString(param));
		Log.e("payactivity", "AFpurchase-------->AppsFlyer_URL_result--->"+ AppsFlyer_URL_result);

	}
}
