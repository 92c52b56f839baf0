package brarolin.dz.ep.bean.addr;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import java.util.List;

/** The user's common and recent addresses. */
public class EPQueryAddressBean extends BaseResponse<List<EPQueryAddressBean.DataBean>> {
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
