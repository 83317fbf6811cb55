/*
 * Collects a username, password and confirmation, validates them locally, then posts a
 * registration request with device details on a background thread. On success the server's
 * credentials go into the intent field, a completed-registration app event is logged, and finish
 * is posted to the UI thread. finish then returns the typed credentials to the caller with
 * ManaulRegistResultCode. Failures show a toast built from the server's numeric message code or a
 * generic registration error, and the back button finishes with no result set.
 */
package com.mirobex.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.shazamsdk.BaseActivity;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.mirobex.api.ConstantInfo;
import com.mirobex.api.ShaZamAPI;
import com.mirobex.tools.HttpRequest;
import com.mirobex.tools.ResourceUtil;
import com.mirobex.tools.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ManaulRegistratActivity extends  BaseActivity{
	
	private String TAG = "ShaZam-ManaulRegistratActivity";
	private AppEventsLogger logger;
	private Bundle parameter;
	/**
	 * Written by Register.onClick before validation and read later by finish, so the result
	 * carries whatever was typed last.
	 */
	private String userNameStr = "", pwdStr = "",rePwdStr = "";
	/**
	 * Stays null until the server reports success; finish uses its non-null state to decide
	 * whether to set a result.
	 */
	private Intent intent = null;
	private ImageView registerlogo = null;
	private EditText accountET = null;
	private EditText pwdET = null;
	private EditText pwdReET = null;
	private Button backBtn = null;
	private Button OKBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "nn_manaulregistration_layout"));
		initView();
	}		

	/**
	 * The logo depends on ConstantInfo.Current_Language: "pt" and "es" get their own drawables,
	 * and any other value falls back to the default one.
	 */
	public void initView(){
		registerlogo = findViewById(ResourceUtil.getId(this, "registerlogo"));
		Log.e("ManaulRegistratActivity", "ManaulRegistratActivity:>>>>>>>"+ ConstantInfo.Current_Language);
		if(ConstantInfo.Current_Language.equals("pt")){
			registerlogo.setBackgroundResource(ResourceUtil.getDrawableId(this, "register_pt"));
		}else if(ConstantInfo.Current_Language.equals("es")){
			registerlogo.setBackgroundResource(ResourceUtil.getDrawableId(this, "register_es"));
		}else{
			registerlogo.setBackgroundResource(ResourceUtil.getDrawableId(this, "tsunami_registerlogo_1080"));
		}
		

		accountET = findViewById(ResourceUtil.getId(this,"mr_account"));
		pwdET = findViewById(ResourceUtil.getId(this,"mr_password"));
		pwdReET = findViewById(ResourceUtil.getId(this,"mr_re_password"));
		backBtn = findViewById(ResourceUtil.getId(this, "mr_back"));
		backBtn.setOnClickListener(new ComeBack());
		OKBtn = findViewById(ResourceUtil.getId(this, "mr_ok"));
		OKBtn.setOnClickListener(new Register());
	}
		
    @Override
	protected void onResume() {
		super.onResume();
		// Paired with deactivateApp in onPause, so app-event sessions track this screen being in
		// the foreground.
		AppEventsLogger.activateApp(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		AppEventsLogger.deactivateApp(this);
	}
	
	@Override
	public void finish() {
		Intent ResultIntent = new Intent();
		// intent is only assigned in the success branch, which always puts "from" = "OKBtn", so
		// non-null means a completed registration. The result extras come from userNameStr and
		// pwdStr rather than the server values stored in intent.
		if(intent != null && intent.getStringExtra("from").equals("OKBtn")){			
			ResultIntent.putExtra("username", userNameStr);
			ResultIntent.putExtra("password", pwdStr);
			setResult(ConstantInfo.ManaulRegistResultCode,ResultIntent);
		}
		super.finish();
	}

	class ComeBack implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
	
	class Register implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			userNameStr = accountET.getText().toString();
			pwdStr = pwdET.getText().toString();
			rePwdStr = pwdReET.getText().toString();
			
			// Checks run in order and stop at the first failure: username empty or over 15
			// characters, password empty, password over 15, then mismatch. For example "alice"
			// with "abc" and "abd" passes the first three and stops at the mismatch, which is
			// reported on the password field.
			if(Utility.isEmpty(userNameStr) || userNameStr.length() > 15){
				CheckEditText(accountET,ResourceUtil.getStringId(ManaulRegistratActivity.this,"nnsdk_usernameerrmsg"));
			}else if(Utility.isEmpty(pwdStr)){
				CheckEditText(pwdET,ResourceUtil.getStringId(ManaulRegistratActivity.this,"nnsdk_passwordemptymsg"));
			}else if(pwdStr.length() > 15){
				CheckEditText(pwdET,ResourceUtil.getStringId(ManaulRegistratActivity.this,"nnsdk_passworderrmsg"));
			}else if(!(pwdStr.equals(rePwdStr))){
				CheckEditText(pwdET,ResourceUtil.getStringId(ManaulRegistratActivity.this,"nnsdk_pwdnotmatcherrmsg"));
			}else{
				// Builds a form-encoded body; only uname and passwd go through Uri.encode, phone
				// info has its spaces removed, and the other values are appended as returned.
				StringBuffer param = new StringBuffer();
				param.append("appId="+ ShaZamAPI.getInstance().appId);
				param.append("&channel="+ ShaZamAPI.getInstance().channel);
				param.append("&osVersion="+ ShaZamAPI.getInstance().basicInfo.getOsVersion());
				String phonename = ShaZamAPI.getInstance().basicInfo.getPhoneInfo().replaceAll(" ", "");
				param.append("&phoneInfo="+ phonename);
				param.append("&imei="+ ShaZamAPI.getInstance().basicInfo.getImei());
				param.append("&screenResolution="+ ShaZamAPI.getInstance().basicInfo.getScreenResolution());
				param.append("&latitude="+ ShaZamAPI.getInstance().basicInfo.getLatitude());
				param.append("&longitude="+ ShaZamAPI.getInstance().basicInfo.getLongitude());
				param.append("&phoneNum="+ ShaZamAPI.getInstance().basicInfo.getPhoneNum());
				param.append("&uname="+ Uri.encode(userNameStr));
				param.append("&passwd="+ Uri.encode(pwdStr));
				// the password is masked in the log output
				Log.e(TAG, "param:>>>>>"+param.toString().replace("&passwd="+ Uri.encode(pwdStr), "&passwd=***"));
			
				// The dialog is shown on the UI thread before the request and dismissed from the
				// worker once any response, even an empty one, arrives.
				dialog = showDialog();
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						String Url = "https://mobile.playhub.example/mobile/reg/";
						String Result = HttpRequest.sendPost(Url, param.toString());
						Log.e(TAG, "HttpRequest:>>>>>>"+Result);
						dialog.dismiss();
						// An empty response is treated as a failed request and gets the generic
						// registration error.
						if(!Result.equals("")){
							try {
								JSONObject json = new JSONObject(Result);
								if(json.getString("state").equals("ok")){
									JSONObject data = json.getJSONObject("data");
									intent = new Intent();
									intent.putExtra("username", data.getString("uname"));
									intent.putExtra("password", data.getString("passwd"));
									intent.putExtra("from", "OKBtn");	
									
									logger = AppEventsLogger.newLogger(ManaulRegistratActivity.this);
									parameter = new Bundle();
									parameter.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "playhub 注册");
								    logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameter);
									
									// finish is posted through the button's view so it runs on the
									// UI thread instead of this worker thread.
									OKBtn.post(new Runnable() {
										
										@Override
										public void run() {
											finish();
										}
									});
								}else{
									
									// On a non-ok state the msg field carries a numeric code that
									// getErrorInfo turns into display text.
									final int num=Integer.valueOf(json.getString("msg"));	
									String msg=getErrorInfo(num);
									Log.e(TAG, "Msg:>>>>>"+msg);
									showToastThread(msg,Toast.LENGTH_LONG);
								}
								
								
							} catch (JSONException e) {
								// Malformed JSON or a missing key lands here and shows the generic
								// registration error.
								e.printStackTrace();
								showToastThread(ConstantInfo.getRegistration_error(),Toast.LENGTH_LONG);
							}
							
						}else{
							showToastThread(ConstantInfo.getRegistration_error(),Toast.LENGTH_LONG);
						}
					}
				}).start();				
			}
		}
		
	}
	
}
