/*
 * Declares what a game calls on the SDK: starting up, logging in and out, paying or charging in
 * several forms, setting extra data and shutting down. Results come back through a
 * CallbackListener instead of return values; payments report an OrderVo and the other calls a
 * String.
 */
package com.telvato.sdk;

import com.telvato.callback.CallbackListener;
import com.telvato.vo.OrderVo;

import java.util.Map;

/**
 * What a game calls on the SDK.
 */
public interface ITelvaToSDKInterface {

    void initialization(CallbackListener<String> callbackListener);

    void login(CallbackListener<String> callbackListener);

    void logout();

    /**
     * The order arrives as one "name=value&..." string.
     */
    void pay(String param, CallbackListener<String> callbackListener);

    void pay(String orderId, String roleId, String roleName, String itemName, int unitPrice,
             int defaultCount, String callBackInfo, String callBackUrl,
             CallbackListener<OrderVo> callbackListener);

    void pay(Map<String, String> payVO, CallbackListener<OrderVo> callbackListener);

    void dispose();

    void exit(CallbackListener<String> callbackListener);

    void setExtData(String extString);

    /**
     * Takes the same order string as pay(String, ...).
     */
    void charge(String orderInfoString, CallbackListener<OrderVo> callbackListener);

    void charge(String roleId, String roleName, String itemName, int unitPrice,
                int defaultCount, String callBackInfo, String callBackUrl,
                CallbackListener<OrderVo> callbackListener);
}
