/*
 * Signs a user in through a two-step hand-off. requestLogin queues internal message 3001, and
 * runInBackground sends that message to login on the background thread. When the login succeeds,
 * login first installs the session as the current account. It then calls saveUserInfo, which
 * gathers the profile, order counters and points into one ContentValues and writes it to the
 * provider as a single row.
 */
package com.tmall.wireless.hd.module.login;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.tmall.wireless.api.LoginRequest;
import com.tmall.wireless.api.LoginResponse;
import com.tmall.wireless.api.UserInfoApi;
import com.tmall.wireless.api.UserInfoResponse;
import com.tmall.wireless.common.core.EnvironmentHolder;
import com.tmall.wireless.common.datatype.AccountInfo;
import com.tmall.wireless.common.datatype.OrderStatistics;
import com.tmall.wireless.hd.account.AccountManager;
import com.tmall.wireless.hd.dataprovider.contract.UserInfoUris;
import com.tmall.wireless.hd.framework.BaseDataModel;
import com.tmall.wireless.hd.framework.ResultListener;
import com.tmall.wireless.net.data.UserInfoRequest;

/**
 * Signs a user in on the background thread: the login call, then the session goes to the login
 * service and the user's info (nick, avatar, order counters, points) to the tmhd_user_info row that
 * the user centre reads. The result is the LoginResponse (null when the call gave none).
 */
public class LoginDataModule extends BaseDataModel {

    public LoginDataModule(Context context, ResultListener listener) {
        super(context, listener);
    }

    @Override
    public Object runInBackground(int msgId, Object... args) {
        // 3001 is the internal id that requestLogin queues, separate from the caller's msgId; any
        // other id is handled by BaseDataModel.
        if (msgId == 3001) {
            // args arrive in the order requestLogin passed them: username first, then password.
            return login((String) args[0], (String) args[1]);
        }
        return super.runInBackground(msgId, args);
    }

    public void requestLogin(int msgId, String username, String password) {
        // Passing 3001 selects the login branch in runInBackground, where username and password
        // become args[0] and args[1]; the caller's msgId travels alongside it.
        executeAsync(3001, msgId, username, password);
    }

    private LoginResponse login(String username, String password) {
        LoginRequest request = new LoginRequest();
        request.setUsername(username);
        request.setPassword(password);
        LoginResponse response = (LoginResponse) request.execute();
        // A null or failed response skips both the account write and the user-info write, but is
        // still returned so the screen can show the error.
        if (response != null && response.isSuccess()) {
            AccountManager accountManager = (AccountManager) EnvironmentHolder.get().getLoginService();
            // The account is built from the session fields of the login response; its fourth value
            // is null.
            accountManager.setAccount(new AccountInfo(response.getSid(), response.getEcode(),
                    response.getUserId(), null, response.getToken()));
            saveUserInfo(response.getUserId(), response.getNick());
        }
        return response;
    }

    /** Both user-info calls need the session, so they run after setAccount. */
    private void saveUserInfo(String userId, String nick) {
        ContentValues values = new ContentValues();
        // The nick from the login response is kept only if the user-info call below fails.
        values.put("nick", nick);
        // Used when the info call fails, so the five counter columns are still written.
        OrderStatistics trade = new OrderStatistics(null);
        UserInfoResponse info = (UserInfoResponse) new UserInfoApi().execute();
        if (info != null && info.isSuccess()) {
            // A successful info call replaces the login nick with the server's nick.
            values.put("nick", info.getNick());
            values.put("logo", info.getLogo());
            trade = info.getTrade();
        }
        // Every column is stored as a string, so each counter goes through String.valueOf.
        values.put("toPayBiz", String.valueOf(trade.getToPayCount()));
        values.put("hasPaid", String.valueOf(trade.getPaidCount()));
        values.put("toConfirmBiz", String.valueOf(trade.getToConfirmCount()));
        values.put("successBiz", String.valueOf(trade.getSuccessCount()));
        values.put("refuandBiz", String.valueOf(trade.getRefundCount()));

        com.tmall.wireless.net.data.UserInfoResponse points =
                (com.tmall.wireless.net.data.UserInfoResponse) new UserInfoRequest().send();
        // A missing or failed points reply writes 0 to each of the four points columns rather than
        // leaving them out.
        boolean hasPoints = points != null && points.isSuccess();
        values.put("activeStatus", String.valueOf(hasPoints ? points.getActiveStatus() : 0));
        values.put("availablePoints", String.valueOf(hasPoints ? points.getAvailablePoints() : 0));
        values.put("brandNum", String.valueOf(hasPoints ? points.getBrandNum() : 0));
        values.put("itemNum", String.valueOf(hasPoints ? points.getItemNum() : 0));

        Uri uri = UserInfoUris.getUserInfoUri(true);
        // Update-or-insert: the row for this userId is updated, and only when update reports 0
        // rows is a new row inserted. For example, a user's first sign-in inserts the row and
        // later sign-ins update it. userId is added only for the insert, because the update's
        // selection already names it.
        if (getResolver().update(uri, values, "userId=?", new String[] {userId}) == 0) {
            values.put("userId", userId);
            getResolver().insert(uri, values);
        }
    }
}
