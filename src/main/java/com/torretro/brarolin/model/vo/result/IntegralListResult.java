package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;
import java.util.List;

/** A page of points records. */
public class IntegralListResult extends DZBaseResponse<IntegralListResult.DataBean> {

    public static class DataBean {
        private List<PointsDetailDataBean> list;

        public List<PointsDetailDataBean> getList() {
            return list;
        }

        public static class PointsDetailDataBean {
            private String createDate;
            private String name;
            private int type;
            private String points;

            public String getCreateDate() {
                return createDate;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public String getPoints() {
                return points;
            }
        }
    }
}
