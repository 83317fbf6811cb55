/*
 * Drives the registration and password-change screens from the login screen as a user would,
 * against the local server. Each test fills a screen's fields, confirms, hands the finished
 * screen's result back to the login screen by hand, then checks that the login fields show the new
 * account and that the server accepts it. Passwords holding "+" and "&" check that the values
 * survive form encoding on the way.
 */
package com.mirobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.widget.EditText;

import com.mirobex.api.ConstantInfo;
import com.mirobex.tools.HttpRequest;
import com.telvato.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AccountScreensTest extends SdkTestBase {

    /**
     * Both screens use these three fields; on the change screen they hold the account, the old
     * password and the new one.
     */
    private void fillAndConfirm(Activity screen, String account, String password, String rePassword) {
        type(screen, "mr_account", account);
        type(screen, "mr_password", password);
        type(screen, "mr_re_password", rePassword);
        click(screen, "mr_ok");
    }

    /** Hands the finished screen's result to the login screen, as Android does. */
    private void returnTo(LoginActivity login, Activity screen) throws Exception {
        // The screen confirms on a background thread, so its result is read only once it has
        // called finish.
        waitFor(screen::isFinishing);
        shadowOf(login).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void assertFields(LoginActivity login, String account, String password) throws Exception {
        EditText accountField = view(login, "nn_account");
        EditText passwordField = view(login, "nn_password");
        waitFor(() -> accountField.getText().toString().equals(account));
        assertEquals(password, passwordField.getText().toString());
    }

    /** The server takes the name and password as typed. */
    private static void assertServerLogsIn(String account, String password) {
        // Only the password is encoded: Uri.encode turns "pass+1" into "pass%2B1", so the form
        // does not read the "+" as a space. The name goes raw and must hold no form characters.
        String reply = HttpRequest.sendPost(ConstantInfo.Login_URL, "uname=" + account + "&passwd=" + Uri.encode(password));
        assertTrue(reply, reply.contains("\"ok\""));
    }

    @Test
    public void manualRegistrationChecksItsFieldsAndReturnsTheNewAccount() throws Exception {
        LoginActivity login = openLogin();
        click(login, "nn_manual_reg");
        ManaulRegistratActivity registration = open(login, ManaulRegistratActivity.class);

        fillAndConfirm(registration, "carol", "pass1", "pass2");
        EditText password = view(registration, "mr_password");
        // Mismatched passwords mark the password field, and nothing reaches the server.
        assertEquals(text(registration, "nnsdk_pwdnotmatcherrmsg"), String.valueOf(password.getError()));
        assertFalse(server.hasAccount("carol"));

        fillAndConfirm(registration, "carol", "pass+1", "pass+1");
        returnTo(login, registration);
        assertFields(login, "carol", "pass+1");
        assertServerLogsIn("carol", "pass+1");
        // Registration hands its account to the login screen only; the game's listener hears
        // nothing until a login.
        assertTrue(results.isEmpty());

        click(login, "nn_manual_reg");
        ManaulRegistratActivity again = open(login, ManaulRegistratActivity.class);
        fillAndConfirm(again, "carol", "other1", "other1");
        // A name already taken shows error007 as a toast, and the screen stays open for another
        // try.
        waitFor(() -> text(again, "error007").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneDoesNot() throws Exception {
        // Creates the account on the server directly; "old111" has no form characters, so it needs
        // no encoding.
        HttpRequest.sendGet(ConstantInfo.Register_URL, "uname=dave&passwd=old111");
        LoginActivity login = openLogin();
        click(login, "nn_chang_pwd");
        ChangPwdActivity change = open(login, ChangPwdActivity.class);

        fillAndConfirm(change, "dave", "old111", "new&22");
        returnTo(login, change);
        assertFields(login, "dave", "new&22");
        assertServerLogsIn("dave", "new&22");

        type(login, "nn_password", "old111");
        click(login, "nn_login");
        // After the change the old password is refused with error001.
        waitFor(() -> text(login, "error001").equals(ShadowToast.getTextOfLatestToast()));
        type(login, "nn_password", "new&22");
        click(login, "nn_login");
        waitFor(() -> !results.isEmpty());
        // Only the successful login reaches the listener, once, with code 0 and the name.
        assertEquals(List.of("0|dave"), results);
    }
}
