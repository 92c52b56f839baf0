package brarolin.dz.ep.bean;

import brarolin.dz.business.core.http.data.response.BaseResponse;

/** Result of the apply (invite) url query. */
public class QueryApplyUrlResultBean extends BaseResponse<QueryApplyUrlResultBean.DataBean> {
    public static class DataBean {
        private String shareUrl;
        private String url;
        private String title;
        private String introduce;
        private String icon;

        public String getShareUrl() {
            return shareUrl;
        }

        public String getUrl() {
            return url;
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
