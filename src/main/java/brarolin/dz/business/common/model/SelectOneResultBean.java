package brarolin.dz.business.common.model;

import brarolin.dz.business.core.http.data.response.BaseResponse;

/** Invite activity answer: page URL and share texts. */
public class SelectOneResultBean extends BaseResponse<SelectOneResultBean.DataBean> {

    public static class DataBean implements java.io.Serializable {
        private String url;
        private String shareUrl;
        private String title;
        private String introduce;
        private String icon;

        public String getUrl() {
            return url;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getIcon() {
            return icon;
        }
    }
}
