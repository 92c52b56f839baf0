/*
 * Declares the callbacks an order-list screen exposes, receiving a list of OrderListItemBean or a
 * failure signal, and an abstract presenter bound to that view type whose loadGoingList takes a
 * Context and a refresh flag.
 */
package com.torretro.brarolin.module.order.ui.contract;

import android.content.Context;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.presenter.ContextProvider;
import com.torretro.brarolin.model.vo.result.OrderListItemBean;

import java.util.List;

public interface OrderListContract {
  interface OrderListView extends ContextProvider {

    void showGoingList(List<OrderListItemBean> goingList);

    void getGoingListFaile();
  }

  abstract class OrderListPresenter extends BasePresenter<OrderListView> {
    public abstract void loadGoingList(Context context, boolean isRefresh);
  }
}
