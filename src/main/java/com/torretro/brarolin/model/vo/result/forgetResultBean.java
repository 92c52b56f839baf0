/*
 * Interprets the inherited success code and carries no data fields of its own.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class forgetResultBean extends DZBaseResponse {

    /**
     * Accepts "1" as well as "0", so callers must test isforget to split the two cases.
     */
    @Override
    public boolean isSuccess() {
        return "0".equals(success) || "1".equals(success) ;
    }

    /*成功：0 ；  该用户没有注册：1 */
    public boolean isforget(){
        return "1".equals(success);
    }


}
