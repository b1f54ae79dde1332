// Stand-in for the WeChat SDK: WeChat's answer to a command, with its error code.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int type;
    public int errCode;

    public int getType() {
        return type;
    }

    public static class ErrCode {
        public static final int ERR_OK = 0;
        public static final int ERR_USER_CANCEL = -2;
        public static final int ERR_AUTH_DENIED = -4;
    }

    @Override
    public String toString() {
        return "BaseResp{type=" + type + ", errCode=" + errCode + "}";
    }
}
