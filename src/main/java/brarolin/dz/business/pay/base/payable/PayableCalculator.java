/*
 * Splits a total amount across deductions (coupon, tailored package, remaining balance) and works
 * out what is still owed. addPayable and removePayable update payableMap and rerun one of two
 * algorithms chosen by userNewPay. calculateByPriority walks entries in priority order and reports
 * through the abstract onPayableApplied and onCalculated hooks, while calculateCouponAndRemain
 * only sets cmbPayMoney. Each run rebuilds selectedMap, which getPayableMap returns, and refills
 * payableMap with the entries it kept; subtraction goes through BigDecimal.
 */
package brarolin.dz.business.pay.base.payable;

import brarolin.dz.business.core.CXMode;
import brarolin.dz.business.pay.base.DZPayMap;

import java.util.Map;

/**
 * 如何计算支付的信息
 */
public abstract class PayableCalculator {

    /**
     * 可支付的map
     */
    private DZPayMap payableMap;
    /**
     * 已计算使用的支付
     * 每次增加或删除payable的操作后重新筛选
     */
    private DZPayMap selectedMap;
    /**
     * True selects calculateCouponAndRemain, false selects calculateByPriority; changing it does
     * not recalculate.
     */
    private boolean userNewPay;//是否是新一个计费系统
    /**
     * Subtracted from the amount in the new mode only; setting it does not trigger a
     * recalculation.
     */
    private double cmbReduceMoney;//可以减的金额
    /**
     * Written only by calculateCouponAndRemain, and at least 1 once that has run; the priority
     * algorithm leaves it untouched.
     */
    private double cmbPayMoney;//可以支付的金额，招商银行的支付金额
    private final CXMode mode;

    public void setCmbReduceMoney(double cmbReduceMoney) {
        this.cmbReduceMoney = cmbReduceMoney;
    }

    public boolean isUserNewPay() {
        return userNewPay;
    }

    public void setIsUserNewPay(boolean isUserNewPay) {
        this.userNewPay = isUserNewPay;
    }

    public double getCmbPayMoney() {
        return cmbPayMoney;
    }

    /**
     * 需要支付的总金额
     */
    private final double totalMoney;

    /**
     * @param mode       行程模式
     * @param totalMoney 支付总金额
     */
    public PayableCalculator(CXMode mode, double totalMoney) {
        this.initMaps();
        this.mode = mode;
        this.totalMoney = totalMoney;
    }

    private void initMaps() {
        this.payableMap = new DZPayMap();
        this.selectedMap = new DZPayMap();
    }

    /**
     * 增加某一个支付方式，可以选择多个支付
     */
    public synchronized void addPayable(PayableKey key, PayableValue value) {
        // A key of a type already present replaces that entry's value, since keys compare by type.
        this.payableMap.put(key, value);
        recalculate();

    }

    /**
     * 判断行程计算哪一套支付方式
     */
    public void recalculate() {
        // Calls from addPayable and removePayable run under their lock.
        if (userNewPay) {
            calculateCouponAndRemain();
        } else {
            calculateByPriority();
        }
    }

    public synchronized void removePayable(PayableKey key) {
        this.payableMap.remove(key);
        // Cleared here so the early return below leaves no stale selections.
        this.selectedMap.clear();
        // With nothing left to deduct, onCalculated reports the whole total for the third party,
        // whichever algorithm is selected; the new pay mode also refreshes cmbPayMoney.
        if (payableMap.size() <= 0) {
            if (userNewPay) {
                calculateCouponAndRemain();
            }
            onCalculated(0, totalMoney, totalMoney);
            return;
        }
        recalculate();
    }

    /**
     * 移除优惠券、小包和尾款的支付类型
     */
    public synchronized void clearPayables() {
        // Removes entries without recalculating, so selectedMap and cmbPayMoney keep their last
        // values until the next run.
        this.payableMap.remove(new PayableKey(PayableType.COUPON));
        this.payableMap.remove(new PayableKey(PayableType.REMAIN));
        this.payableMap.remove(new PayableKey(PayableType.TAILORED));
    }

    /**
     * 按照 优惠券->小包->尾款 这个顺序计算
     */
    private final void calculateByPriority() {
        this.selectedMap.clear();
        final DZPayMap payableMapTemp = new DZPayMap();
        payableMapTemp.putAll(this.payableMap);
        // payableMap is refilled only with entries the loop reaches and keeps. Entries after the
        // one that covers the total are dropped from it, as is TAILORED outside TAILORED or
        // AIRPICK mode.
        this.payableMap.clear();
        double sum = 0;
        for (Map.Entry<PayableKey, PayableValue> entry : payableMapTemp.entrySet()) {
            PayableKey payableType = entry.getKey();
            PayableValue payableValue = entry.getValue();
            System.out.println("payableType:" + payableType + "---payableValue:" + payableValue.money);
            // Coupons add their full amount. Once the sum reaches the total, the coupon is
            // reported with left 0 and the run ends without onCalculated, even when the coupon
            // exceeds the total.
            if (payableType.type == PayableType.COUPON) {//当前支付的是优惠券
                sum += payableValue.money;//优惠券是累加的
                final boolean isEnough = isEnough(sum);
                if (!isEnough) {
                    selectedMap.put(payableType, payableValue);
                    this.payableMap.put(payableType, payableValue);//还没有被切割使用
                    continue;
                }
                selectedMap.put(payableType, payableValue);
                this.payableMap.put(payableType, payableValue);//还没有被切割使用
                onPayableApplied(payableType, payableValue, 0);
                return;
            }
            //小包只在精包或接送机模式下使用
            if (payableType.type == PayableType.TAILORED) {
                // The package applies only in TAILORED or AIRPICK mode; otherwise it is skipped.
                if (payableType.type == PayableType.TAILORED && (this.mode == CXMode.TAILORED || this.mode == CXMode.AIRPICK)) {
                    sum = applyPayable(payableType, payableValue, sum);
                    if (sum < totalMoney) {
                        continue;
                    }
                    return;
                }
                continue;
            }
            if (payableType.type == PayableType.REMAIN) {
                // For example, with total 50, coupon 10 and remain 100, sum is 10 and applyPayable
                // trims remain to 40, reports left 60 and returns 50, so the run ends here.
                sum = applyPayable(payableType, payableValue, sum);
                if (sum < totalMoney) {
                    continue;
                }

                printMap(payableMap);
                return;
            }
        }
        // Reached only when deductions do not cover the total. For example, total 50, coupon 10
        // and remain 15 give onCalculated(25, 25, 50).
        double totalPaid = this.totalMoney;
        onCalculated(sum, totalPaid - sum, totalMoney);

    }

    /**
     * 按照优惠券和尾款计算招商银行需要支付的金额
     */
    private final void calculateCouponAndRemain() {
        // Takes the total minus the coupon minus cmbReduceMoney, then lets the remaining balance
        // cover all but at least 1 of it. For example, total 100, coupon 20 and reduce 10 leave
        // 70; remain 30 gives cmbPayMoney 40, while remain 80 gives cmbPayMoney 1 with remain
        // selected as 69.
        this.selectedMap.clear();

        DZPayMap payableMapTemp = new DZPayMap();//保存支付map
        payableMapTemp.putAll(payableMap);
        double otherPrice = totalMoney;//目前依然使用的是真正需要支付的价钱
        // Only COUPON and REMAIN are put back, so a TAILORED entry drops out of payableMap in this
        // mode.
        this.payableMap.clear();//重置
        //优惠券
        if (payableMapTemp.containsKey(new PayableKey(PayableType.COUPON))) {
            final PayableValue value = payableMapTemp.get(new PayableKey(PayableType.COUPON));
            this.payableMap.put(new PayableKey(PayableType.COUPON), value);//优惠券使用一次记录一次
            this.selectedMap.put(new PayableKey(PayableType.COUPON), value);//优惠券使用一次记录一次
            otherPrice = Double.valueOf(subtract(Double.valueOf(totalMoney), value.getMoney()));
        }
        /*减去可支付的招行余额*/
        otherPrice = Double.valueOf(subtract(Double.valueOf(otherPrice), Double.valueOf(cmbReduceMoney)));
        //尾款
        if (payableMapTemp.containsKey(new PayableKey(PayableType.REMAIN))) {
            final PayableValue value = payableMapTemp.get(new PayableKey(PayableType.REMAIN));
            // With 1 or less left, remain is neither selected nor kept in payableMap.
            if (otherPrice <= 1) {
                cmbPayMoney = 1;
            } else if (Double.valueOf(subtract(Double.valueOf(otherPrice), Double.valueOf(value.getMoney()))) > 0) {
                cmbPayMoney = Double.valueOf(subtract(Double.valueOf(otherPrice), Double.valueOf(value.getMoney())));
                this.payableMap.put(new PayableKey(PayableType.REMAIN), value);
                this.selectedMap.put(new PayableKey(PayableType.REMAIN), value);
            } else if (Double.valueOf(subtract(Double.valueOf(otherPrice), Double.valueOf(value.getMoney()))) <= 0) {
                cmbPayMoney = 1;
                this.payableMap.put(new PayableKey(PayableType.REMAIN), value);
                // The selected amount leaves exactly 1 to pay, and the new value has an empty id.
                this.selectedMap.put(new PayableKey(PayableType.REMAIN), new PayableValue("", otherPrice - 1));
            }
        } else {
            if (otherPrice <= 1) {//最低支付1元
                cmbPayMoney = 1;
            } else {
                cmbPayMoney = otherPrice;
            }

        }
    }


    /**
     * Uses the value to cover what is left of the total. If it covers it, a clone trimmed to the
     * remaining amount is selected, the untrimmed original stays in payableMap, onPayableApplied
     * gets the surplus as left, and totalMoney is returned. Otherwise the whole value is selected
     * and added to sum; for example, total 50, sum 10 and value 30 give remaining 40, left -10,
     * and a return of 40.
     */
    final double applyPayable(PayableKey payableType, PayableValue payableValue, double sum) {
        final double remaingMoney = Double.valueOf(subtract(Double.valueOf(totalMoney), Double.valueOf(sum)));
        double left = Double.valueOf(subtract(Double.valueOf(payableValue.money), Double.valueOf(remaingMoney)));
        if (left >= 0) {//支付完可以足额支付
            final PayableValue clone = (PayableValue) payableValue.clone();
            clone.money = remaingMoney;
            selectedMap.put(payableType, clone);//保存切割时的value
            this.payableMap.put(payableType, payableValue);//还没有被切割使用
            onPayableApplied(payableType, clone, left);
            return totalMoney;
        }
        selectedMap.put(payableType, payableValue);
        this.payableMap.put(payableType, payableValue);//还没有被切割使用
        return sum + payableValue.money;
    }

    /**
     * Subtracts through BigDecimal built from decimal strings, so 0.3 - 0.1 gives 0.2 without
     * binary double error. A null argument throws NullPointerException.
     */
    public static Double subtract(Double v1, Double v2) {
        java.math.BigDecimal b1 = new java.math.BigDecimal(v1.toString());
        java.math.BigDecimal b2 = new java.math.BigDecimal(v2.toString());

        return new Double(b1.subtract(b2).doubleValue());
    }



    /**
     * Reaching exactly the total counts as enough.
     */
    final boolean isEnough(double sum) {
        return sum >= totalMoney;
    }


    /**
     * 用于计算之后的回调
     * 保存的详情在map中
     *
     * @param xpayMoney        可用支付方式抵扣的金额之和
     * @param thirdPartyMoney  第三方所需支付的金额
     * @param netTotalNeedPaid 需要支付的总金额
     */
    public abstract void onCalculated(double xpayMoney, double thirdPartyMoney, double netTotalNeedPaid);

    /**
     * 当某个支付方式被使用时
     */
    public abstract void onPayableApplied(PayableKey payableKey, PayableValue payableValue, double left);

    /**
     * Returns the live selectedMap, not payableMap and not a copy.
     */
    public synchronized Map<PayableKey, PayableValue> getPayableMap() {
        return this.selectedMap;
    }

    /**
     * 打印map内容，用于调试
     *
     * @param payableMapTemp
     */
    private void printMap(DZPayMap payableMapTemp) {
        for (Map.Entry<PayableKey, PayableValue> entry : payableMapTemp.entrySet()) {
            PayableKey payableType = entry.getKey();
            PayableValue payableValue = entry.getValue();
            System.out.println("printMap payableType:" + payableType + "---printMap payableValue:" + payableValue.money);
        }
    }

    /**
     * Checks payableMap, which after a run holds only the entries the algorithm kept.
     */
    public boolean containsPayable(PayableKey payableKey) {
        return payableMap.containsKey(payableKey);
    }
}
