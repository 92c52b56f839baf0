package com.torretro.brarolin.model.vo.result;

import brarolin.dz.business.common.model.AddrInfoBean;
import com.torretro.brarolin.base.data.DZBaseResponse;
import java.util.List;

/** The user's common addresses. */
public class QueryAddressBean extends DZBaseResponse<List<QueryAddressBean.DataBean>> {

    public static class DataBean {
        private boolean home;
        private boolean company;
        private boolean history;
        private AddrInfoBean addressBean;

        public boolean isHome() {
            return home;
        }

        public boolean isCompany() {
            return company;
        }

        public boolean isHistory() {
            return history;
        }

        public AddrInfoBean getAddressBean() {
            return addressBean;
        }
    }
}
