/*
 * Shows the user's saved home and company addresses and lets them set or clear each one, with all
 * data work handed to an AddressContract presenter. Every resume asks the presenter to refresh.
 * showLoading, hideLoading and showEmpty reset both rows, while showAddress fills them from the
 * returned list. A tap opens the address picker under request code 17, and the picked result goes
 * back through modifyCustomerAddress. A long press on a filled row offers a clear action.
 */
package brarolin.dz.ep.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.business.common.widget.OneLineDialog;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.addr.EPQueryAddressBean;
import brarolin.dz.ep.bean.requestbody.EPModifyCustomerAddressRequesBody;
import brarolin.dz.ep.contract.AddressContract;
import brarolin.dz.ep.address.CustomerAddressPresenter;
import brarolin.dz.ep.util.EPRouter;

import java.util.List;

public class EPCommonAddrActivity extends BaseMVPActivity implements View.OnClickListener
        , View.OnLongClickListener, AddressContract.AddressView {
    private RelativeLayout homeLayout;
    private TextView homeAddressText;
    private RelativeLayout companyLayout;
    private TextView companyAddressText;
    /**
     * Set only by showAddress and cleared only by resetAddressViews; onLongClick reads them to
     * decide whether a clear dialog is offered.
     */
    private boolean homeAddressSet;
    private boolean companyAddressSet;

    /**
     * Delegates to createPresenter, whose AddressPresenter return type the casts below rely on.
     */
    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_common_addr);

        initViews();
        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * Refreshing here instead of in onCreate also reloads the rows after returning from the
     * address picker.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((AddressContract.AddressPresenter) presenter).refreshAddresses();
        LogAutoHelper.onActivityResume(this);
    }

    private void initViews() {
        EPTitleBar titleBar = (EPTitleBar) findViewById(R.id.CommonAddrTitleBar);
        titleBar.setLeftListener(this::onBackClick);

        homeAddressText = (TextView) findViewById(R.id.tv_home_address);
        companyAddressText = (TextView) findViewById(R.id.tv_company_address);

        homeLayout = (RelativeLayout) findViewById(R.id.rl_home);
        companyLayout = (RelativeLayout) findViewById(R.id.rl_company);

        homeLayout.setOnLongClickListener(this);
        homeLayout.setOnClickListener(this);

        companyLayout.setOnClickListener(this);
        companyLayout.setOnLongClickListener(this);
    }

    private void onBackClick(View v) {
        finish();
    }

    protected AddressContract.AddressPresenter createPresenter() {
        return new CustomerAddressPresenter();
    }

    @Override
    public boolean onLongClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_home) {
            // Returning false leaves the long press unconsumed while the row still shows its
            // placeholder, so no dialog appears.
            if (!homeAddressSet) return false;
            new OneLineDialog.OneLineDialogBuilder(this)
                    .setText("清空", this::clearHomeAddress)
                    .setTextColor(R.color.color_FE3824)
                    .buildAndShow();
        } else if (id == R.id.rl_company) {
            if (!companyAddressSet) return false;
            new OneLineDialog.OneLineDialogBuilder(this)
                    .setText("清空", this::clearCompanyAddress)
                    .setTextColor(R.color.color_FE3824)
                    .buildAndShow();
        }
        // Also reached for any other view id, which is reported as handled without showing
        // anything.
        return true;
    }

    /**
     * Index 0 stands for home and 1 for company in clearCompanyAddress.
     */
    private void clearHomeAddress() {
        deleteAddress(0);
    }

    private void clearCompanyAddress() {
        deleteAddress(1);
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        int id = v.getId();
        // Both rows open the picker with request code 17, matched again in onActivityResult; only
        // the first type value differs.
        if (id == R.id.rl_home) {
            ///发起跳转
            EPRouter.openSelectAddress(this, 17, AddrInfoBean.Type.HOMEUSED.value,
                    AddrInfoBean.Type.DEFAULT.value, "", null);
        } else if (id == R.id.rl_company) {
            EPRouter.openSelectAddress(this, 17, AddrInfoBean.Type.COMPANYUSED.value,
                    AddrInfoBean.Type.DEFAULT.value, "", null);
        }
    }

    @Override
    public void showLoading() {
        resetAddressViews();
    }

    @Override
    public void showError() {

    }

    @Override
    public void showAddress(EPQueryAddressBean data) {
        // Null or empty data leaves the rows as the last reset wrote them. An entry may be both
        // home and company and then fills both rows; with several matches the last one wins.
        if (data != null && data.getData() != null && data.getData().size() != 0) {
            List<EPQueryAddressBean.DataBean> addrList = data.getData();
            for (EPQueryAddressBean.DataBean item : addrList) {
                if (item.isHome()) {
                    homeAddressText.setText(getAddressText(item));
                    homeAddressSet = true;
                }
                if (item.isCompany()) {
                    companyAddressText.setText(getAddressText(item));
                    companyAddressSet = true;
                }
            }
        }
    }

    /**
     * Joins city name and address with no separator; a missing address bean gives an empty label.
     */
    private String getAddressText(EPQueryAddressBean.DataBean item) {
        AddrInfoBean addrInfo = item.getAddressBean();
        if (addrInfo != null) {
            return addrInfo.getAddrCityName() + addrInfo.getAddr();
        }
        return "";
    }

    /**
     * Forwards commonType from the clear actions to the presenter's loadAddressList.
     */
    private void deleteAddress(int commonType) {
        ((AddressContract.AddressPresenter) presenter).loadAddressList(commonType);
    }

    /**
     * Each hideLoading and showEmpty callback resets the rows and triggers a new refresh request.
     */
    @Override
    public void hideLoading() {
        resetAddressViews();
        ((AddressContract.AddressPresenter) presenter).refreshAddresses();
    }

    @Override
    public void showEmpty() {
        resetAddressViews();
        ((AddressContract.AddressPresenter) presenter).refreshAddresses();
    }

    /**
     * Besides restoring the prompts, clearing the flags turns off the long-press clear until
     * showAddress sets a row again.
     */
    public void resetAddressViews() {
        homeAddressSet = false;
        companyAddressSet = false;
        homeAddressText.setText("设置家庭地址");
        companyAddressText.setText("设置公司地址");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picker results are ignored, so backing out changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The picked address arrives as a parcelable under "extra_data"; onResume, which runs
        // after this callback, then refreshes the rows.
        if (requestCode == 17) {
            //选择地址后的返回
            EPModifyCustomerAddressRequesBody result = data.getParcelableExtra("extra_data");
            ((AddressContract.AddressPresenter) presenter).modifyCustomerAddress(result);
        }
    }
}
