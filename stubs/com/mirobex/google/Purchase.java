/*
 * Builds its JSON from its own fields instead of parsing store JSON; order id and token are
 * random, and the purchase time is when the object was created.
 */
package com.mirobex.google;

import java.util.UUID;

/**
 * Stand-in for the Google Play billing helper's purchase of one in-app item.
 */
public class Purchase {
	private final String orderId = "GPA." + UUID.randomUUID();
	private final String token = UUID.randomUUID().toString();
	private final long purchaseTime = System.currentTimeMillis();
	private final String packageName;
	private final String sku;
	private final String developerPayload;

	Purchase(String packageName, String sku, String developerPayload) {
		this.packageName = packageName;
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getItemType() {
		return "inapp";
	}

	public String getOrderId() {
		return orderId;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getSku() {
		return sku;
	}

	public long getPurchaseTime() {
		return purchaseTime;
	}

	/** 0: purchased. */
	public int getPurchaseState() {
		return 0;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	public String getToken() {
		return token;
	}

	/** The stand-in has no store key to sign with. */
	public String getSignature() {
		return "";
	}

	public String getOriginalJson() {
		return "{\"orderId\":\"" + orderId + "\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + sku
				+ "\",\"purchaseTime\":" + purchaseTime + ",\"purchaseState\":0,\"developerPayload\":\""
				+ developerPayload + "\",\"purchaseToken\":\"" + token + "\"}";
	}
}
