/*
 * Receives WeChat SDK callbacks and, for a successful login, runs three GET requests in sequence
 * on the shared Volley queue: code exchange, token refresh, then user info. Each response listener
 * hands its body to the next method, which parses fields into the instance fields and queues the
 * next request; the last step encodes the user info and loads it into MainActivity's static
 * WebView before closing. Share success, user cancel, denial, parse failures and network errors
 * each show a toast and finish the activity.
 */
package com.gallerel.ttgz.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.gallerel.ttgz.DemoApplication;
import com.gallerel.ttgz.project.main.MainActivity;
import com.gallerel.ttgz.utils.Configs;
import com.gallerel.ttgz.utils.Encrypt;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	/**
	 * Compared with resp.getType() to tell a login response (1) from a share response (2).
	 */
	private static final int RETURN_MSG_TYPE_LOGIN = 1;
	private static final int RETURN_MSG_TYPE_SHARE = 2;

	public static String logOkRespUrl = null;


	private String access_token;
	private String refresh_token;
	private String openid;

	private IWXAPI api;
	private BaseResp resp = null;
	Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// handleIntent passes the WeChat result to onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// When the running activity receives a new intent, that result is handed to the SDK too.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, "==onReq:" + req, Toast.LENGTH_SHORT).show();
		switch (req.getType()) {
		case 3: {
			Intent intent = this.getIntent();
		}
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		if (resp != null)
			this.resp = resp;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:

			switch (resp.getType()) {
			case RETURN_MSG_TYPE_LOGIN:
				// The cast holds because type 1 is an auth response.
				SendAuth.Resp newResp = (SendAuth.Resp) resp;
				final String code = newResp.code;
				// The one-time code is placed between Configs.respUrl_start and
				// Configs.respUrl_end to form the exchange URL.
				StringRequest strReq = new StringRequest(Request.Method.GET,
						Configs.respUrl_start + code + Configs.respUrl_end,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								refreshAccessToken(response);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Toast.makeText(getApplicationContext(), "网络无响应",
										Toast.LENGTH_SHORT).show();
								finish();

							}
						});
				// A request error here or in the next two steps ends the login with a toast.
				DemoApplication.requestQueue.add(strReq);
				break;
			case RETURN_MSG_TYPE_SHARE:

				Toast.makeText(getApplicationContext(), "分享成功",
						Toast.LENGTH_SHORT).show();
				finish();

				break;

			}

			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "取消授权";

			Toast.makeText(this, result, Toast.LENGTH_LONG).show();

			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "授权被拒绝";

			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
			break;

		}

	}



	/**
	 * If the answer holds no refresh_token (an error answer), the login stops with a toast.
	 */
	public void refreshAccessToken(String responseJSON) {

		try {
			// getString throws when the body is not JSON or lacks the key; the catch turns that
			// into a failure toast.
			refresh_token = new JSONObject(responseJSON)
					.getString("refresh_token");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The refresh URL is Configs.refreshToken with the refresh token appended directly.
		StringRequest requset = new StringRequest(Request.Method.GET,
				Configs.refreshToken + refresh_token, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

						getUserMessage(response);

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "网络无响应",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				});

		DemoApplication.requestQueue.add(requset);

	}


	/**
	 * An answer without access_token or openid stops the login with a toast.
	 */
	public void getUserMessage(String json) {
		try {
			JSONObject jsObj = new JSONObject(json);
			// Either key missing throws and stops the login in the catch below.
			access_token = jsObj.getString("access_token");
			openid = jsObj.getString("openid");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Configs.userMessage_Url must end right where the access token value begins, since the
		// token and "&openid=" are appended to it as-is.
		StringRequest request = new StringRequest(Request.Method.GET,
				Configs.userMessage_Url + access_token + "&" + "openid="
						+ openid, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							// Re-decode the response body as UTF-8
							byte[] bytes = response.getBytes("iso-8859-1");
							String wxstr = new String(bytes, "utf-8");

							// The encoded user info is appended directly to the login URL in
							// returnResult.
							String transfer = Encrypt.encode(wxstr);

							returnResult(transfer);

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(getApplicationContext(), "网络无响应",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				});
		DemoApplication.requestQueue.add(request);
	}


	public void returnResult(String transfer) {

		String wxTokenUrl = Configs.URL_WXLOGIN_TOKEN + transfer;
		// Requires MainActivity to have set its static webView before this runs.
		MainActivity.webView.loadUrl(wxTokenUrl);
		finish();

	}

}
