package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/** Whether the public red envelope shows, with its share data and art. */
public class PublicIsShowResultBean extends DZBaseResponse<PublicIsShowResultBean.DataBean> {

    public static class DataBean {
        private int available;
        private int isCash;
        private String title;
        private String content;
        private String shareIcon;
        private String shareCount;
        private String activityName;
        private String orderEndImg;
        private String orderEndImgUrl;
        private String orderDetailIcon;

        public int getAvailable() {
            return available;
        }

        public int getIsCash() {
            return isCash;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getShareIcon() {
            return shareIcon;
        }

        public String getShareCount() {
            return shareCount;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getOrderEndImg() {
            return orderEndImg;
        }

        public String getOrderEndImgUrl() {
            return orderEndImgUrl;
        }

        public String getOrderDetailIcon() {
            return orderDetailIcon;
        }
    }
}
