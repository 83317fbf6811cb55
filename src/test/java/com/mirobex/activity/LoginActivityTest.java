/*
 * Checks the login screen's own behaviour: field checks before any request, account login, quick
 * registration, Facebook login, and the two toggles kept between openings. Each test opens the
 * screen through sdk.login on a fresh host, types into fields found by resource name, clicks, and
 * runs the main looper until the background reply has arrived. Outcomes are read from the
 * listener's log as "code|message", where a success is "0|" followed by the account name.
 */
package com.mirobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.InputType;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.mirobex.api.ConstantInfo;
import com.mirobex.tools.HttpRequest;
import com.mirobex.tools.ResourceUtil;
import com.telvato.sdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class LoginActivityTest extends SdkTestBase {

    /** Types the value into the field, clicks login, and expects the field's error. */
    private void assertRefused(LoginActivity login, String field, String value, String stringName) {
        type(login, field, value);
        click(login, "nn_login");
        EditText editText = view(login, field);
        assertEquals(text(login, stringName), String.valueOf(editText.getError()));
        // Clears the error so the next check sees only what its own click sets.
        editText.setError(null);
    }

    @Test
    public void emptyOrTooLongFieldsShowTheirErrorsAndLeavingGivesThree() {
        LoginActivity login = openLogin();

        assertRefused(login, "nn_account", "", "nnsdk_usernameerrmsg");
        // "sixteen_letters_" has 16 characters and is refused, so an accepted value has at most
        // 15.
        assertRefused(login, "nn_account", "sixteen_letters_", "nnsdk_usernameerrmsg");
        // A valid account keeps its error out of the way of the password checks that follow.
        type(login, "nn_account", "player");
        assertRefused(login, "nn_password", "", "nnsdk_passwordemptymsg");
        assertRefused(login, "nn_password", "sixteen_letters_", "nnsdk_passworderrmsg");
        // No refused field reaches the game's listener.
        assertTrue(results.isEmpty());

        login.finish();
        // Closing the screen without a login gives code 3 and an empty message.
        assertEquals(List.of("3|"), results);
    }

    @Test
    public void accountLoginGivesTheNameAndAWrongPasswordShowsError001() throws Exception {
        // The form-encoded "se%26cret+1" is "se&cret 1": %26 decodes to "&" and "+" to a space,
        // which is what the screen is typed with below.
        HttpRequest.sendGet(ConstantInfo.Register_URL, "uname=alice&passwd=se%26cret+1");
        LoginActivity login = openLogin();

        type(login, "nn_account", "alice");
        type(login, "nn_password", "wrong1");
        click(login, "nn_login");
        // A wrong password gives the error001 toast and leaves the listener untouched.
        waitFor(() -> text(login, "error001").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(results.isEmpty());

        type(login, "nn_password", "se&cret 1");
        click(login, "nn_login");
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("0|alice"), results);
        // A successful login also finishes the screen.
        assertTrue(login.isFinishing());
    }

    @Test
    public void quickRegistrationFillsAndSavesTheServersNewAccount() throws Exception {
        LoginActivity login = openLogin();
        EditText account = view(login, "nn_account");
        EditText password = view(login, "nn_password");

        click(login, "nn_auto_reg");
        // Quick registration fills both fields from the server's reply, on a background thread, so
        // the test waits for them.
        waitFor(() -> account.length() > 0 && password.length() > 0);

        String name = account.getText().toString();
        assertTrue(server.hasAccount(name));
        // The new password is saved under "Password" in the "Stark_UserInfo" preferences, the
        // store the screen fills its fields from.
        assertEquals(password.getText().toString(), login.getSharedData("Stark_UserInfo").getString("Password", null));
        click(login, "nn_login");
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("0|" + name), results);
    }

    @Test
    public void facebookLoginCancelsWithoutAnAccountAndLogsTheSignedInOneIn() throws Exception {
        LoginActivity login = openLogin();

        click(login, "facebook_login_Button");
        // With no current access token the click only shows the cancel toast.
        assertEquals(text(login, "Login_cancel_error"), ShadowToast.getTextOfLatestToast());

        // With a signed-in token, its user id 100200300 becomes both the server account and the
        // listener's message.
        AccessToken.setCurrentAccessToken(new AccessToken("token", "app", "100200300"));
        click(login, "facebook_login_Button");
        waitFor(() -> !results.isEmpty());
        assertEquals(List.of("0|100200300"), results);
        assertTrue(server.hasAccount("100200300"));
        // The token is cleared after the login.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void rememberAndShowPasswordAreKeptBetweenOpenings() {
        LoginActivity first = openLogin();
        EditText password = view(first, "nn_password");
        // The password field starts hidden.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());

        click(first, "nn_save_password_layout");
        click(first, "nn_show_password_layout");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        first.finish();

        // A second login opens a new Activity, so any choices it shows must come from storage.
        sdk.login(this::record);
        LoginActivity second = open(host, LoginActivity.class);
        EditText secondPassword = view(second, "nn_password");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, secondPassword.getInputType());
        ImageView remember = view(second, "nn_save_password_img");
        ImageView show = view(second, "nn_show_password_img");
        // After one click each, the new screen shows remember unticked and show ticked.
        assertEquals(ResourceUtil.getDrawableId(second, "nnsdk_checkbox_no"), shadowOf(remember.getDrawable()).getCreatedFromResId());
        assertEquals(ResourceUtil.getDrawableId(second, "nnsdk_checkbox_yes"), shadowOf(show.getDrawable()).getCreatedFromResId());
    }
}
