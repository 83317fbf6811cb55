/*
 * Connects the base SDK to ShaZamAPI. initialization reads the app id and public key from
 * properties, and onCreate registers the app id and the inner callback with the library. login and
 * pay start library flows whose results come back asynchronously through MyApiCallBack. The game's
 * listeners are kept in static fields at each call, so only the latest login or pay listener
 * receives a result. pay turns the order map into an OrderInfo and logs an add-to-cart event
 * before handing it to the library. The lifecycle hooks forward resume, pause and destroy to the
 * library and the event logger.
 */
package com.telvato.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.telvato.callback.CallbackListener;
import com.telvato.utils.GameUtils;
import com.telvato.vo.OrderVo;
import com.mirobex.api.OrderInfo;
import com.mirobex.api.ShaZamAPI;
import com.mirobex.unite.APICallBack;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ShaZam-backed implementation, loaded by TelvaToSDK.getSDK when the sdk.class property names
 * it.
 */
public class TelvaToSDKguopan extends TelvaToSDK {

    private static final String TAG = "TelvaToSDKNM";

    /**
     * A single callback object is created in the constructor and registered with the library in
     * onCreate; it receives the login and payment results.
     */
    private APICallBack myApiCallback;
    private static final String APPID = "app.id";
    private static final String BASE64Pkey = "app.Base64CoedPublicKey";
    /**
     * Static listeners shared across calls; each login or pay replaces the previous one, and
     * MyApiCallBack uses whichever is current when a result arrives.
     */
    static CallbackListener<OrderVo> payCallback ;
    static CallbackListener<String> loginCallback ;
    static CallbackListener<String> initCallback ;

    /**
     * Filled by initialization from the app.id property; it stays 0 until then, and onCreate
     * passes whatever value it holds to the library.
     */
    private static int appId = 0;
    private static String channel = "1";
    /**
     * Set from the uid in a successful login result and sent as the order uid, so a pay before
     * login sends an empty uid.
     */
    private static String UserId = "";
    private String channelId;


    /**
     * Holds the last unit price string passed to pay.
     */
    String m_price = "";

    private String AFKey = "YOUR_AF_KEY";//渠道AFkey;
    private String Base64CoedPublicKey = "";

    /**
     * Private, so instances come only from getInstance_2.
     */
    private TelvaToSDKguopan() {
        myApiCallback =  new MyApiCallBack();
    }

    /**
     * TelvaToSDK.getSDK calls a static getInstance by reflection and casts the result, so this
     * method must stay static and public.
     */
    public static TelvaToSDK getInstance(){

        return getInstance_2();
    }

    /**
     * Separate from the base class's _instance field; getSDK stores this same object in the base
     * field as well.
     */
    private static TelvaToSDKguopan _instance = null;
    public static synchronized TelvaToSDKguopan getInstance_2() {

        if(_instance == null){
            _instance = new TelvaToSDKguopan();
        }
        return _instance;
    }
    /**
     * 获取SDK版本号
     */
    @Override
    public String getSDKVersion() {
        return "ShaZam SDK V2.4";
    }


    @Override
    public void initialization(CallbackListener<String> paramCallbackListener) {
        super.initialization(paramCallbackListener);

        Log.e(TAG,"SDK init");
        // Properties are loaded through the Activity stored by setContext, so getSDK must have
        // received the Activity first.
        Properties prop = GameUtils.loadProperties(getContext().getApplicationContext());
        // Missing keys only log an error here, and execution continues to the parsing below.
        if (prop==null||prop.get(APPID)==null || prop.get(BASE64Pkey)==null) {
            Log.e(TAG, "请配置appKey appID");
        }
        // app.id must be a decimal integer, e.g. "1234" gives appId 1234.
        appId = Integer.parseInt(prop.getProperty(APPID));
        Base64CoedPublicKey = prop.getProperty(BASE64Pkey);

        setInited(true);

        // Reports code 0 with an empty string synchronously, before the library itself is
        // initialized in onCreate.
        initCallback = paramCallbackListener;
        if (paramCallbackListener != null)
            paramCallbackListener.callback(0, "");

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG,"sdk creade!");

        // Uses the appId set by initialization, so initialization must run first or the library
        // receives 0.
        ShaZamAPI.getInstance().init(getContext(), appId, channel, AFKey, myApiCallback);

    }
    @Override
    public void setDebugMode(boolean debugMode) {
        super.setDebugMode(debugMode);
    }


    @Override
    public void login(CallbackListener<String> paramCallbackListener) {
        super.login(paramCallbackListener);

        Log.i(TAG , "SDK执行登陆");
        // The result arrives later through MyApiCallBack.onLoginFinish; a null listener leaves the
        // previous loginCallback in place.
        ShaZamAPI.getInstance().Login(getContext());
        if (paramCallbackListener != null)
            loginCallback = paramCallbackListener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);

    }

    @Override
    public void pay(Map<String, String> payVO,
                    CallbackListener<OrderVo> paramCallbackListener) {
        super.pay(payVO, paramCallbackListener);

        // Stored before the empty check, so an empty map still replaces the previous pay listener
        // but never produces a callback.
        payCallback = paramCallbackListener;
        if (payVO == null || payVO.isEmpty()) {
            return;
        }
        String orderId = payVO.get("orderId");
        if (GameUtils.isEmpty(orderId)) {
            // A missing or empty order id falls back to a fixed placeholder string.
            orderId = "defaultapporderid";
        }

        String roleId = payVO.get("roleId");
        if (roleId == null)
            roleId = "";

        String roleName = payVO.get("roleName");
        if (roleName == null)
            roleName = "";
        String itemName = payVO.get("itemName");
        if (itemName == null)
            itemName = "";
        String strUnitPrice = payVO.get("itemUnitPrice");
        if (GameUtils.isEmpty(strUnitPrice))
            strUnitPrice = "0";
        m_price = strUnitPrice;

        // A price string that GameUtils.isNumeric accepts is parsed as a double and truncated
        // toward zero, e.g. "4.99" gives 4.
        int unitPrice = 0;
        if (GameUtils.isNumeric(strUnitPrice)) {
            unitPrice = (int)Double.parseDouble(strUnitPrice);
        }
        String strDefaultCount = payVO.get("itemCount");
        if (GameUtils.isEmpty(strDefaultCount))
            strDefaultCount = "1";

        String strsid = payVO.get("sid");
        if (strsid == null)
            strsid = "";
        int defaultCount = Integer.parseInt(strDefaultCount);

        Log.e(TAG,"1111111111111111111111111111111");
        OrderInfo orderinfo = new OrderInfo();

        orderinfo.setAppId(String.valueOf(appId));//应用Id
        // The server id comes from "sid", which the argument form of pay in TelvaToSDK never sets,
        // so it arrives empty through that path.
        orderinfo.setServerId(strsid);//游戏区服编号
        orderinfo.setUid(UserId);//uid
        orderinfo.setRoleName(roleName);//游戏角色名
        orderinfo.setRoleId(roleId);//游戏角色id
        // Amount and price both take the raw unit price string and quantity is fixed at "1", so
        // the count from the map does not reach the order.
        orderinfo.setAccount(strUnitPrice);//金额
        orderinfo.setCurrency("USD");//币种  //币种格式为国际标准中ISO 4217的字母代码 例如"USD"
        orderinfo.setItemInfo(itemName);//商品信息
        orderinfo.setPrice(strUnitPrice);
        orderinfo.setQuantity("1");
        // custom 以 # 分隔，第三段为商品编号
        String custom = payVO.get("custom");
        if (custom == null)
            custom = "";
        // The third '#'-separated segment of custom is the item number, empty when custom has
        // fewer. For example, "a#b#SKU1" gives "SKU1".
        String[] argsv = custom.split("#");
        String sku = argsv.length > 2 ? argsv[2] : "";
        // Joins role id, order id, sku and price with '|'; e.g. role "r1", order "o9", custom
        // "a#b#SKU1" and price "4.99" give "r1|o9|SKU1|4.99".
        String itemUnit = roleId + "|"+ orderId+"|"
                +sku+"|"+strUnitPrice ;
        Log.e(TAG,"pingjieziduan:"+itemUnit);
        orderinfo.setItemUnit(itemUnit);//游戏服务器回调信息
        orderinfo.setSku(sku);//sku值(商品编号)
        orderinfo.setGameOrderId(orderId);//游戏订单号
        orderinfo.setBase64Code(Base64CoedPublicKey);//应用Base64Code

        Log.e("appid",orderinfo.getAppId());
        Log.e("serverid",orderinfo.getServerId());
        Log.e("uid",orderinfo.getUid());
        Log.e("rolename",orderinfo.getRoleName());
        Log.e("roleid",orderinfo.getRoleId());
        Log.e("account",orderinfo.getAccount());
        Log.e("Currency",orderinfo.getCurrency());
        Log.e("ItemInfo",orderinfo.getItemInfo());
        Log.e("Price",orderinfo.getPrice());
        Log.e("Quantity",orderinfo.getQuantity());
        Log.e("ItemUnit",orderinfo.getItemUnit());
        Log.e("Sku",orderinfo.getSku());
        Log.e("GameOrderId",orderinfo.getGameOrderId());
        Log.e("Base64",orderinfo.getBase64Code());

        // Logs an add-to-cart event valued at the unit price before payment starts; the price
        // string is parsed as a double here.
        AppEventsLogger logger = AppEventsLogger.newLogger(TelvaToSDKguopan.getContext());
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", "USD");    // Currency code
        parameters.putString("fb_content_type", "product");
        parameters.putString("fb_content_id", "HDFU-8452");
        logger.logEvent("fb_mobile_add_to_cart",
                Double.parseDouble(strUnitPrice),
                parameters);

        // Payment runs asynchronously, and its result reaches payCallback through
        // MyApiCallBack.onPayDone.
        ShaZamAPI.getInstance().Pay(TelvaToSDKguopan.getContext(), orderinfo);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void exit(CallbackListener<String> paramCallbackListener) {
        super.exit(paramCallbackListener);
    }

    @Override
    public void setExtData(String extString) {
        super.setExtData(extString);
    }

    @Override
    public void logout() {
        super.logout();
        // Ends the library session and then restarts the app through GameUtils; no logout listener
        // is called.
        ShaZamAPI.getInstance().Logout();
        GameUtils.restartApplication(getContext());
    }


    @Override
    public void onResume() {
        super.onResume();
        // activateApp here and deactivateApp in onPause mark the foreground period for the event
        // logger.
        AppEventsLogger.activateApp(getContext());
        ShaZamAPI.getInstance().onResume();

    }


    @Override
    public void onPause() {
        super.onPause();
        ShaZamAPI.getInstance().onPause();
        AppEventsLogger.deactivateApp(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs the library session out without restarting the app, unlike logout.
        ShaZamAPI.getInstance().Logout();
    }


    class MyApiCallBack implements APICallBack {

        @Override
        public void onSdkInited(boolean isInit, String error) {

            Log.d(TAG, "init success");

        }

        @Override
        public void onLoginFinish(String loginResult) {
            Log.i(TAG, "SDK onLoginFinish:"+loginResult);
            JSONObject json;
            try {
                json = new JSONObject(loginResult);
                // Success requires a "state" equal to "ok" in any case. The user name from
                // data.uname becomes the session token and reaches the listener with code 0, while
                // any other state reports code 3 with an empty string.
                if(json.getString("state").equalsIgnoreCase("ok")){
                    JSONObject jsdata = json.getJSONObject("data");
                    String name = jsdata.getString("uname");
                    String uid = jsdata.getString("uid");
                    UserId = uid;
                    setLogin(true);
                    setSessionTokenId(name);
                    Log.i(TAG, "SDK onLoginFinish uid:"+uid);

                    if (loginCallback != null) {
                        loginCallback.callback(0, name);
                    }
                } else {
                    if (loginCallback != null) {
                        loginCallback.callback(3, "");
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON or a missing key only prints the trace, so the login listener
                // gets no callback.
                e.printStackTrace();
            }
        }

        @Override
        public void onPayDone(String PayResult) {

            Log.e("PayResult","PayResult11111:"+PayResult);
            JSONObject json;
            try {
                json = new JSONObject(PayResult);
                // Success is a "result" equal to "ok" in any case. For example
                // {"result":"ok","data":{"chargeAmount":"4.99","orderId":"X"}} yields an OrderVo
                // with amount 4.99 and id X, sent with code 0.
                if (json.getString("result").equalsIgnoreCase("ok")){
                    if (payCallback != null) {

                        JSONObject data = json.getJSONObject("data");
                        OrderVo retMsg = new OrderVo();

                        retMsg.setOrderAmount(Float.parseFloat(data.getString("chargeAmount")));
                        retMsg.setOrderId(data.getString("orderId"));

                        AppEventsLogger logger = AppEventsLogger.newLogger(TelvaToSDKguopan.getContext());
                        logger.logEvent("fb_mobile_add_payment_info", 1.0);
                        Bundle b = new Bundle();
                        b.putString("fb_mobile_add_payment_info", "充值成功");
                        logger.logEvent("fb_mobile_add_payment_info", b);

                        payCallback.callback(0, retMsg);
                    }
                }else{
                    // Any other result, and any JSON error below, reports code 1 with an empty
                    // OrderVo.
                    if (payCallback != null) {
                        payCallback.callback(1, new OrderVo());
                    }
                }
            } catch (JSONException e1) {
                if (payCallback != null) {
                    payCallback.callback(1, new OrderVo());
                }
                e1.printStackTrace();
            }
        }

        @Override
        public void onLoginOut() {

        }

        @Override
        public void onCheckedNewVersion() {

        }
    }
}
