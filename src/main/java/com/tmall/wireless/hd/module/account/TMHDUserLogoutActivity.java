/*
 * Shows the user name and level passed in by TMHDUserActivity. On logout it only reports RESULT_OK
 * and closes; the caller does the remember-me reset and view clearing.
 */
package com.tmall.wireless.hd.module.account;

import android.os.Bundle;
import android.taobao.imagebinder.ImagePoolBinder;
import android.view.View;
import android.widget.TextView;

import com.tmall.wireless.common.core.AppEnvironment;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.core.LoginService;
import com.tmall.wireless.hd.R;
import com.tmall.wireless.hd.framework.BaseActivity;

public class TMHDUserLogoutActivity extends BaseActivity {

    private TextView usernameText;
    private TextView levelText;
    AppEnvironment appEnvironment;
    LoginService loginService;
    
    private void setupActionBar() {
        setContentView(R.layout.tm_activity_user_logininfo);
        
        usernameText = (TextView) findViewById(R.id.login_out_username);
        levelText = (TextView) findViewById(R.id.login_out_level); 
        
        // Both values come from the "user_name" and "user_level" extras that onClickHeaderImage
        // puts into the launching intent.
        usernameText.setText(getExtraString("user_name"));
        levelText.setText(getExtraString("user_level"));
    }

    @Override
    public void refresh() {
    }

    @Override
    protected boolean handleMessageData(int msgId, Object msg) {
        return false;
    }

    @Deprecated
    @Override
    protected void initLayout() {
    	binder = new ImagePoolBinder("user_binder_default", getApplication(), 1, 2);
    }

    /**
     * Nothing is cleared here. Leaving with Back returns no OK result, so the caller keeps its
     * state.
     */
    public void onClickLogout(View view) {
    	  setResult(RESULT_OK);
    	  finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appEnvironment = EnvironmentHolder.get();
        loginService = appEnvironment.getLoginService();
        setupActionBar();
    }
}
