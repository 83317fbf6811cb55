package com.mirobex.api;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The SIM card's details that the basic device info sends.
 */
public class SIMCardInfo {
	private TelephonyManager telephonyManager;

	public SIMCardInfo(Context context) {
		// The service must exist for the getter below to work.
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The line's number, or null when the SIM holds none. */
	public String getNativePhoneNumber() {
		// Without the phone permission, Android throws SecurityException here.
		return telephonyManager.getLine1Number();
	}
}
