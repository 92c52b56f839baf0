package com.torretro.brarolin.module.invoice.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.OrderListForInvoiceResultBean;
import com.torretro.brarolin.module.invoice.ui.adapter.InvoiceOrderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按行程开票 - 未开票: the finished trips not invoiced yet, each with a check box. The host reads
 * the checked trips' total and order ids.
 */
public class Invoice_by_journey_noneFragment extends Fragment {
    protected InvoiceOrderAdapter adapter;
    private TextView emptyView;

    /** 1 lists the trips already invoiced, 0 those still to invoice. */
    protected int invoiced() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_invoice_by_journey, container, false);
        emptyView = (TextView) root.findViewById(R.id.tv_no_result);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.recycleView);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new InvoiceOrderAdapter(getActivity(), invoiced() == 0);
        list.setAdapter(adapter);
        loadOrders();
        return root;
    }

    private void loadOrders() {
        new OrderApi().getInvoiceOrderList(1, invoiced(), new BaseStateSubscriber<OrderListForInvoiceResultBean>() {
            @Override
            public void onSuccess(OrderListForInvoiceResultBean result) {
                ArrayList<OrderListForInvoiceResultBean.DataBean> orders = new ArrayList<>();
                if (result != null && result.getData() != null) {
                    orders.addAll(result.getData());
                }
                adapter.setList(orders);
                emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Total of the checked trips, in whole yuan. */
    public int getInvoiceSum() {
        return (int) adapter.getSelectPrice();
    }

    public List<String> getSelectedList() {
        return new ArrayList<>(adapter.getOrderIds());
    }
}
