// Stand-in for the WeChat SDK: WeChat asks the app to show a message.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;

public class ShowMessageFromWX {
    public static class Req extends BaseReq {
        public Req() {
            type = ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX;
        }
    }
}
