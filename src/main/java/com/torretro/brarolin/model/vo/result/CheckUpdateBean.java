package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/** Answer of the app update check. */
public class CheckUpdateBean extends DZBaseResponse<CheckUpdateBean.DataBean> {

    public static class DataBean {
        private boolean newest;
        private String newestVersion;
        private String text;
        private String url;

        public boolean isNewest() {
            return newest;
        }

        public String getNewestVersion() {
            return newestVersion;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }
}
