/*
 * Base SDK facade that games call for initialization, login, payment and lifecycle events. getSDK
 * chooses the concrete subclass by reflection and caches it as the shared singleton. It gets the
 * class name either directly or from the "sdk.class" property, which it loads through the given
 * Activity. The base methods only log, so a subclass must override them to reach a real payment
 * backend. Every payment entry point ends in pay(Map, CallbackListener<OrderVo>): the string forms
 * parse parameters into a map, the argument forms build one, and the charge variants delegate to
 * these. The Activity sits in a static field shared by all instances and is read through
 * getContext().
 */
package com.telvato.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.telvato.callback.CallbackListener;
import com.telvato.exception.ArgsTypeErrorException;
import com.telvato.utils.GameUtils;
import com.telvato.vo.OrderVo;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * SDK父类
 *
 */
public class TelvaToSDK implements ITelvaToSDKInterface {

    // 上下文
    private static Activity mContext;

    // 获取上下文
    public static Activity getContext() {
        // Null until setContext runs, either directly or through getSDK with an Activity argument;
        // subclasses pass it to their library calls.
        return mContext;
    }

    private String sessionTokenId;
    /**
     * These flags are only stored here and are never read by the base class itself; subclasses set
     * them through setLogin and setInited.
     */
    private boolean isLogin;
    private boolean isInited;
    private boolean debugMode = false;

    // 单例
    private static TelvaToSDK _instance = null;

    /**
     * 获取SDK唯一实例（单例）
     */
    public static synchronized TelvaToSDK getInstance() {
        // Reads and writes the same _instance as getSDK, so after a successful getSDK this returns
        // the reflected subclass object rather than a new plain TelvaToSDK.
        if (_instance == null) {
            _instance = new TelvaToSDK();
        }
        return _instance;
    }


    /**
     * 传入运行环境Activity上下文,首次调用获取SDK唯一实例（单例）方法
     *
     * @param args
     *            可设置为String类型或者Activity类型
     */
    public static synchronized TelvaToSDK getSDK(Object... args) {
        // Once _instance is set, args are ignored entirely, so the first successful call fixes the
        // implementation and the stored context for later calls.
        if (_instance == null) {
            if (args != null && args.length > 0) {
                String SDKClsName = null;
                // Only an argument whose class is exactly String counts as a class name. It must
                // be the fully qualified name of a TelvaToSDK subclass that has a static
                // getInstance().
                if (args[0].getClass() == String.class) {
                    SDKClsName = args[0].toString();
                } else if (args[0] instanceof Activity) {
                    setContext((Activity) args[0]);
                    Properties prop = GameUtils.loadProperties(getContext());
                    // With no properties, the base class is used. Its getInstance() returns a
                    // plain TelvaToSDK, whose payment and login methods only log.
                    if (prop.size() < 1) {
                        SDKClsName = TelvaToSDK.class.getName();
                    } else {
                        SDKClsName = prop.getProperty("sdk.class");
                    }

                } else {
                    try {
                        // The exception is thrown and caught locally, so a wrong argument type
                        // only prints a stack trace; SDKClsName stays null and nothing reaches the
                        // caller.
                        throw new ArgsTypeErrorException("参数类型错误!");
                    } catch (ArgsTypeErrorException e) {
                        e.printStackTrace();
                    }
                }
                // If the class is missing or the reflective call fails, _instance stays null and
                // null is returned, so a later call tries again. The result is cast to
                // TelvaToSDK, so the class must extend it.
                if (GameUtils.classIsExist(SDKClsName)) {
                    try {
                        _instance = (TelvaToSDK) GameUtils.invokeStaticMethod(
                                SDKClsName, "getInstance");
                    } catch (Exception e) {
                        Log.e("TelvaToSDK",
                                "SDK初始化失败! 请在GameTreesSDK的实现类里加入 getInstance方法",
                                e);
                    }
                }
            } else {
                // Covers a null or empty argument array; nothing is created and null is returned.
                Log.e("TelvaToSDK", "SDK初始化失败! SDK没有初始化 请传入类名/或者Activity");
            }
        }
        return _instance;
    }

    /**
     * 获取SDK版本号
     */
    public String getSDKVersion() {
        // The base class reports an empty version; subclasses override this with their own text.
        return "";
    }

    /**
     * 初始化接口
     */
    @Override
    public void initialization(CallbackListener<String> callbackListener) {
        Log.d("TelvaToSDK",
                "invoke method: TelvaToSDK::initialization");
    }

    /**
     * 登录接口
     */
    @Override
    public void login(CallbackListener<String> callbackListener) {
        Log.d("TelvaToSDK",
                "invoke method: login(CallbackListener<String> paramCallbackListener)");
    }

    /**
     * 退出登录接口
     */
    @Override
    public void logout() {
        Log.d("TelvaToSDK",
                "invoke method:logout");
    }

    /**
     * 支付接口1
     */
    @Override
    public void pay(String param, CallbackListener<String> callbackListener) {
        Log.d("TelvaToSDK",
                "invoke method:pay(String param, CallbackListener<String> paramCallbackListener) param is:"
                        + param);
        // GameUtils.getURLParams turns the parameter string into the key map that pay(Map, ...)
        // reads.
        Map<String, String> payVO = GameUtils.getURLParams(param);
        // Adapts the OrderVo result to a string callback through toString, and passes null through
        // unchanged along with the same code.
        pay(payVO, new CallbackListener<OrderVo>() {

            @Override
            public void callback(int code, OrderVo retMsg) {
                if (retMsg != null) {
                    callbackListener.callback(code, retMsg.toString());
                } else {
                    callbackListener.callback(code, null);
                }

            }

        });
    }

    /**
     * 支付接口2
     */
    @Override
    public void pay(String orderId, String roleId, String roleName,
                    String itemName, int unitPrice, int defaultCount, String callBackInfo,
                    String callBackUrl, CallbackListener<OrderVo> callbackListener) {
        Log.d("TelvaToSDK",
                "invoke method:pay(String roleId, String roleName, String itemName,"
                        + "int unitPrice, int defaultCount, String callBackInfo,"
                        + "String callBackUrl, CallbackListener<OrderVO> paramCallbackListener)");
        Map<String, String> payVO = new HashMap<String, String>();
        // A null, empty or whitespace-only orderId is replaced by a random UUID, so every map
        // built here carries an id; for example "  " becomes a fresh UUID string.
        payVO.put("orderId", !(orderId == null || orderId.trim().equals("")) ? orderId : UUID.randomUUID().toString());
        payVO.put("roleId", roleId);
        payVO.put("roleName", roleName);
        payVO.put("itemName", itemName);
        // callBackInfo goes under the "custom" key, which subclasses read for extra order data.
        payVO.put("custom", callBackInfo);
        // Count and unit price are stored as decimal strings, e.g. 3 and 600 become "3" and "600".
        payVO.put("itemCount", Integer.toString(defaultCount));
        payVO.put("itemUnitPrice", Integer.toString(unitPrice));
        pay(payVO, callbackListener);

    }

    /**
     * 支付接口3
     */
    @Override
    public void pay(Map<String, String> payVO,
                    CallbackListener<OrderVo> callbackListener) {
        // All other payment methods reach this map form; here it only logs, so a subclass must
        // override it to take payments.
        Log.d("TelvaToSDK",
                "invoke method: pay(Map<String, String> payVO,CallbackListener<OrderVO> paramCallbackListener)");
    }

    /**
     * 资源释放
     */
    @Override
    public void dispose() {
        Log.d("TelvaToSDK",
                "invoke method:dispose");
    }

    /**
     * 出口
     */
    @Override
    public void exit(CallbackListener<String> paramCallbackListener) {
        Log.d("TelvaToSDK",
                "invoke method:exit");
    }

    /**
     * 接收统计数据
     */
    @Override
    public void setExtData(String extString) {
        Log.d("TelvaToSDK",
                "invoke method:setExtData(String extString)");
    }

    public void setLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setInited(boolean isInited) {
        this.isInited = isInited;
    }

    /**
     * Static, so a new Activity replaces the context seen by every instance.
     */
    public static void setContext(Activity context) {
        TelvaToSDK.mContext = context;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isInited() {
        return isInited;
    }

    /**
     * The lifecycle hooks do nothing in the base class; subclasses override the ones their library
     * needs.
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent imageReturnIntent) {
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getUDID() {

        return GameUtils.getUDID();
    }

    public String getSessionTokenId() {
        return sessionTokenId;
    }

    public void setSessionTokenId(String sessionTokenId) {
        this.sessionTokenId = sessionTokenId;
    }

    @Override
    public void charge(String orderInfoString,CallbackListener<OrderVo> callbackListener) {
        Log.d("TelvaToSDK",
                "invoke method:charge(String params,CallbackListener<OrderVO> paramCallbackListener) params is:%s"+orderInfoString);

        //充值类接口
        Map<String, String> payVO = GameUtils.getURLParams(orderInfoString);
        // Same parsing as the string pay, but the OrderVo callback is kept rather than converted
        // to a string.
        pay(payVO, callbackListener);

    }

    @Override
    public void charge(String roleId, String roleName, String itemName,
                       int unitPrice, int defaultCount, String callBackInfo,
                       String callBackUrl, CallbackListener<OrderVo> callbackListener) {
        // Passes a null orderId to the argument form of pay, so the order id always becomes a
        // random UUID.
        Log.d("TelvaToSDK",
                "invoke method:charge(String roleId, String roleName, String itemName,"
                        + "int unitPrice, int defaultCount, String callBackInfo,"
                        + "String callBackUrl, CallbackListener<OrderVO> paramCallbackListener)");

        //充值类接口
        pay(null, roleId, roleName, itemName, unitPrice, defaultCount, callBackInfo, callBackUrl, callbackListener);
    }

}
