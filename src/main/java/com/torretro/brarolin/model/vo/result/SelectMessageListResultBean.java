package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import java.io.Serializable;
import java.util.List;

/** The user's messages. */
public class SelectMessageListResultBean extends DZBaseResponse<List<SelectMessageListResultBean.DataBean>> {

    public static class DataBean implements Serializable {
        private int id;
        private String title;
        private String description;
        private String body;
        private long date;
        private long createDate;
        private boolean whetherRead;
        private long sendDate;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getBody() {
            return body;
        }

        public long getDate() {
            return date;
        }

        public long getCreateDate() {
            return createDate;
        }

        public boolean isWhetherRead() {
            return whetherRead;
        }

        public void setWhetherRead(boolean whetherRead) {
            this.whetherRead = whetherRead;
        }

        public long getSendDate() {
            return sendDate;
        }

        public DataBean() {
        }

        public DataBean(int id, String title, String description, String body, long date, long createDate,
                        boolean whetherRead, long sendDate) {
            this.id = id;
            this.title = title;
            this.description = description;
            this.body = body;
            this.date = date;
            this.createDate = createDate;
            this.whetherRead = whetherRead;
            this.sendDate = sendDate;
        }
    }
}
