/*
 * Keeps the logged-in user in memory for the whole process and clears the saved login on logout.
 * getInstance lazily creates one shared instance, and setUser or setUserFromJson fill its user
 * field. getPhone reads that user first and falls back to the "userPhone" preference. logout works
 * on the default SharedPreferences and on DApplication's logged-in flag, not on the in-memory
 * user.
 */
package com.torretro.brarolin.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.component.crash.BuglyUtil;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.model.vo.data.LoginedUserBean;
import com.torretro.brarolin.util.Constant;

public class AccountManager {

    private static AccountManager instance;

    private LoginedUserBean user;

    private AccountManager() {

    }

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * A null argument is ignored, so the current user is never cleared here;
     * BuglyUtil.updateUserInfo runs only when a user is actually stored.
     */
    public void setUser(LoginedUserBean user) {
        if (user != null) {
            this.user = user;
            BuglyUtil.updateUserInfo();
        }
    }

    /**
     * The user is stored only when the parsed bean reports isSuccess. Any exception, including a
     * null parse result, is caught and printed, and the current user stays unchanged.
     */
    public void setUserFromJson(String json) {
        try {
            LoginedUserBean user = JSONObject.parseObject(json, LoginedUserBean.class);
            if (user.isSuccess()) {
                AccountManager.getInstance().setUser(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LoginedUserBean getUser() {
        return user;
    }

    /**
     * If the user is unset or its phone is empty, the "userPhone" preference is returned, or ""
     * when that key is absent.
     */
    public String getPhone() {
        if (user != null && !TextUtils.isEmpty(user.getPhone())) {
            return user.getPhone();

        } else {
            SharedPreferences sps = PreferenceManager.getDefaultSharedPreferences(DApplication.getApplicationContext());
            return sps.getString("userPhone", "");
        }
    }

    /**
     * 登出
     */
    public void logout(Context context) {
        JSONObject object = new JSONObject();
        // The phone is read before the editor clears anything. "userPhone" is never cleared here,
        // so getPhone's fallback still finds it after logout. commit writes synchronously.
        SharedPreferences sps = PreferenceManager.getDefaultSharedPreferences(context);
        object.put("phone", sps.getString("userPhone", ""));
        GetUrlPostData.fetchDataWithContext(context, null, Constant.logoutUrl, object.toJSONString(), 16);
        SharedPreferences.Editor editor = sps.edit();
        editor.putString("userPassword", "");
        editor.putBoolean("isLogin", false);
        editor.putString("uuid", "");
        editor.putString("headPic", "");
        editor.commit();
        DApplication.getInstance().setLoggedIn(false);
    }
}
