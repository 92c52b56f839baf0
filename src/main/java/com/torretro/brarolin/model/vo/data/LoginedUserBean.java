/*
 * A UserBean subtype with no members of its own.
 */
package com.torretro.brarolin.model.vo.data;

import com.torretro.brarolin.model.vo.item.UserBean;

public class LoginedUserBean extends UserBean {
}
