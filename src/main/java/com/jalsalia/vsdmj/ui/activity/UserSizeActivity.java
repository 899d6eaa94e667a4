/*
 * Shows the user's body measurements and keeps the displayed copy in step with local storage and
 * the server. Which source is read depends on login state and on a dirty flag in shared
 * preferences: when logged in, a dirty local copy is uploaded first through UserSizeHelper and a
 * clean one is replaced by a server request, while a guest sees only the local copy. Each path
 * ends in setData, which fills the views and remembers the shown size so the change button can
 * hand it to the advanced-mode update screen. A RESULT_OK from that screen reloads the local copy.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.control.user.UserCreator;
import com.jalsalia.vsdmj.model.entity.UserSize;
import com.jalsalia.vsdmj.utils.SharedPreferenceUtil;
import com.jalsalia.vsdmj.utils.UserSizeHelper;

public class UserSizeActivity extends BaseActivity {
    /**
     * Matched in onActivityResult together with RESULT_OK; any other request code or a cancelled
     * result leaves the display unchanged.
     */
    public static final int REQ_USER_UPDATE_SIZE = 1; // 修改我的尺码requestCode

    /**
     * Prompt shown to guests; in every place it is toggled, its visibility is the inverse of
     * tvChange, so a guest can log in but not edit.
     */
    private RelativeLayout rl_unlogin_alert;
    private TextView tvLogin;
    private TextView tvChange;
    private ImageView ivClose;
    private TextView tvGender;
    private TextView tvHeight;
    private TextView tvWeight;
    private RelativeLayout rlUpperBreast;
    private RelativeLayout rlLowerBreast;
    private TextView tvUpperBreastLabel;
    private TextView tvLowerBreastLabel;
    private TextView tvUpperBreast;
    private TextView tvLowerBreast;
    private TextView tvWaist;
    private TextView tvHip;
    private TextView tvShoulder;
    private TextView tvArm;
    private TextView tvLeg;
    private TextView tvFoot;

    /**
     * Last size passed to setData and handed to the update screen when tvChange is tapped; it
     * stays null until some load path succeeds, so tapping change before then passes null.
     */
    private UserSize userSize;

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_user_size;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rl_unlogin_alert = (RelativeLayout) findViewById(R.id.rl_unlogin_alert);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvChange = (TextView) findViewById(R.id.tvChange);
        ivClose = (ImageView) findViewById(R.id.ivClose);
        tvGender = (TextView) findViewById(R.id.tvGender);
        tvHeight = (TextView) findViewById(R.id.tvHeight);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        rlUpperBreast = (RelativeLayout) findViewById(R.id.rlUpperBreast);
        rlLowerBreast = (RelativeLayout) findViewById(R.id.rlLowerBreast);
        tvUpperBreastLabel = (TextView) findViewById(R.id.tvUpperBreastLabel);
        tvLowerBreastLabel = (TextView) findViewById(R.id.tvLowerBreastLabel);
        tvUpperBreast = (TextView) findViewById(R.id.tvUpperBreast);
        tvLowerBreast = (TextView) findViewById(R.id.tvLowerBreast);
        tvWaist = (TextView) findViewById(R.id.tvWaist);
        tvHip = (TextView) findViewById(R.id.tvHip);
        tvShoulder = (TextView) findViewById(R.id.tvShoulder);
        tvArm = (TextView) findViewById(R.id.tvArm);
        tvLeg = (TextView) findViewById(R.id.tvLeg);
        tvFoot = (TextView) findViewById(R.id.tvFoot);

        // The same toggle is repeated in the login callback, because login state can change while
        // this screen is open.
        if (Session.isLogin()) {
            rl_unlogin_alert.setVisibility(View.GONE);
            tvChange.setVisibility(View.VISIBLE);
        } else {
            rl_unlogin_alert.setVisibility(View.VISIBLE);
            tvChange.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        // 登录
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the login flow reports back, the toggle is recomputed from
                // Session.isLogin() rather than from userEntity; local sizes are then pushed to
                // the server, and the display is refreshed from the local copy once the sync
                // listener fires.
                Session.startNormalLogin(UserSizeActivity.this, new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        if (Session.isLogin()) {
                            rl_unlogin_alert.setVisibility(View.GONE);
                            tvChange.setVisibility(View.VISIBLE);
                        } else {
                            rl_unlogin_alert.setVisibility(View.VISIBLE);
                            tvChange.setVisibility(View.GONE);
                        }
                        // 同步本地尺码至服务端
                        UserSizeHelper.syncUserSize(UserSizeActivity.this, new UserSizeHelper.SyncSizeCompleteListener() {
                            @Override
                            public void syncSizeCompleted() {
                                UserSize userSize = UserSizeHelper.loadLocal(UserSizeActivity.this);
                                if (userSize != null) {
                                    setData(userSize);
                                }
                            }
                        });
                    }
                });
            }
        });

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 修改我的尺码
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens advanced mode with the currently shown size, possibly null, under
                // REQ_USER_UPDATE_SIZE; on RESULT_OK, onActivityResult reloads from local storage
                // rather than from the server.
                UserCreator.getUserFlow().startUserUpdateSizeActivityForResult(UserSizeActivity.this, UserUpdateSizeActivity.MODE_ADVANCED, userSize, REQ_USER_UPDATE_SIZE);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (Session.isLogin()) {
            // false is passed as the default, so when no flag is stored this goes to the server
            // request; the boolean cast unboxes whatever the helper returns.
            if ((boolean) SharedPreferenceUtil.get(this, "sp_user_size_dirty", false)) { // 本地尺码尚未同步，需要上传
                UserSize userSize = UserSizeHelper.loadLocal(this);
                // With the flag set but no local record, nothing is synced or shown and the views
                // keep their layout defaults.
                if (userSize != null) {
                    UserSizeHelper.syncUserSize(this, new UserSizeHelper.SyncSizeCompleteListener() {
                        @Override
                        public void syncSizeCompleted() {
                            // Local storage is read again after the sync instead of reusing the
                            // outer userSize, so the display reflects storage as it stands when
                            // the sync completes.
                            UserSize userSize = UserSizeHelper.loadLocal(UserSizeActivity.this);
                            if (userSize != null) {
                                setData(userSize);
                            }
                        }
                    });
                }
            } else {
                // 请求我的尺码
                UserCreator.getUserController().requestUserSize(this, new VipAPICallback() {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        // A null success payload leaves the views as laid out; a non-null one is
                        // cast to UserSize without a type check.
                        if (data != null) {
                            UserSize userSize = (UserSize) data;
                            setData(userSize);
                        }
                    }

                    @Override
                    public void onFailed(VipAPIStatus status) {
                        // Failure only delegates to the base callback, so no values are filled in.
                        super.onFailed(status);
                    }
                });
            }

        } else {
            // Guests only see the local copy; nothing is fetched from the server.
            UserSize userSize = UserSizeHelper.loadLocal(this);
            if (userSize != null) {
                setData(userSize);
            }
        }
    }

    /**
     * Gender decides the bust layout: "M" in any case gives one bust row, and anything else,
     * including null, gives upper and lower rows. Each measurement is written only when positive,
     * with its unit appended and the highlight colour, so a zero keeps whatever the view showed
     * before; for example, userHeight 170 shows "170cm", while userHeight 0 leaves the earlier
     * text and colour.
     */
    private void setData(UserSize userSize) {
        this.userSize = userSize;

        // Calling equalsIgnoreCase on the literal makes a null userGender fall through to the
        // female label instead of throwing.
        tvGender.setText("M".equalsIgnoreCase(userSize.userGender) ? "男" : "女");

        if ("M".equalsIgnoreCase(userSize.userGender)) { // 男
            tvUpperBreastLabel.setText("胸    围");
            // Hiding the lower-bust row matters when setData runs again after female data was
            // shown; the else branch makes it visible again.
            rlLowerBreast.setVisibility(View.GONE);

            if (userSize.userBust > 0) {
                // For male data the single userBust value goes into the upper-bust view under the
                // relabelled caption, and userUpperBust and userLowerBust are ignored.
                tvUpperBreast.setText(userSize.userBust + "cm");
                tvUpperBreast.setTextColor(getResources().getColor(R.color.dm_c1a));
            }
        } else { // 女
            tvUpperBreastLabel.setText("上胸围");
            rlLowerBreast.setVisibility(View.VISIBLE);

            if (userSize.userUpperBust > 0) {
                tvUpperBreast.setText(userSize.userUpperBust + "cm");
                tvUpperBreast.setTextColor(getResources().getColor(R.color.dm_c1a));
            }
            if (userSize.userLowerBust > 0) {
                tvLowerBreast.setText(userSize.userLowerBust + "cm");
                tvLowerBreast.setTextColor(getResources().getColor(R.color.dm_c1a));
            }
        }
        if (userSize.userHeight > 0) {
            tvHeight.setText(userSize.userHeight + "cm");
            tvHeight.setTextColor(getResources().getColor(R.color.dm_c1a));
        }
        if (userSize.userWeight > 0) {
            tvWeight.setText(userSize.userWeight + "kg");
            tvWeight.setTextColor(getResources().getColor(R.color.dm_c1a));
        }
        if (userSize.userWaistline > 0) {
            tvWaist.setText(userSize.userWaistline + "cm");
            tvWaist.setTextColor(getResources().getColor(R.color.dm_c1a));
        }
        if (userSize.userHipline > 0) {
            tvHip.setText(userSize.userHipline + "cm");
            tvHip.setTextColor(getResources().getColor(R.color.dm_c1a));
        }
        if (userSize.userShoulder > 0) {
            tvShoulder.setText(userSize.userShoulder + "cm");
            tvShoulder.setTextColor(getResources().getColor(R.color.dm_c1a));
        }
        if (userSize.userUpperArm > 0) {
            tvArm.setText(userSize.userUpperArm + "cm");
            tvArm.setTextColor(getResources().getColor(R.color.dm_c1a));
        }
        if (userSize.userThigh > 0) {
            tvLeg.setText(userSize.userThigh + "cm");
            tvLeg.setTextColor(getResources().getColor(R.color.dm_c1a));
        }
        if (userSize.userFootLength > 0) {
            tvFoot.setText(userSize.userFootLength + "cm");
            tvFoot.setTextColor(getResources().getColor(R.color.dm_c1a));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the update screen refreshes the views, and they are
        // refilled from local storage, not from the server.
        if (requestCode == REQ_USER_UPDATE_SIZE && resultCode == Activity.RESULT_OK) {
            // 设置我的尺码，重新设置
            UserSize userSize = UserSizeHelper.loadLocal(this);
            if (userSize != null) {
                setData(userSize);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the transition applies to this closing screen: it slides
        // out downward while the screen beneath fades in.
        overridePendingTransition(android.R.anim.fade_in, R.anim.dmj_slide_out_bottom);
    }

    @Override
    protected String getStatisticsPageName() {
        return "my_size";
    }
}
