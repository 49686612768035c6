/*
 * Sends game events to AppsFlyer through the IAdSystem interface. init must run first: it reads
 * the developer key from an asset properties file, registers a listener that only logs attribution
 * results, and starts tracking. Later calls log events against the context stored by init.
 * Purchase, registration, login, level and first-pay calls each become one AppsFlyer event with a
 * small map of values, while the active, pause, resume and permission hooks do nothing.
 */
package com.plugin.oaid.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.plugin.interfaces.IAdSystem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppsFlyerAd implements IAdSystem {

    /**
     * Set only by init and used by every event method except uplevel; it is null until init has
     * run.
     */
    private Context mContext;

    @Override
    public void init(Context context) {
        mContext = context;
       // Requires game_config.properties in assets with an appsflyer_key entry; the reader returns
       // null when the file cannot be read, and the key is then null.
       Map<String, String>  mTextDataconfig = CommonUtils.getAssetPropConfig(context.getApplicationContext(), "game_config.properties");
        // The key goes to AppsFlyerLib.init exactly as read, with no check for a missing entry.
        String appsFlyerDevKey = mTextDataconfig == null ? null : mTextDataconfig.get("appsflyer_key");

        // Each callback only writes to the debug log under the tag LOG_TAG; attribution data is
        // not kept or passed back to the caller.
        AppsFlyerConversionListener conversionListener =new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + attributionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };
        // init registers the key and listener, and start then begins tracking with the same
        // context, so start must come after init.
        AppsFlyerLib.getInstance().init(appsFlyerDevKey, conversionListener, context);
        AppsFlyerLib.getInstance().start(context);
        Log.d("SPSDK","afinit");
    }
    @Override
    public void upActive() {

    }
    @Override
    public void upPay(double total,JSONObject jsonObject) {
        // optString gives an empty string for a missing field and optBoolean gives false, so a
        // JSON object with missing fields still produces an event.
        String orderId = jsonObject.optString("order_id");
        String currency = jsonObject.optString("currency");
        String content_id = jsonObject.optString("content_id");
        boolean is_success = jsonObject.optBoolean("is_success");
        // Default currency is USD
        if (TextUtils.isEmpty(currency)) {
            currency = "USD";
        }
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", total);
        eventValue.put("af_currency", currency);
        eventValue.put("af_quantity", 1);
        eventValue.put("af_content_id", content_id);
        // The order id is added only when non-empty; for example total 9.99 with
        // {"currency":"EUR"} logs af_revenue 9.99, af_currency EUR, af_quantity 1, an empty
        // af_content_id and is_success false.
        if (!TextUtils.isEmpty(orderId)) {
            eventValue.put("af_order_id", orderId);
        }
        eventValue.put("is_success",is_success);
        AppsFlyerLib.getInstance().logEvent(mContext, "af_purchase", eventValue);
        Log.d("SPSDK","afPay:amount:"+total+"currency:"+currency+"content_id:"+content_id+"orderId:"+orderId+"is_success:"+is_success);
    }

    @Override
    public void upRegister(String method,String userName,boolean isSuccess) {
        // Only the registration method is sent; userName and isSuccess are not used.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_registration_method", method);
        AppsFlyerLib.getInstance().logEvent(mContext, "af_complete_registration", eventValue);
    }

    @Override
    public void upLogin(String id, String method,boolean bindSuccess) {
        // af_login is logged with no values; id, method and bindSuccess are not sent.
        AppsFlyerLib.getInstance().logEvent(mContext, "af_login", null);
        Log.d("SPSDK","afLogin..");
    }
    @Override
    public void uplevel(Activity activity, String level) {
        Map eventValue = new HashMap();
        eventValue.put("level", level);
        // The level is used both in the event name and as a value, so level "5" logs af_level_5
        // with {level: 5}; this call uses the passed activity as context rather than mContext.
        AppsFlyerLib.getInstance().logEvent(activity, "af_level_" + level, eventValue);
        Log.d("SPSDK","level:"+level);
    }

    @Override
    public void upFirstPay(double amount, JSONObject jsonObject) {
        // Currency is fixed to USD here, and jsonObject is not read.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_revenue", amount);
        eventValue.put("af_currency", "USD");
        AppsFlyerLib.getInstance().logEvent(mContext, "first_pay", eventValue);
        Log.d("SPSDK", "AppsFlyer Purchase first_pay Upload :   amount = " + amount);
    }

    @Override
    public void onPause(Activity activity) {

    }



    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }
}
