/*
 * Renders coupons that the user can pick from, each row showing the amount or discount, the
 * validity text, the limits, the cities and the vehicle range, plus a selected or unselected icon.
 * onBindViewHolder fills each row from one bean, using getLimitText and getUseRangeText. The
 * adapter keeps no selection state of its own: the icon reflects the bean's isSelected flag, and a
 * tap on a row only reports its position through OnSelectListener. Updating the beans and
 * refreshing the list after a tap is left to the listener.
 */
package com.torretro.brarolin.module.coupon.ui.voucher;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.item.BaseCouponsBeanV4;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;

import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.NumberUtils;

import java.util.ArrayList;

/**
 * The helpers take BaseCouponsBeanV4 while the items are PayCanUserCouponsBean, so the item type
 * must be usable as that base type.
 */
public class VoucherSelectAdapter extends BaseRecyclerAdapter<PayCanUserCouponsBean> {
    private Context context;
    /**
     * Called on every row tap; it is set only by the constructor and is not null-checked.
     */
    private OnSelectListener listener;

    public VoucherSelectAdapter(Context context, ArrayList<PayCanUserCouponsBean> mDatas, OnSelectListener listener) {
        super(mDatas);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_voucher, parent, false);
        return new SelectViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
        // One holder type is used for every position; there is no placeholder row here.
        PayCanUserCouponsBean voucher = datas.get(position);
        int reduceType = voucher.getCouponReduceType();
        if (reduceType == 0) {
            selectViewHolder.symbol.setVisibility(View.VISIBLE);
            // intValue truncates, so 12.9 is shown as "12"; reduce types other than 0 and 1 leave
            // the money and symbol views as the recycled holder had them.
            selectViewHolder.money.setText("" + voucher.getValiableMoney().intValue());
        } else if (voucher.getCouponReduceType() == 1) {
            selectViewHolder.symbol.setVisibility(View.GONE);
            Double discount = DecimalUtil.toDoubleSafe(voucher.getCouponDiscount(), 10.0);
            String discountText;
            // A whole number such as 8.0 is formatted by NumberUtils; a fraction such as 8.5 gives
            // "8.5折".
            if (discount.intValue() - discount == 0) {
                discountText = NumberUtils.formatDoubleClampNegative(discount, 1, false) + "折";
            } else {
                discountText = discount +"折";
            }
            SpannableString spannableString = new SpannableString(discountText);
            // Shrinks only the trailing "折" to 60% of the text size.
            spannableString.setSpan(new RelativeSizeSpan(0.6F),discountText.length()-1,discountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            selectViewHolder.money.setText(spannableString);
        }
        selectViewHolder.type.setText(voucher.getName());
        // A non-empty tips text replaces the date range in red; otherwise the range is shown in
        // grey, which also resets a red colour left by an earlier bind on a recycled holder.
        if (!TextUtils.isEmpty(voucher.getTips())) {
            selectViewHolder.date.setTextColor(context.getResources().getColor(R.color.color_FF4949));
            selectViewHolder.date.setText(voucher.getTips());
        } else {
            selectViewHolder.date.setTextColor(context.getResources().getColor(R.color.color_9B9B9B));
            selectViewHolder.date.setText(DateUtils.formatTimestamp("" + voucher.getStartDate(), DateUtils.FORMAT_DATE_MINUTE) + "至" + DateUtils.formatTimestamp("" + voucher.getEndDate(), DateUtils.FORMAT_DATE_MINUTE));
        }
        // The row is hidden when the limit text equals one of these literals; getLimitText runs
        // again for each comparison.
        if ("无使用金额限制".equals(getLimitText(voucher)) || "无限制条件".equals(getLimitText(voucher))) {
            selectViewHolder.desc.setVisibility(View.GONE);
        } else {
            selectViewHolder.desc.setVisibility(View.VISIBLE);
            selectViewHolder.desc.setText(getLimitText(voucher));
        }

        // Shown only when getLimitTime is exactly "0" and getWeekTimes is non-empty.
        boolean hasTime = "0".equals(voucher.getLimitTime()) && !TextUtils.isEmpty(voucher.getWeekTimes());
        if (hasTime) {
            selectViewHolder.time.setVisibility(View.VISIBLE);
            selectViewHolder.time.setText("限" + voucher.getWeekTimes() + "时段使用");
        } else {
            selectViewHolder.time.setVisibility(View.GONE);
        }
        // Cities are joined with "、", for example ["A","B"] gives "A、B", and unlike the list
        // adapter no wording is wrapped around them.
        if ("0".equals(voucher.getIfCountry())) {
            String cityStr = "";
            for (int i = 0; i < voucher.getCitys().size(); i++) {
                if (i == voucher.getCitys().size() - 1) {
                    cityStr += voucher.getCitys().get(i);
                } else {
                    cityStr += voucher.getCitys().get(i) + "、";
                }
            }
            selectViewHolder.city.setText(cityStr);
        } else {
            selectViewHolder.city.setText("全国通用");
        }
        // Empty only when neither the business-type part nor the order-type suffix appended
        // anything; the row is then hidden.
        if (!TextUtils.isEmpty(getUseRangeText(voucher))) {
            selectViewHolder.carType.setVisibility(View.VISIBLE);
            selectViewHolder.carType.setText(getUseRangeText(voucher));
        } else {
            selectViewHolder.carType.setVisibility(View.GONE);
        }
        // The icon only mirrors the bean's flag, so a change of selection shows after the list is
        // rebound.
        if (voucher.isSelected()) {
            selectViewHolder.selectIcon.setImageResource(R.drawable.icon_select_voucher);
        } else {
            selectViewHolder.selectIcon.setImageResource(R.drawable.icon_unselect_voucher);
        }
        // The position is captured at bind time, so the listener receives the index this row had
        // when it was last bound.
        selectViewHolder.root.setOnClickListener(v -> onVoucherClick(position, v));
    }

    private void onVoucherClick(int position, View view) {
        listener.onClick(position);
    }

    //优惠券可用限制文字
    private String getLimitText(BaseCouponsBeanV4 voucher) {
        // Both amounts are truncated to whole numbers before the zero checks, so 0.5 counts as 0.
        int minUseMoney = voucher.getLowestMoney().intValue();
        int act = voucher.getCouponDiscountMaxMoney().intValue();

        // Type 0 returns the literal that the caller hides when there is no minimum; type 1 picks
        // one of four resources by whether the cap and the minimum are zero, for example minimum
        // 50 and cap 20 uses the both-limits resource.
        if (voucher.getCouponReduceType() == 0) {
            if (minUseMoney == 0) {
                return "无使用金额限制";
            } else {
                return String.format(context.getString(R.string.tickte_min_use), "" + minUseMoney);
            }
        } else if (voucher.getCouponReduceType() == 1) {

            // 无附加限制
            if (act == 0 && minUseMoney == 0) {
                return context.getString(R.string.tickte_discount_use_none);

                //有附加限制
            } else if (act != 0 && minUseMoney != 0) {
                return String.format(context.getString(R.string.tickte_discount_use_both), "" + minUseMoney, "" + act);

            } else if (act == 0 && minUseMoney != 0) {
                return String.format(context.getString(R.string.tickte_discount_use_min), "" + minUseMoney);

            } else if (act != 0 && minUseMoney == 0) {
                return String.format(context.getString(R.string.tickte_discount_use_max), "" + act);
            }

        }

        // Reached for reduce types other than 0 and 1, which makes the caller hide the limit row.
        return "无使用金额限制";
    }

    //优惠券使用范围
    private String getUseRangeText(BaseCouponsBeanV4 voucher) {
        // The vehicle part comes from the business type and car-type substrings, and the
        // order-type suffix, starting with ",", is appended afterwards.
        StringBuilder params = new StringBuilder();

        Integer useBusinessType = voucher.getUseBusinessType();
        String useCarType = voucher.getUseCarType();
        if (useBusinessType == null) {
            params.append("不限车型使用");
        } else if (useBusinessType == 0) {//出租车
            if (TextUtils.isEmpty(useCarType)) {
                params.append("限出租车使用");
            } else {
                // Substring checks: "5,7" gives the generic taxi text, and a non-empty value with
                // neither digit appends nothing.
                if (useCarType.contains("5") && useCarType.contains("7")) {
                    params.append("限出租车使用");
                } else if (useCarType.contains("5")) {
                    params.append("限五座出租车使用");
                } else if (useCarType.contains("7")) {
                    params.append("限七座出租车使用");
                }
            }
        } else if (useBusinessType == 1) {//专车
            if (TextUtils.isEmpty(useCarType)) {
                params.append("限专车使用");
            } else if (useCarType.contains("0") && useCarType.contains("1") && useCarType.contains("4")) {// 舒适型、商务型、国宾型
                params.append("限专车使用");
            } else {
                // For example "0,1" gives "限舒适型、商务型专车使用"; "、" is added only when a later car type
                // follows.
                params.append("限");
                if (useCarType.contains("0")) {// 舒适型
                    if (useCarType.contains("1") || useCarType.contains("4")) {
                        params.append("舒适型、");
                    } else {
                        params.append("舒适型");
                    }
                }
                if (useCarType.contains("1")) {// 商务型
                    if (useCarType.contains("4")) {
                        params.append("商务型、");
                    } else {
                        params.append("商务型");
                    }
                }
                if (useCarType.contains("4")) {// 国宾型
                    params.append("国宾型");
                }
                params.append("专车使用");
            }
        }

        // With a null flag, the suffix is added only for a transfer value of 1; for flags 0 and 1,
        // a transfer value of 0 or 2 selects the plain text.
        Integer useRealFlag = voucher.getUseRealFlag();//0：实时单--------1：预约单
        int useTransferPlane = voucher.getUseTransferPlane();
        if (useRealFlag == null) {
            if (useTransferPlane == 1) {
                params.append(",限接送机使用");
            }
        } else if (useRealFlag == 0) {
            if (useTransferPlane == 0 || useTransferPlane == 2) {
                params.append(",限实时单使用");
            } else {
                params.append(",限接送机使实时单用");
            }
        } else if (useRealFlag == 1) {
            if (useTransferPlane == 0 || useTransferPlane == 2) {
                params.append(",限预约单使用");
            } else {
                params.append(",限接送机使预约单用");
            }
        }

        return params.toString();
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface OnSelectListener {
        void onClick(int position);
    }

    /**
     * Looks up the row views once at creation; root is the tap target for the whole row.
     */
    class SelectViewHolder extends BaseRecyclerAdapter<PayCanUserCouponsBean>.ItemViewHolder {
        TextView money, date, type, desc, time, city, symbol, carType;
        ImageView selectIcon;
        RelativeLayout root;

        public SelectViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.rl_root);
            symbol = view.findViewById(R.id.tv_symbol);
            selectIcon = view.findViewById(R.id.iv_select);
            money = view.findViewById(R.id.tv_voucherMoney);
            date = view.findViewById(R.id.tv_voucherDate);
            type = view.findViewById(R.id.tv_voucher_type);
            desc = view.findViewById(R.id.tv_voucher_desc);
            time = view.findViewById(R.id.tv_voucher_time);
            city = view.findViewById(R.id.tv_voucher_city);
            carType = view.findViewById(R.id.tv_voucherCarType);
        }
    }
}
