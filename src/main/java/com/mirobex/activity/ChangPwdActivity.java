/*
 * Runs a password-change screen: it shows a title image matching the current language and collects
 * an account name, the current password and a new password. On submit, the inputs are checked and
 * then posted as form parameters to the update endpoint on a background thread. A reply whose
 * state is "ok" stores a marker intent in the shared field and schedules finish on the UI thread.
 * The overridden finish reads that field to decide whether to return the submitted name and new
 * password to the caller.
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
import com.mirobex.api.ConstantInfo;
import com.mirobex.tools.HttpRequest;
import com.mirobex.tools.ResourceUtil;
import com.mirobex.tools.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangPwdActivity extends BaseActivity 
{
	private String TAG = "ShaZam-ChangPwdActivity";
	
	/**
	 * Filled from the three inputs on each submit; finish later returns the first and third as the
	 * caller's result.
	 */
	private String userNameStr = "";
	private String pwdStr = "";
	private String rePwdStr = "";
	
	/**
	 * Stays null until a server reply with state "ok", so leaving by the back button returns no
	 * result.
	 */
	private Intent intent = null;
	private ImageView registerlogo = null;
	
	private EditText accountET = null;
	private EditText pwdET = null;
	private EditText pwdReET = null;
	private Button backBtn = null;
	private Button OKBtn = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceUtil.getLayoutId(this, "change_password_layout"));
		initView();
	}

	public void initView()
	{
		registerlogo = findViewById(ResourceUtil.getId(this, "trocarsenha"));
		Log.e("ManaulRegistratActivity", "ManaulRegistratActivity:>>>>>>>" + ConstantInfo.Current_Language);

		// The "pt" and "es" codes get their own title drawables; any other language code falls
		// through to the default image.
		if (ConstantInfo.Current_Language.equals("pt")) {
			registerlogo.setBackgroundResource(ResourceUtil.getDrawableId(this, "trocarsenha_pt"));
		} else if (ConstantInfo.Current_Language.equals("es")){
			registerlogo.setBackgroundResource(ResourceUtil.getDrawableId(this, "trocarsenha_es"));
		}else{
			registerlogo.setBackgroundResource(ResourceUtil.getDrawableId(this, "tsunami_trocarsenhalogo_1080"));
		}

		accountET = findViewById(ResourceUtil.getId(this, "mr_account"));
		pwdET = findViewById(ResourceUtil.getId(this, "mr_password"));
		pwdReET = findViewById(ResourceUtil.getId(this, "mr_re_password"));
		
		backBtn = findViewById(ResourceUtil.getId(this, "mr_back"));
		backBtn.setOnClickListener(new ComeBack());
		
		OKBtn = findViewById(ResourceUtil.getId(this, "mr_ok"));
		OKBtn.setOnClickListener(new Register());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void finish()
	{
		Intent ResultIntent = new Intent();
		// Only a finish that follows a successful change sets a result, with ChangpwdResultCode,
		// the typed user name and the new password; otherwise the caller gets no result from here.
		if( intent != null && intent.getStringExtra("from").equals("OKBtn") )
		{
			ResultIntent.putExtra("username", userNameStr);
			ResultIntent.putExtra("password", rePwdStr);
			
			setResult(ConstantInfo.ChangpwdResultCode, ResultIntent);
		}
		super.finish();
	}

	class ComeBack implements View.OnClickListener 
	{
		@Override
		public void onClick(View v)
		{
			ChangPwdActivity.this.finish();
		}
	}
	
	class Register implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			userNameStr = accountET.getText().toString();
			pwdStr = pwdET.getText().toString();
			rePwdStr = pwdReET.getText().toString();

			// A user name is rejected when empty or over 15 characters; for example a 16-character
			// name is flagged on the account field and nothing is sent.
			if (Utility.isEmpty(userNameStr) || userNameStr.length() > 15)
			{
				CheckEditText(accountET, ResourceUtil.getStringId(ChangPwdActivity.this, "nnsdk_usernameerrmsg"));
			} 
			else if (Utility.isEmpty(pwdStr))
			{
				CheckEditText(pwdET, ResourceUtil.getStringId(ChangPwdActivity.this, "nnsdk_passwordemptymsg"));
			} 
			else
			{
				// Each value is URL-encoded, so "a&b" is sent as "a%26b" and cannot break the
				// parameter list; passwd carries the current password and newpasswd the new one.
				final StringBuffer param = new StringBuffer();
				param.append("uname=" + Uri.encode(userNameStr));
				param.append("&passwd=" + Uri.encode(pwdStr));
				param.append("&newpasswd=" + Uri.encode(rePwdStr));
				
				Log.e(TAG, "uname:>>>>>" + userNameStr);
				dialog = showDialog();
				
				// The POST blocks, so it runs on a worker thread and reports back through
				// showToastThread or a post to the button.
				new Thread( new Runnable()
				{
					@Override
					public void run()
					{
						String url = "https://mobile.sdkhost.example/mobile/updatePWD/";
						String result = HttpRequest.sendPost(url, param.toString());
						Log.e(TAG, "HttpRequest:>>>>>> response length " + result.length());
						
						dialog.dismiss();
						
						// An empty reply is treated as a failure and shows the same generic error
						// as a reply that cannot be parsed.
						if( !(result.equals("")) )
						{
							try
							{
								JSONObject json = new JSONObject(result);
								String state = json.getString("state");
								
								if( state.equals("ok") )
								{
									JSONObject data = json.getJSONObject("data");
									intent = new Intent();
									intent.putExtra("username", data.getString("uname"));
									intent.putExtra("password", data.getString("passwd"));
									intent.putExtra("from", "OKBtn");
									// finish must run on the UI thread, so it is posted through
									// the button's view queue.
									OKBtn.post( new Runnable()
									{
										public void run()
										{
											finish();
										}
									});
								}
								else
								{
									// On failure the server's "msg" is parsed as an integer code
									// and turned into display text by getErrorInfo.
									int msg = Integer.valueOf(json.getString("msg"));
									String Msg = getErrorInfo(msg);
									Log.e(TAG, "Msg:>>>>>" + Msg );
									showToastThread(Msg, Toast.LENGTH_LONG );
								}

							} 
							catch (JSONException e)
							{
								e.printStackTrace();
								showToastThread(ConstantInfo.getRegistration_error(), Toast.LENGTH_LONG);
							}
						}
						else
						{				
							showToastThread(ConstantInfo.getRegistration_error(), Toast.LENGTH_LONG);
						}
					}
				}).start();
			}
		}
	}
}
