/*
 * An Android screen for viewing, setting and clearing the user's home and company addresses. On
 * every resume it asks the presenter for the saved addresses and fills both rows through
 * onCommonAddressLoaded. Tapping a row opens the address picker through CommonUsedAddrPresenter,
 * and the picker's result is passed back through onActivityResult. Long-pressing a filled row
 * offers a clear action, which deletes the entry through the presenter. Whenever a save or delete
 * finishes, onRetry resets both rows to placeholder text and the list is loaded again, so the rows
 * always show the last server response.
 */
package com.torretro.brarolin.module.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ToastUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.binder.order.CommonAddressPresenter;
import com.torretro.brarolin.binder.order.contract.CommonAddressContract;
import com.torretro.brarolin.model.vo.result.QueryAddressBean;
import com.torretro.brarolin.module.common.address2.CommonUsedAddrPresenter;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.widget.OneLineDialog;

import java.util.List;

public class CommonUseAddressActivity extends BaseEventActivity implements View.OnClickListener,
        View.OnLongClickListener, CommonAddressContract.AddressView, CommonUsedAddrPresenter.CommonUsedListener {

    private RelativeLayout homeLayout;
    private RelativeLayout companyLayout;
    private CommonAddressContract.Binder presenter;
    private TextView homeView;
    private TextView companyView;
    /**
     * Set to true only when the last loaded list held a home or company entry, and reset by
     * onRetry. These flags decide whether a long press offers the clear dialog.
     */
    boolean hasHome, hasCompany;
    private CommonUsedAddrPresenter addressHelper;
    /**
     * Records which row was tapped last. The same type is also passed to the picker.
     */
    private AddrInfoBean.Type selectedType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_common_use_address, null);
        setContentView(view);
        // The presenter field is assigned only in setBinder. onResume, onDestroy and the delete
        // path all use it, so the binder must be delivered before the first resume.
        new CommonAddressPresenter(this).bindView(view);
        setHeaderLeftTitle("常用地址");

        initViews();
        LogAutoHelper.onActivityCreate(CommonUseAddressActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the rows refresh after returning from the picker or from any
        // other screen.
        presenter.getCommonUsedAddress();
        LogAutoHelper.onActivityResume(CommonUseAddressActivity.this);
    }

    private void initViews() {
        homeView = findViewById(R.id.tv_home_address);
        companyView = findViewById(R.id.tv_company_address);
        homeLayout = findViewById(R.id.rl_home);
        companyLayout = findViewById(R.id.rl_company);
        homeLayout.setOnLongClickListener(this);
        homeLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        companyLayout.setOnLongClickListener(this);

        // The helper reports picker results back through onCommonUsedSaved.
        addressHelper = new CommonUsedAddrPresenter((BaseEventActivity) getActivity());
        addressHelper.setCommonUsedListener(this);
    }

    @Override
    public void onClick(View view) {
        LogAutoHelper.onClick(view);
        int ration = view.getId();
        if (ration == R.id.rl_home) {
            selectedType = AddrInfoBean.Type.HOMEUSED;
            // Both rows open the same picker with DEFAULT as the first type and the row's own type
            // as the target. The picker does not depend on which view was clicked beyond this.
            addressHelper.startAddrPicker(AddrInfoBean.Type.DEFAULT,
                    AddrInfoBean.Type.HOMEUSED);

        } else if (ration == R.id.rl_company) {
            selectedType = AddrInfoBean.Type.COMPANYUSED;
            addressHelper.startAddrPicker(AddrInfoBean.Type.DEFAULT,
                    AddrInfoBean.Type.COMPANYUSED);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.release();
        LogAutoHelper.onActivityDestroy(CommonUseAddressActivity.this);
    }

    @Override
    public boolean onLongClick(View view) {
        int ration = view.getId();
        if (ration == R.id.rl_home) {
            // Returning false leaves the long press unconsumed, so an unset address never shows
            // the clear dialog.
            if (!hasHome) {
                return false;
            } else {
                // The dialog has one red option. Choosing it runs clearHome, which deletes entry
                // 0.
                new OneLineDialog.OneLineDialogBuilder(this)
                        .setText("清空", () -> clearHome())
                        .setTextColor(R.color.color_FE3824).buildAndShow();
            }

        } else if (ration == R.id.rl_company) {
            if (!hasCompany) {
                return false;
            } else {
                new OneLineDialog.OneLineDialogBuilder(this)
                        .setText("清空", () -> clearCompany())
                        .setTextColor(R.color.color_FE3824).buildAndShow();
            }
        }
        // Reports the long press as consumed once the clear dialog is shown.
        return true;
    }


    // 0: 家庭地址, 1: 公司地址
    private void clearHome() {
        clearAddress(0);
    }

    private void clearCompany() {
        clearAddress(1);
    }

    private void clearAddress(int way) {
        // The result of the delete comes back through onCommonAddressDeleted, which resets both
        // rows and reloads them.
        presenter.deleteCommonAddress(way);
    }


    @Override
    public void setBinder(CommonAddressContract.Binder binder) {
        presenter = binder;
    }

    @Override
    public void onCommonAddressLoaded(QueryAddressBean info) {
        // Resetting first means a row missing from the response falls back to its placeholder with
        // its flag false. For example, a response holding only a home entry leaves the company row
        // showing its placeholder and disables clearing it.
        onRetry();
        List<QueryAddressBean.DataBean> data = info.getData();
        // One entry can fill both rows if it reports both home and company. If several entries
        // match the same row, the last one in the list wins.
        for (QueryAddressBean.DataBean dataBean : data) {
            if (dataBean.isHome()) {
                hasHome = true;
                homeView.setText(getRowText(dataBean));
            }
            if (dataBean.isCompany()) {
                hasCompany = true;
                companyView.setText(getRowText(dataBean));
            }
        }
    }

    private String getRowText(QueryAddressBean.DataBean item) {
        AddrInfoBean addressBean = item.getAddressBean();
        // The city name and the address are joined with no separator. A null address bean yields
        // empty text, but the row's flag is still set to true.
        return addressBean != null ? addressBean.getAddrCityName() + addressBean.getAddr() : "";
    }


    @Override
    public void onRequestFailed() {
        ToastUtil.show("失败");
        // A failure also clears both rows and flags, so long-press clearing stays disabled until a
        // later load succeeds.
        onRetry();
    }

    @Override
    public void onCommonAddressDeleted() {
        onRetry();
        presenter.getCommonUsedAddress();
    }

    public void onRetry() {
        // Called before every reload and on failure. It returns the screen to its "nothing set"
        // state.
        hasCompany = hasHome = false;
        homeView.setText("设置家庭地址");
        companyView.setText("设置公司地址");
    }

    @Override
    public boolean onCommonUsedSaved() {
        onRetry();
        presenter.getCommonUsedAddress();
        // The boolean is handed back to the address helper. This screen only reacts by reloading
        // the list.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 常用地址选择页的请求码
        if (requestCode == 4098)
            addressHelper.onActivityResultReceived(requestCode, resultCode, data);

        // The superclass still receives every result, including the one already handled by the
        // helper.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
