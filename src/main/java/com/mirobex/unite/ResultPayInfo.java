/*
 * Holds order IDs and an error message for one purchase, and combines them with an OrderInfo into
 * JSON strings for the game. getResultdata nests uid, the stored ShaZam order ID and chargeAmount
 * under data beside result. getResultErrorMsg puts result and the stored error message at the top
 * level. Set the ID or message before calling a builder, since each reads the field at call time.
 */
package com.mirobex.unite;

import com.mirobex.api.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买成功后  需要构造返回信息，返回给游戏端
 */
public class ResultPayInfo {

	//开发者的 订单ID
	private String developerPayload;
	//SHAZAM 平台 分配的订单ID
	private String ShaZamOrderId = null;
	//Google 平台 分配的订单ID
	private String GoogleOrderId = null;
	//游戏父类自定义的 订单ID
	private String GameOrderId = null;

	private String errormessag;

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public void setDeveloperPayload(String developerPayload) {
		this.developerPayload = developerPayload;
	}


	public String getShaZamOrderId() {
		return ShaZamOrderId;
	}

	public void setShaZamOrderId(String shaZamOrderId) {
		this.ShaZamOrderId = shaZamOrderId;
	}

	public String getGoogleOrderId() {
		return GoogleOrderId;
	}

	public void setGoogleOrderId(String googleOrderId) {
		this.GoogleOrderId = googleOrderId;
	}

	public String getGameOrderId() {
		return GameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.GameOrderId = gameOrderId;
	}

	public String getErrormessag() {
		return errormessag;
	}

	public void setErrormessag(String errormessag) {
		this.errormessag = errormessag;
	}

	public String getResultdata(OrderInfo info, String result) {


		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();
		try {

			data.put(  "uid" ,info.getUid());

			//支付成功后，返回 当次支付产生的订单号
			data.put( "orderId" , ShaZamOrderId);

			data.put( "chargeAmount" ,info.getAccount());

			//返回支付成功，或者支付失败
			json.put(  "result" , result);
			json.put( "data" ,data);

		}catch (JSONException e){
			// The exception is only logged, so the caller still gets whatever keys were put before
			// it.
			e.printStackTrace();
		}
		return json.toString();
	}



	public String getResultErrorMsg(OrderInfo info, String result) {


		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();
		try {

			data.put(  "uid" ,info.getUid());

			//失败时没有订单号
			data.put( "orderId" , "0");

			data.put( "chargeAmount" ,info.getAccount());

			//返回支付成功，或者支付失败
			json.put(  "result" , result);
			// A null errormessag removes the msg key instead of writing a null value.
			json.put(  "msg" , errormessag);

		}catch (JSONException e){
			e.printStackTrace();
		}
		return json.toString();
	}
}
