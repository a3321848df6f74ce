/*
 * Builds and runs blocking HTTP requests over OkHttp and turns each outcome into a ResponseCode
 * carrying a user-facing message. PostData and UploadFile first assemble a Request from headers,
 * parameters and options, store it and its Call in instance fields, and then both hand off to
 * getResponseCode. getResponseCode executes the call, maps network exceptions to messages, and
 * reads the body according to ParseType: as raw text, as JSON checked by ParseJson, or as a file
 * download that can resume. A lazily built static OkHttpClient is shared across the app, while
 * each instance keeps its own client reference, last request and call. onDestroy cancels the
 * current call and stops later requests from executing.
 */
package com.alvirel.netlib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alvirel.common.DeviceUtils;
import com.alvirel.common.EncryptionUtils;
import com.alvirel.common.FUtils;
import com.alvirel.common.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSource;

import org.json.JSONObject;

public class BaseNetConnection {
	/** 用于加密缓存数据 */
	public static final String KEY_USER = "YOUR_CACHE_KEY";
	/**
	 * Shared client built once by getInstance and dropped by CleanHttpClient; cookie clearing
	 * works on this client, not on the per-instance mHttpClient.
	 */
	private static OkHttpClient client = null;
	OkHttpClient mHttpClient = null;
	/**
	 * The last call built by PostData or UploadFile; getResponseCode executes it and onDestroy
	 * cancels it.
	 */
	Call mCall = null;
	/**
	 * Kept so getReceiveCookie can look up cookies for the URL of the most recent request.
	 */
	Request mCurrentRequest = null;
	/**
	 * Once set by onDestroy, getResponseCode skips execution, so the method returns the
	 * ResponseCode it was given unchanged.
	 */
	boolean isDestory = false;
	/**
	 * Byte offset used both for the Range header and for the write position in the .tmp file, so
	 * the two stay aligned.
	 */
	long seekSize = 0;
	/**
	 * When false, PostData adds neither the given headers nor the InitHead defaults.
	 */
	boolean isNeedHead = true;
	boolean isNeedSeek = false;
	/** 全局上下文对象 */
	protected Context context;

	/**
	 * Only the application context is kept, so the instance does not hold on to an Activity.
	 */
	public BaseNetConnection(Context context, OkHttpClient mHttpClient) {
		this.context = context.getApplicationContext();
		this.mHttpClient = mHttpClient;
		isDestory = false;
	}

	/**
	 * Hook that always answers false here; a subclass that returns true makes PostData stop early
	 * with getProxyError.
	 */
	protected boolean IsUseProxy(Context context) {
		return false;
	}

	/**
	 * state tells whether the request or parse stage worked, while code carries the server's State
	 * value or RETURN_OK/RETURN_ERROR; callers usually check both.
	 */
	public static class ResponseCode {
		int state = 0;
		int code = 0;
		String message = "";
		JSONObject jsonObject = null;
		public static final int RETURN_ERROR = 0;
		public static final int RETURN_OK = 1;

		public ResponseCode(int state, String message) {
			this.state = state;
			this.message = message;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public JSONObject getJsonObject() {
			return jsonObject;
		}

		public void setJsonObject(JSONObject jsonObject) {
			this.jsonObject = jsonObject;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public static ResponseCode getJsonError() {
			return new ResponseCode(RETURN_ERROR, "服务器返回的JSON不正确");
		}

		public static ResponseCode getJsonParseError() {
			return new ResponseCode(RETURN_ERROR, "解析服务器JSON出错");
		}

		public static ResponseCode getFailConnection() {
			return new ResponseCode(RETURN_ERROR, "无法连接到服务器，请重试或检查网络是否有问题！");
		}

		public static ResponseCode getEncryptError() {
			return new ResponseCode(RETURN_ERROR, "构建参数错误，请重试！");
		}

		public static ResponseCode UnKnownError() {
			return new ResponseCode(RETURN_ERROR, "未知异常");
		}

		/* 检测到代理 */
		public static ResponseCode getProxyError() {
			return new ResponseCode(RETURN_ERROR,
					"检测到您正在使用代理上网，可能影响到您的账号安全性，请关闭代理上网以保证您的账号安全");
		}

		/**
		 * The only factory that sets code as well as state, so both read RETURN_OK.
		 */
		public static ResponseCode getSuccessResponse() {
			ResponseCode mCode = new ResponseCode(RETURN_OK, "");
			mCode.setCode(RETURN_OK);
			return mCode;
		}
	}

	public static class NameValue {

		String key = "";
		String value = "";

		public NameValue(String key, String value) {
			this.key = key;
			this.value = value;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * 发送请求：Type 1 为表单/自定义编码提交，Type 2 为单个参数值作为请求体提交，其他为GET
	 * 
	 * @return 请求结果
	 */
	public ResponseCode PostData(String url, int Type,
			List<NameValue> params, List<NameValue> heads, String contentType,
			String Charset, int ParseType, String cacheFile,
			ProgressResponseBody.ProgressResponseListener mResponseListener) {
		// Starts as the unknown-error result, which getResponseCode either mutates in place on
		// success or replaces on failure.
		ResponseCode mCode = ResponseCode.UnKnownError();
		/* 检查网络是否可用 */
		if (!DeviceUtils.isHasNetWork(context)) {
			mCode = ResponseCode.getFailConnection();
			return mCode;
		}
		/* 检查网络代理 */
		if (IsUseProxy(context)) {
			mCode = ResponseCode.getProxyError();
			return mCode;
		}

		Request.Builder requestBuilder = null;
		try {
			// Request.Builder.url throws on a malformed URL; the catch leaves the builder null so
			// the check below reports error code (3).
			requestBuilder = new Request.Builder().url(url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Request.Builder获取失败
		if (requestBuilder == null) {
			mCode = new ResponseCode(ResponseCode.RETURN_ERROR,
					"网络不给力，请稍后再试，错误码(3)");
			return mCode;
		}
		// For example, seekSize 1024 sends "Range: bytes=1024-" so the server can resume from that
		// byte.
		if (isNeedSeek) {
			requestBuilder.addHeader("Range", "bytes=" + seekSize + "-");
		}
		if (isNeedHead) {

			// Caller headers replace the InitHead defaults entirely rather than adding to them.
			if (heads != null) {
				for (int i = 0; i < heads.size(); i++) {
					NameValue mNameValue = heads.get(i);
					requestBuilder
							.addHeader(mNameValue.getKey(), mNameValue.getValue());
				}
			} else {
				InitHead(requestBuilder);
			}

		}
		// Type 1 chooses between hand-encoding the body, when a content type or charset is given,
		// and OkHttp's FormBody otherwise.
		if (Type == 1) {
			/* 自定义参数不为空 */
			if (!TextUtils.isEmpty(contentType)
					|| !TextUtils.isEmpty(Charset)) {
				RequestBody mRequestBody = null;
				StringBuilder builder = new StringBuilder();
				// With contentType empty and Charset "UTF-8" the media type becomes
				// "application/x-www-form-urlencoded;charset=UTF-8".
				if (TextUtils.isEmpty(contentType)) {
					builder.append("application/x-www-form-urlencoded");
				} else {
					builder.append(contentType);
				}
				if (!TextUtils.isEmpty(Charset)) {
					builder.append(";");
					builder.append("charset=" + Charset);
				}
				StringBuilder datas = new StringBuilder();
				if (params != null) {
					// Each pair is encoded with FUtils.URLEncoder and joined with '&', for example
					// a=1 and b=2 give "a=1&b=2".
					for (int i = 0; i < params.size(); i++) {
						NameValue mNameValue = params.get(i);
						datas.append(FUtils.URLEncoder(mNameValue.getKey(),
								Charset));
						datas.append("=");
						datas.append(FUtils.URLEncoder(mNameValue.getValue(),
								Charset));
						if (i != params.size() - 1) {
							datas.append("&");
						}
					}
					byte[] bytes = null;
					// With no charset the platform default encoding is used; an unsupported
					// charset leaves bytes null, so the request falls back to GET.
					if (TextUtils.isEmpty(Charset)) {
						bytes = datas.toString().getBytes();
					} else {
						try {
							bytes = datas.toString().getBytes(Charset);
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
					if (bytes != null) {
						mRequestBody = RequestBody
								.create(MediaType.parse(builder.toString()),
										bytes);
					}
				}
				// A null params list or failed encoding yields no body, so the request is sent as
				// GET instead of POST.
				if (mRequestBody != null) {
					requestBuilder.post(mRequestBody);
				} else {
					requestBuilder.get();
				}
			} else {
				FormBody.Builder mBuilder = new FormBody.Builder();
				if (params != null) {
					for (int i = 0; i < params.size(); i++) {
						NameValue mNameValue = params.get(i);
						// A pair that FormBody rejects is skipped and the remaining pairs are
						// still added.
						try {
							mBuilder.add(mNameValue.getKey(),
									mNameValue.getValue());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
				RequestBody mRequestBody = mBuilder.build();
				requestBuilder.post(mRequestBody);
			}
		} else if (Type == 2) {
			// 非文件二进制流传递
			RequestBody mRequestBody = null;
			if (params != null) {
				// Only the value of the first parameter becomes the body; its key and any later
				// entries are ignored.
				NameValue mNameValue = params.get(0);

				StringBuilder builder = new StringBuilder();
				if (TextUtils.isEmpty(contentType)) {
					// Defaults to "text/html" when no content type is given, with the charset
					// appended as for Type 1.
					builder.append("text/html");
				} else {
					builder.append(contentType);
				}
				if (!TextUtils.isEmpty(Charset)) {
					builder.append(";");
					builder.append("charset=" + Charset);
				}

				byte[] bytes = null;
				if (TextUtils.isEmpty(Charset)) {
					bytes = mNameValue.getValue().getBytes();
				} else {
					try {
						bytes = mNameValue.getValue().getBytes(Charset);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (bytes != null) {
					mRequestBody = RequestBody.create(
							MediaType.parse(builder.toString()), bytes);
				}
			}
			if (mRequestBody != null) {
				requestBuilder.post(mRequestBody);
			} else {
				requestBuilder.get();
			}

		} else {
			requestBuilder.get();
		}

		// With no client, no new call is created, so getResponseCode works with whatever mCall
		// already holds.
		if (mHttpClient != null) {
			mCurrentRequest = requestBuilder.build();
			mCall = mHttpClient.newCall(mCurrentRequest);
		}
		mCode = getResponseCode(ParseType, mCode, cacheFile,
				mResponseListener);
		return mCode;
	}

	private ResponseCode getResponseCode(int ParseType, ResponseCode mCode,
			String cacheFile, ProgressResponseBody.ProgressResponseListener mResponseListener) {
		// Stays null when execution is skipped or throws, in which case mCode is returned without
		// any body handling.
		Response mResponse = null;
		try {
			if (!isDestory) {
				// Blocking call, so PostData and UploadFile must run off the main thread.
				mResponse = mCall.execute();
			}
		} catch (Exception e) {
			// Each exception is first passed to the reportError hook and then mapped to a message
			// whose bracketed number identifies the failure kind.
			reportError(context, e);
			if (e instanceof NoRouteToHostException) {
				/* 手机网络出故障 */
				mCode = new ResponseCode(ResponseCode.RETURN_ERROR,
						"手机网络出故障啦，请重新设置网络连接后再启动APP。" + "[4]");
			} else if (e instanceof UnknownHostException) {
				/* 手机网络出故障 */
				mCode = new ResponseCode(ResponseCode.RETURN_ERROR,
						"手机网络出故障啦，请重新设置网络连接后再启动APP。" + "[5]");

			} else if (e instanceof SocketTimeoutException) {
				/* 手机网速较慢 */
				mCode = new ResponseCode(ResponseCode.RETURN_ERROR,
						"手机网速较慢，请稍后重新启动APP。" + "[6]");

			} else if (e instanceof ConnectException) {
				// A connect failure whose message starts with this prefix gets the generic
				// connection-failure message; any other ConnectException gets code [3].
				if (e.getMessage().startsWith("Failed to connect to")) {
					mCode = ResponseCode.getFailConnection();
				} else {
					mCode = new ResponseCode(ResponseCode.RETURN_ERROR,
							"手机网络不稳定，请稍后重新启动APP。" + "[3]");
				}

			} else if (e instanceof SSLHandshakeException) {
				mCode = new ResponseCode(ResponseCode.RETURN_ERROR,
						"手机网速较慢，请稍后重新启动APP。" + "[7]");
			} else if (e instanceof SSLException) {
				mCode = new ResponseCode(ResponseCode.RETURN_ERROR,
						"手机网速较慢，请稍后重新启动APP。" + "[8]");
			} else if (e instanceof SocketException) {
				mCode = new ResponseCode(ResponseCode.RETURN_ERROR,
						"手机网速较慢，请稍后重新启动APP。" + "[9]");
			} else {
				mCode = ResponseCode.UnKnownError();
			}
			if (e != null) {
				e.printStackTrace();
			}
		}
		// 网络请求失败
		if (mResponse == null) {
			Log.d("ResponseCode", "mResponse 出现异常");
		} else {
			String result = "";
			// 网络请求成功
			if (mResponse.isSuccessful()) {
				// 返回非JSON数据
				if (ParseType == 1) {
					try {
						result = mResponse.body().string();
						mCode.setState(ResponseCode.RETURN_OK);
						mCode.setCode(ResponseCode.RETURN_OK);
						mCode.setMessage(result);
						if (!TextUtils.isEmpty(cacheFile)) {
							// 不加密
							FileUtils.WriteStringToFile(result, cacheFile);
						}
					} catch (Exception e) {
						mCode.setState(ResponseCode.RETURN_ERROR);
						mCode.setMessage("手机网络不稳定，请稍后重新启动APP。" + "[1]");
						e.printStackTrace();
					}
				} else if (ParseType == 0) {
					try {
						result = mResponse.body().string();
						mCode.setState(ResponseCode.RETURN_OK);
						mCode.setMessage(result);
						mCode = ParseJson(result, mCode);
						// 解析完成，请求返回JSON成功，缓存数据
						if (!TextUtils.isEmpty(cacheFile)
								&& mCode.getCode() == ResponseCode.RETURN_OK) {
							EncryptionUtils mEncryptionUtils = EncryptionUtils
									.getInstance(context);
							String dataString = mEncryptionUtils.encrypt(
									KEY_USER, result);
							FileUtils.WriteStringToFile(dataString, cacheFile);
						}
					} catch (Exception e) {
						mCode.setState(ResponseCode.RETURN_ERROR);
						mCode.setMessage("手机网络不稳定，请稍后重新启动APP。" + "[2]");
						e.printStackTrace();
					}
				} else if (ParseType == 2) {
					FileOutputStream outputStream = null;
					RandomAccessFile randomAccessFile = null;
					ProgressResponseBody progressResponseBody = null;
					// 先下载到.tmp文件以支持断点续传，下载完成后去掉tmp标识
					File mCacheFile = new File(cacheFile);
					File mCacheTmpFile = new File(cacheFile + ".tmp");
					try {
						// Wrapping the body reports read progress to mResponseListener while the
						// loop below consumes the source.
						progressResponseBody = new ProgressResponseBody(
								mResponse.body(), mResponseListener);
						BufferedSource source = progressResponseBody.source();
						// The Range header sent in PostData uses the same seekSize, so a 206 answer's
						// bytes are written from that offset into the existing .tmp file. Without
						// seeking, or when the server ignores the range and sends the whole body,
						// FileOutputStream truncates the .tmp file and the download starts over.
						if (!isNeedSeek || mResponse.code() != 206) {
							outputStream = new FileOutputStream(mCacheTmpFile);
						} else {
							randomAccessFile = new RandomAccessFile(
									mCacheTmpFile, "rw");
							randomAccessFile.seek(seekSize);// 跳过已经下载的字节
						}
						int len;
						// A 40960-byte buffer; each read writes exactly len bytes to whichever of
						// the two outputs is open.
						byte[] buffer = new byte[4096 * 10];
						while ((len = source.read(buffer)) != -1) {
							if (outputStream != null) {
								outputStream.write(buffer, 0, len);
							}
							if (randomAccessFile != null) {
								randomAccessFile.write(buffer, 0, len);
							}
						}
						// Closing and nulling each stream here keeps the finally block from
						// closing it a second time.
						progressResponseBody.close();
						progressResponseBody = null;
						if (outputStream != null) {
							outputStream.close();
							outputStream = null;
						}
						if (randomAccessFile != null) {
							randomAccessFile.close();
							randomAccessFile = null;
						}
						mCode.setState(ResponseCode.RETURN_OK);
						mCode.setCode(ResponseCode.RETURN_OK);
						// result is still empty in this mode, so a successful download leaves an
						// empty message.
						mCode.setMessage(result);
						// The rename happens only after every byte is written and the streams are
						// closed; a failed download leaves the .tmp file for a later resume.
						mCacheTmpFile.renameTo(mCacheFile);
					} catch (Exception e) {
						mCode.setState(ResponseCode.RETURN_ERROR);
						mCode.setMessage("下载文件失败");
						e.printStackTrace();
					} finally {
						if (progressResponseBody != null) {
							try {
								progressResponseBody.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (outputStream != null) {
							try {
								outputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (randomAccessFile != null) {
							try {
								randomAccessFile.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				// 请求服务器失败
				mCode.setMessage("手机网络不稳定，请稍后重新启动APP。" + "[" + mResponse.code() + "]");
			}
			try {
				// Closed for every executed response, whatever the ParseType, which releases the
				// connection; a ParseType outside 0 to 2 leaves mCode untouched.
				mResponse.close();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return mCode;
	}
	/**
	 * 上传异常日志和请求异常，子类可通过重写该函数实现异常统计和上报
	 * @param context
	 * @param e
	 */
	protected void reportError(Context context, Exception e) {}
	/**
	 * Unlike PostData, this path skips the network and proxy checks, ignores isNeedHead, and sends
	 * no Range header.
	 */
	public ResponseCode UploadFile(String url,
			List<NameValue> params, List<NameValue> heads,
			String contentType, String Charset, List<File> mFiles,
			int ParseType, String cacheFile,
			ProgressRequestBody.ProgressRequestListener mRequestListener,
			ProgressResponseBody.ProgressResponseListener mResponseListener) {
		ResponseCode mCode = ResponseCode.UnKnownError();
		// A null or empty file list returns the unknown-error result without building any request.
		if (mFiles == null || mFiles.size() == 0) {
			Log.e("Finals", "上传文件列表空");
			return mCode;
		}

		MultipartBody.Builder mMultipartBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		if (params != null) {
			for (int i = 0; i < params.size(); i++) {
				NameValue mNameValue = params.get(i);
				mMultipartBody.addFormDataPart(mNameValue.getKey(),
						mNameValue.getValue());
			}
		}
		for (int i = 0; i < mFiles.size(); i++) {
			File mFile = mFiles.get(i);

			RequestBody body = RequestBody.create(
					MediaType.parse("image/*"), mFile);
			mMultipartBody.addFormDataPart("file", mFile.getName(),
					body);
		}

		// Wrapping the multipart body lets mRequestListener follow upload progress while OkHttp
		// writes it.
		ProgressRequestBody mRequestBody = new ProgressRequestBody(
				mMultipartBody.build(), mRequestListener);

		Request.Builder requestBuilder = new Request.Builder().url(url);

		requestBuilder.post(mRequestBody);

		if (heads != null) {
			for (int i = 0; i < heads.size(); i++) {
				NameValue mNameValue = heads.get(i);
				requestBuilder.addHeader(mNameValue.getKey(), mNameValue.getValue());
			}
		}else{
			InitHead(requestBuilder);
		}

		if (mHttpClient != null) {
			mCurrentRequest = requestBuilder.build();
			mCall = mHttpClient.newCall(mCurrentRequest);
		}
		mCode = getResponseCode(ParseType, mCode, cacheFile,
				mResponseListener);
		return mCode;
	}

	/**
	 * Empty hook that a subclass can override to add default headers when no explicit header list
	 * is given.
	 */
	public void InitHead(Request.Builder requestBuilder) {}

	/**
	 * Decides the result from the reply's top-level keys; for example {"State":1,"Msg":"ok"} sets
	 * code 1 (equal to RETURN_OK) with message "ok", while {"State":0} sets code 0, which blocks
	 * caching.
	 */
	private ResponseCode ParseJson(String result, ResponseCode mCode) {
		if (FUtils.isJson(result)) {
			JSONObject responseJsonObject = null;
			try {
				responseJsonObject = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
				// A parse failure swaps in a fresh error object, so the response text stored
				// earlier is lost.
				mCode = ResponseCode.getJsonError();
			}
			if (responseJsonObject != null) {
				mCode.setJsonObject(responseJsonObject);
				if (responseJsonObject.has("State")) {
					int code = responseJsonObject.optInt("State", 0);
					mCode.setCode(code);
					mCode.setState(ResponseCode.RETURN_OK);
					mCode.setMessage(responseJsonObject.optString("Msg", "请求服务器失败"));
				} else if (responseJsonObject.has("Error")) {
					String error = responseJsonObject.optString("Error");
					if (!TextUtils.isEmpty(error)) {
						mCode.setMessage(error);
						mCode.setCode(ResponseCode.RETURN_ERROR);
					} else {
						mCode.setCode(ResponseCode.RETURN_OK);
					}
					mCode.setState(ResponseCode.RETURN_OK);
				} else {
					// JSON with neither key is accepted as success with the raw text left as the
					// message.
					Log.e("Finals", "特殊类型");
					mCode.setCode(ResponseCode.RETURN_OK);
					mCode.setState(ResponseCode.RETURN_OK);
				}
			} else {
				mCode = ResponseCode.getJsonError();
			}
		} else {
			mCode = ResponseCode.getJsonError();
		}
		return mCode;
	}

	/**
	 * Cancelling aborts a call that is blocked in execute on another thread; clearing the client
	 * stops PostData and UploadFile from building new calls.
	 */
	public void onDestroy() {
		isDestory = true;
		if (mCall != null) {
			try {
				mCall.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}

			mCall = null;
		}
		mHttpClient = null;
	}

	/**
	 * The first call's context and isDebug fix the shared configuration, with 15 s read, write and
	 * connect timeouts and custom DNS, until CleanHttpClient resets it.
	 */
	public static OkHttpClient getInstance(Context context, boolean isDebug) {
		if (client == null) {
			OkHttpClient.Builder builder = new OkHttpClient.Builder();
			builder.readTimeout(15, TimeUnit.SECONDS);
			builder.writeTimeout(15, TimeUnit.SECONDS);
			builder.connectTimeout(15, TimeUnit.SECONDS);
			builder.dns(OkHttpDns.getInstance(context));
			// 调试时使用系统默认证书校验的SSL工厂
			if (isDebug) {
				// If creating the factory fails, the builder keeps OkHttp's own SSL setup.
				SSLSocketFactory sslSocketFactory = null;
				try {
					sslSocketFactory = getSslSocketFactory();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (sslSocketFactory != null) {
					builder.sslSocketFactory(sslSocketFactory);
				}
			}
			client = builder.build();
		}
		return client;
	}

	/** 使用系统默认信任证书的SSL工厂 */
	public static javax.net.ssl.SSLSocketFactory getSslSocketFactory()
			throws NoSuchAlgorithmException, KeyManagementException {
		// Use the platform default trust managers
		SSLContext mSSLContext = SSLContext.getInstance("TLS");
		// Passing null key and trust managers makes JSSE use its default key store and the
		// system's trusted certificates.
		mSSLContext.init(null, null, new SecureRandom());
		// Create an ssl socket factory with the default trust managers
		return mSSLContext.getSocketFactory();
	}

	/**
	 * Only drops the reference; the next getInstance call builds a new client.
	 */
	public static void CleanHttpClient() {
		if (client != null) {
			client = null;
		}
	}

	/**
	 * 清空Cookie
	 */
	public static void CleanHttpClientCookies() {
		// Cookies are cleared only when the shared client's jar is FPersistentCookieJar; any other
		// jar is left as it is.
		if (client != null) {
			CookieJar cookieJar = client.cookieJar();
			if (cookieJar instanceof FPersistentCookieJar) {
				((FPersistentCookieJar) cookieJar).clear();
			}
		} else {
			Log.d("Finals",
					"BaseNetConnection CleanHttpClientCookies client == NULL");
		}
	}

	/**
	 * Reads cookies for the URL of this instance's last request from its own client's jar; any
	 * other kind of jar yields an empty list.
	 */
	public List<Cookie> getReceiveCookie() {
		List<Cookie> Cookie = new ArrayList<Cookie>();
		CookieJar cookieJar = null;
		if (mHttpClient != null) {
			cookieJar = mHttpClient.cookieJar();
		} else {
			Log.d("Finals",
					"BaseNetConnection getReceiveCookie this.mHttpClient == NULL");
		}
		HttpUrl httpUrl = null;
		if (mCurrentRequest != null) {
			httpUrl = mCurrentRequest.url();
		} else {
			Log.d("Finals",
					"BaseNetConnection getReceiveCookie this.mCurrentRequest == NULL");
		}
		if (cookieJar instanceof FPersistentCookieJar) {
			// httpUrl may still be null here when no request has been built yet.
			Cookie = ((FPersistentCookieJar) cookieJar).loadForRequestWithFilter(
					httpUrl, false);
		} else {
			Log.d("Finals",
					"BaseNetConnection getReceiveCookie cookieJar == NULL");
		}
		return Cookie;
	}

	/**
	 * 获取接受到的cookie
	 * 
	 * @return Cookies
	 */
	public String getCookies() {
		String cookieString = "";
		List<Cookie> cookies = getReceiveCookie();
		if (cookies != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < cookies.size(); i++) {
				Cookie cookie = cookies.get(i);
				String cookieName = cookie.name();
				String cookieValue = cookie.value();
				// Pairs with an empty name or value are skipped, so nothing like "a=;" is written.
				if (!TextUtils.isEmpty(cookieName)
						&& !TextUtils.isEmpty(cookieValue)) {
					sb.append(cookieName);
					sb.append("=");
					sb.append(cookieValue);
					sb.append(";");
				}
			}
			cookieString = sb.toString();
		}
		return cookieString;
	}

	public boolean isNeedHead() {
		return isNeedHead;
	}

	public void setNeedHead(boolean isNeedHead) {
		this.isNeedHead = isNeedHead;
	}

	public boolean isNeedSeek() {
		return isNeedSeek;
	}

	/**
	 * Both this flag and setSeekSize must be set before PostData for a download to resume from an
	 * existing .tmp file.
	 */
	public void setNeedSeek(boolean isNeedSeek) {
		this.isNeedSeek = isNeedSeek;
	}

	public void setSeekSize(long seekSize) {
		this.seekSize = seekSize;
	}
}
