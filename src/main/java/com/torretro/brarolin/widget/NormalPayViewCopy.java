/*
 * A payment panel that shows a coupon row, a balance (REMAIN) row and a TAILORED row, and tracks
 * which pay types are chosen. The caller first passes the available pay types to setPayData, which
 * stores them in selectedPayMap and builds a fresh PayableCollection from them. Clicks on the
 * balance and TAILORED rows add or remove those entries in the collection, and a click on the
 * coupon row opens the CouponSelector. After each change refreshPayViews redraws the rows and
 * passes the collection to NormalPayListener. Clicks, setNormalPayDefaultType and getSelectMap all
 * use payableCollection, which stays null until setPayData has run.
 */
package com.torretro.brarolin.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.base.BaseEventActivity;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.databinding.PayViewBinding;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;
import com.torretro.brarolin.module.wallet.ui.coupon.CouponSelector;
import com.torretro.brarolin.util.MoneyFormatter;
import com.torretro.brarolin.util.ResourceUtil;

import brarolin.core.CXMode;
import brarolin.core.bean.pay.payable.PayableCollection;
import brarolin.core.bean.pay.payable.PayableKey;
import brarolin.core.bean.pay.payable.PayableType;
import brarolin.core.bean.pay.payable.PayableValue;

import java.util.HashMap;
import java.util.Map;

public class NormalPayViewCopy extends LinearLayout
        implements ClickHandler, CouponSelector.OnVoucherSelectListener {
    private PayViewBinding binding;
    CouponSelector couponSelector;
    PayableCollection payableCollection;
    /**
     * Only stored here; it is passed to CouponSelector.showCoupons on the next coupon click.
     */
    private int voucherType;
    /**
     * Set by setPayData and handed to the coupon selector as a string, so it can judge coupons
     * against the order total.
     */
    private double shouldPayTotal = 0;
    /**
     * Its keys decide which pay types isPayTypeAvailable accepts, and its values give the amounts
     * shown in the rows. setPayData merges entries into it and clears it only when given null.
     */
    final Map<PayableType, PayInfo> selectedPayMap = new HashMap<>();//可用支付类型及其额度
    NormalPayListener normalPayListener;
    VoucherSelectListener voucherListener;

    public NormalPayViewCopy(Context context) {
        this(context, null);
    }

    public NormalPayViewCopy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalPayViewCopy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated with this view as its parent, and the binding routes clicks to
     * onClick.
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.view_pay_normal_copy, this, true);
        binding.setClick(this);
        // A CouponSelector exists only when the view sits in one of these two activity types.
        // Otherwise it stays null and coupon clicks are ignored.
        if (getContext() instanceof BaseAppCompatActivity) {
            // The same 3131 value is passed again to showCoupons.
            couponSelector = new CouponSelector((BaseAppCompatActivity) getContext(), 3131);
        } else if (getContext() instanceof BaseEventActivity) {
            couponSelector = new CouponSelector((BaseEventActivity) getContext(), 3131);
        }
        if (couponSelector != null) {
            couponSelector.setVoucherSelectListener(this);
        }
    }

    //支付设置
    // PayInfo：各支付类型的 id 与可用金额
    public void setPayData(CXMode cxMode, double payTotal, Map<PayableType, PayInfo> selectedPayMap) {
        this.shouldPayTotal = payTotal;
        // All three callbacks are empty, so changes reach the outside only through refreshPayViews
        // and NormalPayListener.
        payableCollection = new PayableCollection(cxMode, payTotal) {
            @Override
            public void onLastPayableChanged(PayableKey lastPayableKey, PayableValue lastPayableValue, double lastPayableRemainMoney) {

            }

            @Override
            public void onPayableSelected(PayableKey key, PayableValue value) {

            }

            @Override
            public void onPaymentChanged(double payable, double remainPayment, double totalPayMoney) {

            }
        };
        // A null map clears all known pay types, so any later click on the balance or TAILORED row
        // only shows the toast.
        if (selectedPayMap == null) {
            this.selectedPayMap.clear();
            payableCollection.reset();
        } else {
            // New entries overwrite matching keys, but keys from an earlier call that are missing
            // now stay in the map.
            for (Map.Entry<PayableType, PayInfo> entry : selectedPayMap.entrySet()) {
                this.selectedPayMap.put(entry.getKey(), entry.getValue());
                // A type with zero money is still listed as available and can be toggled, but it
                // is not preselected. For example, REMAIN with 0 gets an unchecked box. COUPON is
                // always added so its row text gets drawn.
                if (entry.getValue().getMoeny() > 0 || entry.getKey() == PayableType.COUPON) {
                    payableCollection.add(new PayableKey(entry.getKey()), new PayableValue(entry.getValue().getId(), entry.getValue().getMoeny()));
                }
            }
        }
        refreshPayViews();
    }

    //点击事件
    //选择支付方式，优惠券选择
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_coupon:
                if (couponSelector != null && isPayTypeAvailable(PayableType.COUPON)) {
                    // The COUPON id must be a numeric string because it is parsed with
                    // Integer.parseInt. With no COUPON entry or a null id the selector gets 0.
                    couponSelector.showCoupons(Integer.parseInt(selectedPayMap.get(PayableType.COUPON) == null || selectedPayMap.get(PayableType.COUPON).getId() == null ? "0" : selectedPayMap.get(PayableType.COUPON).getId()),
                            voucherType, String.valueOf(shouldPayTotal), 3131);
                }
                break;
            // The row and its checkbox share one handler. Because isPayTypeAvailable has already
            // passed, selectedPayMap.get cannot return null in the add branch.
            case R.id.rl_remain:
            case R.id.cb_view_remain:
                if (isPayTypeAvailable(PayableType.REMAIN)) {
                    if (payableCollection.contains(new PayableKey(PayableType.REMAIN))) {
                        payableCollection.remove(new PayableKey(PayableType.REMAIN));
                    } else {
                        // The full available balance is added, not a part of it.
                        payableCollection.add(new PayableKey(PayableType.REMAIN), new PayableValue(selectedPayMap.get(PayableType.REMAIN).getId(), selectedPayMap.get(PayableType.REMAIN).getMoeny()));
                    }
                    refreshPayViews();
                }
                break;
            case R.id.rl_tailoredcoin:
            case R.id.cb_view_tailoredcoin:
                if (isPayTypeAvailable(PayableType.TAILORED)) {
                    if (payableCollection.contains(new PayableKey(PayableType.TAILORED))) {
                        payableCollection.remove(new PayableKey(PayableType.TAILORED));
                    } else {
                        payableCollection.add(new PayableKey(PayableType.TAILORED), new PayableValue(selectedPayMap.get(PayableType.TAILORED).getId(), selectedPayMap.get(PayableType.TAILORED).getMoeny()));
                    }
                    refreshPayViews();
                }
                break;
        }
    }

    //判断是否支持此支付类型
    private boolean isPayTypeAvailable(PayableType payType) {
        if (!selectedPayMap.containsKey(payType)) {
            ToastUtil.show("不支持此类支付!");
            return false;
        }
        return true;
    }

    private void refreshPayViews() {
        // The coupon text changes only when the collection holds a COUPON entry; otherwise it
        // keeps its earlier text. Id "-1" shows the not-used text in gray, a null or "0" id shows
        // the no-coupon text, and any other id shows the coupon money in the highlight color.
        if (payableCollection.getPayableMap().get(new PayableKey(PayableType.COUPON)) != null) {
            if (payableCollection.getPayableMap().get(new PayableKey(PayableType.COUPON)).getId() != null
                    && !"0".equals(payableCollection.getPayableMap().get(new PayableKey(PayableType.COUPON)).getId())) {
                if ("-1".equals(payableCollection.getPayableMap().get(new PayableKey(PayableType.COUPON)).getId())) {
                    binding.couponText.setText(DApplication.getApplicationContext().getString(R.string.no_use_tickte));
                    binding.couponText.setTextColor(ResourceUtil.getColor(getContext(), R.color.font_gray));
                } else {
                    binding.couponText.setText(String.format(DApplication.getApplicationContext().getString(R.string.common_money_simple),
                            "" + MoneyFormatter.format(payableCollection.getPayableMap().get(new PayableKey(PayableType.COUPON)).getMoney(), 2, false)));
                    binding.couponText.setTextColor(ResourceUtil.getColor(getContext(), R.color.estimate_price_number));
                }
            } else {
                binding.couponText.setText(getContext().getString(R.string.no_tickte));
                binding.couponText.setTextColor(ResourceUtil.getColor(getContext(), R.color.font_gray));
            }
        }

        // The balance and TAILORED rows show the available amount from selectedPayMap, not a
        // selected amount, and fall back to "0.00" when the type is missing. Each checkbox only
        // reflects whether the collection holds that key.
        String remain = "0.00";
        if (selectedPayMap.get(PayableType.REMAIN) != null) {
            remain = MoneyFormatter.format(selectedPayMap.get(PayableType.REMAIN).getMoeny(), 2, false);
        }
        binding.remainText.setText(String.format(DApplication.getApplicationContext().getString(R.string.common_money_simple),
                remain));
        if (payableCollection.getPayableMap().containsKey(new PayableKey(PayableType.REMAIN))) {
            binding.remainCheckBox.setChecked(true);
        } else {
            binding.remainCheckBox.setChecked(false);
        }

        String patchCoin = "0.00";
        if (selectedPayMap.get(PayableType.TAILORED) != null) {
            patchCoin = MoneyFormatter.format(selectedPayMap.get(PayableType.TAILORED).getMoeny(), 2, false);
        }
        binding.tailoredText.setText(String.format(DApplication.getApplicationContext().getString(R.string.common_money_simple),
                patchCoin));
        if (payableCollection.getPayableMap().containsKey(new PayableKey(PayableType.TAILORED))) {
            binding.tailoredCheckBox.setChecked(true);
        } else {
            binding.tailoredCheckBox.setChecked(false);
        }

        // Runs after every refresh, including the first one inside setPayData, so the listener
        // sees the initial selection too.
        if (normalPayListener != null) {
            normalPayListener.onPayableChanged(payableCollection);
        }

    }

    //控制余额、补差支付区域的显示

    public void setRemainVisible(boolean visible) {
        binding.remainLayout.setVisibility(visible ? VISIBLE : GONE);
        binding.remainLine.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTailoredVisible(boolean visible) {
        binding.tailoredLayout.setVisibility(visible ? VISIBLE : GONE);
        binding.tailoredLine.setVisibility(visible ? VISIBLE : GONE);
    }

    //设置默认选中的支付方式

    public void setNormalPayDefaultType(PayableType type) {
        payableCollection.add(new PayableKey(type), new PayableValue(selectedPayMap.get(type).getId(), selectedPayMap.get(type).getMoeny()));
        refreshPayViews();
    }


    /**
     * 返回已选中的支付方式
     */
    public Map<PayableKey, PayableValue> getSelectMap() {
        return payableCollection.getPayableMap();
    }


    /**
     * 票券类型，选择优惠券时传入
     */

    public void setVoucherType(int voucherType) {
        this.voucherType = voucherType;
    }

    /**
     * Only forwards the picked coupon and always returns true. The payable collection and coupon
     * text stay unchanged until the caller calls setPayData again.
     */
    @Override
    public boolean onVoucherSelected(PayCanUserCouponsBean bean) {
        if (voucherListener != null) {
            voucherListener.onVoucherSelected(bean);
        }
        return true;
    }

    //提供外部接口

    public interface NormalPayListener {
        void onPayableChanged(PayableCollection payableCollection);
    }

    public interface VoucherSelectListener {
        void onVoucherSelected(PayCanUserCouponsBean bean);
    }

    public void setOnNormalPayListener(NormalPayListener onNormalPayListener) {
        this.normalPayListener = onNormalPayListener;
    }

    public void setOnSelectVoucherListener(VoucherSelectListener listener) {
        this.voucherListener = listener;
    }

}
