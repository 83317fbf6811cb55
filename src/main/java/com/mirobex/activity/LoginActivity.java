/*
 * Shows a login screen that offers account and password login, one-tap account creation, manual
 * registration, password change and Facebook login, and reports the outcome to the ShaZamAPI
 * singleton's callback when the activity finishes. Network requests run on background threads and
 * hand results back through view posts or the myhandler Handler. The static fields username, pwd
 * and loginResult carry state between those threads, activity results and finish(). onResume loads
 * the saved name, password and checkbox states from shared preferences and onPause writes them
 * back. finish() sends a cancel result when no login attempt has set loginIntent, and logs an
 * analytics login event only after a successful login.
 */
package com.mirobex.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.example.shazamsdk.BaseActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.mirobex.api.ConstantInfo;
import com.mirobex.api.ShaZamAPI;
import com.mirobex.facebook.unite.FBUserInfo;
import com.mirobex.tools.HttpRequest;
import com.mirobex.tools.ResourceUtil;
import com.mirobex.tools.Utility;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	private String TAG = "ShaZam-LoginActivity";
	private String userId = null;
	/**
	 * Set when a login attempt gets far enough to produce a result: at the start of the
	 * account-login thread, or when a non-empty Facebook server reply is handled; finish() treats
	 * null as cancellation.
	 */
	private Intent loginIntent = null;
	private enum ChannelName{NONE,FaceBook};
	/**
	 * Channel of the last login action; AFLogin picks its event description from it.
	 */
	private ChannelName loginChannelName = ChannelName.NONE;

	/**
	 * Message codes handled by myhandler on the main thread.
	 */
	private static final int Do_Finish = 0;
	private static final int Do_FbLoginFinish = 1;
	private EditText accountET = null;
	private EditText passwordET = null;
	private Button manaulRegBtn = null;
	private Button autoRegBtn = null;
	private Button loginBtn = null;
    private Button pwdBtn = null;
	private LoginButton FaceBookLoginBtn = null;
	private ImageView remPwdIV = null;
	private ImageView showPwdIV = null;
	private ScrollView scrollView = null;
	private LinearLayout remenberPwdLy = null;
	private LinearLayout showPwdLy = null;
	public ProgressDialog dialog = null;
	private FBUserInfo FaceBookUserInfo;
	/**
	 * Static, so the last credentials from registration, password change or login are shared with
	 * worker threads, posted runnables and setDataToSharedPreferences.
	 */
	private static String username="";
	private static String pwd="";
	private boolean isRememberPwd;
	private boolean isShowPwd;
	/**
	 * Raw JSON string passed to onLoginFinish; each login attempt resets it to "" before sending
	 * its request.
	 */
	private static String loginResult = "";
	/**
	 * Taken from the Facebook server reply; 0 triggers the completed-registration app event.
	 */
	private int bind = 0;
	/**
	 * Must be fed every onActivityResult call, or the Facebook button callbacks registered in
	 * initView never fire.
	 */
	private CallbackManager facebookCallbackManager;
	public LoginActivity() {
	}

	public static void show(Context c) {
		final Intent intent = new Intent(c, LoginActivity.class);
		c.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initializes the SDK and callback manager before the layout, which holds the Facebook
		// LoginButton, is inflated and before initView registers a callback on that manager.
		initFacebook();
		// Layout and view ids are looked up by name through ResourceUtil.
		setContentView(ResourceUtil.getLayoutId(this, "nn_login_layout"));
		initView();
	}
	private void initFacebook(){
		FacebookSdk.sdkInitialize(getApplicationContext());
        facebookCallbackManager = CallbackManager.Factory.create();
	}
	
	private void initView(){
		scrollView = findViewById(ResourceUtil.getId(this, "nn_scroll_view"));


		accountET = findViewById(ResourceUtil.getId(this, "nn_account"));
		passwordET = findViewById(ResourceUtil.getId(this, "nn_password"));

		manaulRegBtn = findViewById(ResourceUtil.getId(this, "nn_manual_reg"));
		manaulRegBtn.setOnClickListener(new ManaulRegistration());
		autoRegBtn = findViewById(ResourceUtil.getId(this, "nn_auto_reg"));
		autoRegBtn.setOnClickListener(new AutoRegistration());
		loginBtn = findViewById(ResourceUtil.getId(this, "nn_login"));

		loginBtn.setOnClickListener(new Login());
        pwdBtn = findViewById(ResourceUtil.getId(this, "nn_chang_pwd"));
        pwdBtn.setOnClickListener(new ChangPwd());


		FaceBookLoginBtn = findViewById(ResourceUtil.getId(this, "facebook_login_Button"));
		// Success copies the token fields into an FBUserInfo and passes it to FaceBookUpdateUI,
		// which logs in to the game server; cancel and error only show a toast and leave the
		// activity open.
		FaceBookLoginBtn.registerCallback(facebookCallbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(final LoginResult loginResult) {
						FBUserInfo infoFB = new FBUserInfo();
						AccessToken token = loginResult.getAccessToken();
						Log.e(TAG, "-----    Facebook   LoginResult  onSuccess   -------");
						infoFB.setApplicationId(token.getApplicationId());
						infoFB.setLastRefresh(token.getLastRefresh());
						infoFB.setUserId(token.getUserId());
						infoFB.setToken(token.getToken());
						FaceBookUpdateUI(infoFB);
					}

					@Override
					public void onCancel() {
						Log.e(TAG,"-----    Facebook   LoginResult  onCancel   -------");
						showToast(ConstantInfo.getLogin_cancel_error(), Toast.LENGTH_LONG);
					}

					@Override
					public void onError(FacebookException error) {
						Log.e(TAG,"-----    Facebook   LoginResult  onError   -------");
						Log.e(TAG,"Facebook   LoginResult  error:>>>"+error.toString());
						showToast(error.toString(), Toast.LENGTH_LONG);


					}
				});

		remPwdIV = findViewById(ResourceUtil.getId(this, "nn_save_password_img"));
		showPwdIV = findViewById(ResourceUtil.getId(this, "nn_show_password_img"));
		remenberPwdLy = findViewById(ResourceUtil.getId(this, "nn_save_password_layout"));
		remenberPwdLy.setOnClickListener(new RemenberPwd());
		showPwdLy = findViewById(ResourceUtil.getId(this, "nn_show_password_layout"));
		showPwdLy.setOnClickListener(new ShowPwd());
	}

	
	/**
	 * Sends one login event to the Facebook AppEventsLogger and an af_login event to AppsFlyer;
	 * af_content_id is added only when a login has set userId. Example: the FaceBook channel gives
	 * description "Facebook"; NONE gives the default description.
	 */
	private void AFLogin(ChannelName cName){
		Map<String, Object> eventValue = new HashMap<String, Object>();
		AppEventsLogger logger=AppEventsLogger.newLogger(LoginActivity.this);
		if (userId != null) {
			eventValue.put("af_content_id",userId);
		}
		switch (cName) {
		case FaceBook:
			eventValue.put("af_description","Facebook");
			logger.logEvent("Login from Facebook");
			break;
		default:
			eventValue.put("af_description","Playhub");
			logger.logEvent("Login from Playhub");
			break;
		}
		// Uses the context held by ShaZamAPI rather than this activity.
		AppsFlyerLib.trackEvent(ShaZamAPI.getInstance().mContext, "af_login", eventValue);
	}
	public String getVersion(){
		String versionName="";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			 versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		// Example: versionName "1.2" gives "V 1.2"; a missing package gives "".
		return "V "+versionName;
				  
	}
	/**
	 * Builds the shared device-info query string from the ShaZamAPI singleton; it is returned as a
	 * StringBuffer so callers can append uname and passwd. phoneInfo has its spaces removed before
	 * appending.
	 */
	private StringBuffer getBaseInfo(){
		StringBuffer param = new StringBuffer();
		param.append("appId=" + ShaZamAPI.getInstance().appId);
		param.append("&channel=" + ShaZamAPI.getInstance().channel);
		param.append("&osVersion=" + ShaZamAPI.getInstance().basicInfo.getOsVersion());
		param.append("&phoneInfo=" + ShaZamAPI.getInstance().basicInfo.getPhoneInfo().replaceAll(" ",""));
		param.append("&imei=" +ShaZamAPI.getInstance().basicInfo.getImei());
		param.append("&screenResolution=" +ShaZamAPI.getInstance().basicInfo.getScreenResolution());
		param.append("&latitude=" + ShaZamAPI.getInstance().basicInfo.getLatitude());
		param.append("&longitude=" + ShaZamAPI.getInstance().basicInfo.getLongitude());
		param.append("&phoneNum=" + ShaZamAPI.getInstance().basicInfo.getPhoneNum());
		Log.d(TAG, "param:>>>>>" + param.toString());
		return param;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saves before pausing, so the remember flag and credentials persist when another screen
		// covers this one.
		setDataToSharedPreferences();
		AppEventsLogger.deactivateApp(LoginActivity.this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen becomes visible, restoring fields and checkbox icons from
		// preferences.
		getDataFromSharedPreferences();
		AppEventsLogger.activateApp(LoginActivity.this);
	}
	/**
	 * Clears the static pwd first when remembering is off, so View_Password is also written as "".
	 * With a non-empty name both key pairs are written; with an empty name only the stored
	 * Password is cleared, and only when remembering is off; an empty name with remembering on
	 * writes nothing.
	 */
	private void setDataToSharedPreferences(){
		if (!isRememberPwd) {
			pwd = "";
		}
		String userName = username;
		String password = pwd;
		String[] keys;
		String[] values;
		keys = new String[] { 
				"UserName",							
				"Password" 
				};
			if (isRememberPwd) {
				values = new String[] { userName,password };
			} else {
				values = new String[] { userName,"" };
			}
			if (!Utility.isEmpty(userName)){
				setSharedData(ConstantInfo.SharedUserInfo, keys, values);
				keys = new String[] {  "View_UserName", "View_Password" };
				values = new String[] { userName,password};
				setSharedData(ConstantInfo.SharedUserInfo, keys, values);
			} else {
				if (!isRememberPwd) {
					keys = new String[] { "Password" };
					values = new String[] { ""};
					setSharedData(ConstantInfo.SharedUserInfo, keys, values);
				}
			}
	}
	
	private void getDataFromSharedPreferences() {
		SharedPreferences sharedPreferences = this.getSharedData(ConstantInfo.SharedUserInfo);
		// Flags are stored as the strings "true" or "false"; a missing remember flag counts as on,
		// a missing show flag as off.
		if (sharedPreferences.getString(ConstantInfo.isRememberPwd,"true").equals("true")) {
			isRememberPwd = true;
		} else {
			isRememberPwd = false;
		}
		if (sharedPreferences.getString(ConstantInfo.isShowPwd,"false").equals("true")) {
			isShowPwd = true;
		} else {
			isShowPwd = false;
		}
		remPwdIV.setImageResource(isRememberPwd ? ResourceUtil
				.getDrawableId(LoginActivity.this, "nnsdk_checkbox_yes")
				: ResourceUtil.getDrawableId(LoginActivity.this,
						"nnsdk_checkbox_no"));
		showPwdIV.setImageResource(isShowPwd ? ResourceUtil.getDrawableId(
				LoginActivity.this, "nnsdk_checkbox_yes") : ResourceUtil
				.getDrawableId(LoginActivity.this, "nnsdk_checkbox_no"));

		accountET.setText(sharedPreferences.getString("UserName", ""));
		// The password field is filled only while remembering is on.
		passwordET.setText(isRememberPwd ? sharedPreferences.getString(
				"Password", "") : "");	
		
		passwordET.setInputType(isShowPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
	
	
	private void ClearPasswordFocus(){
		passwordET.clearFocus();
	}

	@Override
	public void finish() {
		if (loginIntent == null) {
			JSONObject object = new JSONObject();
			try {
				object.put("state", "error");
				object.put("msg", ConstantInfo.Cancel_login);
				loginResult = object.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The analytics login event needs both an attempt and a successful login.
		if (loginIntent != null && ShaZamAPI.getInstance().getisLogin()) {
			AFLogin(loginChannelName);
		}
			ShaZamAPI.getInstance().mStarkAPICallBack.onLoginFinish(loginResult);
		
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "requestCode:>>>" + requestCode);
		Log.d(TAG, "resultCode:>>>" + resultCode);
		Log.d(TAG, "data:>>>" + data);
		
		// Forwarded first so Facebook login results reach the button callback before the request
		// codes are checked.
		facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
		
		// Manual registration is matched only when both request and result code equal
		// ManaulRegistResultCode; the password-change branch checks only the result code.
		if (requestCode == resultCode && resultCode == ConstantInfo.ManaulRegistResultCode && data != null) {
			username = data.getStringExtra("username");
			pwd = data.getStringExtra("password");
		
			// The returned credentials are shown through posted runnables and saved to
			// preferences.
			accountET.post(new Runnable() {
				@Override
				public void run() {
					accountET.setText(username);
				}
			});
			passwordET.post(new Runnable() {
				@Override
				public void run() {
					passwordET.setText(pwd);
				}
			});
			setSharedUsernamesAndPwds(ConstantInfo.SharedUserInfo, username, pwd);
		} else if (resultCode == ConstantInfo.ChangpwdResultCode && data != null) {
			username = data.getStringExtra("username");
			pwd = data.getStringExtra("password");
		
			accountET.post(new Runnable() {
				@Override
				public void run() {
					accountET.setText(username);
				}
			});
			passwordET.post(new Runnable() {
				@Override
				public void run() {
					passwordET.setText(pwd);
				}
			});
			setSharedUsernamesAndPwds(ConstantInfo.SharedUserInfo, username, pwd);
		}
		
		
	}
	
	/**
	 * Resets loginResult, marks the channel as Facebook and shows a cancelable dialog. It then
	 * builds the device query with the Facebook user id, spaces removed, as uname and passwd=0.
	 */
	private void FaceBookUpdateUI(FBUserInfo facebookInfo) { 
			loginResult = "";
			loginChannelName = ChannelName.FaceBook;
			FaceBookUserInfo = facebookInfo;
			dialog = showDialog();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(true);
			FaceBookLoginBtn.Logout();
			final StringBuffer param = getBaseInfo();
			String userId = facebookInfo.getUserId().replaceAll(" ", "");
			param.append("&uname="+userId);
			param.append("&passwd=0");
			Log.e(TAG, "FaceBookUpdateUI param:>>>" + param.toString());
			if (facebookInfo != null) { 		
				// The worker thread stores the raw reply and sends Do_FbLoginFinish, so
				// fbFoShaZamCallback runs on the main thread.
				new Thread(new Runnable() {
				@Override
				public void run() {
					String Result = HttpRequest.sendGet("http://mobile.playhub.example/mobile/fblogin/",
							param.toString());
					Log.e(TAG, "FaceBook for Stark login Result:>>>" + Result);
					dialog.dismiss();
					loginResult = Result;
					myhandler.sendEmptyMessage(Do_FbLoginFinish);
				}				
				}).start();
				
			}
	}
	/**
	 * Runs on the main thread via myhandler. An empty reply only shows the login error and keeps
	 * the activity open. A non-empty reply sets loginIntent even when state is not ok, so a later
	 * finish() reports the server reply instead of a cancel.
	 */
	private  void fbFoShaZamCallback(){
		if (!Utility.isEmpty(loginResult)) {
			loginIntent = new Intent();
			loginIntent.putExtra("from","FBlogin");
			try {
				JSONObject json = new JSONObject(loginResult);
				// On "ok" the uid and uname are stored in ShaZamAPI, and Do_Finish closes the
				// activity; any other state clears the user and shows the server's msg.
				if (json.getString("state").equals("ok")) {
					JSONObject data = json.getJSONObject("data");
					userId = data.getString("uid");
					ShaZamAPI.getInstance().setmUserId(data.getString("uid"));
					ShaZamAPI.getInstance().setmUserName(data.getString("uname"));
					ShaZamAPI.getInstance().setisLogin(true);
					bind = data.getInt("bind");
					// bind 0 logs a completed-registration app event with a Facebook registration
					// method.
					if(bind==0){									 
						AppEventsLogger logger=AppEventsLogger.newLogger(LoginActivity.this);
						Bundle parameters = new Bundle();			
						parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "facebook "+"注册");
						logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
					}
					myhandler.sendEmptyMessage(Do_Finish);
				} else {
					ShaZamAPI.getInstance().setmUserId("");
					ShaZamAPI.getInstance().setmUserName("");
					ShaZamAPI.getInstance().setisLogin(false);
					showToast(json.getString("msg"), Toast.LENGTH_LONG);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {

			showToast(ConstantInfo.getLogin_error(), Toast.LENGTH_LONG);
		}
	}
	/**
	 * Requests a new account with uname=0 and passwd=0 plus device info. On "ok" the server-issued
	 * name and password are shown and saved, but no login happens; the user still has to tap
	 * login.
	 */
	class AutoRegistration implements View.OnClickListener {
		@Override
		public void onClick( View v) {
			loginChannelName = ChannelName.NONE;
			final StringBuffer param = getBaseInfo();
			param.append("&uname=0");
			param.append("&passwd=0");
			dialog = showDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String Result = HttpRequest.sendGet("https://mobile.playhub.example/mobile/reg/",
							param.toString());
					Log.d(TAG, "HttpRequest:>>>>>>" + Result);
					dialog.dismiss();
					if (!Result.equals("")) {
						JSONObject json;
						try {
							json = new JSONObject(Result);
							if (json.getString("state").equals("ok")) {
								JSONObject data = json.getJSONObject("data");
								username = data.getString("uname");
								pwd = data.getString("passwd");		
								
								accountET.post(new Runnable() {
									@Override
									public void run() {
										accountET.setText(username);
									}
								});
								passwordET.post(new Runnable() {
									@Override
									public void run() {
										passwordET.setText(pwd);
									}
								});
								setSharedUsernamesAndPwds(ConstantInfo.SharedUserInfo, username, pwd);
							} else {
								// showToastThread is used because this code runs on the worker
								// thread.
								showToastThread(json.getString("msg"), Toast.LENGTH_LONG);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						showToastThread(ConstantInfo.getRegistration_error(), Toast.LENGTH_LONG);
					}
				}

			}).start();
		}
	}
	/**
	 * Checks the fields on the main thread, then posts them from a worker thread.
	 */
	class Login implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			loginResult = "";
			loginChannelName = ChannelName.NONE;
			final String userName = accountET.getText().toString();			
			final String password = passwordET.getText().toString();
			
			// Name must be non-empty and at most 15 characters; password the same. Example: a
			// 16-character name marks accountET with the username error and sends nothing.
			if (Utility.isEmpty(userName) || userName.length() > 15) {
				CheckEditText(accountET,ResourceUtil.getStringId(LoginActivity.this, "nnsdk_usernameerrmsg"));
			} else if (Utility.isEmpty(password)) {
				CheckEditText(passwordET,ResourceUtil.getStringId(LoginActivity.this, "nnsdk_passwordemptymsg"));
			} else if (password.length() > 15) {
				CheckEditText(passwordET,ResourceUtil.getStringId(LoginActivity.this, "nnsdk_passworderrmsg"));
			} else {			
				ClearPasswordFocus();
				dialog = showDialog();
				new Thread() {
					@Override
					public void run() {
						// Set before the request, so any finish() after this point reports
						// loginResult rather than a cancel.
						loginIntent = new Intent();
						loginIntent.putExtra("from", "login");
						StringBuffer param = new StringBuffer();
						// Both values are URL-encoded with Uri.encode before the POST.
						param.append("uname=" + Uri.encode(userName));
						param.append("&passwd=" + Uri.encode(password));
						String Result = HttpRequest.sendPost(
								"https://mobile.playhub.example/mobile/login/", param.toString());
						Log.e(TAG, "uname:>>>>"
								+ userName);
						loginResult = Result;
						dialog.dismiss();
						Log.e(TAG, "LoginResult:>>>>" + Result);

						Log.e(TAG, "LoginResult:>>>>" + loginResult);
						if (!Utility.isEmpty(Result)) {
							try {
								JSONObject json = new JSONObject(Result);
								if (json.getString("state").equals("ok")) {
									JSONObject data = json.getJSONObject("data");
									userId = data.getString("uid");									
									ShaZamAPI.getInstance().setmUserId(data.getString("uid"));
									ShaZamAPI.getInstance().setmUserName(userName);
									ShaZamAPI.getInstance().setmPassWord(password);
									ShaZamAPI.getInstance().setisLogin(true);

									username = userName;
									pwd = password;
									// The password is saved only while remembering is on; the name
									// is always saved.
									if (isRememberPwd) {
										setSharedUsernamesAndPwds(
												ConstantInfo.SharedUserInfo, userName,password);
									} else {
										setSharedUsernamesAndPwds(
												ConstantInfo.SharedUserInfo, userName, "");
									}
									// finish() is posted to the UI thread because this runs on the
									// worker thread.
									loginBtn.post(new Runnable() {
										@Override
										public void run() {
											finish();
										}
									});							
								} else {
									// On failure the server's msg is read as a numeric error code
									// and turned into text by getErrorInfo.
									int num = Integer.valueOf(json
											.getString("msg"));
						
									String msg = getErrorInfo(num);
									username = userName;
									pwd = "";
									ShaZamAPI.getInstance().setmUserId("");
									ShaZamAPI.getInstance().setmUserName("");
									ShaZamAPI.getInstance().setisLogin(false);
									showToastThread(msg, Toast.LENGTH_LONG);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showToastThread(ConstantInfo.getLogin_error(), Toast.LENGTH_LONG);
							}
						} else {
							// An empty reply replaces loginResult with an error JSON, so finish()
							// reports an error state instead of an empty string.
							JSONObject json = new JSONObject();
							try {
								json.put("state", "error");
								json.put("msg",
										ConstantInfo.getLogin_error());
								loginResult = json.toString();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}.start();
			}
		}
	}
	/**
	 * Closing here goes through the overridden finish(), so without a login attempt the callback
	 * gets the cancel result.
	 */
	class Back implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			finish();
		}
	}
	class ChangPwd implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			 Intent intent = new Intent ();
	         intent.setClass(LoginActivity.this, ChangPwdActivity.class);
	         // onActivityResult recognizes the reply by its result code ChangpwdResultCode.
	         LoginActivity.this.startActivityForResult(intent, ConstantInfo.ChangpwdResultCode);
		}
	}
	class ManaulRegistration implements View.OnClickListener {
		@Override
		public void onClick( View v) {
			loginChannelName = ChannelName.NONE;
			Intent intent = new Intent ();
            intent.setClass(LoginActivity.this, ManaulRegistratActivity.class);
            // The request code equals the result code that onActivityResult expects, since that
            // branch requires both to match.
            LoginActivity.this.startActivityForResult(intent, ConstantInfo.ManaulRegistResultCode);
		}
	}
	class RemenberPwd implements View.OnClickListener {
		@Override
		public void onClick( View v) {
			// Flips the flag and commits it at once. Its effect on the stored password is applied
			// later, in setDataToSharedPreferences during onPause.
			if (isRememberPwd) {
				isRememberPwd = false;
			} else {
				isRememberPwd = true;
			}

			SharedPreferences sharedPreferences = LoginActivity.this
					.getSharedData(ConstantInfo.SharedUserInfo);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(ConstantInfo.isRememberPwd, String.valueOf(isRememberPwd));
			editor.commit();

			remPwdIV.setImageResource(isRememberPwd ? ResourceUtil
					.getDrawableId(LoginActivity.this, "nnsdk_checkbox_yes")
					: ResourceUtil.getDrawableId(LoginActivity.this,
							"nnsdk_checkbox_no"));
		}
	}
	class ShowPwd implements View.OnClickListener {
		@Override
		public void onClick( View v) {
			if (isShowPwd) {
				isShowPwd = false;
			} else {
				isShowPwd = true;
			}

			SharedPreferences sharedPreferences = LoginActivity.this
					.getSharedData(ConstantInfo.SharedUserInfo);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(ConstantInfo.isShowPwd, String.valueOf(isShowPwd));
			editor.commit();

			showPwdIV.setImageResource(isShowPwd ? ResourceUtil.getDrawableId(
					LoginActivity.this, "nnsdk_checkbox_yes") : ResourceUtil
					.getDrawableId(LoginActivity.this, "nnsdk_checkbox_no"));
			// Switches the field between visible and masked password input, the same choice
			// getDataFromSharedPreferences makes.
			passwordET.setInputType(isShowPwd ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	@SuppressLint("HandlerLeak")
	private Handler myhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Do_Finish:
				finish();
				break;
			case Do_FbLoginFinish:
				fbFoShaZamCallback();
				break;
			}
			super.handleMessage(msg);
		}
	};
}
