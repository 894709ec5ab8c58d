/*
 * onCreate binds the two fields and creates a LoginDataModule, with the activity as its listener.
 * A tap shows a progress dialog and sends the typed credentials as request 1. onResult then closes
 * the progress dialog and either continues to the next screen or shows a toast.
 */
package com.tmall.wireless.hd.module.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tmall.wireless.api.LoginResponse;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.hd.utils.IntentDataHelper;
import com.tmall.wireless.hd.widget.toast.ToastBuilder;

/**
 * The sign-in screen: user name, password and a sign-in button. Signed in, it starts the intent a
 * caller handed over under key_login_for_intent (if any) and finishes with RESULT_OK; otherwise it
 * shows the server's message and stays.
 */
public class TMLoginActivity extends BaseActivity implements ResultListener {
    private EditText usernameEdit;
    private EditText passwordEdit;
    private LoginDataModule loginModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_activity_login);
        usernameEdit = (EditText) findViewById(R.id.login_username);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        // The activity serves as both context and ResultListener, so the module's answer comes
        // back to onResult.
        loginModule = new LoginDataModule(this, this);
    }

    public void onClickLogin(View view) {
        showProgress(getString(R.string.tm_str_pls_wait));
        // Both fields are sent exactly as typed; empty text is not checked here.
        loginModule.requestLogin(1, usernameEdit.getText().toString(), passwordEdit.getText().toString());
    }

    @Override
    public void onResult(int msgId, Object result) {
        // The background login can finish after the screen is released; returning early avoids
        // touching its views.
        if (isReleased()) {
            return;
        }
        dismissProgress();
        LoginResponse response = (LoginResponse) result;
        if (response != null && response.isSuccess()) {
            // The caller's follow-up intent is started before finish, so the user goes on to it
            // instead of just returning.
            Intent next = (Intent) IntentDataHelper.getIntentData(getIntent(), "key_login_for_intent");
            if (next != null) {
                startActivity(next);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            // A null response, or one with empty error info, falls back to the generic network
            // error text.
            String message = response != null ? response.getErrorInfo() : null;
            ToastBuilder.makeStatusText(this, -3,
                    TextUtils.isEmpty(message) ? getString(R.string.tm_str_network_err) : message,
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected boolean handleMessageData(int msgId, Object obj) {
        // Login results arrive through onResult, so no handler message is consumed here.
        return false;
    }
}
