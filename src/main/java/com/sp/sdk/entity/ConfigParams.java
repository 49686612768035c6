/*
 * Immutable pair of game id and referer handed to a channel adapter's onCreate; both are set once
 * in the constructor and only read afterwards.
 */
package com.sp.sdk.entity;

/**
 * 游戏配置参数, 取自 game_config.properties
 */
public class ConfigParams {
    private String gameId;
    private String referer;

    public ConfigParams(String gameId, String referer) {
        this.gameId = gameId;
        this.referer = referer;
    }

    public String getGameId() {
        return gameId;
    }

    public String getReferer() {
        return referer;
    }
}
