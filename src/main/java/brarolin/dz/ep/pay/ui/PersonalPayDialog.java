/*
 * Shows a bottom sheet where the user splits an order's price between account balance and a
 * third-party pay way, then hands the result to a confirm listener. The dialog owns one EPPayInfo
 * and bindPayment gives that same object to both pay views. Each view changes it and reports back
 * through normalPayChangeListener or thirdPayChangeListener, and either listener may clear the
 * other view's choice. Order and balance arrive through showOrder, which binds at once and so
 * needs the dialog's views to exist, or through setOrderAndBalance, after which the first onResume
 * binds. Confirm is refused while an amount is left for a third party but no type is chosen.
 */
package brarolin.dz.ep.pay.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.EPPayInfo;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.pay.callback.PayWayCallback;
import brarolin.dz.ep.pay.callback.PayWayListener;
import brarolin.dz.ep.pay.widget.EPGoPayCostDetailView;
import brarolin.dz.ep.pay.widget.IndividualNomalPayView;
import brarolin.dz.ep.pay.widget.IndividualThridPayView;

public class PersonalPayDialog extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    /**
     * Shared payment state. Both pay views write into it, and the two listeners replace this
     * reference with whatever object a view reports.
     */
    private EPPayInfo payInfo = new EPPayInfo();
    private IndividualNomalPayView normalPayView;
    private IndividualThridPayView thirdPayView;
    private TextView confirmButton;
    private EPGoPayCostDetailView costDetailView;
    private OnPayConfirmListener payConfirmListener;
    private static PersonalPayDialog instance;
    private EPOrderDetailResultBean orderDetail;
    private boolean dataLoaded;

    /**
     * Every call builds a new dialog and overwrites the static field, so nothing is reused between
     * calls.
     */
    public static PersonalPayDialog getInstance() {
        return instance = new PersonalPayDialog();
    }

    private PayWayListener normalPayChangeListener = new PayWayListener() {
        @Override
        public void onPayWayPicked(EPPayInfo payInfo) {
            PersonalPayDialog.this.payInfo = payInfo;
            // When balance is in use and isBalanceSufficient is true, a third-party type still set
            // is cleared, so only the balance pays.
            if (PersonalPayDialog.this.payInfo.getCurrentThirdType() != -1 && PersonalPayDialog.this.payInfo.getPayBalance() > 0 && PersonalPayDialog.this.payInfo.isBalanceSufficient()) {
                thirdPayView.resetSelection();
            }
        }
    };

    private PayWayCallback thirdPayChangeListener = new PayWayCallback() {
        @Override
        public void onPayWayChosen(EPPayInfo payInfo) {
            PersonalPayDialog.this.payInfo = payInfo;
            // Mirror case: a third-party pick while sufficient balance is in use turns the balance
            // option off. setNomalSelect(false) then moves the whole total to the third-party
            // amount and sets payBalance to 0. It notifies normalPayChangeListener, whose check
            // fails on payBalance 0, so the two listeners do not call each other in a loop.
            if (PersonalPayDialog.this.payInfo.getCurrentThirdType() != -1 && PersonalPayDialog.this.payInfo.getPayBalance() > 0 && PersonalPayDialog.this.payInfo.isBalanceSufficient()) {
                normalPayView.setNomalSelect(false);
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // initViews runs inside this method, so every view field stays null until the fragment
        // creates its dialog; showOrder depends on this having run.
        dialog = new Dialog(getActivity(), R.style.dialog);
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ep_dialog_pay_personal, null, false);
        dialog.setContentView(rootView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width with content height, anchored to the bottom with no decor padding, so the
        // sheet spans the screen edge to edge.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.PayDialogStyle);
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.getDecorView().setPadding(0, 0, 0, 0);
        initViews(rootView);
        return dialog;
    }

    private void initViews(View rootView) {

        confirmButton = rootView.findViewById(R.id.tv_confirm);
        costDetailView = rootView.findViewById(R.id.go_pay_cost_detail);
        normalPayView = rootView.findViewById(R.id.nomal_pay_view);
        thirdPayView = rootView.findViewById(R.id.third_pay_view);
        confirmButton.setOnClickListener(this);
        normalPayView.setOnNormalPayChangeListener(normalPayChangeListener);
        thirdPayView.setOnThirdPayChangeListener(thirdPayChangeListener);

        //解决onClick事件穿透
        rootView.findViewById(R.id.rl_parent).setOnClickListener(this);
        //点击别的区域移除窗口
        rootView.findViewById(R.id.rl_pay_personal_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * 在onDismiss中移除掉该DialogFragment实例
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (getActivity() != null && isAdded()) {
            // The isAdded check skips the removal once the fragment is no longer attached.
            getActivity().getSupportFragmentManager().beginTransaction().remove(PersonalPayDialog.this).commit();
        }
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        if (v.getId() == R.id.tv_confirm) {
            // With no listener set, a tap on confirm does nothing, not even the pay-way check
            // below.
            if (payConfirmListener == null) {
                return;
            }
            // A type of -1 means no third-party way is chosen. For example, total 100 with balance
            // 30 leaves 70 for the third party, and if the user has cleared the preset type,
            // confirm stops here with a toast.
            if (payInfo.getThirdplatformShouldPay() > 0 && payInfo.getCurrentThirdType() == -1) {
                ToastUtils.showShortToast("请选择支付方式");
                return;
            }
            payConfirmListener.onClickConfirm(payInfo);
        }
    }

    /**
     * Stores data only. Binding is left to onResume, which makes this the call to use before the
     * dialog is shown.
     */
    public void setOrderAndBalance(EPOrderDetailResultBean orderDetail, double balance) {
        this.orderDetail = orderDetail;
        payInfo.setTotalBalance(balance);
    }

    /**
     * Binds immediately and leaves dataLoaded unchanged, so if an order is also stored when the
     * first onResume runs, bindPayment runs a second time.
     */
    public void showOrder(EPOrderDetailResultBean orderDetail, double balance) {
        this.orderDetail = orderDetail;
        payInfo.setTotalBalance(balance);
        bindPayment(orderDetail);
    }

    /**
     * Fills the cost view, sets the total from the payment price and hands the shared payInfo to
     * both views, then preselects a split. With no balance, the whole price goes to type 7. If the
     * balance is sufficient, only the balance is used. Otherwise the balance is used and type 7
     * pays the rest. With a null payment only the cost view is updated.
     */
    private void bindPayment(EPOrderDetailResultBean orderDetail) {
        costDetailView.setCostDetailData(orderDetail);
        EPOrderDetailResultBean.PaymentBean payment = orderDetail.getPayment();
        if (payment != null) {
            payInfo.setShouldPayTotal(payment.getPrice());
            thirdPayView.setPayInfo(payInfo);
            normalPayView.setPayInfo(payInfo);
            // setNomalSelect would refuse a zero balance with a toast, so the amounts are written
            // directly here.
            if (payInfo.getTotalBalance() <= 0) {
                payInfo.setPayBalance(0);
                payInfo.setThirdplatformShouldPay(payment.getPrice());
                // Type 7 is the first entry of the third-party list built in
                // IndividualThridPayView.
                payInfo.setCurrentThirdType(7);
                thirdPayView.setSelect(7);
            } else if (payInfo.isBalanceSufficient()) {
                // setNomalSelect computes payBalance and the third-party amount. It returns early
                // if the option is already on, so binding again keeps the earlier split.
                normalPayView.setNomalSelect(true);
            } else {
                normalPayView.setNomalSelect(true);
                payInfo.setCurrentThirdType(7);
                thirdPayView.setSelect(7);
            }
        }
    }

    /**
     * 利用isAdded()避免重复弹出dialog同时防止Fragment已经移除报IllegalStateException
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            if (!isAdded()) {
                super.show(manager, tag);
            }
        } catch (Exception e) {
            // Any exception from showing is printed and swallowed, so the caller gets no error and
            // no dialog appears.
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // dataLoaded limits this to the first resume, so returning to the foreground does not
        // reset the user's choices.
        if (orderDetail != null && !dataLoaded) {
            dataLoaded = true;
            bindPayment(orderDetail);
        }
    }

    /**
     * 传递回调
     */
    public void setOnPayDialogClickListener(OnPayConfirmListener onDialogClickListener) {
        this.payConfirmListener = onDialogClickListener;
    }

    /**
     * 支付页面按钮的监听回调接口
     */
    public interface OnPayConfirmListener {

        public void onClickConfirm(EPPayInfo payInfo);
    }
}
