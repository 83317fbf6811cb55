package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK (sign-in and app events), which no reachable registry serves
 * with the API that the SDK calls. With no Facebook service behind it, there is nothing to set up.
 */
public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
