/*
 * Shows a form for the car-use remark, reason and cost center, and returns them to the caller as a
 * CarExplainInfoEntity. A previous entity passed under "extra_explain_key" prefills the form. The
 * presenter then loads two things: user info, which decides whether the cost-center row is hidden,
 * optional or required, and the list of cost centers. Choosing a cost center opens a picker with
 * request code 18, and the pick comes back through onActivityResult. Submitting checks the
 * required rule, passes the texts through sanitizeText and sets the result under the same key
 * before finishing.
 */
package brarolin.dz.ep.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.ui.widget.edittext.CountEditText;
import brarolin.dz.base.util.StringUtils;
import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.order.EPCostCenterBean;
import brarolin.dz.ep.contract.booking.CostCenterContract;
import brarolin.dz.ep.presenter.callcar.CostCenterPresenter;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.EPCostCenterView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class EPCarExplainActivity extends BaseMVPActivity implements CostCenterContract.CostCenterView {

    /**
     * Prefill data read from the launching intent; may be null.
     */
    private CarExplainInfoEntity explainInfo;
    /**
     * The current choice, where null means none; set from the prefill or from the picker result.
     */
    private EPCostCenterBean selectedCostCenter;
    private List<EPCostCenterBean> costCenterList;
    private EPCostCenterView costCenterView;
    private Button callCarButton;
    private CountEditText remarkEdit;
    private CountEditText reasonEdit;

    private boolean enabled = false;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_car_explain);
        // Must run before initViews, which reads explainInfo for the prefill.
        getExplainInfo();
        // Views must exist before the presenter calls, because showUserInfo writes to
        // costCenterView. Also, initViews resets costCenterList, which would wipe a list loaded
        // before it.
        initViews();
        ((CostCenterContract.CostCenterPresenter) presenter).getUserInfo();
        ((CostCenterContract.CostCenterPresenter) presenter).loadCostCenters(this);
        LogAutoHelper.onActivityCreate(this);
    }


    //===============override method================
    @Override
    public void showCostCenterList(List<EPCostCenterBean> costCenterList) {
        // Kept only to hand to the picker in chooseCostCenter.
        this.costCenterList = costCenterList;
    }

    @Override
    public void getCostCenterListFailed() {

    }

    @Override
    public void showUserInfo(EPUserInfoBean userInfoBean) {
        if (userInfoBean != null) {
            // Stored in AccountManager because submitExplain reads the required flag from there,
            // not from this bean.
            AccountManager.getInstance().setEpUserInfo(userInfoBean);
            String costCenterTitle = "";
            // 1：成本中心选填，2：成本中心必填，其他：不显示
            int costCenterRequired = userInfoBean.getCostCenterRequired();
            if (costCenterRequired == 2) {
                costCenterTitle = "选择成本中心（必填）";
            } else if (costCenterRequired == 1){
                costCenterTitle = "选择成本中心（选填）";
            }
            // Any value other than 1 or 2 hides the row.
            if (costCenterRequired == 2 || costCenterRequired == 1) {
                costCenterView.setVisibility(View.VISIBLE);
                costCenterView.setCostCenterTitle(costCenterTitle);
            } else {
                costCenterView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    private void hideKeyboard() {
        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 18 matches the request code used in chooseCostCenter.
            if (data != null && requestCode == 18) {
                EPCostCenterBean costCenterBean = (EPCostCenterBean) data.getSerializableExtra("cost_center_key");
                selectedCostCenter = costCenterBean;
                // A null pick clears the shown choice; selectedCostCenter was already set to null
                // on the line above.
                if (costCenterBean != null) {
                    costCenterView.setChooseItem(costCenterBean);
                } else {
                    costCenterView.clearChoose();
                }

            }
        }
    }

    protected CostCenterContract.CostCenterPresenter buildPresenter() {
        return new CostCenterPresenter();
    }


    private void initViews() {
        // Tapping the background or the content area hides the keyboard opened from the reason
        // field.
        findViewById(R.id.ll_car_explain_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                KeyboardUtil.hideKeyboard(reasonEdit.getEditText());
            }
        });

        findViewById(R.id.ll_car_explain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                KeyboardUtil.hideKeyboard(reasonEdit.getEditText());
            }
        });

        EPTitleBar titleBar = this.findViewById(R.id.title_bar);
        remarkEdit = this.findViewById(R.id.ced_remark);
        reasonEdit = this.findViewById(R.id.ced_reason);
        // 延迟 500 毫秒后在主线程隐藏软键盘
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> hideKeyboardDelayed(l));

        costCenterView = findViewById(R.id.cost_center_view);
        callCarButton = findViewById(R.id.btn_call_car);
        callCarButton.setOnClickListener(this::onCallCarClick);

        //设置标题
        titleBar.setCenterTitle(this.getString(R.string.ep_use_car_explain));
        titleBar.setLeftListener(this::onBackClick);
        costCenterView.setChooseClickListener(this::chooseCostCenter);

        if (explainInfo != null) {
            if (explainInfo.haveCostCenterInfo()) {
                // Rebuilds the bean from the prefill fields so the row shows the earlier choice;
                // reopening the form keeps the cost center picked last time.
                selectedCostCenter = new EPCostCenterBean();
                selectedCostCenter.setCostCenterId(explainInfo.costCenterId);
                selectedCostCenter.setCostCenterName(explainInfo.costCenterName);
                selectedCostCenter.setCostCenterNo(explainInfo.costCenterNo);
                selectedCostCenter.setCostCenterType(explainInfo.costCenterType);
                costCenterView.setChooseItem(selectedCostCenter);
            }
            remarkEdit.setText(explainInfo.useCarRemark);
            reasonEdit.setText(explainInfo.useCarReason);
        }

        // Starts empty so the picker gets a non-null list until showCostCenterList replaces it.
        costCenterList = new ArrayList<>();
    }

    private void hideKeyboardDelayed(Long aLong) throws Exception {
        KeyboardUtil.hideKeyboard(reasonEdit.getEditText());
    }

    private void onCallCarClick(View v) {
        submitExplain();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void chooseCostCenter() {
        // Passes -1 as the current id when nothing is selected.
        EPRouter.openCostCenter(this,
                selectedCostCenter == null ? -1 : selectedCostCenter.getCostCenterId(),
                costCenterList,
                18);
    }


    private void submitExplain() {

        // Reads the user info stored by showUserInfo.
        int costCenterRequired = AccountManager.getInstance().getEpUserInfo().getCostCenterRequired();


        boolean isCostCenterRequired = (costCenterRequired == 2);
        // Only value 2 blocks submission; with 1, a missing cost center is allowed and simply left
        // out of the result.
        if (isCostCenterRequired && null == selectedCostCenter) {
            ToastUtils.showShortToast("成本中心为必填项");
            return;
        }


        // A new entity is built, so the one taken from the intent is left unchanged.
        CarExplainInfoEntity explainInfo = new CarExplainInfoEntity();
        explainInfo.useCarRemark = sanitizeText(remarkEdit.getText());
        explainInfo.useCarReason = sanitizeText(reasonEdit.getText());

        if (this.selectedCostCenter != null) {
            explainInfo.costCenterName = this.selectedCostCenter.getCostCenterName();
            explainInfo.costCenterType = this.selectedCostCenter.getCostCenterType();
            explainInfo.costCenterId = this.selectedCostCenter.getCostCenterId();
            explainInfo.costCenterNo = this.selectedCostCenter.getCostCenterNo();
        }

        Intent rect = new Intent();
        // Uses the same key getExplainInfo reads, so the caller can send this result back in to
        // prefill the form.
        rect.putExtra("extra_explain_key", explainInfo);
        this.setResult(Activity.RESULT_OK, rect);
        this.finish();
        this.hideKeyboard();
    }

    /**
     * Null or empty input becomes "" and anything else goes through StringUtils.trimSpaces, so the
     * result is never null.
     */
    private String sanitizeText(String text) {
        if (text != null && !TextUtils.isEmpty(text))
            return StringUtils.trimSpaces(text);
        return "";
    }

    private void getExplainInfo() {
        Intent intent = this.getIntent();
        if (intent != null) {
            explainInfo = (CarExplainInfoEntity) intent.getSerializableExtra("extra_explain_key");
        }
    }
}
