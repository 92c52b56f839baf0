package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import java.util.List;

/** Notices for the customer. */
public class CoustomerNoticeResultBean extends DZBaseResponse<List<CoustomerNoticeResultBean.DataBean>> {

    public static class DataBean {
        private int id;
        private String title;
        private long startDate;
        private boolean whetherRead;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public long getStartDate() {
            return startDate;
        }

        public boolean isWhetherRead() {
            return whetherRead;
        }

        public void setWhetherRead(boolean whetherRead) {
            this.whetherRead = whetherRead;
        }
    }
}
