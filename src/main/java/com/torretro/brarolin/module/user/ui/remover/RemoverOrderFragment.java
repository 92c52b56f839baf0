/*
 * Shows a summary of the user's most recent moving order, or a prompt to start one when there is
 * none. When the lazy fragment loads, loadOrders asks MovingOrderApi for page 1 and passes the
 * first order of the reply to setViewData. setViewData fills in the status, booking time and
 * addresses, and wires taps to the order list and to the order detail screen. An empty reply or an
 * error calls showNoRoutes instead, which shows the prompt and points its button at a main tab.
 * Each of these two paths sets both layouts, showing one and hiding the other.
 */
package com.torretro.brarolin.module.user.ui.remover;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.MovingOrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.RemoverOderListBean;
import com.torretro.brarolin.module.remover.ui.activity.RemoveListActivity;
import com.torretro.brarolin.module.remover.ui.activity.RemoveOrderDetailActivity;

import brarolin.dz.base.ui.fragment.LazyFragment;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.List;

public class RemoverOrderFragment extends LazyFragment {
    private TextView statusText;
    private TextView removeTimeText;
    private TextView startPlaceText;
    private TextView endPlaceText;
    private RelativeLayout newRemoveLayout;
    private RelativeLayout newRemoveAltLayout;
    private LinearLayout removerListLayout;
    private LinearLayout mainDataLayout;
    private LinearLayout noRoutesLayout;
    private TextView noRoutesTitle;
    private TextView noRoutesContent;
    private Button noRoutesGoButton;

    /**
     * A single API instance is kept for the fragment's lifetime and reused by every call to
     * loadOrders.
     */
    private MovingOrderApi presenter = new MovingOrderApi();

    @Override
    protected void initContent(View rootLayout, Bundle savedInstanceState) {
        super.initContent(rootLayout, savedInstanceState);
        mainDataLayout = (LinearLayout) findViewInContent(R.id.main_data);
        removerListLayout = (LinearLayout) findViewInContent(R.id.ll_removerList);
        statusText = (TextView) findViewInContent(R.id.tv_newStatus);
        removeTimeText = (TextView) findViewInContent(R.id.tv_new_removeTime);
        startPlaceText = (TextView) findViewInContent(R.id.tv_newStartPlace);
        endPlaceText = (TextView) findViewInContent(R.id.tv_newEndPlace);
        newRemoveLayout = (RelativeLayout) findViewInContent(R.id.rl_newRemove);
        newRemoveAltLayout = (RelativeLayout) findViewInContent(R.id.rl_new_remove);
        noRoutesLayout = (LinearLayout) findViewInContent(R.id.ll_no_routes);
        noRoutesTitle = (TextView) findViewInContent(R.id.tv_no_routes_title);
        noRoutesContent = (TextView) findViewInContent(R.id.tv_no_routes_content);
        noRoutesGoButton = (Button) findViewInContent(R.id.btnNoRoutesGo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_remover;
    }

    @Override
    protected void lazyLoad(boolean isAfterInit) {
        // Asks for page 1 whatever isAfterInit is, so every lazy load refreshes the summary from
        // the start.
        loadOrders(1);
    }

    /**
     * 查询订单列表
     *
     * @param currentPage 当前页码
     */
    public void loadOrders(int currentPage) {
        // 发起网络请求
        presenter.listMovingOrders(currentPage, 10, 0, new BaseStateSubscriber<DZBaseResponse<List<RemoverOderListBean>>>() {
            @Override
            public void onSuccess(DZBaseResponse<List<RemoverOderListBean>> bean) {
                // A null response, null data and an empty list all lead to the no-routes view.
                // Otherwise only element 0 is displayed and the rest of the page is ignored.
                if (bean == null || bean.getData() == null || bean.getData().size() <= 0) {
                    showNoRoutes();
                    return;
                }
                setViewData(bean.getData().get(0));

            }

            // The empty body replaces the base error display with nothing, so what the user sees
            // after a failure comes from dispatchError.
            @Override
            protected void showError(ApiException e) {
            }

            // Does not call the base method, so a failed request only switches to the no-routes
            // view.
            @Override
            public void dispatchError(ApiException e) {
                showNoRoutes();
            }
        });
    }


    /**
     * 展示列表数据
     *
     * @param removerOderListBean
     */
    private void setViewData(RemoverOderListBean removerOderListBean) {
        // The reply can arrive after the fragment has left its activity or before its root view
        // exists, and in either case nothing is touched.
        if (getActivity() == null) {
            return;
        }
        if (rootLayout == null) {
            return;
        }
        noRoutesLayout.setVisibility(View.GONE);
        mainDataLayout.setVisibility(View.VISIBLE);
        // Set again on every successful load, replacing the previous listener.
        removerListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogAutoHelper.onClick(view);
                startActivity(new Intent(getActivity(), RemoveListActivity.class));
            }
        });
        //绑定数据
        if (0 == removerOderListBean.getStatus()) {
            // Statuses 0 to 3 each set one fixed label; any other value leaves statusText with
            // whatever text it already had.
            statusText.setText("已下单");
        } else if (1 == removerOderListBean.getStatus()) {
            statusText.setText("处理中");

        } else if (2 == removerOderListBean.getStatus()) {
            statusText.setText("已受理");

        } else if (3 == removerOderListBean.getStatus()) {
            statusText.setText("已取消");
        }
        // Fixed prefix followed by the booking timestamp as formatted by DateUtils.
        removeTimeText.setText("预约   " + DateUtils.formatTimestampDefault(removerOderListBean.getBookDate()));
        if (removerOderListBean.getStartPlace() != null) {
            startPlaceText.setText(removerOderListBean.getStartPlace().getAddress());
        } else {
            startPlaceText.setText("暂无发货地址");
        }
        // Only the first destination is shown, even when the order lists several; a null or empty
        // list falls back to a placeholder.
        if (removerOderListBean.getEndPlace() != null && removerOderListBean.getEndPlace().size() > 0) {
            endPlaceText.setText(removerOderListBean.getEndPlace().get(0).getAddress());
        } else {
            endPlaceText.setText("暂无收获地址");
        }
        //跳转订单详情
        newRemoveLayout.setOnClickListener(view -> openOrderDetail(removerOderListBean, view));
    }

    /**
     * 打开订单详情页
     */
    private void openOrderDetail(RemoverOderListBean removerOderListBean, View view) {
        // Receives the bean captured by the lambda in setViewData, so the detail screen opens with
        // the order from the latest successful load.
        Intent intent = new Intent(getContext(), RemoveOrderDetailActivity.class);
        // The whole order bean travels in the intent under the key remover_info, so the detail
        // screen must read it with that key.
        intent.putExtra("remover_info", removerOderListBean);
        getContext().startActivity(intent);
    }

    private void showNoRoutes() {
        // Each view is null-checked, so any view not yet found is simply skipped.
        if (noRoutesLayout != null)
            noRoutesLayout.setVisibility(View.VISIBLE);
        if (mainDataLayout != null)
            mainDataLayout.setVisibility(View.GONE);
        if (noRoutesTitle != null) {
            noRoutesTitle.setText("精品搬运 安全省心");
        }
        if (noRoutesContent != null) {
            noRoutesContent.setText("你还未启程过");
        }
        if (noRoutesGoButton != null) {
            noRoutesGoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LogAutoHelper.onClick(view);
                    // Tapping the button leaves this screen for main tab index 3 through
                    // RouteNavigator.
                    RouteNavigator.openMainTab(3);
                }
            });
        }
    }
}
