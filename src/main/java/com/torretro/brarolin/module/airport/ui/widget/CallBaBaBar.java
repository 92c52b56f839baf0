/*
 * A booking bar that shows a fare estimate, a coupon line and a surcharge line, and passes taps on
 * to host listeners. Each estimate request gets a flag. setFlag clears the held price and shows
 * loading, and the empty, error and success callbacks and showPrice act only for the current flag,
 * so late replies from an older request are dropped. updateState is the entry point that mints
 * flags for a state and feeds price data into showPrice on success. The price kept by showPrice is
 * what the ticket and call-now listeners receive.
 */
package com.torretro.brarolin.module.airport.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bralevex.core.statelayout.IStateEnum;
import com.bralevex.core.statelayout.IStateView;
import com.bralevex.core.statelayout.StateLayout;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.databinding.CallBaBaBarBinding;
import com.torretro.brarolin.model.vo.item.PriceDataBean;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.HighlightUtils;

import java.math.BigDecimal;
import java.util.UUID;

public class CallBaBaBar extends LinearLayout implements StateLayout.OnRefreshListener, IStateView, ClickHandler {
    protected CallBaBaBarBinding binding;
    protected PriceDataBean selectedPrice;
    /**
     * Flag of the newest request; while it is empty, isCurrentFlag accepts any flag.
     */
    protected String flag;
    TicketClickListener ticketListener;
    CallBabaBarListener callBabaBarListener;

    public CallBaBaBar(Context context) {
        this(context, null);
    }

    public CallBaBaBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallBaBaBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        binding = DataBindingUtil.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.view_callbababar, this, true);
        binding.setClick(this);
        binding.stateLayout.setRefreshListener(this);
    }

    private boolean isCurrentFlag(String flag) {
        // With no flag set yet, every callback is accepted; once one is set, only an exact match
        // passes.
        return TextUtils.isEmpty(this.flag) || this.flag.equals(flag);
    }

    @Override
    public void setFlag(String flag) {
        this.flag = flag;
        // Clearing the price while loading means ticket taps do nothing until the new estimate
        // arrives.
        this.selectedPrice = null;
        binding.stateLayout.showLoading();
    }

    @Override
    public void onEmpty(String flag) {
        if (isCurrentFlag(flag)) {
            binding.stateLayout.showEmpty();
        }
    }

    @Override
    public void onError(String flag) {
        if (isCurrentFlag(flag)) {
            binding.stateLayout.showError();
        }
    }

    @Override
    public void onSuccess(String flag) {
        if (isCurrentFlag(flag)) {
            binding.stateLayout.showContent();
        }
    }

    public void showPrice(String flag, PriceDataBean selectPriceData) {    //显示预估价接口请求返回数据
        if (isCurrentFlag(flag)) {
            this.selectedPrice = selectPriceData;
            // A null estimate for the current flag is shown as an error, and the held price stays
            // null.
            if (selectedPrice == null) {
                onError(flag);
                return;
            }
            binding.moneyText.setText(String.format(getContext().getString(R.string.common_money_estimate), selectPriceData.getTotalPrice() + ""));
            HighlightUtils.highlightWords(binding.moneyText, binding.moneyText.getText().toString(), 1.5f, binding.moneyText.getCurrentTextColor());
            // The coupon line is hidden when the count is null or zero or the coupon amount is
            // zero. Otherwise only its text is set: its visibility is left as it is, and
            // setCouponVisible is what shows it.
            if (selectPriceData.getQuantity() == null || selectPriceData.getQuantity() == 0 || BigDecimal.ZERO.compareTo(selectPriceData.getCouponsMoney()) == 0) {
                binding.couponText.setVisibility(GONE);
            } else {
                binding.couponText.setText(String.format(getContext().getString(R.string.pay_tickte_moeny), selectPriceData.getCouponsMoney()));
                HighlightUtils.highlightPrice(binding.couponText);
            }
            // A null charge type leaves the surcharge row exactly as the previous estimate left
            // it.
            if (selectPriceData.getChargeType() != null) {
                applyChargeStyle(binding.premiumLayout, binding.premiumText, selectPriceData.getChargeType(), selectPriceData.getPlanMoney());
            }
        }
    }

    /**
     * Type 0 uses the multiple wording, type 1 the amount wording, and type 2 hides the row; any
     * other value changes nothing. Colour and size spans run from the first space up to, but not
     * including, the last space of the formatted text, so for text like "a 1.5 b" they cover "
     * 1.5".
     */
    private void applyChargeStyle(LinearLayout rl, TextView tv, Integer chargeType, Double planMoney) {
        if (chargeType == 0) {
            rl.setVisibility(VISIBLE);
            String str = String.format(getContext().getString(R.string.special_premium_multiple), planMoney + "");
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtil.getColor(R.color.common_bg_ponit));
            style.setSpan(foregroundColorSpan, str.indexOf(" "), str.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(25, true), str.indexOf(" "), str.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(style);
        } else if (chargeType == 1) {
            rl.setVisibility(VISIBLE);
            String str = String.format(getContext().getString(R.string.special_premium_price), planMoney + "");
            SpannableStringBuilder style = new SpannableStringBuilder(str);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ColorUtil.getColor(R.color.common_bg_ponit));
            style.setSpan(foregroundColorSpan, str.indexOf(" "), str.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new AbsoluteSizeSpan(25, true), str.indexOf(" "), str.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(style);
        } else if (chargeType == 2) {
            rl.setVisibility(GONE);
        }
    }

    public void updateState(IStateEnum iStateEnum, PriceDataBean selectPriceData) {
        // States that change the flag get a new time-plus-UUID value before invoke runs, so every
        // callback for older flags is ignored from then on.
        if (iStateEnum.isChangeFlag()) {
            flag = System.currentTimeMillis() + "" + UUID.randomUUID();
        }

        iStateEnum.invoke(this, flag);

        // Price data is only used for the success state and when it is non-null; it is shown under
        // the flag just used.
        if (iStateEnum == IStateEnum.onSucceed && selectPriceData != null) {
            showPrice(flag, selectPriceData);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_coupon:
            case R.id.tv_money:
            case R.id.rl_bill_information:
            case R.id.iv_arrow:
            case R.id.ly_info_money:
                // All the fare-detail targets open the ticket view, and only once an estimate is
                // held.
                if (selectedPrice != null && ticketListener != null) {
                    ticketListener.onTicketClick(selectedPrice);
                }
                break;
            case R.id.rl_callbabanow:
            case R.id.tv_callnow:
                // Call-now fires even with no estimate held, so the listener may receive null.
                if (callBabaBarListener != null) {
                    callBabaBarListener.onCallNow(selectedPrice);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRetry() {
        // The retry button hands the new request back to the host instead of repeating one here.
        if (callBabaBarListener != null) {
            callBabaBarListener.onRetryRequested();
        }
    }

    @Override
    public void onStateReset() {

    }

    public void setCouponVisible(boolean clickable, PriceDataBean priceDataBean) {//优惠券开关
        if (clickable) {
            // Turning the coupon line on needs the same conditions showPrice uses to hide it (a
            // non-zero count and amount), plus non-null data; turning it off always hides it.
            if (priceDataBean != null && priceDataBean.getQuantity() != null && priceDataBean.getQuantity() != 0 && BigDecimal.ZERO.compareTo(priceDataBean.getCouponsMoney()) != 0) {
                binding.couponText.setVisibility(VISIBLE);
            }
        } else {
            binding.couponText.setVisibility(GONE);
        }
    }

    public PriceDataBean getSelectPriceDataBean() {
        return selectedPrice;
    }

    public void setOnClickTicketListen(TicketClickListener onClickTicketListen) {
        ticketListener = onClickTicketListen;
    }

    public void setOnCallBaBaBarListener(CallBabaBarListener onCallBaBaBarListener) {
        callBabaBarListener = onCallBaBaBarListener;
    }

    public interface TicketClickListener {
        void onTicketClick(PriceDataBean priceDataBean);
    }

    public interface CallBabaBarListener {
        void onCallNow(PriceDataBean priceDataBean);

        void onRetryRequested();
    }
}
