package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/** Whether the special red envelope shows, and its art. */
public class SpecialIsShowResultBean extends DZBaseResponse<SpecialIsShowResultBean.DataBean> {

    public static class DataBean {
        private int available;
        private String homePageIcon;
        private String tips;
        private String url;

        public int getAvailable() {
            return available;
        }

        public String getHomePageIcon() {
            return homePageIcon;
        }

        public String getTips() {
            return tips;
        }

        public String getUrl() {
            return url;
        }
    }
}
