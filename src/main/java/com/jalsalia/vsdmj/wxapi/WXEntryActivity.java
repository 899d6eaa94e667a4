/*
 * Receives WeChat SDK callbacks for sharing and sign-in. onCreate and onNewIntent pass the
 * incoming intent to IWXAPI.handleIntent, which calls back onReq or onResp. A share result is
 * mapped to a status code for the share controller and announced by broadcast. An authorization
 * result either shows a toast and closes, or, on success, exchanges the code through wxLogin while
 * a progress indicator shows, then closes from onResult when the login answers. onDestroy notifies
 * the session controller and hides the progress indicator.
 */
package com.jalsalia.vsdmj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.LocalBroadcasts;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.SessionActionConstants;
import com.synerel.sdk.session.control.SessionController;
import com.synerel.sdk.session.otherplatform.control.OtherSessionController;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessToken;
import com.synerel.sdk.session.otherplatform.weixin.WXAccessTokenKeeper;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.ui.activity.ShareAgentActivity;
import com.jalsalia.vsdmj.R;

/**
 * 微信分享、授权回调Activity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    private WXAccessToken wxAccessToken;

    /**
     * 会话控制器
     */
    protected SessionController mSessionController = SessionCreator.getSessionController();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest launch when the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 2: 分享消息到微信的回调
        if (resp.getType() == 2) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // 分享成功
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), 0, resp.errStr);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                // 分享取消
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), 2, resp.errStr);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_UNSUPPORT) {
                // 不支持
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), 1, resp.errStr);
            } else {
                // 其他问题
                ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), 1, resp.errStr);
            }

            // ACTION_SHARE_FINISH is sent with sendBroadcast after the controller call, and the
            // check at the end of onResp then closes the activity.
            Intent it = new Intent(ShareAgentActivity.ACTION_SHARE_FINISH);
            sendBroadcast(it);
        } else {
            // Zero means no toast. ERR_OK leaves it at zero, and the other codes pick a string
            // resource.
            int result = 0;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.errcode_deny;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // Only a cancelled authorization clears the stored WeChat token; a cancelled
                    // share does not reach this branch.
                    WXAccessTokenKeeper.clear();
                    result = R.string.errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    // The auth code is exchanged through wxLogin. A successful response of another
                    // type skips login and is closed by the check at the end of onResp.
                    if (resp instanceof SendAuth.Resp) {
                        final SendAuth.Resp authResp = (SendAuth.Resp) resp;
                        SessionSupport.showProgress(this);
                        OtherSessionController.getInstance().wxLogin(authResp.code, new VipAPICallback() {
                            @Override
                            public void onSuccess(Object data) {
                                // Both the WeChat-specific and the general third-party login
                                // events are sent locally before the activity closes.
                                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_WEIXIN_LOGIN_SUCCESS);
                                LocalBroadcasts.sendLocalBroadcast(SessionActionConstants.SESSION_OTHER_LOGIN_SUCCESS);
                                onResult();
                            }

                            @Override
                            public void onFailed(VipAPIStatus status) {
                                // onResult closes the activity before the failure message is
                                // shown.
                                onResult();
                                ToastUtils.showToast(status.getMessage());
                            }
                        });
                    }
                    break;
                default:
                    result = R.string.errcode_unknown;
                    break;
            }

            if (result != 0) {
                Toast.makeText(this, result, Toast.LENGTH_LONG).show();
            }

            if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
                finish();
            }
        }
        // A successful authorization stays open until wxLogin answers (onResult closes it).
        if (!(resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK)) {
            finish();
        }
    }

    /**
     * Ends the wait started in onResp by hiding the progress indicator and closing the activity;
     * both wxLogin callbacks call it.
     */
    protected void onResult() {
        SessionSupport.hideProgress(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSessionController != null) {
            // Calls the session controller with 3000 each time the activity is destroyed, whatever
            // the result.
            mSessionController.sessionCallback(3000);
        }
        // Hides the progress indicator again, so it does not stay if the activity is destroyed
        // before wxLogin answers.
        SessionSupport.hideProgress(this);
    }

}
