package com.torretro.brarolin.model.vo.item;

import com.torretro.brarolin.base.data.BaseRespose;

/** The signed-in user as the older login answer gives it: the answer's status and the user's phone. */
public class UserBean extends BaseRespose {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
