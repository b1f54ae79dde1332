/*
 * Receives callbacks from the WeChat SDK and forwards them inside the app. onCreate and
 * onNewIntent pass each incoming intent to the IWXAPI instance, which calls back onReq for
 * requests started from WeChat and onResp for results of the app's own login or share calls. Login
 * results go to the static loginControlListener, and share results show a toast. Every path ends
 * by finishing this activity.
 */
package com.telrara.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixdetro.picasso.model.manager.KVManager;
import com.ixdetro.picasso.view.HomeActivity;
import com.ixdetro.picasso.view.user.WXLoginUtil;
import com.ixdetro.util.LogUtil;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import xma.tukbdian.baidu.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String tag = "WXEntryActivity";

	private IWXAPI api;
	/**
	 * Static, so it can be set before this activity is created; a login result that arrives while
	 * it is null is dropped.
	 */
	public static WXLoginUtil.WXLoginAuthorizationListener loginControlListener = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.e(this, tag, "onCreate");
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, which goToGetMsg relies on when it copies extras.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 得到消息后的操作
	 */
	private void goToGetMsg() {
		LogUtil.i(this, "goToGetMsg", "Go To Get Msg");
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Copies the extras of the WeChat intent onto the home intent so HomeActivity receives the
		// request data.
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	private void goToShowMsg(ShowMessageFromWX.Req showReq) {
		LogUtil.i(this, "goToShowMsg", "goToShowMsg");
		Intent intent = new Intent(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			goToGetMsg();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			goToShowMsg((ShowMessageFromWX.Req) req);
			break;
		default:
			finish();
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		LogUtil.i(tag, "onResp resp = " + resp);
		switch (resp.getType()) {
		case ConstantsAPI.COMMAND_SENDAUTH:
			SendAuth.Resp authResp = (SendAuth.Resp) resp;
			// Only ERR_OK counts as success; cancel, denial and every other code are reported
			// through denied.
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				if (loginControlListener != null){
					loginControlListener.success(authResp);
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				if (loginControlListener != null){
					loginControlListener.denied(authResp);
				}
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
			default:
				if (loginControlListener != null){
					loginControlListener.denied(authResp);
				}
				break;
			}
			break;
		case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
				// Only a successful share increments the stored share count.
				KVManager.increaseShareCount();
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				break;
			default:
				result = R.string.errcode_unknown;
				break;
			}
			// result holds a string resource id here, and every errCode branch assigns one before
			// the toast is shown.
			Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		finish();
	}
}
