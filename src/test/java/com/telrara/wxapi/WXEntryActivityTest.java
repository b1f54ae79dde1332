/*
 * Feeds WXEntryActivity intents in the form the WXAPIFactory stub reads and checks each command's
 * outcome. Message requests forward to HomeActivity with the message extra, auth answers reach the
 * static loginControlListener, and share answers show a toast and count a share only on success.
 * Each built activity must finish during onCreate.
 */
package com.telrara.wxapi;

import android.app.Application;
import android.content.Intent;

import com.ixdetro.picasso.model.manager.KVManager;
import com.ixdetro.picasso.view.HomeActivity;
import com.ixdetro.picasso.view.user.WXLoginUtil;
import com.ixdetro.util.PrefUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xma.tukbdian.baidu.R;

import static com.tencent.mm.sdk.constants.ConstantsAPI.*;
import static com.tencent.mm.sdk.modelbase.BaseResp.ErrCode.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Only create() runs, and the activity must already be finishing, having handled the intent
     * there.
     */
    private WXEntryActivity from(int command, int errCode) {
        Intent intent = new Intent().putExtra(IWXAPI.EXTRA_COMMAND, command).putExtra(IWXAPI.EXTRA_ERR_CODE, errCode)
                .putExtra("message", "hi");
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        return activity;
    }

    @Test
    public void handlesWeChatRequestsAndResponses() {
        Intent home = shadowOf(from(COMMAND_GETMESSAGE_FROM_WX, 0)).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("hi", home.getStringExtra("message"));
        home = shadowOf(from(COMMAND_SHOWMESSAGE_FROM_WX, 0)).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());

        // With no listener set, an auth answer must be handled without throwing.
        WXEntryActivity.loginControlListener = null;
        from(COMMAND_SENDAUTH, ERR_OK);
        final List<String> calls = new ArrayList<String>();
        WXEntryActivity.loginControlListener = new WXLoginUtil.WXLoginAuthorizationListener() {
            @Override
            public void success(SendAuth.Resp resp) {
                calls.add("success " + resp.errCode);
            }

            @Override
            public void denied(SendAuth.Resp resp) {
                calls.add("denied " + resp.errCode);
            }
        };
        // 7 is not one of the named codes; like cancel and deny, it goes to denied with the code
        // unchanged.
        for (int code : new int[]{ERR_OK, ERR_USER_CANCEL, ERR_AUTH_DENIED, 7}) {
            from(COMMAND_SENDAUTH, code);
        }
        assertEquals(Arrays.asList("success 0", "denied -2", "denied -4", "denied 7"), calls);

        // ERR_OK comes last, so the share count stays 0 through the three failures and becomes 1
        // only after the success.
        int[] codes = {ERR_USER_CANCEL, ERR_AUTH_DENIED, 7, ERR_OK};
        int[] toasts = {R.string.errcode_cancel, R.string.errcode_deny, R.string.errcode_unknown, R.string.errcode_success};
        for (int i = 0; i < codes.length; i++) {
            from(COMMAND_SENDMESSAGE_TO_WX, codes[i]);
            assertEquals(app.getString(toasts[i]), ShadowToast.getTextOfLatestToast());
            assertEquals(codes[i] == ERR_OK ? 1 : 0, PrefUtil.getInt(app, KVManager.SHARE_COUNT, 0));
        }
    }
}
