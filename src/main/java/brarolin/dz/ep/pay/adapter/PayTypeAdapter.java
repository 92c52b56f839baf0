/*
 * Shows the pay-way items in a RecyclerView and tracks a single chosen payType. The selection
 * lives in two places that must agree. selectedPayType holds the chosen payType, or -1 for none,
 * and each item's choose flag drives the tick icon drawn in onBindViewHolder. A tap toggles the
 * item, updates both places, tells the listener and redraws the list. clearSelection and setSelect
 * change the same state from code without calling the listener.
 */
package brarolin.dz.ep.pay.adapter;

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

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.EPPayWayItemBean;

public class PayTypeAdapter extends BaseRecyclerAdapter<EPPayWayItemBean> {
    /**
     * -1 means nothing is chosen, so no real item may use -1 as its payType.
     */
    private int selectedPayType = -1;
    private Context context;
    private PayTypeSelectListener listener;

    public PayTypeAdapter(Context context, PayTypeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_go_pay_type, null);
        final PayTypeViewHolder viewHolder = new PayTypeViewHolder(view);
        viewHolder.container.setOnClickListener(v -> onPayTypeClicked(viewHolder, v));
        return viewHolder;
    }

    // 处理支付方式选中逻辑
    private void onPayTypeClicked(PayTypeViewHolder viewHolder, View v) {
        // NO_POSITION appears while the row is being removed or awaiting layout; the tap is
        // dropped and nothing changes.
        int position = viewHolder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        EPPayWayItemBean currentItem = getDatas().get(position);
        int clickedPayType = currentItem.getPayType();

        // 判断当前选中的支付方式
        if (clickedPayType == selectedPayType) {
            // 当前已选中，则取消选择
            currentItem.setChoose(false);
            selectedPayType = -1;
        } else {
            // 取消之前选中的项，选择新的项
            if (selectedPayType != -1) {
                EPPayWayItemBean previousItem = findByPayType(selectedPayType);
                if (previousItem != null) {
                    previousItem.setChoose(false);
                }
            }
            currentItem.setChoose(true);
            selectedPayType = currentItem.getPayType();
        }

        // 通知监听器
        if (listener != null) {
            if (selectedPayType == -1) {
                listener.onSelected(null);
            } else {
                listener.onSelected(findByPayType(selectedPayType));
            }
        }
        // A full refresh is used because both the old row and the new row change their icon.
        notifyDataSetChanged();
    }

    // 根据支付方式类型查找相应的支付项
    private EPPayWayItemBean findByPayType(int payType) {
        // Linear scan that returns the first item with that payType, or null when none matches.
        for (int i = 0; i < getDatas().size(); i++) {
            if (getDatas().get(i).getPayType() == payType) {
                return getDatas().get(i);
            }
        }
        return null;
    }


    /**
     * Unticks every item and resets the selection without calling the listener.
     */
    public void clearSelection() {
        for (int i = 0; i < getDatas().size(); i++) {
            EPPayWayItemBean itemBean = getDatas().get(i);
            itemBean.setChoose(false);
        }
        selectedPayType = -1;
        notifyDataSetChanged();
    }


    /**
     * Ticks every item whose payType matches and unticks the rest. A payType not in the list
     * leaves nothing selected, and the listener is not called.
     */
    public void setSelect(int payType) {
        selectedPayType = -1;
        for (int i = 0; i < getDatas().size(); i++) {
            EPPayWayItemBean itemBean = getDatas().get(i);
            if (itemBean.getPayType() == payType) {
                itemBean.setChoose(true);
                selectedPayType = itemBean.getPayType();
            } else {
                itemBean.setChoose(false);
            }

        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PayTypeViewHolder) {
            PayTypeViewHolder viewHolder = (PayTypeViewHolder) holder;
            EPPayWayItemBean bean = getDatas().get(position);
            viewHolder.icon.setImageResource(bean.getImgRes());
            viewHolder.name.setText(bean.getPayTypeName());
            // Hidden first because recycled holders keep the visibility set for an earlier row.
            viewHolder.subText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(bean.getSecondText())) {
                viewHolder.subText.setVisibility(View.VISIBLE);
                viewHolder.subText.setText(bean.getSecondText());
            }
            // The icon follows the item's choose flag, not selectedPayType, so the two must be
            // kept in step.
            viewHolder.chooseIcon.setImageResource(bean.isChoose() ? R.mipmap.ep_icon_pay_choose : R.mipmap.ep_icon_pay_unchoose);
        }
    }


    class PayTypeViewHolder extends BaseRecyclerAdapter<EPPayWayItemBean>.ItemViewHolder {
        LinearLayout container;
        ImageView icon;
        ImageView chooseIcon;
        TextView name;
        TextView subText;

        public PayTypeViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.ll_item_pay_type);
            icon = (ImageView) itemView.findViewById(R.id.iv_pay_type_icon);
            chooseIcon = (ImageView) itemView.findViewById(R.id.iv_go_pay_choose);
            name = (TextView) itemView.findViewById(R.id.tv_go_pay_type);
            subText = (TextView) itemView.findViewById(R.id.tv_go_pay_type_second);
        }
    }


    /**
     * Returns null when nothing is selected or when the selected payType is no longer in the list.
     */
    public EPPayWayItemBean getCurrentPayType() {
        return selectedPayType != -1 ? findByPayType(selectedPayType) : null;
    }


    public interface PayTypeSelectListener {
        void onSelected(EPPayWayItemBean currentPayWay);
    }


}
