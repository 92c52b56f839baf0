package com.torretro.brarolin.model.vo.data;

import brarolin.dz.business.core.model.UserBean;

/**
 * Adds nothing to UserBean; only the type differs.
 */
public class LoginedUserBean extends UserBean {
}
