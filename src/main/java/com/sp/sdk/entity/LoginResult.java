/*
 * Carries the fields of a login response and can be passed between Android components as a
 * Parcelable. A Parcel has no field names, so writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order. CREATOR is the entry the platform uses to rebuild
 * instances.
 */
package com.sp.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录结果
 */

public class LoginResult  implements Parcelable {

    /**
     * Copied as received; this class gives its values no meaning.
     */
    private int status;
    private String username;
    /**
     * Written with writeLong and read with readLong, so changing the type means changing both
     * sides.
     */
    private long timestamp;
    private double money;
    private String session_id;
    private String token;
    private String msg;
    private boolean is_real_auth;
    private boolean register;
    //之前的openid
    private String old_openid;

    //扩展参数，用于保存回调字符串
    private String resultStr;

    public String getOld_openid() {
        return old_openid;
    }

    public void setOld_openid(String old_openid) {
        this.old_openid = old_openid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isIs_real_auth() {
        return is_real_auth;
    }

    public void setIs_real_auth(boolean is_real_auth) {
        this.is_real_auth = is_real_auth;
    }

    public String getResultStr() {
        return resultStr;
    }

    public void setResultStr(String resultStr) {
        this.resultStr = resultStr;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }


    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
        dest.writeString(this.username);
        dest.writeLong(this.timestamp);
        dest.writeDouble(this.money);
        dest.writeString(this.session_id);
        dest.writeString(this.token);
        dest.writeString(this.msg);
        // Each flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.is_real_auth ? (byte) 1 : (byte) 0);
        dest.writeByte(this.register ? (byte) 1 : (byte) 0);
        dest.writeString(this.resultStr);
        // Written last, after resultStr, so the constructor must read it in that same last
        // position.
        dest.writeString(this.old_openid);
    }

    public LoginResult() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. A new field must go in at
     * the same place on both sides, or every later value is read from the wrong position.
     */
    protected LoginResult(Parcel in) {
        this.status = in.readInt();
        this.username = in.readString();
        this.timestamp = in.readLong();
        this.money = in.readDouble();
        this.session_id = in.readString();
        this.token = in.readString();
        this.msg = in.readString();
        // Any nonzero byte counts as true, matching the 1 or 0 written above.
        this.is_real_auth = in.readByte() != 0;
        this.register = in.readByte() != 0;
        this.resultStr = in.readString();
        this.old_openid = in.readString();
    }

    /**
     * Used by the platform to rebuild LoginResult objects from a Parcel and to size typed arrays.
     */
    public static final Creator<LoginResult> CREATOR = new Creator<LoginResult>() {
        @Override
        public LoginResult createFromParcel(Parcel source) {
            return new LoginResult(source);
        }

        @Override
        public LoginResult[] newArray(int size) {
            // Returns an array of nulls that the caller fills.
            return new LoginResult[size];
        }
    };

    @Override
    public String toString() {
        // old_openid is not part of this text.
        return "LoginResult{" +
                "status=" + status +
                ", username='" + username + '\'' +
                ", timestamp=" + timestamp +
                ", money=" + money +
                ", session_id='" + session_id + '\'' +
                ", token='" + token + '\'' +
                ", msg='" + msg + '\'' +
                ", is_real_auth=" + is_real_auth +
                ", register=" + register +
                ", resultStr='" + resultStr + '\'' +
                '}';
    }
}
