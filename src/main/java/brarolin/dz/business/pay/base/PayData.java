package brarolin.dz.business.pay.base;

/**
 * 支付的参数，包含了各个给渠道的支付的参数
 */
public interface PayData<T> {
    /**
     * 获取支付数据
     *
     * @return data
     */
    T getPayData();
}
