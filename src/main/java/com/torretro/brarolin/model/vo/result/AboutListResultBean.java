package com.torretro.brarolin.model.vo.result;

import java.io.Serializable;

import com.torretro.brarolin.base.data.DZBaseResponse;
import java.util.List;

/** Feedback entries of the user. */
public class AboutListResultBean extends DZBaseResponse<List<AboutListResultBean.DataBean>> {

    public static class DataBean implements Serializable {
        private int id;
        private int status;
        private long createDate;
        private String description;
        private String processDescription;
        private boolean whetherRead;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public long getCreateDate() {
            return createDate;
        }

        public String getDescription() {
            return description;
        }

        public String getProcessDescription() {
            return processDescription;
        }

        public boolean isWhetherRead() {
            return whetherRead;
        }

        public void setWhetherRead(boolean whetherRead) {
            this.whetherRead = whetherRead;
        }
    }
}
