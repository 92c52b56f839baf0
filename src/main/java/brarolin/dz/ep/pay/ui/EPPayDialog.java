/*
 * Shows an order's payment as a full-width bottom dialog: a price line that toggles a breakdown, a
 * confirm button, a cancel button and a contact button. The contact button dials a number read
 * from the config cache once CALL_PHONE is granted. Order data given through setOrderDetail before
 * showing is rendered on the first onResume. Order data given through updateOrder while the dialog
 * is added is rendered at once. Views are cached by bindViews during onCreateDialog, so both paths
 * depend on the dialog having been created.
 */
package brarolin.dz.ep.pay.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.ResourceUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.SuperPermissionUtils;
import brarolin.dz.business.common.helper.AppConfigManager;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.widget.order.EPCostDetailView;

import java.util.ArrayList;

public class EPPayDialog extends DialogFragment implements View.OnClickListener {

    private Dialog dialog;
    private PayDialogClickListener clickListener;

    private TextView confirmButton;
    private TextView costPriceView;
    private EPCostDetailView costDetailView;

    private EPOrderDetailResultBean orderDetail;
    /**
     * Makes onResume render the preset order only once; later refreshes must come through
     * updateOrder.
     */
    private boolean detailLoaded;
    /**
     * Whether the breakdown is visible; starts collapsed and flips on each price click.
     */
    private boolean expanded = false;
    /**
     * Loaded once when the class initializes and shared by every instance.
     */
    public static final Drawable foldIcon = ResourceUtils.getDrawable(R.mipmap.ep_icon_fold);
    public static final Drawable unfoldIcon = ResourceUtils.getDrawable(R.mipmap.ep_icon_unfold);

    public static EPPayDialog getInstance() {
        return new EPPayDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.dialog);
        // Inflated with no parent, so size comes from the window attributes set below rather than
        // from the layout root.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ep_dialog_pay, null, false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full width plus bottom gravity and zero decor padding make the panel span the screen
        // edge to edge at the bottom.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        //设置弹框的显示方式
        window.setWindowAnimations(R.style.PayDialogStyle);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(layoutParams);
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Must run before returning, because showPayment and onClick use the cached views.
        bindViews(view);
        return dialog;
    }

    private void bindViews(View view) {
        costPriceView = view.findViewById(R.id.ep_tv_cost_price);
        costDetailView = view.findViewById(R.id.ep_orderCost);
        confirmButton = view.findViewById(R.id.tv_confirm);
        TextView timeConfirm = view.findViewById(R.id.tv_time_confirm);
        // The label text comes from the enterprise text config, not from the layout.
        timeConfirm.setText(AppConfigManager.getInstance().getEnterpriseTextConfig().getConfirmFee());

        view.findViewById(R.id.iv_pay_dialog_cancel).setOnClickListener(this);
        costPriceView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        view.findViewById(R.id.tv_contact_us).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ep_tv_cost_price) {
            // The fold icon shows while expanded and the unfold icon while collapsed.
            if (expanded) {
                costDetailView.setVisibility(View.GONE);
                costPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, unfoldIcon, null);
                expanded = false;
            } else {
                costDetailView.setVisibility(View.VISIBLE);
                costPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, foldIcon, null);
                expanded = true;
            }
        } else if (id == R.id.tv_confirm) {
            // With no listener set, confirm does nothing and the dialog stays open.
            if (clickListener != null) {
                clickListener.onConfirm();
            }
        } else if (id == R.id.iv_pay_dialog_cancel) {
            dismiss();
        } else if (id == R.id.tv_contact_us) {
            String phone = getPhone();
            // An empty number skips the permission request entirely.
            if (!TextUtils.isEmpty(phone)) {
                RxPermissions rxPermission = new RxPermissions(getActivity());
                rxPermission.request(Manifest.permission.CALL_PHONE)
                        .subscribe(granted -> {
                            if (granted) {
                                CallUtil.call(getContext(), phone);
                            } else {
                                SuperPermissionUtils.showPermissionTip(getContext(), getString(R.string.permissions_call_phone));
                            }
                        });
            }
        }
    }

    /**
     * Scans every dictionary entry, and each later matching entry with a non-empty value
     * overwrites the earlier one, so the last non-empty match wins. For example, matches valued ""
     * then "123" give "123". Any exception, such as a missing config or a null name, yields "".
     */
    private String getPhone() {
        try {
            BaseData bd = ConfigCache.getInstance().getBd();
            String phone = "";
            for (int i = 0; i < bd.getData().size(); i++) {
                if (bd.getData().get(i).getDictName().equals("电话")) {
                    if (!TextUtils.isEmpty(bd.getData().get(i).getDictValue())) {
                        phone = bd.getData().get(i).getDictValue();
                    }
                }
            }
            return phone;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Only stores the order; nothing is drawn until onResume, since the views may not exist yet.
     */
    public void setOrderDetail(EPOrderDetailResultBean orderDetailResultBean) {
        orderDetail = orderDetailResultBean;
    }

    /**
     * Touches views directly, so callers should only use it once the dialog is added.
     */
    public void updateOrder(EPOrderDetailResultBean orderDetail) {
        this.orderDetail = orderDetail;
        showPayment(orderDetail);
    }

    private void showPayment(EPOrderDetailResultBean orderDetail) {
        // Hides the price and the breakdown when there is no order or no payment.
        boolean hidePayment = orderDetail == null || orderDetail.getPayment() == null || orderDetail.getPayment() == null;
        if (hidePayment) {
            costPriceView.setVisibility(View.GONE);
            costDetailView.setVisibility(View.GONE);
        } else {
            costPriceView.setVisibility(View.VISIBLE);
            // The price is rounded to two decimals by DecimalUtil and prefixed with the yuan sign.
            costPriceView.setText("¥" + DecimalUtil.roundToString(orderDetail.getPayment().getPrice(), 2));
            // The breakdown is filled but its visibility is left to the toggle, so a collapsed
            // panel stays collapsed.
            costDetailView.setCostDetailData(buildCostDetails(orderDetail.getPayment()));
        }
    }

    /**
     * If an exception occurs mid-loop, the items built so far are returned; a failure before the
     * first item gives an empty list.
     */
    private ArrayList<EPCostDetailView.CostDetailItem> buildCostDetails(EPOrderDetailResultBean.PaymentBean payment) {
        ArrayList<EPCostDetailView.CostDetailItem> itemList = new ArrayList<>();
        try {
            for (EPOrderDetailResultBean.PaymentBean.DetailsBean bean : payment.getDetails()) {
                itemList.add(new EPCostDetailView.CostDetailItem(bean.getName(), "¥" + DecimalUtil.roundToString(bean.getPrice(), 2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return itemList;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Skips showing when already added, and swallows exceptions thrown by the fragment
            // transaction.
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes the fragment from the activity's manager after dismissal, but only while it is
        // still attached.
        if (getActivity() != null && isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orderDetail != null && !detailLoaded) {
            detailLoaded = true;
            showPayment(orderDetail);
        }
    }

    public void setOnPayDialogClickListener(PayDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface PayDialogClickListener {
        void onConfirm();
    }
}
