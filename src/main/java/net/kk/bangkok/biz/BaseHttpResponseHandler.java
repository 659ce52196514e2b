/*
 * Base JSON response handler that reads the server envelope (code, msg, action, data) and turns it
 * into callbacks. On code 1 the data payload goes to onGotDataList, onGotData or onGotDataString,
 * depending on its JSON form. Codes 2 to 4 can show an alert on the Activity that sent the
 * request, and each of them then calls onGotDataFailed. Transport failures also end in
 * onGotDataFailed. onSuccess and the status-code onFailure remove this handler's request from
 * BangkokRestClient once they finish.
 */
package net.kk.bangkok.biz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import net.kk.bangkok.R;
import net.kk.bangkok.activity.user.LoginActivity;
import net.kk.bangkok.http.BangkokRestClient;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpResponseHandler extends JsonHttpResponseHandler {
	private static final String tag = "BaseHttpResponseHandler";
	public static final int HTTP_RESPONSE_SUCCESS = 1; // 网络请求成功, 业务数据正确
	public static final int HTTP_ERROR_PROGRAM = 2; // 程序错误
	public static final int HTTP_ERROR_BIZ = 3; // 业务错误, 特指业务数据错误
	public static final int HTTP_ERROR_AUTH = 4; // 权限错误, 一般表示登录的问题

	/**
	 * These fields are written by onSuccess and read later through the getters, so their values
	 * reflect the last response handled.
	 */
	private Integer code;
	private String msg;
	private String action;
	private JSONObject data;
	private JSONArray dataAsList;
	private String dataAsString;
	private JSONObject responseData;

	/**
	 * When set, this blocks every alert dialog in this class, but onGotDataFailed is still called.
	 */
	private Boolean preventFailtureAlert = false; // 防止弹出错误消息
	private DialogInterface.OnClickListener noActionOnClickListion = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * Sets msg to the network-error text, alerts only if the sender is an Activity, and swallows
	 * any exception raised while building or showing the dialog, so onGotDataFailed always runs
	 * afterwards.
	 */
	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		super.onFailure(e, errorResponse);

		msg = "网络错误";
		Context sender = BangkokRestClient.getInstance().senderForResponseHandler(this);
		if (sender != null) {
			try {
				if (sender instanceof Activity && !preventFailtureAlert) {
					AlertDialog.Builder tDialog = new AlertDialog.Builder(sender);
					tDialog.setIcon(R.drawable.infoicon);
					tDialog.setTitle("错误");
					tDialog.setMessage(msg);
					tDialog.setNegativeButton("确定", noActionOnClickListion);
					tDialog.show();
				}
			} catch (Exception e1) {
			}
		}

		// 用于通知onFailure事件, 一次对应onGotDataFailed
		YaltaError error = new YaltaError();
		error.setYaltaMessage(msg);
		error.setError(new Error(msg));
		onGotDataFailed(error);
	}

	/**
	 * The variant with a status code removes the request first and reports the failure without
	 * showing any dialog.
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);

		BangkokRestClient.getInstance().deleteRequestForHanlder(this);
		YaltaError error = new YaltaError();
		error.setYaltaMessage("网络错误");
		error.setError(new Error("网络错误"));
		onGotDataFailed(error);
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);

		Log.d(tag, response.toString());

		responseData = response;
		// optInt gives 0 for a missing or non-numeric code. Codes 0, 5 and other unknown values
		// match no case, so no callback fires and only the request removal after the switch runs.
		code = response.optInt("code");
		msg = response.optString("msg");
		action = response.optString("action");
		data = response.optJSONObject("data");
		// data is read as an object, an array and a string. A missing data gives a null string and
		// a JSON null the text "null".
		dataAsList = response.optJSONArray("data");
		dataAsString = response.optString("data", null);

		// Exactly one of the data callbacks or onGotDataFailed runs for codes 1 to 4.
		switch (code) {
		case HTTP_RESPONSE_SUCCESS: {// 请求成功
			try {
				// An array payload wins, then an object, then any other value as a string. When
				// none is present, onGotData is called with null, so subclasses must accept a null
				// argument.
				if (dataAsList != null) {
					onGotDataList(dataAsList);
				} else if (data != null) {
					onGotData(data);
				} else if (dataAsString != null && !"null".equals(dataAsString)) {
					onGotDataString(dataAsString);
				} else {
					onGotData(data);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case HTTP_ERROR_PROGRAM: {// 程序错误, 一般程序错误弹窗提示
			Context sender = BangkokRestClient.getInstance().senderForResponseHandler(this);
			// instanceof is false for a null sender, so no separate null check is needed here.
			if (sender instanceof Activity && !preventFailtureAlert) {
				AlertDialog.Builder tDialog = new AlertDialog.Builder(sender);
				tDialog.setIcon(R.drawable.infoicon);
				tDialog.setTitle("提示");
				tDialog.setMessage(msg);
				tDialog.setNegativeButton("确定", noActionOnClickListion);
				tDialog.show();
			}

			// 用于通知onFailure事件, 一次对应onGotDataFailed
			YaltaError error = new YaltaError();
			error.setYaltaMessage(msg);
			error.setError(new Error(msg));
			onGotDataFailed(error);
			break;
		}
		case HTTP_ERROR_BIZ: {// 业务错误, 一般业务错误弹窗提示
			Context sender = BangkokRestClient.getInstance().senderForResponseHandler(this);
			if (sender instanceof Activity && !preventFailtureAlert) {
				AlertDialog.Builder tDialog = new AlertDialog.Builder(sender);
				tDialog.setIcon(R.drawable.infoicon);
				tDialog.setTitle("提示");
				tDialog.setMessage(msg);
				tDialog.setNegativeButton("确定", noActionOnClickListion);
				tDialog.show();
			}

			// 用于通知onFailure事件, 一次对应onGotDataFailed
			YaltaError error = new YaltaError();
			error.setYaltaMessage(msg);
			error.setError(new Error(msg));
			onGotDataFailed(error);
			break;
		}
		case HTTP_ERROR_AUTH: {// 权限错误, 弹窗提示是否去登录
			final Context sender = BangkokRestClient.getInstance().senderForResponseHandler(this);
			if (sender instanceof Activity && !preventFailtureAlert) {
				// The login prompt appears only when msg is exactly this text. Other auth messages
				// show no dialog but still reach onGotDataFailed.
				if ("当前未登录".equals(msg)) {					
					AlertDialog.Builder tDialog = new AlertDialog.Builder(sender);
					tDialog.setIcon(R.drawable.infoicon);
					tDialog.setTitle("提示");
					tDialog.setMessage(msg);
					tDialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 打开登录页面
							Intent intent = new Intent(sender, LoginActivity.class);
							// The sender captured above is used both to build the intent and to
							// start LoginActivity.
							sender.startActivity(intent);
						}
					});
					tDialog.show();
				}
			}
			
			// 用于通知onFailure事件, 一次对应onGotDataFailed
			YaltaError error = new YaltaError();
			error.setYaltaMessage(msg);
			error.setError(new Error(msg));
			onGotDataFailed(error);
			break;
		}
		}
		// This runs after the subclass callbacks for every code, including unknown ones.
		BangkokRestClient.getInstance().deleteRequestForHanlder(this);
	}

	/**
	 * Receives the data object, or null when the payload is missing, JSON null, or a string passed
	 * on by the default onGotDataString.
	 */
	public abstract void onGotData(JSONObject data) throws JSONException;

	/**
	 * 获取到JSONArray型的数据
	 * 
	 * @param data
	 * @throws JSONException
	 */
	public void onGotDataList(JSONArray data) throws JSONException {

	}

	/**
	 * 返回的data为空
	 * 
	 * @throws JSONException
	 */
	public void onSuccessWithNoData() throws JSONException {

	}

	/**
	 * 获取到String型数据. By default handled like a response without data: onGotData(null), so
	 * handlers that read the string from getResponseData() keep getting it.
	 * 
	 * @param data
	 * @throws JSONException
	 */
	public void onGotDataString(String data) throws JSONException {
		onGotData(null);
	}

	/**
	 * Called once on each failure path, with yaltaMessage and the wrapped Error both carrying msg
	 * or the network-error text.
	 */
	public abstract void onGotDataFailed(YaltaError error);

	/**
	 * Returns the whole envelope of the last successful response, or null if none has arrived yet.
	 */
	public JSONObject getResponseData() {
		return responseData;
	}

	public void setResponseData(JSONObject responseData) {
		this.responseData = responseData;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Boolean getPreventFailtureAlert() {
		return preventFailtureAlert;
	}

	public void setPreventFailtureAlert(Boolean preventFailtureAlert) {
		this.preventFailtureAlert = preventFailtureAlert;
	}

}
