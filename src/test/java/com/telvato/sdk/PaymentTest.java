/*
 * Exercises the pay and charge entry points end to end: each builds an order and starts a payment
 * screen from the host on a background thread, and the test then reads the URL that screen posts
 * to or drives its result. A web payment is finished by fetching the posted page and calling its
 * script's wst.onPayDone by reflection; Google Play by steering the billing helper. The server's
 * pay type picks which screen opens, and its paid flag decides whether the page reports success.
 */
package com.telvato.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;

import com.mirobex.activity.LoginActivity;
import com.mirobex.activity.PayActivity;
import com.mirobex.activity.googlePayActivity;
import com.mirobex.api.ConstantInfo;
import com.mirobex.google.IabHelper;
import com.mirobex.tools.HttpRequest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Makes postUrl record its URL, so postedUrl can read it back.
 */
@Config(shadows = PostingWebView.class)
public class PaymentTest extends SdkTestBase {
    /**
     * The third "#" part of custom, SKU1, becomes the order's SKU.
     */
    private static final String ORDER = "orderId=o1&roleId=r1&itemName=Gems&itemUnitPrice=4.99&custom=a#b#SKU1";

    private static String postedUrl(PayActivity payment) {
        WebView webView = view(payment, "pay_webView");
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** Does the browser's part: loads the posted page and runs its script's call to wst. */
    private static void loadPage(PayActivity payment) throws Exception {
        String page = HttpRequest.sendPost(postedUrl(payment), "");
        // 15 is the length of "wst.onPayDone('", so the substring is the argument between the
        // quotes.
        String result = page.substring(page.indexOf("wst.onPayDone('") + 15, page.indexOf("');"));
        Object wst = shadowOf((WebView) view(payment, "pay_webView")).getJavascriptInterface("wst");
        Method onPayDone = wst.getClass().getMethod("onPayDone", String.class);
        // Needed when the interface's class is not public.
        onPayDone.setAccessible(true);
        onPayDone.invoke(wst, result);
    }

    private void loginAs(String name) throws Exception {
        // Registers the name so the login succeeds; clearing the results leaves only payment
        // outcomes for the checks.
        HttpRequest.sendGet(ConstantInfo.Register_URL, "uname=" + name + "&passwd=pw1234");
        sdk.login(this::record);
        LoginActivity login = open(host, LoginActivity.class);
        type(login, "nn_account", name);
        type(login, "nn_password", "pw1234");
        click(login, "nn_login");
        waitFor(() -> !results.isEmpty());
        results.clear();
    }

    @Test
    public void everyPayAndChargeOverloadBuildsTheOrder() throws Exception {
        startSdk();

        sdk.pay(ORDER, this::record);
        String url = postedUrl(openWhenStarted(PayActivity.class));
        assertTrue(url, url.startsWith("https://"));
        // The fields land in the URL: itemunit joins roleId, orderId, SKU and price as
        // "r1|o1|SKU1|4.99", quantity defaults to 1, and account also carries the price.
        assertTrue(url, url.contains("&roleid=r1&currency=USD&price=4.99&quantity=1&itemunit=r1|o1|SKU1|4.99&game_order_id=o1&account=4.99&itemInfo=Gems&"));

        sdk.charge(ORDER, this::record);
        // charge with the same string posts the same URL.
        assertEquals(url, postedUrl(openWhenStarted(PayActivity.class)));

        // A blank order id (" ") makes the SDK generate one of 36 hex digits and dashes, used in
        // both itemunit and game_order_id.
        sdk.pay(" ", "r2", "Hero", "Sword", 5, 2, "x#y#SKU2", "", this::record);
        String generated = postedUrl(openWhenStarted(PayActivity.class));
        assertTrue(generated, generated.matches(".*&itemunit=r2\\|[0-9a-f-]{36}\\|SKU2\\|5&game_order_id=[0-9a-f-]{36}&account=5&.*"));

        // charge without an order id generates one the same way.
        sdk.charge("r3", "Hero", "Shield", 7, 1, "x#y#SKU3", "", this::record);
        assertTrue(postedUrl(openWhenStarted(PayActivity.class)).matches(".*&itemunit=r3\\|[0-9a-f-]{36}\\|SKU3\\|7&.*"));
    }

    @Test
    public void payWithNoServerIdOrItemNumberStillPostsTheOrder() throws Exception {
        startSdk();

        // A null callBackInfo leaves the SKU empty, giving "r5|o5||3", and the server id goes
        // empty.
        sdk.pay("o5", "r5", "Hero", "Bow", 3, 1, null, "", this::record);
        String url = postedUrl(openWhenStarted(PayActivity.class));
        assertTrue(url, url.contains("&serverId=&") && url.contains("&itemunit=r5|o5||3&"));

        // With only two "#" parts the SKU stays empty, and with no roleId so does the first part:
        // "|o6||2".
        sdk.pay("orderId=o6&itemUnitPrice=2&custom=a#b", this::record);
        url = postedUrl(openWhenStarted(PayActivity.class));
        assertTrue(url, url.contains("&itemunit=|o6||2&"));
    }

    @Test
    public void webPaymentGivesThePaidOrderOrOne() throws Exception {
        startSdk();
        server.setPaid(true);
        sdk.pay(ORDER, this::record);
        PayActivity paid = openWhenStarted(PayActivity.class);
        loadPage(paid);
        waitFor(() -> !results.isEmpty());
        // A paid page gives code 0 with an order id of "SZ" and digits and the item's price as the
        // amount.
        assertTrue(results.get(0), results.get(0).matches("0\\|orderId=SZ\\d+&orderAmount=4\\.99"));
        assertTrue(paid.isFinishing());

        server.setPaid(false);
        sdk.pay(ORDER, this::record);
        loadPage(openWhenStarted(PayActivity.class));
        waitFor(() -> results.size() == 2);
        // An unpaid page gives code 1 with an empty OrderVo.
        assertEquals("1|orderId=null&orderAmount=0.0", results.get(1));

        sdk.pay(ORDER, this::record);
        PayActivity canceled = openWhenStarted(PayActivity.class);
        click(canceled, "pay_back_layout");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // Going back asks first; confirming cancels with code 1 and finishes the screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> results.size() == 3);
        assertEquals("1|orderId=null&orderAmount=0.0", results.get(2));
        assertTrue(canceled.isFinishing());
    }

    @Test
    public void googlePlayAnswersUnpaidOwnedAndPaid() throws Exception {
        startSdk();
        // Google Play needs a logged-in user: the last test shows that without one no order is
        // built.
        loginAs("gina");
        server.setPayType(2);

        sdk.charge(ORDER, this::record);
        openWhenStarted(googlePayActivity.class);
        // With nothing bought, opening the screen gives code 1 at once.
        assertEquals(List.of("1|orderId=null&orderAmount=0.0"), results);

        IabHelper.own(host.getPackageName(), "SKU1");
        sdk.charge(ORDER, this::record);
        // A SKU already owned makes the screen finish with code 1.
        assertTrue(openWhenStarted(googlePayActivity.class).isFinishing());
        assertEquals(2, results.size());
        assertEquals("1|orderId=null&orderAmount=0.0", results.get(1));

        // The next purchase succeeds, so this charge is paid.
        IabHelper.payNextPurchase();
        sdk.charge(ORDER, this::record);
        openWhenStarted(googlePayActivity.class);
        waitFor(() -> results.size() == 3);
        assertTrue(results.get(2), results.get(2).matches("0\\|orderId=SZ\\d+&orderAmount=4\\.99"));
        // "0|orderId=" is 10 characters, so this takes the order id up to the first "&".
        String order = results.get(2).substring(10, results.get(2).indexOf('&'));
        // The server records the purchase as the order id, "|" and a Google Play order id.
        waitFor(() -> server.getPurchases().stream().anyMatch(p -> p.startsWith(order + "|GPA.")));
    }

    @Test
    public void googlePlayWithNoOrderIdFailsToBuildTheOrder() throws Exception {
        startSdk();
        server.setPayType(2);

        sdk.charge(ORDER, this::record);
        waitFor(() -> !results.isEmpty());

        // Without a login the charge fails with code 1 before any screen opens.
        assertEquals(List.of("1|orderId=null&orderAmount=0.0"), results);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
