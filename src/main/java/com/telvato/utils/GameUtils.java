package com.telvato.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.telvato.sdk.TelvaToSDK;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Helpers of the SDK facade: its properties, reflection, parameters and the app's restart.
 */
public class GameUtils {

    /** The SDK's properties in the app's assets: sdk.class, app.id, app.Base64CoedPublicKey. */
    public static final String SDK_PROPERTIES = "telvato_sdk.properties";

    /** The properties, or empty ones when the file is missing or unreadable. */
    public static Properties loadProperties(Context context) {
        Properties prop = new Properties();
        // try-with-resources closes the stream. When the file is missing, the Properties stay
        // empty and getProperty returns null.
        try (InputStream in = context.getAssets().open(SDK_PROPERTIES)) {
            prop.load(in);
        } catch (Exception e) {
            Log.e("GameUtils", "no " + SDK_PROPERTIES + " in assets", e);
        }
        return prop;
    }

    public static boolean classIsExist(String className) {
        if (className == null) {
            return false;
        }
        try {
            // forName also initializes the class, running its static initializers.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static Object invokeStaticMethod(String className, String methodName) throws Exception {
        // Only a public static method with no parameters is found. An exception thrown by that
        // method arrives wrapped in InvocationTargetException.
        return Class.forName(className).getMethod(methodName).invoke(null);
    }

    /** Splits "a=1&b=2" into its names and values. */
    public static Map<String, String> getURLParams(String param) {
        Map<String, String> map = new HashMap<String, String>();
        if (isEmpty(param)) {
            return map;
        }
        for (String pair : param.split("&")) {
            // The limit of 2 keeps '=' inside values: "a=b=c" gives a → "b=c". A pair without '='
            // maps to "", and a repeated name keeps its last value. Values are not URL-decoded.
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return map;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** True for a plain decimal number such as "5" or "4.99". */
    public static boolean isNumeric(String str) {
        // No sign, leading dot or exponent is allowed: "-1", ".5" and "1e3" are refused.
        return str != null && str.matches("\\d+(\\.\\d+)?");
    }

    public static String getUDID() {
        // This relies on TelvaToSDK holding a context, so it must run after getSDK.
        return Settings.Secure.getString(TelvaToSDK.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /** Starts the app anew from its launch intent, clearing its task. */
    public static void restartApplication(Context context) {
        // This is null when the app has no launcher activity, and then nothing happens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            // NEW_TASK allows starting from a non-Activity context. CLEAR_TASK removes the app's
            // current activities first.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
