/*
 * Sends form-encoded POSTs, multipart uploads and GET downloads to the server address from the
 * parent class, and every request carries the same version, token, module, system, charset and
 * platform headers. The async methods check connectivity, show a loading dialog for the caller's
 * context and then run the matching blocking method on a new thread. The blocking methods parse
 * the JSON reply and pass it to the callback according to its ret_code. A "999" reply runs a
 * blocking auto-login, and then the request is repeated or an update prompt is posted to the
 * handler. Loading dialogs sit in one static list shared by every instance and are looked up by
 * context.
 */
package com.zx.imoa.HttpConnect.Config;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.zx.imoa.HttpConnect.CallBack.HttpMsgCallback;
import com.zx.imoa.HttpConnect.CallBack.HttpStreamCallback;
import com.zx.imoa.Module.FingerprintPassword.activity.FingerprintMainActivity;
import com.zx.imoa.Module.handPassword.activity.GestureVerifyActivity;
import com.zx.imoa.Tools.MySharedPreferences;
import com.zx.imoa.Tools.thirdLib.push.bdPush.BDPushUtil;
import com.zx.imoa.Utils.base.CommonUtils;
import com.zx.imoa.Utils.base.MyApp;
import com.zx.imoa.Utils.base.ToastUtils;
import com.zx.imoa.Utils.common.dialog.HttpProgressDialog;
import com.zx.imoa.Utils.common.dialog.UpdateVersionDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * 网络Get,Post请求
 *
 */
@SuppressLint("NewApi")
public class HttpUtils extends BasicConfig {

	/**
	 * Sent as the sso_system header, while SSO_VERSION and MODULE_NAME go out as the version and
	 * sso_module headers on each request built here.
	 */
	public final static String SSO_SYSTEM = "android";
	public final static String SSO_VERSION = "2.0.14";
	public final static String MODULE_NAME = "IMOA";

	public static final String ACCEPT_CHARSET = "UTF-8";

	/**
	 * client has a 60-second connect timeout and 50-second read and write timeouts and serves
	 * ordinary calls. clients uses 120 seconds for all three and serves downloads and POSTs whose
	 * isUserLongTime is "0".
	 */
	private OkHttpClient clients, client;
	/**
	 * Reloaded from stored preferences before each POST, upload and download; autoLogin sends
	 * whatever value was loaded last.
	 */
	private String SSO_TOKEN = "";
	private Context context;

	//短时加载框
	private static List<HttpProgressDialog> dialogs = new ArrayList<HttpProgressDialog>();
	//加载框
	private HttpProgressDialog dialog = null;
	//加载框返回状态
	private int is_back = 0;

	/*
	 * 加载Module或者更新Module提示
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// What 1000 is posted from a worker thread when auto-login succeeds but an update is
			// pending, so the update dialog is shown on the thread that created this object.
			if (msg.what == 1000) {
				UpdateVersionDialog.getInstance(context).showDialog();
			}
		}
	};

	/**
	 * @Description 构造器
	 * @param context
	 */
	public HttpUtils(Context context) {
		this.context = context;
		// Both clients must exist before any request method runs.
		initCoolie();
	}

	/**
	 * @Description 实例化客户端
	 */
	private void initCoolie() {
		// Cookies are kept in PersistentCookieStore and accepted from any host. Both clients get
		// the same manager, so a session cookie received through one is sent by the other.
		CookieManager cookieManager = new CookieManager(new PersistentCookieStore(context), CookiePolicy.ACCEPT_ALL);

		client = new OkHttpClient();
		// With retries off, a failed connection throws at once and lands in the caller's catch
		// block.
		client.setRetryOnConnectionFailure(false);
		client.setConnectTimeout(60, TimeUnit.SECONDS);
		client.setWriteTimeout(50, TimeUnit.SECONDS);
		client.setReadTimeout(50, TimeUnit.SECONDS);
		client.setCookieHandler(cookieManager);

		clients = new OkHttpClient();
		clients.setRetryOnConnectionFailure(false);
		clients.setConnectTimeout(120, TimeUnit.SECONDS);
		clients.setWriteTimeout(120, TimeUnit.SECONDS);
		clients.setReadTimeout(120, TimeUnit.SECONDS);
		clients.setCookieHandler(cookieManager);

	}

	/**
	 * @param context
	 * @param param_map
	 * @param callBack
	 * @Description 异步POST请求
	 */
	public void asyncPostMsg(final Context context, final Map<String, Object> param_map,
			final HttpMsgCallback callBack) {
		// 无网络发送错误返回
		if (!checkNetwork()) {
			// With no connection nothing is sent and the callback is never called; the "020" error
			// goes to the app-wide error handler instead.
			Map<String, Object> error_map = new HashMap<String, Object>();
			error_map.put("ret_code", "020");
			MyApp.sendErrorMsg(error_map);
			return;
		}

		// Read before removal, because a value of "1" stops a new loading dialog from being
		// created.
		String isShowDialog = CommonUtils.getO(param_map, "isShowDialog");
		// 把参数Map中的isShowDialog删除，不pass到API中
		param_map.remove("isShowDialog");
		// 新建加载框
		showDialog(context, isShowDialog);
		// The call blocks, so it runs on a new thread; as a result the callback runs off the main
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				syncPostMsg(context, param_map, callBack);
			}
		}).start();
	}

	/**
	 * @param context
	 * @param param_map
	 * @param callBack
	 * @Description OKHTTP POST请求处理
	 */
	public void syncPostMsg(final Context context, Map<String, Object> param_map, HttpMsgCallback callBack) {

		Map<String, Object> error_map = new HashMap<String, Object>();
		// A return_type of "0" gives onSuccess the whole reply map; any other value, including
		// none, gives only ret_data.
		String retype = CommonUtils.getO(param_map, "return_type");
		String api_num = CommonUtils.getO(param_map, "api_num");

		// 封装PostBody
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Every remaining entry is posted, control keys such as return_type and isSucessClose
		// included, and each value is turned into a string, so a null value is sent as "null".
		handlerPostParamMap(builder, param_map);

		printJson("【输入参数】", param_map + "", "[" + api_num + "]");

		SSO_TOKEN = MySharedPreferences.getInstance().getToken();
		// 发送Http请求
		Request request = new Request.Builder().url(SERVER_NAME).tag(context).addHeader("version", SSO_VERSION).addHeader("token", SSO_TOKEN).addHeader("sso_module", MODULE_NAME).addHeader("sso_system", SSO_SYSTEM).addHeader("Accept-Charset", ACCEPT_CHARSET).addHeader("sso_plat_code", SSO_PLAT_CODE).post(builder.build()).build();

		try {
			// Reset before the blocking call, so only a cancel during this request, which sets it
			// to 1, silences the error below.
			is_back = 0;
			// getResponse picks the long- or short-timeout client from isUserLongTime.
			String body = getResponse(param_map, request).body().string();
			// 数据打印至日志
			printJson("【调用URL_POST】", body, "[" + api_num + "]");
			Map<String, Object> result_map = CommonUtils.handleMsg(body, Map.class);
			String ret_code = CommonUtils.getO(result_map, "ret_code");
			if ("000".equals(ret_code)) {
				// 关闭等待框
				String isSucessClose = CommonUtils.getO(param_map, "isSucessClose");
				// An isSucessClose of "1" keeps the dialog open after success and leaves closing
				// it to the caller.
				if (!"1".equals(isSucessClose)) {
					closeDialog(context);
				}
				Message message = new Message();
				if ("0".equals(retype)) {
					message.obj = result_map;
				} else
					message.obj = result_map.get("ret_data");

				if (callBack != null) {
					// 回传成功消息
					callBack.onSuccess(message);
				}

			} else if ("999".equals(ret_code)) {
				// The server asked for a new login, so autoLogin runs synchronously on this worker
				// thread before anything else happens.
				Map<String, Object> autoLoginResultMap = autoLogin();

				String autoLoginret_code = CommonUtils.getO(autoLoginResultMap, "ret_code");

				// The stored employee info is replaced only after a successful login.
				Map<String, Object> employeeInfo = (Map<String, Object>) autoLoginResultMap.get("ret_data");
				if ("000".equals(autoLoginret_code)) {
					MySharedPreferences.getInstance().setEmployeeInformation(employeeInfo);
					if (!UpdateVersionDialog.getInstance(context).isUpdate()) {

						MySharedPreferences.getInstance().setCommonmenu(CommonUtils.getList(employeeInfo, "top_menu"));
						MySharedPreferences.getInstance().setCustomermenu(
								CommonUtils.getList(employeeInfo, "custom_menu"));
						// Repeats the original request with the same map and callback, so the
						// callback gets the result of the retry and not of the "999" reply.
						syncPostMsg(context, param_map, callBack);
						// 密保验证
						checkSafetyVerification(context);
					} else {
						// When an update is pending, the request is not retried and no callback is
						// called; only the update prompt is posted.
						Message message = new Message();
						message.what = 1000;
						mHandler.sendMessage(message);
					}

				} else {
					closeDialog(context);
					error_map.put("ret_code", autoLoginret_code);
					error_map.put("ret_msg", CommonUtils.getO(autoLoginResultMap, "ret_msg"));
					if (callBack != null) {
						callBack.onError(error_map);
					}
				}
			} else if ("112".equals(ret_code)) {
				// 关闭等待框
				closeDialog(context);
				// Code "112" passes every field of the reply to onError, while the generic branch
				// below keeps only ret_code and ret_msg.
				error_map.putAll(result_map);
				if (callBack != null) {
					callBack.onError(error_map);
				}

			} else {
				// 关闭等待框
				closeDialog(context);
				error_map.put("ret_code", ret_code);
				error_map.put("ret_msg", CommonUtils.getO(result_map, "ret_msg"));
				if (callBack != null) {
					callBack.onError(error_map);
				}
			}

		} catch (Exception e) {
			// Cancelling the dialog sets is_back to 1, so the exception from the cancelled call is
			// dropped without a callback.
			if (is_back == 0) {
				// 关闭等待框
				closeDialog(context);

				// "010" marks an exception, and the exception itself travels in error_exception.
				error_map.put("ret_code", "010");
				error_map.put("error_exception", e);
				if (callBack != null) {
					// 回传失败消息
					callBack.onError(error_map);
				}

			}
		}
	}

	/**
	 * 自动登录
	 * 
	 * @return
	 * @throws IOException
	 *
	 */
	public Map<String, Object> autoLogin() throws IOException {
		// 无网络发送错误返回
		if (!checkNetwork()) {
			// Returns the "020" map instead of throwing, so callers read it through the same
			// ret_code check.
			Map<String, Object> error_map = new HashMap<String, Object>();
			error_map.put("ret_code", "020");
			return error_map;
		}
		// 封装PostBody
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Only api_num is posted; all else the server receives comes from the headers and the
		// shared cookie store.
		Map<String, Object> param_map = new HashMap<String, Object>();
		param_map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_AutoLogin);
		handlerPostParamMap(builder, param_map);
		// 发送Http请求
		Request request = new Request.Builder().url(SERVER_NAME).addHeader("version", SSO_VERSION).addHeader("token", SSO_TOKEN).addHeader("sso_module", MODULE_NAME).addHeader("sso_system", SSO_SYSTEM).addHeader("Accept-Charset", ACCEPT_CHARSET).addHeader("sso_plat_code", SSO_PLAT_CODE).post(builder.build()).build();

		// Always uses the short-timeout client. Exceptions propagate to the caller's catch block,
		// which reports "010".
		Response response = client.newCall(request).execute();
		// 成功，读取返回数据;处理json对象

		String resultData = response.body().string();
		Map<String, Object> resultMap = CommonUtils.handleMsg(resultData, Map.class);
		return resultMap;
	}

	/**
	 * @param Context context
	 * @param Map<String,Object> param_map
	 * @param File file
	 * @param HttpMsgCallback callBack
	 * @Description 上传图片或文件
	 */
	public void uploadFile(final Context context, final Map<String, Object> param_map, final File file, final HttpMsgCallback callBack) {
		Map<String, Object> error_map = new HashMap<String, Object>();
		printJson("【输入参数】", param_map + "", "[上传图片和文件]");

		// The file part is always labelled image/jpeg, and only sys_name and api_num are taken
		// from the parameter map.
		MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpeg");
		// 封装PostBody
		RequestBody requestBody = new MultipartBuilder().type(MultipartBuilder.FORM).addFormDataPart("sys_name", CommonUtils.getO(param_map, "sys_name")).addFormDataPart("api_num", CommonUtils.getO(param_map, "api_num"))
				.addPart(Headers.of("Content-Disposition", "form-data; name=\"imgFile\";filename=" + file.getName()), RequestBody.create(MEDIA_TYPE_JPG, file)).build();
		// 发送Http请求
		SSO_TOKEN = MySharedPreferences.getInstance().getToken();
		Request request = new Request.Builder().url(SERVER_NAME).addHeader("version", SSO_VERSION).addHeader("token", SSO_TOKEN).addHeader("sso_module", MODULE_NAME).addHeader("sso_system", SSO_SYSTEM).addHeader("Accept-Charset", ACCEPT_CHARSET).addHeader("sso_plat_code", SSO_PLAT_CODE).post(requestBody).build();
		try {
			// Uploads always use the 50-second client, whatever isUserLongTime says.
			Response response = client.newCall(request).execute();
			String response_json = response.body().string();
			// 数据打印至日志
			printJson("【调用URL_POST】", response_json, "[]");
			Map<String, Object> result_map = CommonUtils.handleMsg(response_json, Map.class);
			String ret_code = CommonUtils.getO(result_map, "ret_code");

			if ("000".equals(ret_code)) {
				String isSucessClose = CommonUtils.getO(param_map, "isSucessClose");
				if (!"1".equals(isSucessClose)) {
					// 关闭加载框
					closeDialog(context);
				}
				// 处理完后回传JSON对象
				Message message = new Message();
				// A successful upload always passes ret_data; return_type is not read here.
				message.obj = result_map.get("ret_data");

				// 成功提示显示框
				if (callBack != null) {
					callBack.onSuccess(message);
				}
			} else if ("999".equals(ret_code)) {
				Map<String, Object> autoLoginResultMap = autoLogin();
				String autoLoginret_code = CommonUtils.getO(autoLoginResultMap, "ret_code");

				Map<String, Object> employeeInfo = (Map<String, Object>) autoLoginResultMap.get("ret_data");

				// After a successful re-login the upload is retried with the same file.
				if ("000".equals(autoLoginret_code)) {
					if (!UpdateVersionDialog.getInstance(context).isUpdate()) {

						MySharedPreferences.getInstance().setCommonmenu(CommonUtils.getList(employeeInfo, "top_menu"));
						MySharedPreferences.getInstance().setCustomermenu(
								CommonUtils.getList(employeeInfo, "custom_menu"));
						// Runs the upload again, recursively on the same thread, with the same
						// file and callback.
						uploadFile(context, param_map, file, callBack);
						// 密保验证
						checkSafetyVerification(context);
					} else {
						Message message = new Message();
						message.what = 1000;
						mHandler.sendMessage(message);
					}

				} else {
					closeDialog(context);
					error_map.put("ret_code", autoLoginret_code);
					error_map.put("ret_msg", CommonUtils.getO(autoLoginResultMap, "ret_msg"));
					if (callBack != null) {
						callBack.onError(error_map);
					}
				}

			} else {
				// 关闭加载框
				closeDialog(context);
				error_map.put("ret_code", ret_code);
				error_map.put("ret_msg", CommonUtils.getO(result_map, "ret_msg"));
				if (callBack != null) {
					callBack.onError(error_map);
				}
			}

		} catch (Exception e) {
			// 关闭加载框
			closeDialog(context);

			// Every exception reports "010" here, since uploads have no is_back check.
			error_map.put("ret_code", "010");
			error_map.put("error_exception", e);
			if (callBack != null) {
				callBack.onError(error_map);
			}
		}
	}

	/**
	 * @param context
	 * @param param_map
	 * @param file
	 * @param callBack
	 * @Description 上传图片或文件
	 */
	public void asyncUploadFile(final Context context, final Map<String, Object> param_map, final File file,
			final HttpMsgCallback callBack) {
		// 无网络发送错误返回
		if (!checkNetwork()) {
			// Same no-network handling as asyncPostMsg: nothing is sent and the callback is not
			// called.
			Map<String, Object> error_map = new HashMap<String, Object>();
			error_map.put("ret_code", "020");
			MyApp.sendErrorMsg(error_map);
			return;
		}

		// Removed from the map so it is not posted, after being used to decide whether to show a
		// dialog.
		String isShowDialog = CommonUtils.getO(param_map, "isShowDialog");
		// 把参数Map中的isShowDialog删除，不pass到API中
		param_map.remove("isShowDialog");
		// 新建加载框
		showDialog(context, isShowDialog);

		new Thread(new Runnable() {
			@Override
			public void run() {
				uploadFile(context, param_map, file, callBack);
			}
		}).start();
	}

	/**
	 * @param context
	 * @param param_map
	 * @param saveCallback
	 * @Description 异步Stream请求
	 */
	public void asyncDownloadFile(final Context context, final Map<String, Object> param_map,
			final HttpStreamCallback saveCallback) {
		// 无网络发送错误返回
		if (!checkNetwork()) {
			// No request and no callback without a connection; only the app-wide "020" error is
			// raised.
			Map<String, Object> error_map = new HashMap<String, Object>();
			error_map.put("ret_code", "020");
			MyApp.sendErrorMsg(error_map);
			return;
		}
		// 新建加载框
		showDialog(context, null);
		// 处理任务
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Download runs on its own thread because the call blocks for up to the long
				// timeouts.
				downloadFile(context, param_map, saveCallback);
			}
		}).start();
	}

	/**
	 * @param context
	 * @param param_map
	 * @param streamCallback
	 * @Description 下载文件
	 */
	public void downloadFile(Context context, Map<String, Object> param_map, HttpStreamCallback streamCallback) {

		Map<String, Object> callerror = new HashMap<String, Object>();
		SSO_TOKEN = MySharedPreferences.getInstance().getToken();
		// Token and the image-info api_num overwrite any keys of the same name in the caller's
		// map, which is changed in place, and the whole map then becomes the query string.
		param_map.put("token", SSO_TOKEN);
		param_map.put("api_num", HttpInterface.IMOA.IMOA_OUT_IMOA_GetImgInfo);

		String Url = handlerGetParamMap(SERVER_NAME_UPLOADFILE, param_map);
		Request request = new Request.Builder().url(Url).addHeader("version", SSO_VERSION).addHeader("token", SSO_TOKEN).addHeader("sso_module", MODULE_NAME).addHeader("sso_system", SSO_SYSTEM).addHeader("Accept-Charset", ACCEPT_CHARSET).addHeader("sso_plat_code", SSO_PLAT_CODE).build();

		try {

			// Downloads use the 120-second client.
			Response response = clients.newCall(request).execute();
			// A non-2xx status closes the body and is turned into an IOException, so it takes the
			// same "010" path as a network failure.
			if (!response.isSuccessful()) {
				response.body().close();
				throw new IOException("HTTP " + response.code());
			}
			// The stream is passed on unread and is not closed here, so the callback must read it
			// fully before it returns.
			InputStream inputStream = response.body().byteStream();
			// Stream回传
			if (streamCallback != null) {
				// The dialog closes only after the callback returns, so it stays up while the
				// callback reads the stream.
				streamCallback.onSuccess(inputStream);
			}
			// 关闭加载框
			closeDialog(context);

		} catch (Exception e) {
			// 关闭加载框
			closeDialog(context);
			// 回传错误异常
			callerror.put("ret_code", "010");
			callerror.put("error_exception", e);
			if (streamCallback != null) {
				// 回传失败消息
				streamCallback.onError(callerror);
			}
		}
	}

	/**
	 * @return boolean
	 * @Description 判断是否有网络
	 */
	public boolean checkNetwork() {
		return isNetWorkConnected();
	}

	/**
	 * 判断是否有网络
	 * 
	 * @return true or false
	 */
	@SuppressLint("MissingPermission")
	public boolean isNetWorkConnected() {
		// Uses the application context, not the caller's, so it works for any caller.
		Context context = MyApp.getContext();
		try {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				if (networkInfo != null) {
					// Needs both isConnected and a detailed state of CONNECTED; any exception
					// counts as no network.
					if (networkInfo.isConnected() && networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED)
						return true;
				}
			}
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 获取响应，isUserLongTime为"0"时使用长超时客户端
	 */
	public Response getResponse(Map<String, Object> param_map, Request request) throws IOException {
		Response response = null;
		// Only the exact string "0" picks the long-timeout client; no value or any other value
		// uses the short one.
		String isUserLongTime = CommonUtils.getO(param_map, "isUserLongTime");
		if ("0".equals(isUserLongTime)) {
			response = clients.newCall(request).execute();
		} else {
			response = client.newCall(request).execute();
		}
		return response;
	}

	/**
	 * 获取加载框在加载列表的位置（从1开始，0表示没有）
	 * 
	 * @return ret
	 */
	public int getDialogPos(Context mContext) {
		// Returns a 1-based index so that 0 can mean not found; for example, a match at list index
		// 2 returns 3. HttpProgressDialog.getmContext decides whether an entry matches.
		int i = 0;
		int ret = 0;
		while (i < dialogs.size()) {
			if (dialogs.get(i).getmContext(mContext)) {
				ret = i + 1;
				return ret;
			}
			i++;
		}
		return ret;
	}

	/**
	 * 添加新的加载框
	 */
	public void addDialog(final Context mContext) {
		try {
			HttpProgressDialog dialog = new HttpProgressDialog(mContext, "正在加载中......");
			// Added to the shared static list, which closeDialog searches later by context.
			dialogs.add(dialog);
			dialog.show();
			// Cancel, such as a back press, stops calls on the short client tagged with this
			// context and sets is_back so the POST's catch block stays quiet. It does not remove
			// the dialog from the list.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialogInterface) {
					client.cancel(mContext);
					is_back = 1;
					ToastUtils.getInstance().showLongToast("加载取消");
				}
			});
			// Sizes the dialog window to its content.
			final Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams p = dialogWindow.getAttributes();
			p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(p);
		} catch (Exception e) {

		}

	}

	/**
	 * 关闭指定位置的加载框
	 */
	public void removeDialog(final Context mContext, final int pos) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			// Dismissal runs on the UI thread because closeDialog is called from worker threads;
			// this requires the context to be an Activity.
			@Override
			public void run() {
				try {
					// If the list changed before this runs, the index error is only logged.
					dialogs.get(pos).dismiss();
					dialogs.remove(pos);
				} catch (Exception e) {
					Log.e("HTTP加载框关闭异常信息", e.toString());
				}
			}
		});
	}

	/**
	 * 根据activity是否有加载框，没有则添加加载框
	 * 
	 * @param mContext
	 * @param isShowDialog
	 */
	public void showDialog(Context mContext, String isShowDialog) {
		// A null context shows nothing, which also skips the closing steps later.
		if (mContext == null) {
			return;
		}
		// 查找是否有当前窗口的加载框
		if (dialogs.size() == 0) {
			// An isShowDialog of "1" blocks a new dialog only. An existing dialog for the same
			// context is reused whatever the flag, so requests from one screen share it.
			if ("1".equals(isShowDialog)) {
				return;
			}
			addDialog(mContext);
		} else {
			int pos = getDialogPos(mContext);
			if (pos == 0) {
				if ("1".equals(isShowDialog)) {
					return;
				}
				// 没有则添加
				addDialog(mContext);
			}
		}
	}

	/**
	 * 根据activity是否有加载框，有则关闭加载框
	 * 
	 * @param mContext
	 */
	public void closeDialog(Context mContext) {
		if (mContext == null) {
			return;
		}
		// 查找是否有当前窗口的加载框
		if (dialogs.size() == 0) {
			return;
		} else {
			// Converts the 1-based position back to a list index; for example, a position of 3
			// removes index 2.
			int pos = getDialogPos(mContext);
			if (pos != 0) {
				removeDialog(mContext, pos - 1);
			}
		}
	}

	/**
	 * 将参数写入Post表单
	 */
	private void handlerPostParamMap(FormEncodingBuilder builder, Map<String, Object> param_map) {
		if (param_map == null) {
			return;
		}
		// Keys and values are joined with the empty string, so a null value is posted as the text
		// "null".
		for (Map.Entry<String, Object> m : param_map.entrySet()) {
			builder.add("" + m.getKey(), "" + m.getValue());
		}
	}
	
	/**
	 * 获取网络请求参数
	 * 
	 * @return url
	 */
	public static String handlerGetParamMap(String url, Map<String, Object> params) {
		// A null map gives an empty query, so the result is just the URL plus "?".
		Map<String, Object> paramsMap = params;
		if (paramsMap == null) {
			paramsMap = new HashMap<String, Object>();
		}

		Set<Entry<String, Object>> paramsEntrySet = paramsMap.entrySet();
		Iterator<Entry<String, Object>> iterator = paramsEntrySet.iterator();
		StringBuffer sb = new StringBuffer();
		while (iterator.hasNext()) {
			Entry<String, Object> entry = iterator.next();
			sb.append(entry.getKey());
			sb.append("=");
			sb.append(entry.getValue());
			sb.append("&");
		}

		// If the URL already has a query, the new pairs are joined to it with "&" and not "?".
		if (url.indexOf("?") > -1) {
			url = url + "&" + sb;
		} else {
			url = url + "?" + sb;
		}

		// Strips the single trailing "&" left by the loop.
		if (url != null && url.length() > 0 && url.charAt(url.length() - 1) == '&') {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	private final String LINE_SEPARATOR = System.getProperty("line.separator");

	private void printJson(String tag, String msg, String headString) {
	}

	/**
	 * Writes a box border to the debug log: two blank lines and then the top edge, or the bottom
	 * edge and then one blank line.
	 */
	private void printLine(String tag, boolean isTop) {
		if (isTop) {
			Log.d(tag, "    ");
			Log.d(tag, "    ");
			Log.d(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
		} else {
			Log.d(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
			Log.d(tag,"    ");
		}
	}

	/**
	 * @Description 验证是否进行密保验证
	 * @param context
	 * @return boolean
	 */
	public boolean checkSafetyVerification(Context context) {

		// Push binding is resumed only when isAppStatus is false. Setting it true just after means
		// later calls skip this step until the flag is reset somewhere else.
		if (!MyApp.isAppStatus) {
			//前台到后台切回
			BDPushUtil.getInstance().resumeBindForApp();
		}
		MyApp.isAppStatus = true;

		String enableFlag = MySharedPreferences.getInstance().getSpEnableFlag();

		String password = MySharedPreferences.getInstance().getSpHandWord();

		// 获取用户信息
		String personnel_id = MySharedPreferences.getInstance().getPersonnel_id();

		// With no stored personnel id, no verification screen is opened.
		if (CommonUtils.isEmpty(personnel_id)) {
			return true;
		}
		// 确保开启手势密码
		if ("1".equals(enableFlag)) {
			Intent intent = new Intent(context, GestureVerifyActivity.class);
			// Passes the stored gesture password and code 1 to the verification screen.
			intent.putExtra("PARAM_INTENT_CODE", 1);
			intent.putExtra("password", password);
			context.startActivity(intent);

			return true;
		} else {

			boolean isFinger = MySharedPreferences.getInstance().getFingerPassWord(personnel_id);
			if (isFinger) {
				Intent intent = new Intent(context, FingerprintMainActivity.class);
				context.startActivity(intent);
				return true;
			}
		}

		// Every path returns true, so the result does not tell which screen, if any, was opened.
		return true;
	}

}
