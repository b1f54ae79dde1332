/*
 * Shows the launch screen, then sends the user to the home screen, either directly or after a
 * consent dialog. On creation it paints the splash image full screen and hands control to
 * YQCUtils.splashAction. Its callback reads the stored "haveAgreeProtocol" flag and either starts
 * the short delay in gotomain or shows the consent dialog, whose accept button stores that flag
 * and then takes the same delay. A separate path posts to the update endpoint, reads an "off" code
 * from the first list entry and chooses among the home screen, a web page or an APK update. Both
 * navigation helpers finish this activity, so Back does not return to the splash.
 */
package com.ixdetro.yiqi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdetro.picasso.view.HomeActivity;
import com.ixdetro.picasso.view.common.web.WebActivity;
import com.kaiguanjs.SplashLietener;
import com.kaiguanjs.utils.YQCUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

import xma.tukbdian.baidu.R;

public class MainStartActivity extends Activity {
    private final static String TAG = "MainStartActivity";

    public static final String uninstall_packname = "com.xqh.thetogetherticket";

    private View mView;

    /**
     * Created at most once, because startUpdate returns early while it is non-null, so a repeated
     * update request cannot open a second download dialog.
     */
    private UpdateManager mUpdateManager;
    /**
     * The download or page address taken from the server's "wangzhi" field; startUpdate does
     * nothing while it is null.
     */
    private String mUpdate_url;
    private String urls = "http://update.example:8081/jeesite/f/guestbook/androidAPI?%s";
    @Override
    protected void onCreate(Bundle saveIns){
        super.onCreate(saveIns);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A bare View whose background is the splash image replaces a layout, so nothing else is
        // drawn during launch.
        mView = new View(this);
        mView.setBackgroundResource(R.mipmap.splash);
        setContentView(mView);
        // Neither callback argument is used; the only decision made here is whether the user has
        // already accepted the agreement.
        YQCUtils.splashAction(this, new SplashLietener() {
            @Override
            public void startMySplash(int yiqiHas, String url) {
                //用户隐私协议
                if(PreferenceManager.getDefaultSharedPreferences(MainStartActivity.this).getBoolean("haveAgreeProtocol",false)){
                    gotomain();
                }else{
                    showXieYi();
                }

            }
        });
    }

    private void gotomain(){
        // A single 800 ms countdown whose interval equals its length, so onTick has no work and
        // onFinish opens the home screen once, about 0.8 s later.
        new CountDownTimer(800, 800) {
            @Override
            public void onTick(long l) {

            }
            @Override
            public void onFinish() {
                intentToMainActivity();
            }
        }.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void initRequestData() {
        // JsonCallback parses the reply into UpdateDataBean. When httpCode is not 200, or the
        // response list or the inner list is empty, no branch below navigates and the splash stays
        // on screen.
        OkGo.<UpdateDataBean>post(urls).execute(new JsonCallback<UpdateDataBean>() {
            @Override
            public void onSuccess(Response<UpdateDataBean> response) {
                super.onSuccess(response);
                UpdateDataBean resultUDB = response.body();
                if (resultUDB.getHttpCode() == 200) {
                    List<UpdateDataBean.ResponseBean> responses = resultUDB.getResponse();
                    if (responses.size() > 0) {
                        UpdateDataBean.ResponseBean responseBean = responses.get(0);
                        List<UpdateDataBean.ResponseBean.ListBean> list = responseBean.getList();
                        // A null inner list is treated as no instruction and goes straight home.
                        if (list == null) {
                            intentToMainActivity();
                        } else {
                            if (list.size() > 0) {
                                UpdateDataBean.ResponseBean.ListBean listBean = list.get(0);
                                String off = listBean.getOff();
                                mUpdate_url = listBean.getWangzhi();
                                if (off.equals("1")) {
                                    intentToMainActivity();
                                } else if (off.equals("0")) {
                                    if (mUpdate_url.contains(".apk")) {
                                        startUpdate();
                                    } else {
                                        intentToWebViewActivity(mUpdate_url);
                                    }
                                } else if (off.equals("2")) {
                                    intentToWebViewActivity(mUpdate_url);
                                } else if (off.equals("3")) {
                                    startUpdate();
                                } else {
                                    intentToMainActivity();
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Response<UpdateDataBean> response) {
                super.onError(response);
                intentToMainActivity();
            }
        });
    }

    private void intentToMainActivity() {
        // FLAG_ACTIVITY_NO_ANIMATION together with overridePendingTransition(0, 0) after finish
        // removes both the open and close transitions, so the swap from splash to home looks
        // instant.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(this, HomeActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Same launch shape as intentToMainActivity, but targets WebViewActivity and passes the
     * address under the "wap_url" extra.
     */
    private void intentToWebViewActivity(String url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("wap_url", url);
        startActivity(intent);
        finish();
        overridePendingTransition(0, 0);
    }

    public void startUpdate() {
        // Guards against a second run and against a missing address.
        if (mUpdateManager != null || mUpdate_url == null) {
            return;
        }
        // Called first so the directory at UpdateManager.MAIN_PATH is prepared before either
        // downloading or installing.
        UpdateManager.createDirFile(UpdateManager.MAIN_PATH);
        mView.setBackgroundResource(R.mipmap.splash);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // When a "saveFileName" preference is stored, that file is installed without the download
        // dialog, and mUpdateManager stays null. An empty or absent value creates the
        // UpdateManager and shows its download dialog.
        String saveFileName = sharedPreferences.getString("saveFileName", "");
        if (TextUtils.isEmpty(saveFileName)) {
            mUpdateManager = new UpdateManager(this, mUpdate_url);
            mUpdateManager.showDownloadDialog(this);
        } else {
            UpdateManager.installApk(this, saveFileName);
        }
    }

    /**
     * 申请所需的权限，请求权限并处理回调
     */
    private void requestPhoneSdCardPermission() {
        // Storage permission gates the update request. initRequestData runs at once when the
        // permission is already held, or later from the grant callback; on denial the missing
        // permissions are only logged and no request is sent.
        if (PermissionsUtil.hasPermission(this, UpdateManager.PERMISSIONS_STORAGE)) {
            Log.d(TAG, "requestPhoneNumberPermission: 已经有权限");
            initRequestData();
        } else {
            PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    for (int i = 0; i < permissions.length; i++) {
                        Log.d(TAG, "用户给了权限:  " + permissions[i]);
                    }
                    initRequestData();
                }
                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    for (int i = 0; i < permissions.length; i++) {
                        Log.d(TAG, "用户没有给了权限:  " + permissions[i]);
                    }
                }
            };
            // The request is made with the Application context rather than this activity.
            PermissionsUtil.requestPermission(getApplication(), permissionListener, UpdateManager.PERMISSIONS_STORAGE);
        }
    }

    private void showXieYi(){
        // Builds the consent text by appending plain and clickable spans in order: notice,
        // user-agreement link, "和", privacy-policy link, closing sentence.
        TextView textLinkViewContent = new TextView(this);
        SpannableString noticeText = new SpannableString("请你务必谨慎阅读、充分理解“用户协议”和“隐私政策”各条款，包括但不限于：为了向你提供内容分享等服务，我们需要收集你的设备信息、操作日记等个人信息。\n你可阅读");
        SpannableString userAgreementLink=   new SpannableString("《用户协议》");
        // Each link span opens a bundled asset page in WebActivity and overrides drawing to blue
        // with no underline.
        userAgreementLink.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View view) {
                WebActivity.launchOnlyBack(MainStartActivity.this,"file:///android_asset/yonghuxy.html","用户协议");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff419fd9);
                ds.setUnderlineText(false);
            }
        },0,userAgreementLink.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString  andText=   new SpannableString("和");
        SpannableString  privacyPolicyLink=   new SpannableString("《隐私政策》");
        privacyPolicyLink.setSpan(new ClickableSpan(){
            @Override
            public void onClick(View view) {
                WebActivity.launchOnlyBack(MainStartActivity.this,"file:///android_asset/yinsizc.html","隐私政策");
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xff419fd9);
                ds.setUnderlineText(false);
            }
        },0,privacyPolicyLink.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString closingText = new SpannableString("了解详细信息。如你同意，请点击同意接受我们的服务。");
        textLinkViewContent.setTextSize(18);
        textLinkViewContent.append(noticeText);
        textLinkViewContent.append(userAgreementLink);
        textLinkViewContent.append(andText);
        textLinkViewContent.append(privacyPolicyLink);
        textLinkViewContent.append(closingText);
        textLinkViewContent.setLineSpacing(10f,1f);
        textLinkViewContent.setPadding(50,35,50,35);
        // Without LinkMovementMethod the ClickableSpans would be drawn but would not respond to
        // taps.
        textLinkViewContent.setMovementMethod(LinkMovementMethod.getInstance());
        AlertDialog.Builder builder = new AlertDialog.Builder(MainStartActivity.this);
        // Not cancelable, so Back and outside taps cannot dismiss it and the user must pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.setTitle("用户协议和隐私政策");
        builder.setView(textLinkViewContent);
        builder.setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining finishes the activity without storing anything, so the dialog appears
                // again on the next launch.
                MainStartActivity.this.finish();

            }
        });
        SpannableString span = new SpannableString("同意");
        // The range 0..2 covers both characters of "同意", coloring the whole accept label.
        span.setSpan(new ForegroundColorSpan(0xff419fd9), 0, 2 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setPositiveButton(span,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(MainStartActivity.this).edit();
                // commit writes synchronously before gotomain starts the delay, so the flag is
                // saved before the home screen opens.
                edit.putBoolean("haveAgreeProtocol",true).commit();
                gotomain();

            }
        });
        builder.show();
    }
}
