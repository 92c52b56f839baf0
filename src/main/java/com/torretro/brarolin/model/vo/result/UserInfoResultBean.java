package com.torretro.brarolin.model.vo.result;

import android.util.Base64;

import brarolin.dz.business.core.model.UserBean;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.base.data.DZBaseResponse;

import java.nio.charset.StandardCharsets;

/** User info answer; its data is the user as Base64 JSON text (as LoginByAccountActivity reads it). */
public class UserInfoResultBean extends DZBaseResponse<String> {
    private transient UserBean userBean;

    public UserBean getUserBean() {
        if (userBean == null && getData() != null) {
            userBean = JSONObject.parseObject(new String(Base64.decode(getData(), Base64.NO_WRAP), StandardCharsets.UTF_8), UserBean.class);
        }
        return userBean;
    }
}
