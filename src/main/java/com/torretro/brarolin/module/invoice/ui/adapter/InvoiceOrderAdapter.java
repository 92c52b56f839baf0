/*
 * Shows orders that can be invoiced, with optional checkboxes, and keeps a running total of the
 * checked orders' invoice amounts. The check state lives on each order bean. setList, checkAll and
 * a checkbox click all go through refreshAndCalc, which redraws the list and reports the new total
 * to the OnCalMoneyListener. getOrderIds rebuilds the list of checked order ids on every call. The
 * list passed to setList is kept by reference.
 */
package com.torretro.brarolin.module.invoice.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.result.OrderListForInvoiceResultBean;
import com.torretro.brarolin.module.order.details.ui.widget.ItemTravelView;

import brarolin.dz.base.util.DecimalUtil;

import java.util.ArrayList;

public class InvoiceOrderAdapter extends RecyclerView.Adapter {
    /**
     * Scratch value that each getSelectPrice call overwrites.
     */
    private double selectedPrice;

    private ArrayList<OrderListForInvoiceResultBean.DataBean> orders;
    /**
     * One list that getOrderIds fills and returns. Callers always get this same instance, and its
     * contents change on the next call or on setList.
     */
    private ArrayList<String> orderIds;
    private final Context context;
    private boolean showCheck;

    public InvoiceOrderAdapter(Context context, boolean showCheck) {
        this.context = context;
        this.showCheck = showCheck;
        orderIds = new ArrayList<String>();
    }

    /**
     * Keeps whatever check flags the new beans already have, so the reported total includes beans
     * that arrive already checked.
     */
    public void setList(ArrayList<OrderListForInvoiceResultBean.DataBean> list) {
        this.orders = list;
        orderIds.clear();
        refreshAndCalc();
    }

    public interface OnCalMoneyListener {
        void onCalMoney(double selectMoney);
    }

    private OnCalMoneyListener callBack;


    public void setCallBack(OnCalMoneyListener callBack) {
        this.callBack = callBack;
    }

    /**
     * With no list set, this does nothing and no callback fires.
     */
    public void checkAll(boolean isChecked) {
        if (null == orders) {
            return;
        }

        for (OrderListForInvoiceResultBean.DataBean bean : orders) {
            bean.setCheck(isChecked);
        }

        refreshAndCalc();

    }

    private void setItemChecked(int position, boolean isChecked) {
        // A position past the end of the list is ignored without a redraw or a callback.
        if (null == orders || position > orders.size() - 1) {
            return;
        }
        orders.get(position).setCheck(isChecked);
        refreshAndCalc();
    }

    /**
     * The callback fires after every change, even when the total stays the same. With no callback
     * set, this only redraws.
     */
    private void refreshAndCalc() {
        notifyDataSetChanged();
        if (null != callBack) {
            callBack.onCalMoney(getSelectPrice());
        }

    }


    /**
     * An amount that cannot be read counts as 0. For example, checked amounts "10" and "abc" plus
     * an unchecked "5" give 10. The sum is rounded to two places by DecimalUtil.round.
     */
    public double getSelectPrice() {
        selectedPrice = 0;
        if (null == orders) {
            return selectedPrice;
        }

        for (OrderListForInvoiceResultBean.DataBean bean : orders) {
            if (bean.isCheck()) {
                selectedPrice = DecimalUtil.add(selectedPrice, DecimalUtil.toDoubleSafe(bean.getInvoiceMoney(), 0));
            }
        }
        return DecimalUtil.round(selectedPrice, 2);
    }

    /**
     * The ids follow the order of the list. An empty list comes back when no list is set or
     * nothing is checked.
     */
    public ArrayList<String> getOrderIds() {
        orderIds.clear();
        if (null == orders) {
            return orderIds;
        }

        for (OrderListForInvoiceResultBean.DataBean bean : orders) {
            if (bean.isCheck()) {
                orderIds.add(bean.getOrderId());
            }
        }
        return orderIds;
    }

    public static class InvoiceOrderViewHolder extends RecyclerView.ViewHolder {

        private ItemTravelView invoiceTimeView;

        private TextView companyText;

        private TextView capacityText;

        private TextView moneyText;
        private CheckBox checkBox;

        private ItemTravelView addrUpView;

        private ItemTravelView dropView;

        public InvoiceOrderViewHolder(View view) {
            super(view);
            invoiceTimeView = (ItemTravelView) view.findViewById(R.id.itv_invoice_time);
            companyText = (TextView) view.findViewById(R.id.tv_transport_company);
            capacityText = (TextView) view.findViewById(R.id.tv_transport_capacity);
            moneyText = (TextView) view.findViewById(R.id.tv_money);
            addrUpView = (ItemTravelView) view.findViewById(R.id.itv_addr_up);
            dropView = (ItemTravelView) view.findViewById(R.id.itv_drop);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);


        }
    }

    @Override
    public int getItemCount() {
        return orders == null ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((InvoiceOrderViewHolder) holder, position);
    }


    public InvoiceOrderViewHolder createOrderViewHolder(ViewGroup parent, int viewType) {
        return new InvoiceOrderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_invoice_route_lv, parent, false));
    }

    public void bindViewHolder(final InvoiceOrderViewHolder holder, final int position) {
        OrderListForInvoiceResultBean.DataBean bean = orders.get(position);
        holder.checkBox.setChecked(bean.isCheck());
        // Order types 2 and 3 show the book date; all other types show the call date.
        if (bean.getOrderType() == 2 || bean.getOrderType() == 3) {
            holder.invoiceTimeView.setTitleText(DateUtils.formatTimestamp(bean.getBookDate(), DateUtils.FORMAT_CN_DATE_TIME_MINUTE));
        } else {
            holder.invoiceTimeView.setTitleText(DateUtils.formatTimestamp(bean.getCallDate(), DateUtils.FORMAT_CN_DATE_TIME_MINUTE));
        }


        holder.addrUpView.setTitleText(bean.getStartPlace());

        holder.dropView.setTitleText(bean.getEndPlace());
        holder.moneyText.setText(DecimalUtil.formatMoney(bean.getInvoiceMoney()) );
        holder.companyText.setText(bean.getBrandName());
        holder.capacityText.setText(bean.getTransportTypeName());
        // The lambda captures the position at bind time. The checkbox has already toggled when the
        // click listener runs, so isChecked gives the new state.
        holder.checkBox.setOnClickListener(view -> onItemCheckClick(position, holder, view));
        // Visibility is set on every bind because holders are recycled.
        holder.checkBox.setVisibility(showCheck ? View.VISIBLE : View.GONE);
    }

    private void onItemCheckClick(int position, InvoiceOrderViewHolder holder, View view) {
        setItemChecked(position, holder.checkBox.isChecked());
    }
}
