package com.jalsalia.purchase.shareagent.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.jalsalia.purchase.shareagent.control.ShareAgentController;
import com.jalsalia.purchase.shareagent.custom.ShareAgentCreator;
import com.jalsalia.purchase.shareagent.model.entity.ShareRequest;
import com.synerel.sdk.custom.ISDKFragmentCreator;

/**
 * Translucent host of the share panel fragment. It passes QQ's activity results and Weibo's
 * replies to the controller, and closes when a share implementation broadcasts the end of a share.
 */
public class ShareAgentActivity extends FragmentActivity implements IWeiboHandler.Response {

    public static final String ACTION_SHARE_FINISH = "com.synerel.shop.action_SHARE_FINISH";

    /** The request this panel was opened for. */
    private ShareRequest mRequest;

    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRequest = ShareAgentCreator.getShareController().getRequest();
        if (savedInstanceState == null) {
            Fragment fragment = ShareAgentCreator.getShareAgentFragmentCreator()
                    .creatorFragment(ISDKFragmentCreator.SDKFragmentType.SDK_Share_Fragment);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        registerReceiver(mFinishReceiver, new IntentFilter(ACTION_SHARE_FINISH));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ShareAgentCreator.getShareController().handleWeiboResponse(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareAgentCreator.getShareController().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Weibo's reply: errCode 0 shared, 1 cancelled, otherwise failed.
     */
    @Override
    public void onResponse(BaseResponse response) {
        int code = response.errCode == 0 ? 0 : response.errCode == 1 ? 2 : 1;
        ShareAgentCreator.getShareController().shareFinished(getApplicationContext(), code, response.errMsg);
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        ShareAgentController controller = ShareAgentCreator.getShareController();
        // A newer share may already have replaced the request; only this panel's request is dropped.
        if (controller.getRequest() == mRequest) {
            controller.clear();
        }
        super.onDestroy();
    }
}
