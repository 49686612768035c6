/*
 * Mutable role record filled through setters and passed to a channel adapter via
 * IChannelAPI.setGameData. Every field keeps its Java default (null strings, zero numbers) until
 * set, and nothing here validates or converts values.
 */
package com.sp.sdk.entity;

/**
 * 游戏角色数据, 由游戏上报
 */
public class GameData {

    // 1 创建角色, 2 进入游戏, 3 升级, 4 退出
    private int dataType;
    /**
     * Server, role, level, money, role type and VIP values are all kept as strings, so any numeric
     * formatting is the caller's choice.
     */
    private String serverid;
    private String serverName;
    private String roleId;
    private String roleName;
    private String level;
    private String gamemoney;
    private String roleType;
    private String vip;
    // 角色创建时间(秒)
    private long roleCTime;
    // 升级时间(秒)
    private int rolechangeTime;

    /**
     * No getter is declared for dataType, so it can be set here but not read back through this
     * class.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getGamemoney() {
        return gamemoney;
    }

    public void setGamemoney(String gamemoney) {
        this.gamemoney = gamemoney;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    /**
     * Returned as an int of seconds, whereas roleCTime is a long.
     */
    public int getRolechangeTime() {
        return rolechangeTime;
    }

    public void setRolechangeTime(int rolechangeTime) {
        this.rolechangeTime = rolechangeTime;
    }
}
