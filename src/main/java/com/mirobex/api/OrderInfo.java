/*
 * Holds one order's details as plain strings, each read and written through its own accessor, with
 * no checks, conversions or defaults, so any field reads null until something sets it. Amounts and
 * counts are text as well, so a value passes through exactly as the caller gave it and any parsing
 * falls to the code that reads it. The class only carries the order: it does no sending, encoding
 * or signing of its own.
 */
package com.mirobex.api;

/**
 * An order as the game hands it to ShaZamAPI.Pay, and as the payment screens send it.
 */
public class OrderInfo {
	private String appId;
	private String serverId;
	private String serverName;
	private String uid;
	private String roleName;
	private String roleId;
	private String account;
	private String currency;
	private String itemInfo;
	/**
	 * Text, not a number: "4.99" stays "4.99", and an empty or non-numeric value is stored just as
	 * readily.
	 */
	private String price;
	private String quantity;
	private String itemUnit;
	private String sku;
	/**
	 * Held beside shaZamOrderId; this class never fills one from the other or checks that they
	 * match.
	 */
	private String gameOrderId;
	/**
	 * Stored as given; nothing here encodes or decodes it.
	 */
	private String base64Code;
	private String shaZamOrderId;
	/**
	 * Stored as given; nothing in this class computes or verifies it.
	 */
	private String sign;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(String itemInfo) {
		this.itemInfo = itemInfo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getItemUnit() {
		return itemUnit;
	}

	public void setItemUnit(String itemUnit) {
		this.itemUnit = itemUnit;
	}

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public String getBase64Code() {
		return base64Code;
	}

	public void setBase64Code(String base64Code) {
		this.base64Code = base64Code;
	}

	public String getShaZamOrderId() {
		return shaZamOrderId;
	}

	public void setShaZamOrderId(String shaZamOrderId) {
		this.shaZamOrderId = shaZamOrderId;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
