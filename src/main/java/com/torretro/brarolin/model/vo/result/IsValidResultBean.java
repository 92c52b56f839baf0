/*
 * Accepts "0" and "1" as success codes, and reports validity only for "1".
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class IsValidResultBean extends DZBaseResponse {

    /**
     * Any other value, including null, makes this false.
     */
    @Override
    public boolean isSuccess(){
        return "0".equals(success)||"1".equals(success) ;
    }
    /**
     * Narrower than isSuccess: a code of "0" succeeds but is not valid.
     */
    public boolean isValid(){ return "1".equals(success) ;}
}
