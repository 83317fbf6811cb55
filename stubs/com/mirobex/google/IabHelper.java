package com.mirobex.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google Play billing helper, with no store behind it: it answers at once.
 * A purchase is canceled (unpaid) unless a test's own call pays the next one; a paid item is
 * owned until it is consumed, and an owned item cannot be bought again.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean nextPurchasePaid = false;

	private final Context context;
	private boolean debugLog = false;

	public IabHelper(Context context, String base64PublicKey) {
		this.context = context.getApplicationContext();
	}

	/** For tests: the next purchase is paid. */
	public static synchronized void payNextPurchase() {
		nextPurchasePaid = true;
	}

	/** For tests: the item is owned already, as by an earlier purchase never consumed. */
	public static synchronized void own(String packageName, String sku) {
		owned.put(sku, new Purchase(packageName, sku, ""));
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		// Always succeeds with no Play service bound, unlike Google's helper, which can report
		// billing unavailable.
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result;
		Purchase purchase = null;
		synchronized (IabHelper.class) {
			if (owned.containsKey(sku)) {
				result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item Already Owned");
			} else if (nextPurchasePaid) {
				nextPurchasePaid = false;
				purchase = new Purchase(context.getPackageName(), sku, extraData);
				owned.put(sku, purchase);
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
			} else {
				result = new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled.");
			}
		}
		if (debugLog) {
			Log.d("IabHelper", "purchase of " + sku + ": " + result);
		}
		listener.onIabPurchaseFinished(result, purchase);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Always false; Google's helper claims its own request code's result and only then calls
		// the purchase listener.
		return false;
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		synchronized (IabHelper.class) {
			for (Purchase purchase : owned.values()) {
				inventory.addPurchase(purchase);
			}
		}
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		synchronized (IabHelper.class) {
			owned.remove(purchase.getSku());
		}
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	public void dispose() {
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
