/*
 * Holds one order's payment figures. The getters treat a missing amount as zero, so callers get 0
 * or "0.00" rather than a NullPointerException.
 */
package brarolin.dz.business.pay;

import brarolin.dz.base.util.NumberFormatUtil;
import brarolin.dz.business.core.CXMode;
import brarolin.dz.business.pay.base.payable.PayableCalculator;
import brarolin.dz.business.pay.base.payable.PayableType;
import brarolin.dz.business.pay.model.PayAmount;

import java.math.BigDecimal;
import java.util.Map;

public class PayOrder {

    public String orderId;                  //订单号
    public String title;                    //支付标题
    public CXMode mode;                     //计费产品线
    public BigDecimal shouldPayTotal;       //实付金额
    public BigDecimal originalTotal;        //应付金额
    public double discountAmount;           //优惠金额
    public boolean couponApplied;           //优惠券是否应用
    public BigDecimal couponPrice;          //优惠券
    public PayableCalculator payable;        //某一个费用项目应收应付
    public Map<PayableType, PayAmount> payableItems;   //所有费用项目应收应付


    /**
     * Converts to double, so precision follows binary floating point; null maps to 0.
     */
    public double getCouponPrice() {
        return couponPrice == null ? 0 : couponPrice.doubleValue();
    }

    public double getShouldPayTotal() {
        return shouldPayTotal == null ? 0 : shouldPayTotal.doubleValue();
    }

    /**
     * Null gives the literal "0.00"; otherwise formatting is left to NumberFormatUtil with the
     * arguments 2 and false.
     */
    public String getShouldPayTotalStr() {
        return shouldPayTotal == null ? "0.00" : NumberFormatUtil.formatDouble(shouldPayTotal.doubleValue(), 2, false);
    }
}
