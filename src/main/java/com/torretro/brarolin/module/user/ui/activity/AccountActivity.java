/*
 * Shows the account screen with three entries: balance, a special currency that can be hidden per
 * account, and invoices. onCreate binds the entries and routes their clicks through the one
 * onClick, which switches on view id. It then moves each left icon to a common indent, starts a
 * balance request, and applies the currency visibility rule. The network reply fills the
 * right-hand text of the balance and currency entries, and tapping an entry opens its own screen.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.UserBagInfoBean;
import com.torretro.brarolin.module.invoice.ui.activity.InvoiceCenterActivity;
import com.torretro.brarolin.module.user.ui.widget.UserCenterItemView;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.DisplayUtil;
import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.model.UserBean;

public class AccountActivity extends BaseTitleBarActivity implements View.OnClickListener {
    private UserCenterItemView remainItem;
    private UserCenterItemView specialCurrencyItem;
    private UserCenterItemView invoiceItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);

        remainItem = (UserCenterItemView) findViewById(R.id.btn_remain);
        specialCurrencyItem = (UserCenterItemView) findViewById(R.id.btn_special_currency);
        invoiceItem = (UserCenterItemView) findViewById(R.id.btn_my_invoice);
        remainItem.setOnClickListener(this);
        specialCurrencyItem.setOnClickListener(this);
        invoiceItem.setOnClickListener(this);

        setCustomerTitleBar(new TitleBarV1(this));
        setHeadCenterTitle(getResources().getString(R.string.user_center_account));

        // One pixel value, converted from 21 dp for the current screen, is shared by all three
        // left icons.
        int leftIconMarginLeft = DisplayUtil.dpToPx(this, 21.0F);

        // Each icon's existing params are edited and set back, since setLayoutParams is what makes
        // the view apply the new left margin; the cast requires the icon to sit in a
        // RelativeLayout.
        RelativeLayout.LayoutParams leftIconLp_remain = (RelativeLayout.LayoutParams) remainItem.getLeftIcon().getLayoutParams();
        leftIconLp_remain.leftMargin = leftIconMarginLeft;
        remainItem.getLeftIcon().setLayoutParams(leftIconLp_remain);

        RelativeLayout.LayoutParams leftIconLp_specialCurrency = (RelativeLayout.LayoutParams) specialCurrencyItem.getLeftIcon().getLayoutParams();
        leftIconLp_specialCurrency.leftMargin = leftIconMarginLeft;
        specialCurrencyItem.getLeftIcon().setLayoutParams(leftIconLp_specialCurrency);

        RelativeLayout.LayoutParams leftIconLp_invoice = (RelativeLayout.LayoutParams) invoiceItem.getLeftIcon().getLayoutParams();
        leftIconLp_invoice.leftMargin = leftIconMarginLeft;
        invoiceItem.getLeftIcon().setLayoutParams(leftIconLp_invoice);

        // Must run after the entries are found, because the reply writes into remainItem and
        // specialCurrencyItem.
        getUserInfoTask();

        // Visibility comes from the cached account rather than the network reply, so it is applied
        // at once while the request is still running.
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }

    private void onRetry() {
        UserBean userBean = AccountManager.getInstance().getAccount();
        // Only an account whose flag is false hides the currency entry; with no account (null) the
        // entry stays visible.
        if (userBean != null && !userBean.isUserCenterShowZCB()) {
            specialCurrencyItem.setVisibility(View.GONE);
        } else {
            specialCurrencyItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取用户余额
     */
    private void getUserInfoTask() {
        InvoiceApi api = new InvoiceApi();
        api.getUserBagInfo(new BaseStateSubscriber<DZBaseResponse<UserBagInfoBean>>(this, false) {
            @Override
            public void onSuccess(DZBaseResponse<UserBagInfoBean> userBagInfoBean) {
                // Nothing is written unless the response, its success flag and its data are all
                // present, so a failed reply leaves the right-hand texts as they were.
                if (userBagInfoBean != null && userBagInfoBean.isSuccess() && userBagInfoBean.getData() != null) {
                    UserBagInfoBean result = userBagInfoBean.getData();
                    // Both amounts are formatted by NumberUtils with two decimals and placed into
                    // the single argument of their string resource.
                    remainItem.setRightText(String.format(getString(R.string.account_remain), "" + NumberUtils.formatDoubleClampNegative(result.getBalance().doubleValue(), 2, false)));
                    specialCurrencyItem.setRightText(String.format(getString(R.string.user_center_integral_individual), "" + NumberUtils.formatDoubleClampNegative(result.getVirtualCurrenvyAvial().doubleValue(), 2, false)));
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        // A view with any other id does nothing beyond the click log.
        if (v.getId() == R.id.btn_remain) {
            launch(this, MyRemainActivity.class);
        } else if (v.getId() == R.id.btn_special_currency) {
            launch(this, MyVirtualActivity.class);
        } else if (v.getId() == R.id.btn_my_invoice) {
            launch(this, InvoiceCenterActivity.class);
        }
    }

}
