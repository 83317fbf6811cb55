/*
 * Drives the SDK's entry class under Robolectric. It covers loading the concrete SDK by name,
 * initialization, device-info collection at start-up, login and pay before start-up, logout's
 * restart of the app, and lifecycle and analytics events. The tests share host, sdk and the
 * recorded results from the base class. They read the analytics stubs' static event lists, which
 * keep earlier tests' events, so the lifecycle test compares only the slice added after its own
 * start.
 */
package com.telvato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.mirobex.activity.LoginActivity;
import com.mirobex.api.OrderInfo;
import com.mirobex.api.ShaZamAPI;
import com.mirobex.unite.APICallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

public class TelvaToSDKTest extends SdkTestBase {

    @Test
    public void getSdkLoadsTheClassThatThePropertiesName() {
        // A context argument gives the concrete SDK's singleton and stores that context, which
        // getContext then returns.
        TelvaToSDK loaded = TelvaToSDK.getSDK(host);

        assertSame(TelvaToSDKguopan.getInstance(), loaded);
        assertSame(host, TelvaToSDK.getContext());
        // Once an SDK is loaded, a string that names no class still gets the same instance,
        // whereas the next test expects null for an unknown name.
        assertSame(loaded, TelvaToSDK.getSDK("later calls keep the instance"));
    }

    @Test
    public void getSdkByClassNameAndWithAWrongArgument() {
        // An argument that is neither a context nor a string gives null, and so does a name with
        // no class behind it; the concrete SDK's full class name gives its singleton.
        assertNull(TelvaToSDK.getSDK(42));
        assertNull(TelvaToSDK.getSDK("com.telvato.sdk.NoSuchSDK"));
        assertSame(TelvaToSDKguopan.getInstance(), TelvaToSDK.getSDK(TelvaToSDKguopan.class.getName()));
    }

    @Test
    public void initializationMarksTheSdkInitedAndAnswersZero() {
        sdk = TelvaToSDK.getSDK(host);
        // By the time initialization returns, results hold one entry, "0|": code 0 with an empty
        // second part.
        sdk.initialization(this::record);

        assertTrue(sdk.isInited());
        assertEquals(List.of("0|"), results);
    }

    @Test
    public void onCreateCollectsTheDeviceInfoAndReportsInited() {
        LocationManager locations = host.getSystemService(LocationManager.class);
        // With GPS turned off, the test expects the SDK to register exactly one location listener,
        // which a network-provider fix then satisfies.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        startSdk();

        ShaZamAPI api = ShaZamAPI.getInstance();
        assertEquals(1001, api.appId);
        assertEquals(Build.VERSION.RELEASE, api.basicInfo.getOsVersion());
        // The resolution must read as width*height, with both parts positive and without leading
        // zeros, e.g. "1080*1920".
        assertTrue(api.basicInfo.getScreenResolution().matches("[1-9]\\d*\\*[1-9]\\d*"));
        // The AppsFlyer stub records "launch" only from sendTracking, and the "init success" log
        // under tag TelvaToSDKNM shows that the init callback ran.
        assertTrue(AppsFlyerLib.getEvents().contains("launch"));
        assertTrue(ShadowLog.getLogsForTag("TelvaToSDKNM").stream().anyMatch(l -> l.msg.equals("init success")));

        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        // The fix carries the current time; once the main looper runs, the listener must be gone,
        // so the SDK stops listening after one fix.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void loginAndPayBeforeInitAnswerNotInitialized() throws Exception {
        sdk = TelvaToSDK.getSDK(host);
        sdk.initialization(this::record);
        sdk.login(this::record);
        sdk.pay("custom=a#b#SKU1", this::record);

        List<String> answers = new ArrayList<>();
        ShaZamAPI api = ShaZamAPI.getInstance();
        // Replacing the session's callback makes the direct Login and Pay calls below report into
        // answers in call order: login first, then pay.
        api.mStarkAPICallBack = new APICallBack() {
            public void onSdkInited(boolean isInit, String error) {}
            public void onLoginFinish(String sid) { answers.add(sid); }
            public void onLoginOut() {}
            public void onPayDone(String payInfo) { answers.add(payInfo); }
            public void onCheckedNewVersion() {}
        };

        api.Login(host);
        api.Pay(host, new OrderInfo());

        // Without start-up, login answers JSON with state "error", and pay answers JSON with
        // result "error" and a message naming "not initialized"; neither opens an activity.
        assertEquals("error", new JSONObject(answers.get(0)).getString("state"));
        assertEquals("error", new JSONObject(answers.get(1)).getString("result"));
        assertTrue(answers.get(1).contains("not initialized"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void logoutEndsTheSessionAndRestartsTheAppFromItsLaunchIntent() {
        // A launcher activity is registered so that the package manager has a launch intent for
        // logout to restart with.
        ComponentName game = new ComponentName(host, Activity.class);
        ShadowPackageManager packages = shadowOf(host.getPackageManager());
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);
        startSdk();
        ShaZamAPI session = ShaZamAPI.getInstance();
        session.setisLogin(true);

        sdk.logout();

        // Logout must start that launcher activity with FLAG_ACTIVITY_CLEAR_TASK set and clear the
        // login flag.
        Intent restart = shadowOf(host).getNextStartedActivity();
        assertEquals(game, restart.getComponent());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(session.getisLogin());
        sdk.login(this::record);
        open(host, LoginActivity.class);
    }

    @Test
    public void lifecycleAndEventsReachTheAnalytics() {
        startSdk();
        // The counts taken here mark where this test's events start, so the slices below check
        // exactly the next five and two events.
        int appsFlyer = AppsFlyerLib.getEvents().size();
        int appEvents = AppEventsLogger.getEvents().size();
        ShaZamAPI session = ShaZamAPI.getInstance();
        session.setisLogin(true);

        sdk.onResume();
        sdk.onPause();
        session.AFShare("facebook");
        session.AFOpenFromPushNotification("Game");
        session.AFUpdate("1.2");
        sdk.onDestroy();

        // The three AF calls on the session land after resume and pause, in call order.
        assertEquals(List.of("resume", "pause", "af_share", "af_opened_from_push_notification", "af_update"),
                AppsFlyerLib.getEvents().subList(appsFlyer, appsFlyer + 5));
        assertEquals(List.of("activateApp", "deactivateApp"), AppEventsLogger.getEvents().subList(appEvents, appEvents + 2));
        // onDestroy ends the session: the login flag set above is false afterwards.
        assertFalse(session.getisLogin());
        Settings.Secure.putString(host.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c");
        assertEquals("5f3a9c", sdk.getUDID());
        assertEquals("ShaZam SDK V2.4", sdk.getSDKVersion());
    }
}
