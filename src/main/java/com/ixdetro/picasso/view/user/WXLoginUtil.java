/*
 * Declares the callback pair for a login authorization result, success or denied; each receives
 * the SendAuth response.
 */
package com.ixdetro.picasso.view.user;

import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXLoginUtil {
    public interface WXLoginAuthorizationListener {
        void success(SendAuth.Resp resp);

        void denied(SendAuth.Resp resp);
    }
}
