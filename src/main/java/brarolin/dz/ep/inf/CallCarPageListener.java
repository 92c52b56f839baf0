package brarolin.dz.ep.inf;

/**
 * 叫车页面的侦听器
 */
public interface CallCarPageListener {
    /**
     * 重置
     */
    void onReset();

    /**
     * 隐藏叫车页面
     */
    void onHide();

    /**
     * 刷新页面
     */
    void onRefresh();

    /**
     * 页面向后退
     */
    void onBack();

    /**
     * 点击叫车页面的关闭按钮
     */
    void onClose();

    /**
     * 当叫车过程结束后
     */
    void onConfirm();

    /**
     * 当页面被切走后
     */
    void onDropAddrClick();
}
