// Stand-in for the WeChat SDK: reads WeChat's intent into a request or a response.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI {
    /** Extras of WeChat's intent: the command type, and for answers the error code and auth code. */
    String EXTRA_COMMAND = "wx_command_type";
    String EXTRA_ERR_CODE = "wx_err_code";
    String EXTRA_AUTH_CODE = "wx_auth_code";

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
