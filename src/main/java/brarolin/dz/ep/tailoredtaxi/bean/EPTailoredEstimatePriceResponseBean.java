/*
 * Response model for a charter price estimate that carries a multi-vehicle flag, a list of
 * per-ride estimates, an availability flag and the messages explaining unavailability. The
 * messages are stored as a list but exposed only as a single String.
 */
package brarolin.dz.ep.tailoredtaxi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 包车预估价响应模型
 */
public class EPTailoredEstimatePriceResponseBean implements Serializable {

    /**
     * 是否是多车型请求
     */
    public boolean isMultipleTransportCapacity() {
        return multipleTransportCapacity;
    }

    public void setMultipleTransportCapacity(boolean multipleTransportCapacity) {
        this.multipleTransportCapacity = multipleTransportCapacity;
    }

    private boolean multipleTransportCapacity;// 是否是多车型请求

    // 多车型列表预估价返回
    private List<EPMultipleTransportCapacityBean> multipleEstimateRideList;

    public List<EPMultipleTransportCapacityBean> getMultipleEstimateRideList() {
        return multipleEstimateRideList;
    }

    public void setMultipleEstimateRideList(List<EPMultipleTransportCapacityBean> multipleEstimateRideList) {
        this.multipleEstimateRideList = multipleEstimateRideList;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    /**
     * Set independently of disableMessages; nothing here ties the two together.
     */
    private boolean available;
    private List<String> disableMessages;//包车不可用标志信息

    /**
     * Returns only the first message; both a null and an empty list give "", so callers cannot
     * tell those cases apart.
     */
    public String getDisableMessages() {
        if (disableMessages != null && !disableMessages.isEmpty()) {
            return disableMessages.get(0);
        }
        return "";

    }

    public void setDisableMessages(List<String> disableMessages) {
        this.disableMessages = disableMessages;
    }

}
