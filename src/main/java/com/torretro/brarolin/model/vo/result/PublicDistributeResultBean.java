/*
 * Typed reply whose data holds one nullable Integer id wrapped in DataBean, with nothing else in
 * it.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class PublicDistributeResultBean extends DZBaseResponse<PublicDistributeResultBean.DataBean> {

    public static class DataBean {
        Integer id;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }
    }

}
