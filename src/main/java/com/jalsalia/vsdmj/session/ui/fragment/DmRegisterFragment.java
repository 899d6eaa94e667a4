/*
 * Drives a phone-number registration screen: the phone field enables the next button only for a
 * number accepted by Utils.isPhone, and pressing next starts a chain of server calls. The chain
 * first checks whether the account already exists, and if so offers a dialog that jumps to the
 * login screen. Otherwise it verifies the image captcha when the FDS view requires one, then
 * requests an SMS code and passes the phone, code ssid, session id and captcha to the next
 * fragment in a bundle. nwSessionId carries state from the captcha step to the SMS step, and
 * mPendingCheck links a button press to a later secure-check result. Separate entries start WeChat
 * or Weibo login and close the screen when their callback fires.
 */
package com.jalsalia.vsdmj.session.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.sdk.api.VipAPICallback;
import com.synerel.sdk.api.VipAPIStatus;
import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.base.utils.Utils;
import com.synerel.sdk.custom.OtherSessionCreator;
import com.synerel.sdk.custom.SessionCreator;
import com.synerel.sdk.customui.dialog.CustomDialogBuilder;
import com.synerel.sdk.session.Session;
import com.synerel.sdk.session.common.utils.StringHelper;
import com.synerel.sdk.session.common.views.FDSView;
import com.synerel.sdk.session.control.callback.SessionCallback;
import com.synerel.sdk.session.model.entity.UserEntity;
import com.synerel.sdk.session.otherplatform.weixin.WXAuth;
import com.synerel.sdk.statistics.CpEvent;
import com.synerel.sdk.statistics.CpPage;
import com.synerel.sdk.statistics.config.CpConfig;
import com.synerel.sdk.subsession.model.entity.AccountCheckInfo;
import com.synerel.sdk.subsession.model.entity.VerifyCode;
import com.synerel.sdk.subsession.model.request.AccountCheckParam;
import com.synerel.sdk.subsession.ui.activity.IFragmentContainer;
import com.synerel.sdk.subsession.ui.fragment.SessionFragment;
import com.synerel.sdk.uilib.widget.verifycode.IVerifycationCallback;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;
import com.jalsalia.vsdmj.session.control.DmSessionController;
import com.jalsalia.vsdmj.session.model.entity.VerifyImageCode;

public class DmRegisterFragment extends SessionFragment implements IVerifycationCallback, FDSView.IFDSCallback {

    private EditText mPhoneTV;
    private View mPhoneCleanBtn;
    private EditText mFdsEdit;
    private FDSView mFDSView;
    protected View other_login_LL;
    protected View weixinLogin_LL;
    protected View weiBoLogin_LL;
    /**
     * Set when next is pressed before the FDS view has a session id; onRequestFinish clears it and
     * continues the press once a secure check succeeds, while a failed check leaves it set for the
     * next successful one.
     */
    private boolean mPendingCheck = false;
    /**
     * Session id returned by image-captcha verification; when non-empty it replaces the FDS
     * session id in the forward bundle, and checkAccountName resets it to null before each new
     * attempt.
     */
    private String nwSessionId;

    public DmRegisterFragment() {
        mFragmentId = IFragmentContainer.FRAGMENT_REGISTER;
    }

    /**
     * Only caps how many characters can be typed; whether the number is valid is decided
     * separately by Utils.isPhone.
     */
    public static final int PHONE_NUMBER_MAX_LENGTH=11;
    @Override
    protected int provideLayoutResId() {
        return R.layout.subsession_fragement_register;
    }

    protected void initView(View contentView){
        super.initView(contentView);
        mPhoneTV = findViewById(R.id.userName_ET);
        mPhoneTV.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PHONE_NUMBER_MAX_LENGTH)});
        mPhoneTV.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneCleanBtn = findViewById(R.id.username_del);
        mFdsEdit = findViewById(R.id.secure_check_ET);

        int red_color = getResources().getColor(R.color.server_link_text_link);
        String server_link_text_link = getString(R.string.subserver_link);
        TextView service_link = findViewById(R.id.service_link);
        // The whole link text, from index 0 to its length, is styled in the link colour and tied
        // to the service agreement URL string.
        service_link.setText(StringHelper.LinkString(server_link_text_link,0,server_link_text_link.length(), getString(R.string.subsession_ser_link), red_color));
        service_link.setOnClickListener(this);

        //fds
        mFDSView = getFDSView("REGISTER");
        // This fragment receives the FDS view's onRequestFinish results, which resume a
        // next-button press deferred by mPendingCheck.
        mFDSView.setCallback(this);

        mPhoneTV.requestFocus();

        //社交账号登录
        other_login_LL = contentView.findViewById(R.id.other_login_LL);
        weixinLogin_LL = contentView.findViewById(R.id.weixinLogin_LL);
        weiBoLogin_LL = contentView.findViewById(R.id.weiboLogin_LL);
        // Only the WeChat entry depends on the app being installed; the Weibo entry keeps its
        // layout visibility.
        if (!WXAuth.isWXAppInstalled(getActivity())){
            weixinLogin_LL.setVisibility(View.GONE);
        }else{
            weixinLogin_LL.setVisibility(View.VISIBLE);
        }

    }

    protected void initListener(){
        mPhoneCleanBtn.setOnClickListener(this);

        mPhoneTV.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-evaluates the next button; the clear button shows only while the
                // field holds at least one character.
                checkPhoneValid();
                if (s.length() > 0) {
                    mPhoneCleanBtn.setVisibility(View.VISIBLE);
                } else {
                    mPhoneCleanBtn.setVisibility(View.GONE);
                }
            }
        });

        weixinLogin_LL.setOnClickListener(this);
        weiBoLogin_LL.setOnClickListener(this);
    }

    private void checkPhoneValid() {
        if (mPhoneTV != null) {
            String name = mPhoneTV.getText().toString().trim();
            // The trimmed text is tested, so leading or trailing spaces do not make a number
            // invalid.
            if (Utils.isPhone(name)) {
                mLoadingButton.setEnabled(true);
            } else {
                mLoadingButton.setEnabled(false);
            }
        }
    }

    protected void initData(View contentView, Bundle bundle){
        // Starts a secure check on first display so the FDS view can hold a session id before next
        // is pressed; if it still has none then, onClick starts another and defers.
        mFDSView.doSecureCheck(mPhoneTV.getText().toString(),null);
    }

    @Override
    public void initBundleData(Bundle bundle) {
        // A fresh secure check runs only when the incoming bundle carries BACK true; getVerifyCode
        // sends BACK false when moving forward.
        if (bundle != null && bundle.getBoolean(BACK)) {
            mFDSView.doSecureCheck(mPhoneTV.getText().toString(),null);
        }
    }

    @Override
    public void clear() {
    }

    @Override
    public void onTickFinish() {

    }

    @Override
    public void onRequestVerifiCode() {
        // A code request from the verification widget still goes through the account check, so an
        // existing account is caught before any SMS is sent.
        checkAccountName();
    }

    private void getVerifyCode() {
        // Last step of the chain, reached only after the account check and, when required, captcha
        // verification have succeeded.
        CpEvent.trig(Cp.event.BINDINGADD_PHONE_MSG_EVENT);
        requestVerifyCode(mPhoneTV.getText().toString().trim(), getString(R.string.verify_type_register), new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                // Status 3 is what every failure path here sets, 2 what success and the login
                // dialog set, and 1 what checkAccountName sets when it starts.
                setNextButtonStatus(3);
                ToastUtils.showToast(exception.getMessage());
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                VerifyCode verifyCode = (VerifyCode) data;
                Bundle bundle = new Bundle();
                // Keys from the bundle this fragment received are carried forward, then the phone,
                // ssid, session and captcha keys are written over them.
                if (mFragmentBundle != null) {
                    bundle.putAll(mFragmentBundle);
                }
                bundle.putString(PHONE, mPhoneTV.getText().toString().trim());
                bundle.putString(VERIFYSSID, verifyCode.getSsid());
                // The captcha step's session id wins; when it is empty (no captcha needed, since
                // checkAccountName reset it) the FDS view's own session id is sent.
                bundle.putString(SESSIONID, TextUtils.isEmpty(nwSessionId)?mFDSView.getSessionId():nwSessionId);
                bundle.putString(CAPTCHACODE, mFDSView.getCaptchaCode());
                bundle.putBoolean(BACK, false);
                if (mContainer != null) {
                    // If mContainer is null no navigation happens and the captcha field keeps its
                    // text, but the button status is still set to 2.
                    mFdsEdit.setText("");
                    mContainer.nextFragment(bundle);
                }
                setNextButtonStatus(2);
            }
        });
    }

    private void checkAccountName() {
        final AccountCheckParam param = new AccountCheckParam();
        param.username = mPhoneTV.getText().toString().trim();
        param.channel = getString(R.string.subsession_channel);

        // Status 1 is set before the request so the button state changes while the account check
        // is in flight.
        setNextButtonStatus(1);

        getSessionController().checkAccount(param, new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                setNextButtonStatus(3);
                ToastUtils.showToast(exception.getMessage());
            }

            public void onSuccess(Object data) {
                super.onSuccess(data);
                AccountCheckInfo info = (AccountCheckInfo) data;
                // existsInPassport is a string; only a case-insensitive "true" counts as an
                // existing account, and null, empty or any other value continues registration.
                if (!TextUtils.isEmpty(info.existsInPassport) && info.existsInPassport.equalsIgnoreCase("true")) {
                    DmRegisterFragment.this.showLoginDalog();
                    DmRegisterFragment.this.setNextButtonStatus(2);
                } else {
                    // Clears the id from an earlier attempt so the no-captcha path falls back to
                    // the FDS view's session id.
                    nwSessionId = null;
                    if (mFDSView.isNeedCheck()) {
                        verifyImageCode();
                    } else {
                        getVerifyCode();
                    }
                }
            }
        });
    }

    private void verifyImageCode(){
        ((DmSessionController)SessionCreator.getSessionController()).verifyImageCode(mFDSView.getSessionId(), "REGISTER", mFDSView.getCaptchaCode(), new VipAPICallback() {
            @Override
            public void onFailed(VipAPIStatus exception) {
                super.onFailed(exception);
                setNextButtonStatus(3);
                ToastUtils.showToast(exception.getMessage());
                // After a rejected captcha the secure check is restarted with the current phone
                // text, so the user is not left with the rejected captcha.
                mFDSView.doSecureCheck(mPhoneTV.getText().toString(),null);
            }

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // With null data the chain stops here: no SMS code is requested and the button
                // status is not changed.
                if (data != null){
                    DmRegisterFragment.this.nwSessionId = ((VerifyImageCode)data).nwSessionId;
                    getVerifyCode();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.weixinLogin_LL) {
            //微信联合登录
            CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "union_login", "login_name", "微信联合登录");
            startWeiXinLogin();
        }else if (view.getId() == R.id.weiboLogin_LL){
            //微博联合登录
            CpEvent.trigWithJsonKeyValuePair(CpConfig.event_prefix + "union_login", "login_name", "微博联合登陆");
            startWeiBoLogin();
        }else if (view.getId() == R.id.next_button) {
            // Three cases: with no session id yet, a secure check starts and the press is
            // deferred; with a required but empty captcha, only a hint is shown; otherwise the
            // account check runs.
            if (TextUtils.isEmpty(mFDSView.getSessionId())){
                mPendingCheck = true;
                mFDSView.doSecureCheck(mPhoneTV.getText().toString(),null);
            }else if(mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())){
                ToastUtils.showToast(R.string.session_fds_input_captcha_tips);
            }else {
                checkAccountName();
            }
        } else if (view.getId() == R.id.username_del) {
            mPhoneTV.setText("");
        } else if (view.getId() == R.id.service_link) {
            // The agreement URL opens in whatever external activity handles ACTION_VIEW for it.
            Uri uri = Uri.parse(getString(R.string.subsession_ser_link));
            Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            super.onClick(view);
        }
    }

    private void showLoginDalog() {
        try {
            // Any exception while building or showing the dialog is printed and swallowed; the
            // left button opens the login fragment with the trimmed phone prefilled, and the right
            // button only dismisses.
            new CustomDialogBuilder(getActivity())
                    .text(getString(R.string.subsession_goto_login))
                    .leftBtn(R.string.subsession_register_dialog_goto_login, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString(PHONE, mPhoneTV.getText().toString().trim());
                            mFdsEdit.setText("");
                            mContainer.gotoFragment(IFragmentContainer.FRAGMENT_LOGIN, bundle);
                        }
                    })
                    .rightBtn(R.string.subsession_register_dialog_back, null)
                    .build().show();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only when the check succeeded and a press was waiting, then repeats onClick's captcha
     * test before running the account check.
     */
    public void onRequestFinish(boolean success) {
        if (success && mPendingCheck){
            mPendingCheck = false;
            if (mFDSView.isNeedCheck() && TextUtils.isEmpty(mFDSView.getCaptchaCode())){
                ToastUtils.showToast(R.string.session_fds_input_captcha_tips);
            } else {
                checkAccountName();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page-enter statistic is recorded on each onStart, so returning to this screen records
        // it again.
        CpPage page = new CpPage(Cp.page.REGISTER_PAGE);
        CpPage.enter(page);
    }

    protected void startWeiXinLogin() {
        OtherSessionCreator.getOtherSessionController().startWeiXinLogin(getActivity(), new SessionCallback() {
            @Override
            public void callback(com.synerel.sdk.session.model.entity.UserEntity userEntity) {
                // The screen closes whenever the callback fires; userEntity is not inspected.
                finish();
            }
        });
    }

    /**
     * 微博登录
     */
    protected void startWeiBoLogin() {
        Session.startWeiBoLogin(getActivity(), new SessionCallback() {
            @Override
            public void callback(UserEntity userEntity) {
                finish();
            }
        });
    }


}
