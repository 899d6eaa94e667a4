/*
 * Lets the user type a new nickname and hands it back to the calling screen. The edit field shows
 * a clear button and a live character count, and the soft keyboard is opened 200 ms after the
 * views are set up. The right title action trims the text; a non-empty result finishes with
 * SETTING_RESULT and a "nickname" extra, while an empty one shows a toast and keeps the screen
 * open. The left action hides the keyboard and closes without setting a result.
 */
package com.jalsalia.vsdmj.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synerel.sdk.base.utils.ToastUtils;
import com.synerel.sdk.customui.activity.BaseActivity;
import com.synerel.sdk.statistics.CpPage;
import com.jalsalia.vsdmj.R;
import com.jalsalia.vsdmj.common.Cp;

public class NickNameSettingActivity extends BaseActivity {
    /**
     * Used as the result code instead of RESULT_OK, so the caller has to compare against this
     * value.
     */
    public static final int SETTING_RESULT = 0x02;
    static final int UPDATE_NICKNAME = 0x01;

    private EditText changeNickname;
    /**
     * Holds the trimmed text read on the last right-action click.
     */
    String nickname;

    @Override
    protected void onStart() {
        super.onStart();
        // Records a statistics page entry each time the screen starts, including on return from
        // another screen.
        CpPage page = new CpPage(Cp.page.USER_NICKNAME_PAGE);
        CpPage.enter(page);
    }

    @Override
    protected int provideLayoutResId() {
        return R.layout.activity_nickname;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        changeNickname = (EditText) findViewById(R.id.et_change_nickname);
        final ImageView deleteText = (ImageView) findViewById(R.id.iv_delete_text);
        final TextView textLimit = (TextView) findViewById(R.id.tv_text_limit);
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeNickname.setText("");
            }
        });
        changeNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of characters just inserted. The clear button therefore shows
                // after typing and hides after any deletion, whatever text remains.
                if (count != 0) {
                    deleteText.setVisibility(View.VISIBLE);
                } else {
                    deleteText.setVisibility(View.GONE);
                }
                // Shows the length of the whole text, not of the change; e.g. after typing "abc"
                // it reads 3.
                textLimit.setText("" + charSequence.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Runs 200 ms later from the field's message queue, after initView has returned, so the
        // keyboard request targets a field already in the window.
        changeNickname.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInputWindow(changeNickname);
            }
        }, 200);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onLeftClicked() {
        super.onLeftClicked();
        // The keyboard is hidden before finish so it does not stay open over the previous screen.
        hideInputMethod();
        finish();
    }

    @Override
    public void onRightClicked() {
        super.onRightClicked();
        // Trimming makes an all-spaces entry count as empty and get the toast; e.g. "  Ann " is
        // returned as "Ann".
        nickname = changeNickname.getText().toString().trim();
        if (!TextUtils.isEmpty(nickname)) {
            Intent intent = new Intent();
            intent.putExtra("nickname", nickname);
            setResult(NickNameSettingActivity.SETTING_RESULT, intent);
            hideInputMethod();
            finish();
        } else {
            ToastUtils.showToast(R.string.tip_nickname_not_null);
        }
    }

    protected void showSoftInputWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is closed explicitly, which hideInputMethod
        // does on both exit paths.
        imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }


    protected void hideInputMethod() {
        try {
            InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Uses the root view's window token; any exception is printed and swallowed so closing
            // the screen still goes on.
            mgr.hideSoftInputFromWindow(mRootView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
