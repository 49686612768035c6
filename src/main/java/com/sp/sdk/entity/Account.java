/*
 * Plain entity for one locally stored login: a nullable Long id used as the database key, a
 * username, a token and a login time. AccountDao maps it to the ACCOUNT table and fills id after
 * insertion.
 */
package com.sp.sdk.entity;

/**
 * 本地保存的登录账号
 */
public class Account {

    private Long id;
    private String username;
    private String token;
    //登录时间
    private long loginTime;

    public Account() {
    }

    /**
     * Used by AccountDao.readEntity to build an entity from one cursor row.
     */
    public Account(Long id, String username, String token, long loginTime) {
        this.id = id;
        this.username = username;
        this.token = token;
        this.loginTime = loginTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

}
