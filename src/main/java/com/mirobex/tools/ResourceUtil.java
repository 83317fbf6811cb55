package com.mirobex.tools;

import android.content.Context;

/**
 * Resource ids by name, in the package of the context, so that the SDK needs no R of its own.
 */
public class ResourceUtil {

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	private static int getIdentifier(Context context, String name, String type) {
		// This returns 0 when no such resource exists, and findViewById or getString then fail.
		// Only the host app's package is searched, so the SDK's resources must be part of the app.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
