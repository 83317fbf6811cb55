package com.example.shazamsdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.mirobex.api.ConstantInfo;

/**
 * What the SDK's screens share: the waiting dialog, field errors, the server's error texts,
 * toasts and the saved account.
 */
public class BaseActivity extends Activity {
	protected ProgressDialog dialog = null;

	public ProgressDialog showDialog() {
		// show() both builds and displays the dialog. The caller keeps the returned dialog to
		// dismiss it later.
		return ProgressDialog.show(this, null, ConstantInfo.getLoading_String());
	}

	/** Marks the field with the text of the string resource and moves the focus to it. */
	public void CheckEditText(EditText editText, int resId) {
		editText.setError(getString(resId));
		editText.requestFocus();
	}

	/** The text of the server's error code. */
	public String getErrorInfo(int code) {
		// Codes 1 to 7 have their own texts. Any other code, including 0, falls back to the
		// general login error.
		switch (code) {
		case 1:
			return ConstantInfo.passwd_error;
		case 2:
			return ConstantInfo.login_error;
		case 3:
			return ConstantInfo.uid_is_bind_error;
		case 4:
			return ConstantInfo.uid_not_exist_error;
		case 5:
			return ConstantInfo.sign_error_error;
		case 6:
			return ConstantInfo.user_insert_error;
		case 7:
			return ConstantInfo.uname_exist_error;
		default:
			return ConstantInfo.getLogin_error();
		}
	}

	public void showToast(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}

	/** showToast from a background thread. */
	public void showToastThread(final String msg, final int duration) {
		// A Toast must be shown on the UI thread. runOnUiThread posts the call there, or runs it
		// at once when already on it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(msg, duration);
			}
		});
	}

	public SharedPreferences getSharedData(String name) {
		return getSharedPreferences(name, MODE_PRIVATE);
	}

	public void setSharedData(String name, String[] keys, String[] values) {
		SharedPreferences.Editor editor = getSharedData(name).edit();
		// Keys and values pair by index. values needs at least keys.length entries, or this throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keys.length; i++) {
			editor.putString(keys[i], values[i]);
		}
		// commit() writes synchronously before returning, unlike apply().
		editor.commit();
	}

	/** Saves the account that the login screen fills in when it opens. */
	public void setSharedUsernamesAndPwds(String name, String username, String pwd) {
		// The tests read the password back under "Password" from the "Stark_UserInfo" file.
		setSharedData(name, new String[] { "UserName", "Password" }, new String[] { username, pwd });
	}
}
