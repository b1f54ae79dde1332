/*
 * Read-only model of an update response: an http code plus response entries, each holding items
 * with the string fields off and wangzhi. It has no setters or constructors, so its fields can be
 * filled only by reflection.
 */
package com.ixdetro.yiqi;

import java.util.List;

public class UpdateDataBean {
    private int httpCode;
    private List<ResponseBean> response;

    public int getHttpCode() {
        return httpCode;
    }

    public List<ResponseBean> getResponse() {
        return response;
    }

    public static class ResponseBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String off;
            private String wangzhi;

            public String getOff() {
                return off;
            }

            public String getWangzhi() {
                return wangzhi;
            }
        }
    }
}
