/*
 * Header of the order cost area, switching among three exclusive states: cash payment, a
 * free-cancellation or closed-order notice, and the paid amount with its description. In the paid
 * state, showCost can make a tap on the detail row or on the arrow toggle a CostDetailView passed
 * in from outside. Each toggle flips the arrow and the expanded flag. It then waits for the next
 * draw and reports the flag and the detail list's height plus bottom margin to the registered
 * callback, so the host can adjust its own layout.
 */
package com.torretro.brarolin.module.order.details.ui.widget.cost;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.order.details.ui.widget.OrderCostView;

/**
 * 说明：费用详情view
 */
public class CostMainView extends RelativeLayout {

    private LinearLayout payCashLayout;
    private LinearLayout cancelFreeLayout;
    private LinearLayout payLayout;
    private LinearLayout orderCostLayout;
    private TextView orderCostText;
    private TextView costDescText;
    private ImageView expandIcon;
    private TextView cancelFreeText;
    /**
     * Flipped on every toggle by updateExpandIcon, not derived from detailView's visibility; it
     * starts false.
     */
    private boolean expanded = false;
    /**
     * Set by showCost and read by the pre-draw listener, so it must be set before any toggle runs.
     */
    private CostDetailView detailView;
    private OrderCostView.ViewBackCallback heightCallback;

    public CostMainView(Context context) {
        super(context);
        initView();
    }

    public CostMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CostMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout
                .layout_order_cost_main, this, true);

        payCashLayout = (LinearLayout) contentView.findViewById(R.id.ll_pay_cash);
        cancelFreeLayout = (LinearLayout) contentView.findViewById(R.id.ll_cancel_free);
        payLayout = (LinearLayout) contentView.findViewById(R.id.ll_pay);
        orderCostLayout = (LinearLayout) contentView.findViewById(R.id.rl_orderCost);
        orderCostText = (TextView) contentView.findViewById(R.id.tv_orderCost);
        costDescText = (TextView) contentView.findViewById(R.id.tv_cost_desc);
        expandIcon = (ImageView) contentView.findViewById(R.id.iv_cost_expand);

        cancelFreeText = (TextView) contentView.findViewById(R.id.tv_cancel_free);
    }

    /**
     * 显示现金支付
     */
    public void showPayCash() {
        payCashLayout.setVisibility(VISIBLE);
        cancelFreeLayout.setVisibility(GONE);
        payLayout.setVisibility(GONE);
    }

    /**
     * 显示取消免费
     */
    public void showCancelFree() {
        payCashLayout.setVisibility(GONE);
        cancelFreeLayout.setVisibility(VISIBLE);
        payLayout.setVisibility(GONE);
    }

    /**
     * 显示订单已关闭
     */
    public void showOrderClosed() {
        // Reuses the free-cancellation row and overwrites its text. showCancelFree does not
        // restore that text, so the row keeps the closed-order message afterwards.
        payCashLayout.setVisibility(GONE);
        cancelFreeLayout.setVisibility(VISIBLE);
        payLayout.setVisibility(GONE);
        cancelFreeText.setText("订单已关闭");
    }

    /**
     * 显示订单费用
     *
     * @param payCost    订单费用
     * @param payDesc    费用描述
     * @param detailView 费用详情列表
     */
    public void showCost(String payCost, String payDesc, CostDetailView detailView, boolean
            canExpand) {
        this.detailView = detailView;
        payCashLayout.setVisibility(GONE);
        cancelFreeLayout.setVisibility(GONE);
        payLayout.setVisibility(VISIBLE);

        // A null or empty amount hides the whole amount row rather than showing blank text.
        if (TextUtils.isEmpty(payCost)) {
            orderCostLayout.setVisibility(GONE);
        } else {
            orderCostLayout.setVisibility(VISIBLE);
            orderCostText.setText(payCost);
        }
        costDescText.setText(payDesc);

        // When expanding is allowed, both the detail row and the arrow icon get listeners that
        // perform the same visibility toggle.
        if (!canExpand) {
            expandIcon.setVisibility(GONE);
        } else {
            findViewById(R.id.rl_free_detail).setOnClickListener(v -> onFreeDetailClick
                    (detailView, v));
            expandIcon.setOnClickListener(v -> onExpandClick(detailView, v));
        }
    }

    private void onFreeDetailClick(CostDetailView detailView, View v) {
        detailView.setVisibility(detailView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        updateExpandIcon();
        addHeightListener();
    }

    private void onExpandClick(CostDetailView detailView, View v) {
        detailView.setVisibility(detailView.getVisibility() == VISIBLE ? GONE : VISIBLE);
        updateExpandIcon();
        addHeightListener();
    }

    /**
     * The height is read in a pre-draw callback because the new layout has not been measured right
     * after setVisibility; by pre-draw, the layout pass has run.
     */
    private void addHeightListener() {
        detailView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                .OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (null != heightCallback) {
                    // The cast requires the detail view to sit inside a LinearLayout; layout
                    // params from any other parent type would throw ClassCastException.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) detailView
                            .getLayoutParams();
                    heightCallback.onCostChanged(expanded, detailView.getHeight() + params
                            .bottomMargin);
                }

                // Removing itself makes the listener one-shot, so each toggle reports once.
                // Returning true lets the frame draw.
                detailView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * 设置高度回调接口
     *
     * @param heightCallback 回调接口
     */
    public void setViewBack(OrderCostView.ViewBackCallback heightCallback) {
        this.heightCallback = heightCallback;
    }

    /**
     * Example: on the first toggle expanded is false, so the down arrow is set and expanded
     * becomes true, and the callback reports true. The next toggle sets the right arrow and
     * reports false.
     */
    private void updateExpandIcon() {
        if (!expanded) {
            expandIcon.setImageResource(R.mipmap.ic_arrow_down);
        } else {
            expandIcon.setImageResource(R.mipmap.ic_arrow_right);
        }
        expanded = !expanded;
    }
}
