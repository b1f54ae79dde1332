// Stand-in for the WeChat SDK: the sign-in answer, carrying the auth code.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {
    public static class Resp extends BaseResp {
        public String code;

        public Resp() {
            type = ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
