/*
 * Collapsible cancellation summary: a header with title, subtitle, cancel type and amount, plus a
 * refunds list built row by row in code. Callers fill the header through the setters, and fill the
 * list by calling clearRefunds and then addRefundRow for each item, marking the last one. Tapping
 * the header toggles the list, the arrow icon and a separator line. disableExpand and enableExpand
 * switch that tapping off and on.
 */
package com.torretro.brarolin.module.order.details.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import brarolin.dz.base.util.DisplayUtil;
import brarolin.dz.base.util.NumberFormatUtil;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.StringUtils;

public class OrderCancelView extends RelativeLayout {

    ImageView cancelLineView;
    ImageView expandIcon;
    LinearLayout refundsLayout;
    /**
     * Tracks the arrow direction; it is true after an odd number of header taps.
     */
    boolean expanded = false;
    private TextView titleView, subTextView, cancelTypeView, cancelMoneyView;
    private RelativeLayout headLayout;
    private Context context;

    public OrderCancelView(Context context) {
        super(context);
        initView(context);
    }

    public OrderCancelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderCancelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_order_cancel, this, true);

        this.context = context;
        titleView = (TextView) findViewById(R.id.tv_title);
        subTextView = (TextView) findViewById(R.id.tv_sub_text);
        cancelTypeView = (TextView) findViewById(R.id.tv_cancel_type);
        expandIcon = (ImageView) findViewById(R.id.iv_expand);
        refundsLayout = (LinearLayout) findViewById(R.id.ll_refunds);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        cancelMoneyView = (TextView) findViewById(R.id.tv_cancel_money);
        cancelLineView = (ImageView) findViewById(R.id.order_cancle_line);

        // 点击头部展开/收起退款明细
        headLayout.setOnClickListener(v -> {
            // Reads expanded before it flips, so the line is hidden on the tap that expands and
            // shown on the tap that collapses.
            cancelLineView.setVisibility(expanded ? VISIBLE : GONE);
            expanded = !expanded;
            // Flips based on the list's own visibility rather than on expanded, so the two stay in
            // step only if the list starts out not visible.
            refundsLayout.setVisibility(refundsLayout.getVisibility() != VISIBLE ? VISIBLE : GONE);
            expandIcon.setImageResource(expanded ? R.drawable.icon_arrow_top : R.drawable.icon_arrow_bottom);
        });

    }

    public void clearRefunds() {
        // Also removes the dividers. Call this before refilling, since addRefundRow only appends.
        refundsLayout.removeAllViews();
    }

    /**
     * Appends one 40dp-high row with the description on the left and the amount on the right, each
     * 16dp from its edge and both at 13sp.
     */
    public void addRefundRow(String refunds_desc, double money, boolean isLast) {

        int _40Height = DisplayUtil.dpToPx(getContext(), 40.0F);
        int _16Margin = DisplayUtil.dpToPx(getContext(), 16.0F);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _40Height);
        relativeLayout.setLayoutParams(params);

        //退款描述
        RelativeLayout.LayoutParams tv_refunds_des_params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_refunds_des_params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tv_refunds_des_params.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_refunds_des_params.leftMargin = _16Margin;
        TextView tv_refunds_des = new TextView(getContext());
        tv_refunds_des.setText(refunds_desc);
        tv_refunds_des.setTextColor(ColorUtil.getColor(R.color.color_8C8C8C));
        tv_refunds_des.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        relativeLayout.addView(tv_refunds_des, tv_refunds_des_params);

        //退款金额
        RelativeLayout.LayoutParams tv_money_params =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tv_money_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tv_money_params.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_money_params.rightMargin = _16Margin;
        TextView tv_money = new TextView(getContext());
        // Formats the amount to two decimal places through NumberFormatUtil and appends the yuan
        // string resource.
        tv_money.setText(NumberFormatUtil.formatDouble(money, 2, false) + context.getString(R.string.yuan));
        tv_money.setTextColor(ColorUtil.getColor(R.color.color_373737));
        tv_money.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        relativeLayout.addView(tv_money, tv_money_params);

        //添加到线性布局
        refundsLayout.addView(relativeLayout);

        // A dashed divider follows every row except the last. Three rows added with isLast false,
        // false, true give row, divider, row, divider, row.
        if (!isLast) {
            View divider = new View(getContext());
            LinearLayout.LayoutParams divider_params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.order_cancel_refunds_divider));
            divider.setBackgroundResource(R.drawable.shape_dash_3);
            refundsLayout.addView(divider, divider_params);
        }

    }

    public void setTitle(String titleStr) {
        // Null strings are shown as empty text through StringUtils.nullToEmpty; the next two
        // setters do the same.
        this.titleView.setText(StringUtils.nullToEmpty(titleStr));
    }

    public void setSubText(String subTextStr) {
        this.subTextView.setText(StringUtils.nullToEmpty(subTextStr));
    }

    public void setCancelTypeText(String cancelTypeText) {
        this.cancelTypeView.setText(StringUtils.nullToEmpty(cancelTypeText));
    }

    public void setCancalMoney(double money) {
        this.cancelMoneyView.setText(NumberFormatUtil.formatDouble(money, 2, false) + getContext().getString(R.string.yuan));
    }

    public void disableExpand() {
        expandIcon.setVisibility(GONE);
        // A disabled header no longer delivers clicks to its listener, so the list keeps whatever
        // visibility it had when this was called.
        headLayout.setEnabled(false);
    }

    public void enableExpand() {
        expandIcon.setVisibility(VISIBLE);
        headLayout.setEnabled(true);
    }
}
