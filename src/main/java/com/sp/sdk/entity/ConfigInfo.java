/*
 * Holds configuration received as JSON, with field names that match the JSON keys so Gson can fill
 * them by reflection. Every field has a plain getter and setter with no checks, and the inner
 * VersionControl holds the values found under version_control. A missing key leaves numbers at 0,
 * booleans false and objects null.
 */
package com.sp.sdk.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigInfo{

    /**
     * native is a Java keyword, so the field takes another name and this annotation maps the JSON
     * key native onto it.
     */
    @SerializedName("native")
    private String nativeX;
    /**
     * Parsed from a JSON array of integers; null when the key is absent, so callers must check
     * before iterating.
     */
    private List<Integer> report_level;
    /**
     * String fields like this one keep the server's text as it arrives, and are null when the key
     * is missing.
     */
    private String examining;
    private String buoy;
    /**
     * Integer switches such as this read 0 when the key is missing, so an absent switch cannot be
     * told apart from an explicit 0.
     */
    private int update_switch;
    private int channel_offline;
    private int sensitive_area;
    private int oauth_login_switch;
    private String sdk_url;
    private String register_method;
    private String login_expression;
    private String enter_url;
    private String download_url;
    private String update_url;
    private String update_content;
    private String update_imei;
    private String gm_url;
    private String gm_qq;
    private String gm_qq_group;
    private String gm_qq_group_key;
    private String gm_phone;
    /**
     * Declared as Object, so Gson stores whatever JSON type arrives: a String, a Boolean, a Double
     * for any number, a List or a map for an object.
     */
    private Object wechat_mp;
    /**
     * Same open typing as wechat_mp; the reader must check the runtime class before casting.
     */
    private Object wechat_mp_img;
    private String notice;
    private String user_action_set_id;
    private String secret_key;
    private String jrtt_appid;
    private String jrtt_channel;
    private String jrtt_app_name;
    private String adult_verify;
    private String anti_addiction;
    private String bind_cellphone;
    private int login_swift;
    private String backup_app_url;
    /**
     * An int, so a JSON string value under this key would not fit this field.
     */
    private int version_code;
    private int buoy_kefu;
    private String site;
    private String mobile_site;
    private String animation_landscape;
    private String animation_portrait;
    private int animation_switch;
    private int work_order;
    private int buoy_distance;
    private String buoy_location;
    /**
     * A real JSON boolean, unlike the 0/1 style int switches above; false when absent.
     */
    private boolean channel_callback;

    /**
     * Filled from the nested version_control object; null when the JSON has no such key.
     */
    private VersionControl version_control;


    /**
     * 用户协议地址
     */
    private String user_protocol_url;

    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public List<Integer> getReport_level() {
        return report_level;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setReport_level(List<Integer> report_level) {
        this.report_level = report_level;
    }

    /**
     * May be null; check before reading its fields.
     */
    public VersionControl getVersion_control() {
        return version_control;
    }

    public void setVersion_control(VersionControl version_control) {
        this.version_control = version_control;
    }

    public String getAnti_addiction() {
        return anti_addiction;
    }

    public void setAnti_addiction(String anti_addiction) {
        this.anti_addiction = anti_addiction;
    }

    public String getExamining() {
        return examining;
    }

    public void setExamining(String examining) {
        this.examining = examining;
    }

    public String getBuoy() {
        return buoy;
    }

    public void setBuoy(String buoy) {
        this.buoy = buoy;
    }

    /**
     * 0 when the server sent no update_switch value.
     */
    public int getUpdate_switch() {
        return update_switch;
    }

    public void setUpdate_switch(int update_switch) {
        this.update_switch = update_switch;
    }

    /**
     * 0 when absent, the same as an explicit 0.
     */
    public int getChannel_offline() {
        return channel_offline;
    }

    public void setChannel_offline(int channel_offline) {
        this.channel_offline = channel_offline;
    }

    public String getSdk_url() {
        return sdk_url;
    }

    public void setSdk_url(String sdk_url) {
        this.sdk_url = sdk_url;
    }

    public String getRegister_method() {
        return register_method;
    }

    public void setRegister_method(String register_method) {
        this.register_method = register_method;
    }

    /**
     * 0 when absent.
     */
    public int getSensitive_area() {
        return sensitive_area;
    }

    public void setSensitive_area(int sensitive_area) {
        this.sensitive_area = sensitive_area;
    }

    public String getLogin_expression() {
        return login_expression;
    }

    public void setLogin_expression(String login_expression) {
        this.login_expression = login_expression;
    }

    public String getEnter_url() {
        return enter_url;
    }

    public void setEnter_url(String enter_url) {
        this.enter_url = enter_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getUpdate_url() {
        return update_url;
    }

    public void setUpdate_url(String update_url) {
        this.update_url = update_url;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    public String getUpdate_imei() {
        return update_imei;
    }

    public void setUpdate_imei(String update_imei) {
        this.update_imei = update_imei;
    }

    public String getGm_url() {
        return gm_url;
    }

    public void setGm_url(String gm_url) {
        this.gm_url = gm_url;
    }

    public String getGm_qq() {
        return gm_qq;
    }

    public void setGm_qq(String gm_qq) {
        this.gm_qq = gm_qq;
    }

    public String getGm_qq_group() {
        return gm_qq_group;
    }

    public void setGm_qq_group(String gm_qq_group) {
        this.gm_qq_group = gm_qq_group;
    }

    public String getGm_qq_group_key() {
        return gm_qq_group_key;
    }

    public void setGm_qq_group_key(String gm_qq_group_key) {
        this.gm_qq_group_key = gm_qq_group_key;
    }

    public String getGm_phone() {
        return gm_phone;
    }

    public void setGm_phone(String gm_phone) {
        this.gm_phone = gm_phone;
    }

    /**
     * Callers get the raw value Gson produced and must check its type.
     */
    public Object getWechat_mp() {
        return wechat_mp;
    }

    public void setWechat_mp(Object wechat_mp) {
        this.wechat_mp = wechat_mp;
    }

    /**
     * Same open typing as getWechat_mp.
     */
    public Object getWechat_mp_img() {
        return wechat_mp_img;
    }

    public void setWechat_mp_img(Object wechat_mp_img) {
        this.wechat_mp_img = wechat_mp_img;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getUser_action_set_id() {
        return user_action_set_id;
    }

    public void setUser_action_set_id(String user_action_set_id) {
        this.user_action_set_id = user_action_set_id;
    }

    public String getSecret_key() {
        return secret_key;
    }

    public void setSecret_key(String secret_key) {
        this.secret_key = secret_key;
    }

    public String getJrtt_appid() {
        return jrtt_appid;
    }

    public void setJrtt_appid(String jrtt_appid) {
        this.jrtt_appid = jrtt_appid;
    }

    public String getJrtt_channel() {
        return jrtt_channel;
    }

    public void setJrtt_channel(String jrtt_channel) {
        this.jrtt_channel = jrtt_channel;
    }

    public String getJrtt_app_name() {
        return jrtt_app_name;
    }

    public void setJrtt_app_name(String jrtt_app_name) {
        this.jrtt_app_name = jrtt_app_name;
    }

    /**
     * Accessor named after the field, not after the JSON key native.
     */
    public String getNativeX() {
        return nativeX;
    }

    public void setNativeX(String nativeX) {
        this.nativeX = nativeX;
    }

    public String getAdult_verify() {
        return adult_verify;
    }

    public void setAdult_verify(String adult_verify) {
        this.adult_verify = adult_verify;
    }

    public String getBind_cellphone() {
        return bind_cellphone;
    }

    public void setBind_cellphone(String bind_cellphone) {
        this.bind_cellphone = bind_cellphone;
    }

    /**
     * 0 when absent.
     */
    public int getLogin_swift() {
        return login_swift;
    }

    public void setLogin_swift(int login_swift) {
        this.login_swift = login_swift;
    }

    public String getBackup_app_url() {
        return backup_app_url;
    }

    public void setBackup_app_url(String backup_app_url) {
        this.backup_app_url = backup_app_url;
    }

    /**
     * A plain int taken from the JSON; this class does not compare it with anything.
     */
    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getMobile_site() {
        return mobile_site;
    }

    public void setMobile_site(String mobile_site) {
        this.mobile_site = mobile_site;
    }

    /**
     * Uses the is prefix because the field is a boolean; false when absent.
     */
    public boolean isChannel_callback() {
        return channel_callback;
    }

    public void setChannel_callback(boolean channel_callback) {
        this.channel_callback = channel_callback;
    }

    /**
     * 0 when absent.
     */
    public int getOauth_login_switch() {
        return oauth_login_switch;
    }

    public void setOauth_login_switch(int oauth_login_switch) {
        this.oauth_login_switch = oauth_login_switch;
    }

    /**
     * 0 when absent; this class attaches no unit to the number.
     */
    public int getBuoy_distance() {
        return buoy_distance;
    }

    public void setBuoy_distance(int buoy_distance) {
        this.buoy_distance = buoy_distance;
    }

    public String getBuoy_location() {
        return buoy_location;
    }

    public void setBuoy_location(String buoy_location) {
        this.buoy_location = buoy_location;
    }

    public String getAnimation_landscape() {
        return animation_landscape;
    }

    public void setAnimation_landscape(String animation_landscape) {
        this.animation_landscape = animation_landscape;
    }

    public String getAnimation_portrait() {
        return animation_portrait;
    }

    public void setAnimation_portrait(String animation_portrait) {
        this.animation_portrait = animation_portrait;
    }

    /**
     * 0 when absent.
     */
    public int getAnimation_switch() {
        return animation_switch;
    }

    public void setAnimation_switch(int animation_switch) {
        this.animation_switch = animation_switch;
    }

    public int getWork_order() {
        return work_order;
    }

    public void setWork_order(int work_order) {
        this.work_order = work_order;
    }

    /**
     * 0 when absent.
     */
    public int getBuoy_kefu() {
        return buoy_kefu;
    }

    public void setBuoy_kefu(int buoy_kefu) {
        this.buoy_kefu = buoy_kefu;
    }

    public String getUser_protocol_url() {
        return user_protocol_url;
    }

    public void setUser_protocol_url(String user_protocol_url) {
        this.user_protocol_url = user_protocol_url;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing ConfigInfo; it holds only
     * the three values found under version_control.
     */
    public class VersionControl {
        private String latest_version;
        private String download_url;
        /**
         * false when the key is absent.
         */
        private boolean force_update;

        public String getLatest_version() {
            return latest_version;
        }

        public void setLatest_version(String latest_version) {
            this.latest_version = latest_version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        /**
         * Uses the is prefix for the boolean field.
         */
        public boolean isForce_update() {
            return force_update;
        }

        public void setForce_update(boolean force_update) {
            this.force_update = force_update;
        }
    }

    /**
     * Builds a debug string of most scalar fields, labelling the native value as nativeX. It
     * leaves out report_level, version_control, user_protocol_url, buoy_kefu, work_order,
     * buoy_distance, buoy_location and the three animation fields.
     */
    @Override
    public String toString() {
        return "ConfigInfo{" +
                "examining='" + examining + '\'' +
                ", buoy='" + buoy + '\'' +
                ", update_switch=" + update_switch +
                ", channel_offline=" + channel_offline +
                ", sensitive_area=" + sensitive_area +
                ", oauth_login_switch=" + oauth_login_switch +
                ", sdk_url='" + sdk_url + '\'' +
                ", register_method='" + register_method + '\'' +
                ", login_expression='" + login_expression + '\'' +
                ", enter_url='" + enter_url + '\'' +
                ", download_url='" + download_url + '\'' +
                ", update_url='" + update_url + '\'' +
                ", update_content='" + update_content + '\'' +
                ", update_imei='" + update_imei + '\'' +
                ", gm_url='" + gm_url + '\'' +
                ", gm_qq='" + gm_qq + '\'' +
                ", gm_qq_group='" + gm_qq_group + '\'' +
                ", gm_qq_group_key='" + gm_qq_group_key + '\'' +
                ", gm_phone='" + gm_phone + '\'' +
                ", wechat_mp=" + wechat_mp +
                ", wechat_mp_img=" + wechat_mp_img +
                ", notice='" + notice + '\'' +
                ", user_action_set_id='" + user_action_set_id + '\'' +
                ", secret_key='" + secret_key + '\'' +
                ", jrtt_appid='" + jrtt_appid + '\'' +
                ", jrtt_channel='" + jrtt_channel + '\'' +
                ", jrtt_app_name='" + jrtt_app_name + '\'' +
                ", nativeX='" + nativeX + '\'' +
                ", adult_verify='" + adult_verify + '\'' +
                ", anti_addiction='" + anti_addiction + '\'' +
                ", bind_cellphone='" + bind_cellphone + '\'' +
                ", login_swift=" + login_swift +
                ", backup_app_url='" + backup_app_url + '\'' +
                ", version_code=" + version_code +
                ", site='" + site + '\'' +
                ", mobile_site='" + mobile_site + '\'' +
                ", channel_callback=" + channel_callback +
                '}';
    }
}
