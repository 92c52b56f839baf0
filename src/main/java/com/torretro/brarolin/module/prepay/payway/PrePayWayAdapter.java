/*
 * Shows payment-method items in a list and tracks the chosen one by its payType in
 * selectedPayType, while mirroring the choice in each item's choose flag, which onBindViewHolder
 * reads to draw the check icon. A tap or setSelect changes the selection, updates the flags,
 * redraws the list and reports the chosen item to OnPayWayChangedListener. Taps on pay type 4 are
 * refused when the PrePayInfo given by setPayInfo says the balance is not enough.
 */
package com.torretro.brarolin.module.prepay.payway;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.prepay.PrePayInfo;
import brarolin.dz.ep.bean.EPPayWayItemBean;

public class PrePayWayAdapter extends BaseRecyclerAdapter<EPPayWayItemBean> {

    /**
     * -1 means nothing is selected; the item itself is always found again through findByPayType on
     * the current data.
     */
    private int selectedPayType = -1;//当前选中的支付方式
    private Context context;
    private OnPayWayChangedListener payWayListener;
    private PrePayInfo payBalanceChecker; // 用于校验余额

    public PrePayWayAdapter(Context context, OnPayWayChangedListener payWayChangedListener) {
        this.context = context;
        this.payWayListener = payWayChangedListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_go_pay_type, null);
        PayWayViewHolder holder = new PayWayViewHolder(inflate);

        // The listener is attached once per holder and reads the adapter position at click time,
        // so a recycled holder acts on the item it currently shows.
        holder.itemLayout.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            EPPayWayItemBean item = getDatas().get(adapterPosition);

            // Tapping the already-selected item does nothing, which avoids a redraw and a repeated
            // listener call.
            if (item.getPayType() == selectedPayType && item.isChoose()) return;

            // This balance check runs only after setPayInfo; without it, pay type 4 can be chosen
            // freely.
            if (item.getPayType() == 4 && payBalanceChecker != null && !payBalanceChecker.isBalanceEnough()) {
                // 余额不足
                ToastUtils.showShortToast("余额不足以支付");
                return;
            }

            // Clears the old item's flag before setting the new one, so the previously chosen row
            // loses its check icon.
            if (selectedPayType != -1) {
                EPPayWayItemBean preType = findByPayType(selectedPayType);
                if (preType != null) preType.setChoose(false);
            }
            item.setChoose(true);
            selectedPayType = item.getPayType();
            if (payWayListener != null) {
                // Null is reported only if the tapped item's own payType is -1.
                if (selectedPayType == -1){
                    payWayListener.onPayWayChanged(null);
                }else {
                    payWayListener.onPayWayChanged(findByPayType(selectedPayType));

                }
            }
            notifyDataSetChanged();
        });
        return holder;
    }

    /**
     * Linear scan returning the first item with that payType, or null when none matches.
     */
    private EPPayWayItemBean findByPayType(int payType) {
        for (int i = 0; i < getDatas().size(); i++) {
            if (getDatas().get(i).getPayType() == payType) return getDatas().get(i);
        }
        return null;
    }

    /**
     * Does not apply the balance check. If no item matches, every flag is cleared but
     * selectedPayType keeps its old value and the listener receives null.
     */
    public void setSelect(int payType) {
        for (int i = 0; i < getDatas().size(); i++) {
            EPPayWayItemBean item = getDatas().get(i);
            if (item.getPayType() == payType) {
                item.setChoose(true);
                selectedPayType = item.getPayType();
            } else {
                item.setChoose(false);
            }
        }
        notifyDataSetChanged();
        if (payWayListener != null) payWayListener.onPayWayChanged(findByPayType(payType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PayWayViewHolder) {
            PayWayViewHolder h = (PayWayViewHolder)holder;
            EPPayWayItemBean bean = getDatas().get(position);
            h.payTypeIcon.setImageResource(bean.getImgRes());
            h.payTypeName.setText(bean.getPayTypeName());

            // Hidden first because holders are recycled; otherwise a row without second text would
            // keep text from an earlier item.
            h.secondText.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(bean.getSecondText())) {
                h.secondText.setVisibility(View.VISIBLE);
                h.secondText.setText(bean.getSecondText());
            }

            h.chooseIcon.setImageResource(bean.isChoose() ? R.mipmap.icon_pay_choose : R.mipmap.icon_pay_unchoose);
        }
    }

    /**
     * Returns null when nothing is selected or the selected payType is no longer in the data.
     */
    public EPPayWayItemBean getCurrentPayType() {
        return selectedPayType != -1 ? findByPayType(selectedPayType) : null;
    }

    public void setPayInfo(PrePayInfo info) {
        this.payBalanceChecker = info;
    }

    /**
     * Caches the row's views once so binding does not repeat findViewById.
     */
    class PayWayViewHolder extends ItemViewHolder {

        LinearLayout itemLayout;
        ImageView payTypeIcon;
        TextView payTypeName;
        TextView secondText;
        ImageView chooseIcon;

        public PayWayViewHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_pay_type);
            payTypeIcon = (ImageView) itemView.findViewById(R.id.iv_pay_type_icon);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_go_pay_choose);
            payTypeName = (TextView) itemView.findViewById(R.id.tv_go_pay_type);
            secondText = (TextView) itemView.findViewById(R.id.tv_go_pay_type_second);
        }

    }

    public interface OnPayWayChangedListener {
        void onPayWayChanged(EPPayWayItemBean item);
    }
}
