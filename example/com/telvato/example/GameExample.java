package com.telvato.example;

import android.app.Activity;
import android.content.Intent;

import com.telvato.sdk.TelvaToSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A game's part, as its host Activity does it, with Robolectric as the device: getSDK,
 * initialization, onCreate and login. It is no test; run it with
 * mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() {
        // setup() runs create, start and resume, so the SDK is handed an Activity in the state a
        // game's would be in.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();

        TelvaToSDK sdk = TelvaToSDK.getSDK(game);
        System.out.println("getSDK: " + sdk.getClass().getName() + " (" + sdk.getSDKVersion() + ")");
        sdk.initialization((code, msg) -> System.out.println("initialization: code " + code + ", message \"" + msg + "\""));
        sdk.onCreate();
        sdk.login((code, uname) -> System.out.println("login: code " + code + ", user " + uname));

        // Robolectric records started activities instead of showing them, so the screen that login
        // opened is read back here. It is null if login started nothing, and the next line would
        // then throw.
        Intent screen = Shadows.shadowOf(game).getNextStartedActivity();
        System.out.println("login opened: " + screen.getComponent().getClassName());
    }
}
