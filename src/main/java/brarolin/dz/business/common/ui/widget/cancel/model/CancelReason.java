/*
 * Mutable item for the cancel-reason list that pairs the shown text with a selection flag. The
 * adapter reads both when binding a row, and setSelect changes the flag in place.
 */
package brarolin.dz.business.common.ui.widget.cancel.model;

public class CancelReason {

    //显示文字
    private String reason;

    //是否选中
    private boolean selected;

    public CancelReason(String reason, boolean selected) {
        this.reason = reason;
        this.selected = selected;
    }

    public String getCancelReason() {
        return reason;
    }

    public void setCancelReason(String cancelReason) {
        this.reason = cancelReason;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelect(boolean selected) {
        this.selected = selected;
    }
}
