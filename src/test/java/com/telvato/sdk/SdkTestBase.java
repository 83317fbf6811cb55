package com.telvato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.mirobex.activity.LoginActivity;
import com.mirobex.api.ShaZamAPI;
import com.mirobex.tools.ResourceUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * A game's host Activity with the SDK as the game starts it, the server's stand-in on the
 * proxy port, and helpers to use the SDK's screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected Activity host;
    protected TelvaToSDK sdk;
    /** What the game's listeners got, as "code|message". */
    protected final List<String> results = new ArrayList<>();

    @Before
    public void startServerAndHost() throws Exception {
        // The server listens on the http.proxyPort system property's port, where the SDK's
        // requests are sent.
        server = SdkServer.start(Integer.getInteger("http.proxyPort"));
        // Defaults for every test are pay type 1 (the web payment screen) and unpaid.
        server.setPayType(1);
        server.setPaid(false);
        // The singletons and the saved user id are reset so that one test's state never reaches
        // the next.
        setStatic(TelvaToSDK.class, "_instance", null);
        setStatic(TelvaToSDKguopan.class, "_instance", null);
        setStatic(TelvaToSDKguopan.class, "UserId", "");
        setStatic(ShaZamAPI.class, "mInstance", null);
        // No Facebook account is signed in at the start.
        AccessToken.setCurrentAccessToken(null);
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** getSDK, initialization and onCreate, as the game calls them. */
    protected void startSdk() {
        sdk = TelvaToSDK.getSDK(host);
        sdk.initialization(this::record);
        sdk.onCreate();
        // Initialization's own result is dropped so each test sees only its own.
        results.clear();
    }

    /** login, and the login screen that it opens. */
    protected LoginActivity openLogin() {
        startSdk();
        sdk.login(this::record);
        return open(host, LoginActivity.class);
    }

    /**
     * Object covers both String and OrderVo listeners. An OrderVo appears through its toString.
     */
    protected void record(int code, Object msg) {
        results.add(code + "|" + msg);
    }

    protected static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** The screen that the activity started last, created and shown. */
    protected <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // This fails on the wrong screen. If nothing was started, the intent is null and this
        // throws.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built with the started intent, so it sees its extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the host starts next, from a background thread, created and shown. */
    protected <T extends Activity> T openWhenStarted(Class<T> screen) throws InterruptedException {
        // Peeking leaves the intent in place for open to take.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return open(host, screen);
    }

    protected static <T extends View> T view(Activity activity, String name) {
        return activity.findViewById(ResourceUtil.getId(activity, name));
    }

    protected static void type(Activity activity, String field, String text) {
        EditText editText = view(activity, field);
        editText.setText(text);
    }

    protected static void click(Activity activity, String name) {
        // performClick returns false when the view has no click listener.
        assertTrue(view(activity, name).performClick());
    }

    protected static String text(Activity activity, String stringName) {
        return activity.getString(ResourceUtil.getStringId(activity, stringName));
    }

    /** Runs the main looper until the condition holds, for the screens' background threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 15 s limit matches HttpRequest's timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs tasks posted to the main thread, such as runOnUiThread calls. The sleep
            // lets background threads move on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
