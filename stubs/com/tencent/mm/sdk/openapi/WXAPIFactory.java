// Stand-in for the WeChat SDK: builds the request or response from the intent's extras and calls the handler.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;

public class WXAPIFactory {
    /**
     * appId and checkSignature are ignored, and any intent with the command extra is accepted,
     * whereas the WeChat SDK checks that the intent really came from WeChat.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_COMMAND)) {
                    return false;
                }
                int type = intent.getIntExtra(EXTRA_COMMAND, 0);
                if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                    handler.onReq(new ShowMessageFromWX.Req());
                } else if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
                    BaseReq req = new BaseReq();
                    req.type = type;
                    handler.onReq(req);
                } else {
                    BaseResp resp;
                    if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                        SendAuth.Resp auth = new SendAuth.Resp();
                        auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                        resp = auth;
                    } else {
                        resp = new BaseResp();
                        resp.type = type;
                    }
                    resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                    handler.onResp(resp);
                }
                return true;
            }
        };
    }
}
