/*
 * Login screen that takes a phone number or email and a password, enables the button only when the
 * required input is present, and posts the login after a security check. An FDSView supplies a
 * session id and, when it reports that a check is needed, a captcha. login() starts that check,
 * asks for the captcha, or calls poastLogin(). onRequestFinish resumes a tap deferred through
 * mPendingCheck. On success the user entity is stored and the activity finishes; on failure a new
 * check starts. The third-party buttons finish the fragment once their callback returns a user.
 */
package com.jalsalia.vsdmj.session.ui.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.OtherSessionCreator;
import com.synerel.sdk.custom.SDKSupport;
import com.synerel.sdk.custom.SessionSupport;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.Md5Util;
import com.synerel.sdk.session.common.utils.UserEntityKeeper;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.weixin.WXAuth;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.subsession.model.request.SubLoginParam;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;
import com.synerel.sdk.subsession.ui.fragment.SessionFragment;
import com.synerel.sdk.uilib.widget.password.PasswordEditor;
import com.jalsalia.vsdmj.R;

/**
 * LoginFragment
 */
public class DmLoginFragment extends SessionFragment implements View.OnClickListener, FDSView.IFDSCallback {

    protected View weixinLogin_LL;
    protected View weiBoLogin_LL;
    protected EditText mUserNameET;
    /**
     * Read through getPassword(); an empty value keeps the login button disabled, and poastLogin
     * trims and hashes it before sending.
     */
    protected PasswordEditor mPasswordEditor;

    /**
     * 安全认证View
     */
    protected FDSView mFDSView;

    /**
     * 标记是否正在加载安全认证
     */
    protected boolean mPendingCheck;

    /**
     * 手机号清除按钮
     */
    protected View mPhoneClear;

    /**
     * 其他登录方式
     */
    protected View other_login_LL;

    /**
     * The id is set in the constructor, before any view exists, so the container can identify this
     * fragment as the login screen.
     */
    public DmLoginFragment() {
        mFragmentId = IFragmentContainer.FRAGMENT_LOGIN;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.subsession_fragment_login;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mUserNameET = findViewById(R.id.userName_ET);
        mUserNameET.setHint("手机号/邮箱");

        mPasswordEditor = findViewById(R.id.pasword_ET);
        mPasswordEditor.setShowPasswordModel(false);

        // Security-check view for the login scene; this fragment registers as its callback, so
        // onRequestFinish runs whenever a check request ends.
        mFDSView = getFDSView("LOGIN");
        mFDSView.setCallback(this);

        mPhoneClear = findViewById(R.id.username_del);
        other_login_LL = rootView.findViewById(R.id.other_login_LL);
        weixinLogin_LL = rootView.findViewById(R.id.weixinLogin_LL);
        weiBoLogin_LL = rootView.findViewById(R.id.weiboLogin_LL);

        // The WeChat option is shown only when the WeChat app is installed; the Weibo option stays
        // visible regardless.
        if (!WXAuth.isWXAppInstalled(getActivity())) {
            weixinLogin_LL.setVisibility(View.GONE);
        } else {
            weixinLogin_LL.setVisibility(View.VISIBLE);
        }
        mLoadingButton.setText("登录");
    }

    @Override
    protected void initData(View rootView, Bundle savedInstanceState) {
        // Prefills the user name stored with the last saved token and puts the cursor at its end,
        // then starts a security check at once so it can finish before the first login tap.
        mUserNameET.setText(UserEntityKeeper.readAccessToken().getUserName());
        setCursor(mUserNameET, mUserNameET.getText().length());
        mFDSView.doSecureCheck(mUserNameET.getText().toString(), null);
    }

    @Override
    protected void initListener() {
        // All three watchers (user name, password, captcha) re-evaluate the login button after
        // every edit; this one also shows the clear button only while the field has text.
        mUserNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkLoginButton();

                if (s.length() > 0) {
                    mPhoneClear.setVisibility(View.VISIBLE);
                } else {
                    mPhoneClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        mPasswordEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkLoginButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        ((EditText)findViewById(R.id.secure_check_ET)).addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                checkLoginButton();
            }
        });

        // The clear button, forgot-password link and both third-party options all route to onClick
        // below.
        mPhoneClear.setOnClickListener(this);
        findViewById(R.id.forgetPW_TV).setOnClickListener(this);
        weixinLogin_LL.setOnClickListener(this);
        weiBoLogin_LL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.weixinLogin_LL) {
            CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "union_login", "login_name", "微信联合登录");
            startWeiXinLogin();
        } else if (v.getId() == R.id.weiboLogin_LL) {
            CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "union_login", "login_name", "微博联合登陆");
            startWeiBoLogin();
        } else if (v.getId() == R.id.next_button) {
            login();
        } else if (v.getId() == R.id.forgetPW_TV) {
            // The typed user name is passed on under PHONE only if Utils.isPhone accepts it; an
            // email address is dropped, and the find-password screen gets an empty bundle.
            Bundle bundle = new Bundle();
            if(Utils.isPhone(mUserNameET.getText().toString())){
                bundle.putString(PHONE, mUserNameET.getText().toString());
            }
            mContainer.gotoFragment(IFragmentContainer.FRAGMENT_FIND_PASSWORD, bundle);
        } else if (v.getId() == R.id.username_del) {
            // Clearing the text fires the user name watcher, which hides this clear button and
            // disables login.
            mUserNameET.setText("");
        } else {
            super.onClick(v);
        }
    }

    /**
     * 微信登录
     */
    protected void startWeiXinLogin() {
        // finish() runs only if the third-party flow invokes the callback; unlike poastLogin, this
        // fragment does not store the returned user itself.
        OtherSessionCreator.getOtherSessionController().startWeiXinLogin(getActivity(),
                new SessionCallback() {
                    @Override
                    public void callback(UserEntity userEntity) {
                        finish();
                    }
                });
    }

    /**
     * 微博登陆
     */
    protected void startWeiBoLogin() {
        Session.startWeiBoLogin(getActivity(), new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                finish();
            }
        });
    }

    @Override
    public void initBundleData(Bundle data) {
        // Does nothing if initView has not yet created mUserNameET, if no bundle is given, or if
        // PHONE is missing or empty, so an existing user name is never replaced with blank text.
        if (mUserNameET != null && data != null && !TextUtils.isEmpty(data.getString(PHONE))) {
            mUserNameET.setText(data.getString(PHONE));
        }
    }

    @Override
    public void clear() {

    }

    @Override
    public void onRequestFinish(boolean success) {
        // 数据加载成功处理，数据加载完成后，点击按钮才生效
        if (mPendingCheck) {
            // The flag is cleared whatever the outcome, so one deferred tap posts at most one
            // login. The post happens only if the check produced a session id and needs no
            // captcha; otherwise the user must tap again, for example after entering the captcha.
            mPendingCheck = false;
            if (!TextUtils.isEmpty(mFDSView.getSessionId()) && !mFDSView.isNeedCheck()) {
                poastLogin();
            }
        }
    }

    /**
     * 1. mFDSView如果没有请求成功，则发送请求
     * 2. mFDSView请求成功，有验证码的情况，点击按钮，如果验证码是空的，提示输入验证码
     * 3. 一切正常，发送登录
     */
    private void login() {
        // With no session id yet, the tap is recorded in mPendingCheck and a new check starts.
        // Example: tapping before the initial check returns restarts the check, and the login
        // posts when it ends without a captcha requirement.
        if (TextUtils.isEmpty(mFDSView.getSessionId())) {
            mPendingCheck = true;
            mFDSView.doSecureCheck(mUserNameET.getText().toString(), null);
        } else if (mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())) {
            ToastUtils.showToast(getString(R.string.session_fds_input_captcha_tips));
        } else {
            poastLogin();
        }
    }

    /**
     * 发送登陆
     */
    private void poastLogin() {
        SubLoginParam param = new SubLoginParam();
        param.setChannel(getString(R.string.subsession_channel));
        // The password is trimmed before MD5 hashing, so leading or trailing spaces are not part
        // of the hash that is sent. The captcha and session id are passed exactly as FDSView
        // returns them, even if empty.
        param.setPassword(Md5Util.makeMd5Sum(mPasswordEditor.getPassword().trim().getBytes()));
        param.setCaptchaCode(mFDSView.getCaptchaCode());
        param.setSessionId(mFDSView.getSessionId());
        param.setSource(SDKSupport.getSource());
        param.setUsername(mUserNameET.getText().toString());

        setNextButtonStatus(1);
        getSessionController().login(param, new VipAPICallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                setNextButtonStatus(2);

                // 关闭进度条
                SessionSupport.hideProgress(getActivity());
                // data is cast to UserEntity, so the login call must deliver that type. The entity
                // is marked auto, given type 2000 and timestamped before it is stored, and
                // initData reads that stored user name back on the next visit.
                UserEntity userEntity = (UserEntity)data;
                userEntity.setAuto(true);
                userEntity.setType(2000);
                userEntity.setSaveTime(System.currentTimeMillis());
                UserEntityKeeper.writeAccessToken(userEntity);
                getActivity().finish();
            }

            @Override
            public void onFailed(VipAPIStatus status) {
                super.onFailed(status);
                setNextButtonStatus(3);
                ToastUtils.showToast(status.getMessage());
                // After a failed login, a new security check for the same user name is requested
                // before the next attempt.
                mFDSView.doSecureCheck(mUserNameET.getText().toString(), null);
            }
        });
    }

    /**
     * 检测登录按钮是否可用
     */
    private void checkLoginButton() {
        // The condition reduces to this: disable when either field is empty, or when a captcha is
        // needed and none has been entered. Example: name and password filled, isNeedCheck true,
        // captcha empty gives disabled; typing a captcha lets the captcha watcher enable the
        // button. The isEnabled checks change the state only when it differs.
        if (!isUserNameAndPwdValid()
                || mFDSView.isNeedCheck()
                && (!mFDSView.isNeedCheck() || TextUtils.isEmpty(mFDSView.getCaptchaCode()))) {
            if (mLoadingButton.isEnabled()) {
                mLoadingButton.setEnabled(false);
            }
            return;
        }
        if (!mLoadingButton.isEnabled()) {
            mLoadingButton.setEnabled(true);
        }
    }

    /**
     * 检测用户名和密码是够有内容
     */
    private boolean isUserNameAndPwdValid() {
        // Only emptiness is checked, so a single space counts as a valid password here, although
        // poastLogin later trims it to an empty string before hashing.
        if (TextUtils.isEmpty(mPasswordEditor.getPassword())
                || TextUtils.isEmpty(mUserNameET.getText().toString())) {
            return false;
        }
        return true;
    }
}
