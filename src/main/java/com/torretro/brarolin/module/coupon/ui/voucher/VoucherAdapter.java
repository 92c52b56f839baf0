/*
 * Renders coupon records in a RecyclerView list, styling each row by an integer mode fixed at
 * construction. onCreateViewHolder applies the mode's background and, for mode 2, greys out the
 * text and swaps the use button for a status icon. onBindViewHolder either binds a full voucher
 * row or, for items whose type is 1 outside modes 3 and 4, a footer-style placeholder row.
 * bindVoucher builds its texts from the two helpers getLimitText and getUseRangeText. In mode 1, a
 * tap on the use button reports the voucher's business type through OnUseListener.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.item.BaseCouponsBeanV4;

import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.NumberUtils;

import java.util.ArrayList;

public class VoucherAdapter extends BaseRecyclerAdapter<BaseCouponsBeanV4> {
    /**
     * Optional callback: it stays null when the three-argument constructor is used, which is why
     * onUseClick checks it before calling.
     */
    private OnUseListener listener;
    /**
     * Used by getLimitText to load and format the limit string resources.
     */
    private Context context;
    /**
     * Read in every create and bind call; the adapter only has branches for values 1 to 4, and any
     * other value gets no mode-specific styling.
     */
    private int mode;

    public VoucherAdapter(Context context, ArrayList<BaseCouponsBeanV4> mDatas, int mode) {
        super(mDatas);
        this.mode = mode;
        this.context = context;
    }

    /**
     * Same as the other constructor but also registers the callback that mode 1 rows fire from
     * their use button.
     */
    public VoucherAdapter(Context context, ArrayList<BaseCouponsBeanV4> mDatas, int mode, OnUseListener listener) {
        super(mDatas);
        this.mode = mode;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout holds both the voucher body (mainLayout) and the placeholder views, so any
        // holder can later be bound as either.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_voucher, parent, false);
        VoucherViewHolder viewHolder = new VoucherViewHolder(v);
        // Mode styling is applied once per holder because mode never changes, and bind only
        // toggles what differs per item.
        switch (mode) {
            case 1:
                viewHolder.mainLayout.setBackgroundResource(R.drawable.bg_item_voucher);
                break;
            case 2:
                viewHolder.type.setTextColor(parent.getResources().getColor(R.color.color_C1C2C7));
                viewHolder.desc.setTextColor(parent.getResources().getColor(R.color.color_C1C2C7));
                viewHolder.city.setTextColor(parent.getResources().getColor(R.color.color_C1C2C7));
                viewHolder.time.setTextColor(parent.getResources().getColor(R.color.color_C1C2C7));
                viewHolder.carType.setTextColor(parent.getResources().getColor(R.color.color_C1C2C7));
                viewHolder.symbol.setTextColor(parent.getResources().getColor(R.color.color_C1C2C7));
                viewHolder.date.setTextColor(parent.getResources().getColor(R.color.color_C1C2C7));
                viewHolder.money.setTextColor(parent.getResources().getColor(R.color.color_C1C2C7));
                // In mode 2 the status icon replaces the use button; bindVoucher later picks its
                // image from getIsValiable.
                viewHolder.statusIcon.setVisibility(View.VISIBLE);
                viewHolder.toUse.setVisibility(View.GONE);
                viewHolder.mainLayout.setBackgroundResource(R.drawable.bg_item_voucher);
                break;
            case 3:
                viewHolder.mainLayout.setBackgroundResource(R.drawable.bg_item_voucher);
                break;
            case 4:
                viewHolder.mainLayout.setBackgroundResource(R.drawable.bg_item_voucher);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VoucherViewHolder voucherViewHolder = (VoucherViewHolder) holder;
        BaseCouponsBeanV4 voucher = null;
        // In modes 3 and 4 every item is bound as a voucher, so a type-1 item gets no placeholder
        // there.
        if (mode == 4 || mode == 3) {
            bindVoucher(voucherViewHolder, datas.get(position));
        } else {
            voucher = datas.get(position);
            // Outside modes 3 and 4, an item with type 1 is shown as a placeholder row instead of
            // a coupon.
            if (voucher.getType() == 1) {
                bindPlaceholder(voucherViewHolder);
            } else {
                bindVoucher(voucherViewHolder, voucher);
            }
        }
    }

    /**
     * Hides the voucher body and shows either the history row (mode 1) or the no-more row (all
     * other modes that reach here).
     */
    private void bindPlaceholder(VoucherViewHolder voucherViewHolder) {
        voucherViewHolder.mainLayout.setVisibility(View.GONE);
        if (mode == 1) {
            voucherViewHolder.noMoreLayout.setVisibility(View.GONE);
            voucherViewHolder.historyLayout.setVisibility(View.VISIBLE);
        } else {
            voucherViewHolder.noMoreLayout.setVisibility(View.VISIBLE);
            voucherViewHolder.historyLayout.setVisibility(View.GONE);
            // Needed because a recycled mode-2 holder may have had its status icon made visible by
            // an earlier bindVoucher.
            voucherViewHolder.statusIcon.setVisibility(View.GONE);
        }

    }

    private void bindVoucher(VoucherViewHolder viewHolder, BaseCouponsBeanV4 voucher) {
        // Holders are recycled between placeholder and voucher items, so the body is made visible
        // again and both placeholder rows are hidden.
        viewHolder.mainLayout.setVisibility(View.VISIBLE);
        if (mode == 1) {
            viewHolder.toUse.setVisibility(voucher.isAllowed() ? View.VISIBLE : View.GONE);
            // The lambda captures this item's voucher, so re-binding a recycled holder replaces
            // the listener with one for the new item.
            viewHolder.toUse.setOnClickListener(v -> onUseClick(voucher, v));
        }
        viewHolder.noMoreLayout.setVisibility(View.GONE);
        viewHolder.historyLayout.setVisibility(View.GONE);
        // getUseRangeText is empty only when nothing was appended, for example a business type of
        // 2 with no real-time flag and no transfer value of 1; the row is then hidden.
        if (!TextUtils.isEmpty(getUseRangeText(voucher))) {
            viewHolder.carType.setVisibility(View.VISIBLE);
            viewHolder.carType.setText(getUseRangeText(voucher));
        } else {
            viewHolder.carType.setVisibility(View.GONE);
        }
        // Type 0 shows a currency amount and type 1 a discount; for any other value the money and
        // symbol views keep whatever the holder last showed.
        int reduceType = voucher.getCouponReduceType();
        if (reduceType == 0) {
            viewHolder.symbol.setVisibility(View.VISIBLE);
            // intValue truncates, so 12.9 is shown as "12".
            viewHolder.money.setText("" + voucher.getValiableMoney().intValue());
        } else if (voucher.getCouponReduceType() == 1) {
            viewHolder.symbol.setVisibility(View.GONE);
            Double discount = DecimalUtil.toDoubleSafe(voucher.getCouponDiscount(), 10.0);
            String discountText;
            // A whole number such as 8.0 is formatted by NumberUtils; a fraction such as 8.5 is
            // concatenated directly, giving "8.5折".
            if (discount.intValue() - discount == 0) {
                discountText = NumberUtils.formatDoubleClampNegative(discount, 1, false) + "折";
            } else {
                discountText = discount +"折";
            }
            SpannableString spannableString = new SpannableString(discountText);
            // Shrinks only the last character, the "折" suffix, to 60% of the text size so the
            // number stands out.
            spannableString.setSpan(new RelativeSizeSpan(0.6F),discountText.length()-1,discountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.money.setText(spannableString);
        }

        // Only mode 2 shows the status icon; value 0 selects the expired image and 1 the used
        // image, and other values leave the previous image.
        if (mode == 2) {
            viewHolder.statusIcon.setVisibility(View.VISIBLE);
            if (voucher.getIsValiable() == 0) {
                viewHolder.statusIcon.setImageResource(R.drawable.icon_voucher_expired);
            } else if (voucher.getIsValiable() == 1) {
                viewHolder.statusIcon.setImageResource(R.drawable.icon_voucher_used);
            }
        }
        viewHolder.type.setText(voucher.getName());
        // In these modes a non-empty tips text replaces the date range and is drawn in red;
        // otherwise the range is drawn in grey, which also resets a red colour left by a previous
        // bind.
        if (mode ==1 ||mode ==3 || mode ==4) {
            if (!TextUtils.isEmpty(voucher.getTips())) {
                viewHolder.date.setTextColor(ColorUtil.getColor(R.color.color_FF4949));
                viewHolder.date.setText(voucher.getTips());
            } else {
                viewHolder.date.setTextColor(ColorUtil.getColor(R.color.color_9B9B9B));
                viewHolder.date.setText(DateUtils.formatTimestamp("" + voucher.getStartDate(), DateUtils.FORMAT_DATE_MINUTE) + " 至 " + DateUtils.formatTimestamp("" + voucher.getEndDate(), DateUtils.FORMAT_DATE_MINUTE));
            }
        } else {
            // Mode 2 sets no colour here, so the grey set in onCreateViewHolder stays.
            viewHolder.date.setText(DateUtils.formatTimestamp("" + voucher.getStartDate(), DateUtils.FORMAT_DATE_MINUTE) + " 至 " + DateUtils.formatTimestamp("" + voucher.getEndDate(), DateUtils.FORMAT_DATE_MINUTE));
        }

        // The limit row is hidden when the text equals one of these two literals, so a limit
        // string that equals neither is always shown; getLimitText is recomputed for each check.
        if ("无使用金额限制".equals(getLimitText(voucher)) || "无限制条件".equals(getLimitText(voucher))) {
            viewHolder.desc.setVisibility(View.GONE);
        } else {
            viewHolder.desc.setVisibility(View.VISIBLE);
            viewHolder.desc.setText(getLimitText(voucher));
        }

        // The time row is shown only when getLimitTime is exactly "0" and getWeekTimes is
        // non-empty.
        boolean hasTime = "0".equals(voucher.getLimitTime()) && !TextUtils.isEmpty(voucher.getWeekTimes());
        if (hasTime) {
            viewHolder.time.setVisibility(View.VISIBLE);
            viewHolder.time.setText("限" + voucher.getWeekTimes() + "时段使用");
        } else {
            viewHolder.time.setVisibility(View.GONE);
        }

        // When getIfCountry is "0" the cities are joined with "、", for example ["A","B"] gives
        // "限A、B使用"; any other value shows the nationwide text.
        if ("0".equals(voucher.getIfCountry())) {
            String cityStr = "";
            for (int i = 0; i < voucher.getCitys().size(); i++) {
                if (i == voucher.getCitys().size() - 1) {
                    cityStr += voucher.getCitys().get(i);
                } else {
                    cityStr += voucher.getCitys().get(i) + "、";
                }
            }
            viewHolder.city.setText("限" + cityStr + "使用");
        } else {
            viewHolder.city.setText("全国通用");
        }
    }

    private void onUseClick(BaseCouponsBeanV4 voucher, View view) {
        if (listener != null) {
            // A null business type is passed on as 0.
            listener.onClick(voucher.getUseBusinessType() == null ? 0 : voucher.getUseBusinessType());
        }
    }


    //优惠券可用限制文字
    private String getLimitText(BaseCouponsBeanV4 voucher) {
        // Both amounts are truncated to whole numbers before comparison, so 0.5 counts as 0.
        int minUseMoney = voucher.getLowestMoney().intValue();
        int act = voucher.getCouponDiscountMaxMoney().intValue();


        // Type 0 returns the literal that onBindViewHolder hides when the minimum spend is 0;
        // otherwise the minimum is inserted into a string resource.
        if (voucher.getCouponReduceType() == 0) {
            if (minUseMoney == 0) {
                return "无使用金额限制";
            } else {
                return String.format(context.getString(R.string.tickte_min_use), "" + minUseMoney);
            }

        } else if (voucher.getCouponReduceType() == 1) {

            // 无附加限制
            if (act == 0 && minUseMoney == 0) {
                // For type 1, the four branches cover every zero/non-zero pairing of the cap and
                // the minimum spend, for example minimum 50 and cap 20 use the both-limits
                // resource.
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

        // Reached for reduce types other than 0 and 1; the returned literal makes the caller hide
        // the limit row.
        return "无使用金额限制";
    }

    /**
     * Builds the vehicle restriction text from the business type and car type, then appends an
     * order-type suffix that starts with ",".
     */
    private String getUseRangeText(BaseCouponsBeanV4 voucher) {
        StringBuilder params = new StringBuilder();

        Integer useBusinessType = voucher.getUseBusinessType();
        String useCarType = voucher.getUseCarType();
        if (useBusinessType == null) {
            params.append("不限车型使用");
        } else if (useBusinessType == 0) {//出租车
            if (TextUtils.isEmpty(useCarType)) {
                params.append("限出租车使用");
            } else {
                // Checks use substring matching on the car-type string, so "5,7" gives the generic
                // taxi text; a non-empty value containing neither digit appends nothing.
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
                // Builds a list joined with "、" from the digits present, for example "0,4" gives
                // "限舒适型、国宾型专车使用"; the separator is added only when a later type follows.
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

        // The suffix depends on the real-time flag and the transfer value: for a null flag it is
        // added only when the transfer value is 1, and for flags 0 and 1 a transfer value of 0 or
        // 2 selects the plain text.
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

        // When no business-type text was appended, the result can begin with the "," of the
        // suffix.
        return params.toString();
    }


    /**
     * Receives the voucher's business type (0 when null) when a mode 1 use button is tapped.
     */
    public interface OnUseListener {
        void onClick(int businessType);
    }

    /**
     * Looks up every row view once at creation so that binds reuse the references.
     */
    class VoucherViewHolder extends BaseRecyclerAdapter<BaseCouponsBeanV4>.ItemViewHolder {
        TextView money, date, type, desc, time, city, toUse, historyText, symbol, carType;
        LinearLayout noMoreLayout, mainLayout;
        RelativeLayout historyLayout;
        ImageView statusIcon;

        public VoucherViewHolder(View view) {
            super(view);
            noMoreLayout = view.findViewById(R.id.ll_voucher_history_no_more);
            historyText = view.findViewById(R.id.tv_voucher_history);
            historyLayout = view.findViewById(R.id.rl_voucher_history);
            statusIcon = view.findViewById(R.id.iv_voucher_status);
            symbol = view.findViewById(R.id.tv_symbol);
            mainLayout = view.findViewById(R.id.ll_main);
            money = view.findViewById(R.id.tv_voucherMoney);
            date = view.findViewById(R.id.tv_voucherDate);
            type = view.findViewById(R.id.tv_voucher_type);
            desc = view.findViewById(R.id.tv_voucher_desc);
            time = view.findViewById(R.id.tv_voucher_time);
            city = view.findViewById(R.id.tv_voucher_city);
            toUse = view.findViewById(R.id.tv_voucherToUse);
            carType = view.findViewById(R.id.tv_voucherCarType);
        }
    }
}
