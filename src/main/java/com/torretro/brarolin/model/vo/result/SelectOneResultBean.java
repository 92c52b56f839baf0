package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/** One activity (e.g. the invite page) with its share data. */
public class SelectOneResultBean extends DZBaseResponse<SelectOneResultBean.DataBean> {

    public static class DataBean {
        private String title;
        private String introduce;
        private String icon;
        private String shareUrl;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getIcon() {
            return icon;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
