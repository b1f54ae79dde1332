// Stand-in for the WeChat SDK: a request from WeChat, of one command type.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
    public int type;

    public int getType() {
        return type;
    }
}
