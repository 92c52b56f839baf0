package com.torretro.brarolin.model.vo.result;

import brarolin.dz.business.core.model.UserBean;
import com.torretro.brarolin.base.data.DZBaseResponse;

/** User info answer; its data is the user. */
public class UserInfoResultBean extends DZBaseResponse<UserBean> {

    public UserBean getUserBean() {
        return getData();
    }
}
