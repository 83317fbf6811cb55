/*
 * Runs one Google Play in-app purchase for an order passed in through show, then reports the
 * outcome through the shared API singleton's onPayDone callback. Setup, purchase, inventory query
 * and consume are chained through IabHelper listeners: each callback starts the next step or
 * reports an error and finishes the activity. On a successful purchase, a worker thread posts the
 * purchase fields and an MD5 sign to the server, and the main-thread handler reposts that data
 * when the first response is empty. Once the server answers with status true, the order is
 * reported as an AppsFlyer event and also posted to a second endpoint.
 */
package com.mirobex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.example.shazamsdk.BaseActivity;
import com.mirobex.api.ConstantInfo;
import com.mirobex.api.OrderInfo;
import com.mirobex.api.ShaZamAPI;
import com.mirobex.google.IabHelper;
import com.mirobex.google.IabResult;
import com.mirobex.google.Inventory;
import com.mirobex.google.Purchase;
import com.mirobex.tools.DeleteSpaceUitl;
import com.mirobex.tools.FileUtils;
import com.mirobex.tools.HttpRequest;
import com.mirobex.unite.ResultPayInfo;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class googlePayActivity extends BaseActivity {
	/**
	 * Server endpoint that receives the signed purchase data, both on the first post and on each
	 * handler retry.
	 */
	private static final String Set_Pay_Google_OrderId = "https://mobile.pay-api.example/Hooks/GooglePlayPost/";
	/**
	 * Endpoint that AFpurchase posts the same event fields to after it logs them with AppsFlyer.
	 */
	private static final String AppsFlyer_URL = "https://mobile.pay-api.example/mobile/appsflyer/";
	// salt appended to the signed order data
	private static final String stark_md5 = "YOUR_SIGN_SALT";
	/**
	 * Static, so it is shared across instances; onDestroy disposes it and sets it to null, and
	 * onActivityResult and QuerySku use it without a null check.
	 */
	private static IabHelper mIabHelper = null;
	/**
	 * Assigned by show and read from onCreate on, so it must be non-null before initGoogleplay
	 * runs.
	 */
	private static OrderInfo mOrderInfo = null;
	private static String BASE64ENCODEDPUBLICKEY = "";
	private ResultPayInfo mResultPayInfo;
	private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	private IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener;
	private IabHelper.OnIabSetupFinishedListener mIabSetupFinishedListener;
	private Purchase mPurchase;
	private String mShaZamOrderId;
	private String mOrderId;
	/**
	 * Signed, space-stripped request body kept so that handler retries can repost exactly what the
	 * first attempt sent.
	 */
	private String mDatas;
	/**
	 * Set to true once a retry gets status true; any retry messages still queued after that do
	 * nothing.
	 */
	private boolean issc = false;
	private String TAG = "googlePayActivity";
	/**
	 * Handler message codes: BuySuccess reports "ok" to the caller, and the literal 2 used below
	 * triggers a server repost.
	 */
	private final int BuySuccess = 0;
	private final int BuyFailure = 1;

	/**
	 * The order is stored in a static field rather than in the Intent, so only one order can be
	 * pending at a time.
	 */
	public static void show(Context context, OrderInfo orderinfo) {
		Intent intent = new Intent(context, googlePayActivity.class);
		context.startActivity(intent);
		mOrderInfo = orderinfo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initGoogleplay(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mIabHelper != null) {
			mIabHelper.dispose();
		}
		mIabHelper = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result to the helper so it can complete the purchase started with request code
		// 1003 and call mPurchaseFinishedListener.
		mIabHelper.handleActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Resets per-purchase state and builds the helper with the order's public key. All four
	 * listeners are created before startSetup, because the setup callback launches the purchase
	 * flow straight away and later steps read these fields.
	 */
	private void initGoogleplay(Context context) {
		mResultPayInfo = new ResultPayInfo();
		mPurchase = null;
		mIsOwen = false;
		BASE64ENCODEDPUBLICKEY = mOrderInfo.getBase64Code();
		Log.e("BASE64ENCODEDPUBLICKEY", " BASE64ENCODEDPUBLICKEY :>>>  " + BASE64ENCODEDPUBLICKEY);
		// compute your public key and store it in base64EncodedPublicKey
		mIabHelper = new IabHelper(context, BASE64ENCODEDPUBLICKEY.trim());
		// enable debug logging (for a production application, you should set
		// this to false).
		mIabHelper.enableDebugLogging(true);
		// Set Everything Finish Listener
		mIabSetupFinishedListener = new googleStartSetup();
		// Set Purchase finish Listener
		mPurchaseFinishedListener = new googlePurchase();
		// Set QueryInventoryFinished Listener
		mReceivedInventoryListener = new googleQueryInventory();
		// Set Consume finish Listener
		mConsumeFinishedListener = new googleConsume();
		// Start Setup
		mIabHelper.startSetup(mIabSetupFinishedListener);

	}

	/**
	 * On success, launches the purchase for the order's SKU with request code 1003 and the
	 * developer payload from the shared result info. On failure, reports an error to the caller
	 * and closes the activity.
	 */
	class googleStartSetup implements IabHelper.OnIabSetupFinishedListener {

		@Override
		public void onIabSetupFinished(IabResult result) {
			if (result.isSuccess()) {
				// IABHelper Setup Success
				mIabHelper.launchPurchaseFlow(googlePayActivity.this, mOrderInfo.getSku(), 1003, mPurchaseFinishedListener,
						ShaZamAPI.getInstance().mResultPayInfo.getDeveloperPayload());

				Log.e("onQueryInventoryFinished",
						" DeveloperPayload" + ShaZamAPI.getInstance().mResultPayInfo.getDeveloperPayload());
			} else {
				// IABHelper Setup Faild
				mResultPayInfo.setErrormessag(ConstantInfo.google_init_isFailure);
				ShaZamAPI.getInstance().mStarkAPICallBack.onPayDone(mResultPayInfo.getResultErrorMsg(mOrderInfo, "error"));
				finish();
			}
			Log.e("onIabSetupFinished===result-----", result.getMessage());
			Log.e("onIabSetupFinished===result-----", result.toString());
			Log.e("onIabSetupFinished===result-----", result.isSuccess() + "");
		}

	}

	/**
	 * simple md5
	 * 
	 * @param str
	 * @return
	 * @throws Exception
	 */
	public static String MD5Encode(String str) throws Exception {
		// Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, so the result
		// is always 32 characters. Masking with 0xff turns a negative byte such as -1 into 255,
		// giving "ff", and a byte of 10 is under 0x10, so it gets a leading zero and becomes "0a".
		byte[] b = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) {
			if ((x & 0xff) < 0x10) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(x & 0xff));
		}
		return sb.toString();
	}

	public long getTime() {

		return System.currentTimeMillis();
	}

	/**
	 * On success, stores the purchase, posts it to the server in the background, and queries
	 * inventory so the item can be consumed. On failure, response 7 goes down the owned path; any
	 * other code reports an error and finishes.
	 */
	class googlePurchase implements IabHelper.OnIabPurchaseFinishedListener {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.e("onIabPurchaseFinished", "<<<<  purchasing  Vesion  20150720  17 >>>>");
			Log.e("onIabPurchaseFinished", "purchasing  getMessage" + result.getMessage());
			Log.e("onIabPurchaseFinished", "purchasing  getResponse" + result.getResponse());
			if (result.isSuccess()) {

				mPurchase = purchase;

				// Posts on a worker thread, and the thread stores the order IDs and body in fields
				// that the handler reads during retries.
				new Thread(new Runnable() {
							private String datas;
							private long time;

							@SuppressLint("NewApi")
							public void run() {

								try {
									time = getTime();
									StringBuffer data = new StringBuffer();
									mShaZamOrderId = ShaZamAPI.getInstance().mResultPayInfo.getShaZamOrderId();
									mOrderId = mPurchase.getOrderId();
									// google play订单数据

									data.append("GooglgPlayOrderId=" + mPurchase.getOrderId());
									data.append("&ShaZamOrderId=" + ShaZamAPI.getInstance().mResultPayInfo.getShaZamOrderId());
									data.append("&state=isSuccess");
									data.append("&PackageName=" + mPurchase.getPackageName());
									data.append("&productId=" + mPurchase.getSku());
									data.append("&Token=" + mPurchase.getToken());
									data.append("&ItemType=" + mPurchase.getItemType());
									data.append("&OrderId=" + mPurchase.getOrderId());// 这个是订单号
									data.append("&PurchaseState=" + mPurchase.getPurchaseState());
									data.append("&PurchaseTime=" + mPurchase.getPurchaseTime());
									data.append("&Signature=" + mPurchase.getSignature());

									// md5
									String sign = MD5Encode(
											time + mPurchase.getOrderId() + ShaZamAPI.getInstance().mResultPayInfo.getShaZamOrderId() + stark_md5);
									data.append("&sign=" + sign);
									data.append("&time=" + time);

									datas = DeleteSpaceUitl.getDeleteSpaceString(data.toString());
									mDatas = datas;
									// sengpost
									String Result = HttpRequest.sendPost(Set_Pay_Google_OrderId, datas);
									Log.e(TAG, "Result:>>>" + Result);

									// When run, the task queues five repost messages at once; each
									// one reposts until one of them sees status true and sets
									// issc.
									Timer timer = new Timer();
									TimerTask task = new TimerTask() {
										private Message message;

										public void run() {
											for (int i = 0; i < 5; i++) {
												message = new Message();
												message.what = 2;
												myHandler.sendMessage(message);
											}
										}
									};

									// An empty response schedules the retry burst once, 5000 ms
									// later. A non-empty response is parsed as JSON, and only a
									// status of "true", ignoring case, triggers the AppsFlyer
									// report.
									if (Result.isEmpty()) {
										timer.schedule(task, 5000);// 5秒后执行一次
									} else {
										JSONObject json = new JSONObject(Result);
										String status = json.getString("status");
										Log.e(TAG, "status:>>>" + status);
										if (status.equalsIgnoreCase("true")) {
											Log.e(TAG, "status:>>>" + "luoguo");
											AFpurchase(mOrderInfo, ConstantInfo.Pay_Google_mark_str);
										}

									}

									Log.e("onIabPurchaseFinished", "purchasing getsign >>>sign" + sign);

								} catch (Exception e) {
									e.printStackTrace();
								}
								// Sent after the try block, so the caller gets "ok" whenever Play
								// reported success, even if the post failed or threw.
								myHandler.sendEmptyMessage(BuySuccess);
							}

						}).start();

				Log.e("onIabPurchaseFinished", "purchasing  getResponse  isSuccess" + result.getResponse());
				Log.e("onIabPurchaseFinished", "purchasing getDeveloperPayload>>>" + purchase.getDeveloperPayload());
				Log.e("onIabPurchaseFinished", "purchasing getItemType>>>" + purchase.getItemType());

				Log.e("onIabPurchaseFinished", "purchasing getOrderId>>>" + purchase.getOrderId());// 这个是订单号
				Log.e("onIabPurchaseFinished", "purchasing getOriginalJson>>>" + purchase.getOriginalJson());
				Log.e("onIabPurchaseFinished", "purchasing getPackageName>>>" + purchase.getPackageName());
				Log.e("onIabPurchaseFinished", "purchasing getPurchaseState>>>" + purchase.getPurchaseState());
				Log.e("onIabPurchaseFinished", "purchasing getPurchaseTime>>>" + purchase.getPurchaseTime());
				Log.e("onIabPurchaseFinished", "purchasing getSignature>>>" + purchase.getSignature());
				Log.e("onIabPurchaseFinished", "purchasing getSku >>>" + purchase.getSku());
				Log.e("onIabPurchaseFinished", "purchasing getToken >>>" + purchase.getToken());
				Log.e("onIabPurchaseFinished", "purchasing getTime >>>---------getTime" + getTime());
				// 查询OwenedPurchase
				QuerySku(mOrderInfo.getSku());
			} else {
				// < Int, String > 0 To Response OK 1 User Cancel 7 Owned
				// purchading Falied
				if (result.getResponse() == 7) {
					// Response 7 is the "Owned" case from the comment above; the owned purchase is
					// queried and consumed, and the consume callback then reports an error.
					Log.e("onIabPurchaseFinished",
							"purchasing  getResponse  (result.getResponse() == 7) :>>>> " + (result.getResponse() == 7));
					mIsOwen = true;
					// 查询OwenedPurchase
					QuerySku(mOrderInfo.getSku());
					mResultPayInfo.setErrormessag(result.getMessage());
				} else {
					Log.e("onIabPurchaseFinished", "purchasing  getResponse  isError" + result.getResponse());
					mResultPayInfo.setErrormessag(result.getMessage());
					ShaZamAPI.getInstance().mStarkAPICallBack.onPayDone(mResultPayInfo.getResultErrorMsg(mOrderInfo, "error"));
					finish();
				}
			}
		}

	}

	/**
	 * Runs on the thread that created the activity, so onPayDone calls and the Toast happen on
	 * that thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BuySuccess:
				// Copies the server order ID into this activity's result before the "ok" payload
				// is built from it.
				mResultPayInfo.setShaZamOrderId(ShaZamAPI.getInstance().mResultPayInfo.getShaZamOrderId());
				Log.e("BuySuccess", " BuySuccess Result String  >>>>>>>" + mResultPayInfo.getResultdata(mOrderInfo, "ok"));
				ShaZamAPI.getInstance().mStarkAPICallBack.onPayDone(mResultPayInfo.getResultdata(mOrderInfo, "ok"));
				break;
			case 2:
				// Each of the five queued messages reposts the saved body until one gets status
				// true. An empty answer shows both order IDs in a Toast and writes them to a file
				// through FileUtils.
				if (!issc) {
					Log.e(TAG, "mShaZamOrderId---" + mShaZamOrderId);
					Log.e(TAG, "mOrderId--" + mOrderId);
					Log.e(TAG, "ConstantInfo.Set_Pay_Google_OrderId--" + Set_Pay_Google_OrderId);
					Log.e(TAG, "mDatas--" + mDatas);
					String Result1 = HttpRequest.sendPost(Set_Pay_Google_OrderId, mDatas);

					Log.e(TAG, "Result1-----" + Result1);
					if (!Result1.isEmpty()) {
						try {
							JSONObject json = new JSONObject(Result1);
							String status = json.getString("status");
							Log.e(TAG, "status:>>>" + status);
							if (status.equalsIgnoreCase("true")) {
								Log.e(TAG, "status:>>>" + "luoguo");
								AFpurchase(mOrderInfo, ConstantInfo.Pay_Google_mark_str);
								issc = true;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(googlePayActivity.this, "número de pedido no jogo:" + mShaZamOrderId + "número de pedido do google:" + mOrderId,
								Toast.LENGTH_LONG).show();
						FileUtils.saveFile("订单号" + mShaZamOrderId + "  谷歌订单号：" + mOrderId);
					}
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * 查询过期单
	 * 
	 * @param skustr
	 */
	public void QuerySku(String skustr) {
		// 查询商品信息列表
		List<String> skuList = new ArrayList<String>();
		skuList.add(skustr);
		Log.e("QuerySku", "QuerySku skustr:>>>> " + skustr);
		// Queries only the order's single SKU; the result arrives in mReceivedInventoryListener.
		mIabHelper.queryInventoryAsync(true, skuList, mReceivedInventoryListener);

	}

	class googleQueryInventory implements IabHelper.QueryInventoryFinishedListener {

		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			Log.e("onQueryInventoryFinished", " onQueryInventoryFinished IabResult getMessage:>>>" + result.getMessage());
			Log.e("onQueryInventoryFinished", " onQueryInventoryFinished IabResult getResponse:>>>" + result.getResponse());
			Log.e("onQueryInventoryFinished", " onQueryInventoryFinished IabResult isSuccess:>>>" + result.isSuccess());
			Log.e("onQueryInventoryFinished", " onQueryInventoryFinished IabResult isFailure:>>>" + result.isFailure());

			// Consumes the stored purchase if the query succeeded and the SKU is held; otherwise
			// reports an error and finishes.
			if (result.isSuccess() && inventory.getPurchase(mOrderInfo.getSku()) != null) {
				mPurchase = inventory.getPurchase(mOrderInfo.getSku());
				mIabHelper.consumeAsync(mPurchase, mConsumeFinishedListener);
				Log.e("onQueryInventoryFinished", " onQueryInventoryFinished isSuccess ");
			} else {
				ShaZamAPI.getInstance().mStarkAPICallBack.onPayDone(mResultPayInfo.getResultErrorMsg(mOrderInfo, "error"));
				finish();
			}
		}
	}

	/**
	 * True only after a purchase attempt failed with response 7; googleConsume uses it to decide
	 * whether to report an error.
	 */
	private boolean mIsOwen = false;

	/**
	 * Finishes the activity whether or not the consume succeeded. An error goes to the caller only
	 * on the owned path, because the new-purchase path already sent "ok" through the handler.
	 */
	class googleConsume implements IabHelper.OnConsumeFinishedListener {

		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			if (result.isSuccess()) {
				// Step One: Consume Purchase Success
				// Step two : Get OwenPurchase Success
				Log.e("onConsumeFinished", " onConsumeFinished isSuccess ");
			}
			if (mIsOwen) {
				ShaZamAPI.getInstance().mStarkAPICallBack.onPayDone(mResultPayInfo.getResultErrorMsg(mOrderInfo, "error"));
			}
			finish();

		}

	}

	/**
	 * Logs an "af_initiated_checkout" event whose revenue comes from getAccount and whose content
	 * ID is the server order ID. It then posts the same six fields, with spaces removed, to the
	 * AppsFlyer endpoint.
	 */
	private void AFpurchase(OrderInfo orderInfo, String contenttype) {
		Map<String, Object> eventValue = new HashMap<String, Object>();

		eventValue.put("af_revenue", orderInfo.getAccount());
		eventValue.put("af_content_type", contenttype);
		// Purchase content ID
		eventValue.put("af_content_id", orderInfo.getShaZamOrderId());
		// The standard 3-letter currency code of the currency used for the
		// transaction
		eventValue.put("af_currency", orderInfo.getCurrency());// USD
		eventValue.put("af_quantity", orderInfo.getQuantity());
		eventValue.put("af_customer_user_id", orderInfo.getUid());
		AppsFlyerLib.trackEvent(ShaZamAPI.getInstance().mContext, "af_initiated_checkout", eventValue);

		Log.e("AFpurchase>>>>>>>>orderInfo.getAccount>>>>>>>>>", orderInfo.getAccount());
		Log.e("AFpurchase>>>>>>>>>contenttype>>>>", contenttype);
		Log.e("AFpurchase>>orderInfo.getShaZamOrderId>>>>", orderInfo.getShaZamOrderId());
		Log.e("AFpurchase>>>>orderInfo.getCurrency>>>>>", orderInfo.getCurrency());
		Log.e("AFpurchase>>>>>getQuantity>>>>>>>>>", orderInfo.getQuantity());
		Log.e("AFpurchase>>>>>getPrice>>>>>>>>>", orderInfo.getPrice());

		// Builds the same key-value pairs as the event map, joined with "&" as a form body.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("af_revenue=" + orderInfo.getAccount());
		stringBuffer.append("&af_content_type=" + contenttype);
		stringBuffer.append("&af_content_id=" + orderInfo.getShaZamOrderId());
		stringBuffer.append("&af_currency=" + orderInfo.getCurrency());
		stringBuffer.append("&af_quantity=" + orderInfo.getQuantity());
		stringBuffer.append("&af_customer_user_id=" + orderInfo.getUid());

		String param = stringBuffer.toString();
		Log.e("googlepayactivity", "AFpurchase-------->param" + DeleteSpaceUitl.getDeleteSpaceString(param));
		String AppsFlyer_URL_result = HttpRequest.sendPost(AppsFlyer_URL, DeleteSpaceUitl.getDeleteSpaceString(param));
		Log.e("googlepayactivity", "AFpurchase-------->AppsFlyer_URL_result--->" + AppsFlyer_URL_result);

	}

}
