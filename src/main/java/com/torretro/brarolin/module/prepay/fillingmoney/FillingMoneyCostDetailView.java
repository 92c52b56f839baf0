/*
 * Panel that renders an order's cost breakdown: total price, prepaid amount, a coupon line and a
 * RecyclerView of label/value rows. The host fills it through setCostDetailData and receives taps
 * on the close icon and the coupon line through OnCostDetailClickListener. The fold and unfold
 * icons are static and are loaded once, when the class is first initialised.
 */
package com.torretro.brarolin.module.prepay.fillingmoney;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.ResourceUtils;
import com.torretro.brarolin.R;

import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.util.DecimalUtil;

import java.util.ArrayList;

public class FillingMoneyCostDetailView extends RelativeLayout {

    /**
     * Shared by every instance; assigned in the static block below through ResourceUtils rather
     * than through an instance Context.
     */
    public static final Drawable foldIcon;
    public static final Drawable unfoldIcon;

    private TextView costPriceText;
    private TextView couponsPriceText;
    private TextView prepayPriceText;

    private RecyclerView recyclerView;
    private boolean expanded = false;
    private OnCostDetailClickListener listener;

    static {
        foldIcon = ResourceUtils.getDrawable(R.mipmap.icon_fold);
        unfoldIcon = ResourceUtils.getDrawable(R.mipmap.icon_unfold);
    }

    public FillingMoneyCostDetailView(Context context) {
        super(context);
        initView();
    }

    public FillingMoneyCostDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FillingMoneyCostDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below search them directly.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_filling_money_cost_detail, this, true);
        recyclerView = findViewById(R.id.recycleView);
        costPriceText = findViewById(R.id.ep_tv_cost_price);
        couponsPriceText = findViewById(R.id.tv_coupons_price);
        prepayPriceText = findViewById(R.id.tv_prepay_price);

        // Both taps are forwarded to the listener and are ignored while no listener is set.
        findViewById(R.id.iv_prepay_close).setOnClickListener(this::onCloseViewClick);
        couponsPriceText.setOnClickListener(this::onCouponsViewClick);
    }

    private void onCloseViewClick(View view) {
        if (listener != null) {
            listener.onCloseDetail();
        }
    }

    private void onCouponsViewClick(View view) {
        if (listener != null) {
            listener.onSelectCoupons();
        }
    }

    public void setOnCostDetailClickListener(OnCostDetailClickListener listener) {
        this.listener = listener;
    }

    /**
     * A null order returns at once and leaves the previous values on screen. Any exception during
     * the update is printed and skips the remaining steps, so fields set before it keep their new
     * values while later ones keep their old ones.
     */
    public void setCostDetailData(OrderDetail orderDetail) {
        if (orderDetail == null) return;
        try {
            // The getters turn a missing total or prepay amount into zero, so these lines show a
            // formatted zero rather than failing.
            costPriceText.setText("¥" + DecimalUtil.formatAmount(Double.valueOf(orderDetail.getTotalPrice().doubleValue())));
            prepayPriceText.setText("¥" + DecimalUtil.formatAmount(Double.valueOf(orderDetail.getPrePayPrice().doubleValue())));
            if (orderDetail.hasCoupons()) {
                couponsPriceText.setVisibility(VISIBLE);
                couponsPriceText.setClickable(true);
                // A positive coupon value, e.g. 5, shows "券已抵扣" with "-¥" plus formatAmount(5.0)
                // in orange through Html.fromHtml. A zero value shows a prompt to pick a coupon,
                // and the line stays clickable so the host can open the coupon choice.
                if (orderDetail.getCoupons().doubleValue() > 0) {
                    couponsPriceText.setText(Html.fromHtml("券已抵扣<font color=#f0824c>-¥" + DecimalUtil.formatAmount(Double.valueOf(orderDetail.getCoupons().doubleValue())) + "</font>"));
                } else {
                    couponsPriceText.setText("请选择优惠券");
                }
            } else {
                // INVISIBLE keeps the line's space in the layout, unlike GONE, and turning
                // clickable off stops taps from reaching the listener.
                couponsPriceText.setVisibility(INVISIBLE);
                couponsPriceText.setClickable(false);
            }
            // Each call builds a new adapter and layout manager from the order's list. The list
            // starts hidden every time, whatever state it had before.
            CostDetailAdapter adapter = new CostDetailAdapter(orderDetail.getCostDetailList());
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            recyclerView.setVisibility(GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface OnCostDetailClickListener {
        void onSelectCoupons();

        void onCloseDetail();
    }

    /**
     * One breakdown row; both strings are displayed as given, with no formatting.
     */
    public static class CostDetailItem {
        private String payType;
        private String value;

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Non-static inner class, so each adapter keeps a reference to the panel that created it; rows
     * come from the datas list held by BaseRecyclerAdapter.
     */
    class CostDetailAdapter extends BaseRecyclerAdapter<CostDetailItem> {
        public CostDetailAdapter(ArrayList<CostDetailItem> datas) {
            super(datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_go_pay_cost_detail, parent, false);
            return new CostDetailViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder above creates only CostDetailViewHolder
            // instances.
            CostDetailViewHolder viewHolder = (CostDetailViewHolder) holder;
            CostDetailItem item = datas.get(position);
            viewHolder.payTypeText.setText(item.payType);
            viewHolder.payValueText.setText(item.value);
        }

        class CostDetailViewHolder extends BaseRecyclerAdapter<CostDetailItem>.ItemViewHolder {
            TextView payTypeText, payValueText;

            public CostDetailViewHolder(View itemView) {
                super(itemView);
                payTypeText = itemView.findViewById(R.id.tv_pay_type);
                payValueText = itemView.findViewById(R.id.tv_pay_value);
            }
        }
    }
}
