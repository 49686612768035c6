/*
 * Gson target for the support ticket list. Field names must match the JSON keys for Gson to fill
 * them, and absent keys stay null. MainModel reads status and rate to decide whether an unread
 * reply exists.
 */
package com.sp.sdk.entity;

import java.util.List;

/**
 * 客服工单列表 (Gson 解析服务器返回)
 */
public class KFListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String question;
        private String time;
        // "0" 未读, "1" 已读
        private String rate;
        // "2" 已回复
        private String status;

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getTime() {
            return time;
        }

        public String getRate() {
            return rate;
        }

        /**
         * rate is the one field with a setter, so an item can be switched from "0" to "1" locally
         * without fetching the list again.
         */
        public void setRate(String rate) {
            this.rate = rate;
        }

        public String getStatus() {
            return status;
        }
    }
}
