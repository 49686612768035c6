/*
 * Builds request parameters for HTTP calls. A constructor fills a JSON object with game and device
 * fields, and callers add their own through the put overloads. getHttpParams wraps that object
 * with the request path and AES-encrypts it under a fresh IV; getPrefixURL then appends that IV to
 * a URL, so it must be called after getHttpParams. getCommonParams builds a separate, unencrypted
 * OkHttpParams set from the same sources.
 */
package com.sp.sdk.entity;

import android.content.Context;

import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.utils.AESEncryptor;
import com.sp.sdk.utils.XDeviceManager;
import com.sp.sdk.utils.XDevicesUtil;
import com.sp.sdk.utils.XMD5;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsGenerate {
	private final static String PREFIX = "1";
	/**
	 * Public and static, so reassigning it changes the key for every later getHttpParams call in
	 * the process.
	 */
	public static String ENCRYPT_KEY = "1234567890123456";
	private JSONObject data;
	/**
	 * Empty until getHttpParams runs; each call to it replaces the value.
	 */
	private String iv = "";
	
	public ParamsGenerate(Context context) {
		// Always adds the json tag.
		initParamsGenerate(context, true);
	}

    public ParamsGenerate(Context context, boolean isAppendJSONTag) {
        initParamsGenerate(context, isAppendJSONTag);
    }
	
	public static String getEncryptKey() {
		return ENCRYPT_KEY;
	}
	
	/**
	 * MainSDK.init must have run first. Otherwise getSdkBaseConfig returns null, the exception is
	 * caught and printed, and data stays empty.
	 */
	public void initParamsGenerate(Context context, boolean isAppendJSONTag) {
		data = new JSONObject();
		try {
		    String version = MainSDK.getSdkBaseConfig().get("SDK_VERSION");
		    if(isAppendJSONTag) {
                put("json", "1");
            }
			put("sdk_ver", version);
			put("platform", "3");
			put("game_id", MasterAPI.getInstance().getGameParams().getGameId());
			put("device_imei", XDeviceManager.getInstance().getUuid(context));
			put("channel", MasterAPI.getInstance().getGameParams().getReferer());
			put("device_model", XDevicesUtil.getPhoneModel());
			put("device_os", "Android " + XDevicesUtil.getSysVersion());
			put("device_isp", String.valueOf(XDevicesUtil.getCarrierType(context)));
			put("app_pack", context.getPackageName());
			put("device_cpuinfo", XDevicesUtil.getCpuName());
			put("device_network", XDevicesUtil.buildNetworkState(context));
			// lang is added only here; getCommonParams leaves it out.
			put("lang", XDevicesUtil.getLang(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Does not read or change data; each call returns a new params set.
	 */
	public OkHttpParams getCommonParams(Context context, boolean isAppendJSONTag) {
		OkHttpParams params = new OkHttpParams();
		try {
			String version = MainSDK.getSdkBaseConfig().get("SDK_VERSION");
			if(isAppendJSONTag) {
                params.put("json", "1");
            }
			params.put("sdk_ver", version);
			params.put("platform", "3");
			params.put("game_id", MasterAPI.getInstance().getGameParams().getGameId());
			params.put("device_imei", XDeviceManager.getInstance().getUuid(context));
			params.put("channel", MasterAPI.getInstance().getGameParams().getReferer());
			params.put("device_model", XDevicesUtil.getPhoneModel());
			params.put("device_os", "Android " + XDevicesUtil.getSysVersion());
			params.put("device_isp", String.valueOf(XDevicesUtil.getCarrierType(context)));
			params.put("app_pack", context.getPackageName());
			params.put("device_cpuinfo", XDevicesUtil.getCpuName());
			params.put("device_network", XDevicesUtil.buildNetworkState(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	public String getHttpParams(String uri, int requestType) {
		String encryptJSON = "";
		try {
			JSONObject params = new JSONObject();
			params.put("uri", uri);
			String postOrGet = "_GET";
			// Any value other than POST, for example GET = 0, sends the data under _GET.
			if(requestType == RequestType.POST){
				postOrGet = "_POST";
			}
			// With uri "/login" and POST, the plain text is {"uri":"/login","_POST":{...data...}}.
			params.put(postOrGet, data);
			// Taken from the current time in milliseconds, so two calls within the same
			// millisecond get the same IV.
			iv = XMD5.getMD5(String.valueOf(System.currentTimeMillis())).substring(0, 16);
			encryptJSON = AESEncryptor.encrypt(ENCRYPT_KEY, iv, params.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty string if building or encrypting failed.
		return encryptJSON;
	}
	
	public String getPrefixURL(String url){
		// Given url "base/", the result is "base/1" followed by the IV; before any getHttpParams
		// call the IV part is empty.
		return url + PREFIX + iv;
	}

	//添加参数
	public void put(String key, String value){
		try {
			// Android's JSONObject removes the key when value is null. A JSONException, for
			// example from a null key, is printed and the value is skipped.
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, int value){
		try {
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, boolean value){
		try {
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JSONObject rejects NaN and infinite values, which end in the catch and are not added.
	 */
	public void put(String key, double value){
		try {
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, long value){
		try {
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void put(String key, Object value){
		try {
			data.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Constants for the requestType argument of getHttpParams.
	 */
	public class RequestType{
		public final static int GET = 0;
		public final static int POST = 1;
	}
}
