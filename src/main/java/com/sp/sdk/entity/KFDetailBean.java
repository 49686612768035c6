/*
 * Gson target for a support ticket's thread: a list of messages, each with text, a flag that
 * separates user question from staff reply, and image strings.
 */
package com.sp.sdk.entity;

import java.util.List;

/**
 * 客服工单详情: 提问与回复 (Gson 解析服务器返回)
 */
public class KFDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        // 0 用户提问, 1 客服回复
        private int is_reply;
        /**
         * Gson leaves this null when the key is absent from the JSON.
         */
        private List<String> img;

        public String getContent() {
            return content;
        }

        public int getIs_reply() {
            return is_reply;
        }

        public List<String> getImg() {
            return img;
        }
    }
}
