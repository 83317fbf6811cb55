package com.mirobex.google;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Play billing helper's inventory: the items owned, by sku.
 */
public class Inventory {
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
