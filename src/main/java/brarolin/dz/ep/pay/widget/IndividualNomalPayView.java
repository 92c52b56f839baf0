/*
 * Balance pay option: a row that shows the remaining balance and a check icon. Toggling it
 * rewrites how the shared EPPayInfo splits the total between balance and third party. Taps and
 * PersonalPayDialog both go through setNomalSelect, which updates the amounts, notifies the
 * listener, and then records the state and icon. setPayInfo must be called first; until then
 * selection calls are ignored.
 */
package brarolin.dz.ep.pay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.NumberUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.EPPayInfo;
import brarolin.dz.ep.pay.callback.PayWayListener;

public class IndividualNomalPayView extends LinearLayout implements View.OnClickListener {
    private boolean selected;
    private TextView balanceView;
    private ImageView chooseIcon;

    public IndividualNomalPayView(Context context) {
        this(context, null);
    }

    public IndividualNomalPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndividualNomalPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_item_nomal_pay_type, this, true);
        balanceView = findViewById(R.id.tv_balance_price);
        chooseIcon = findViewById(R.id.iv_nomal_pay_choose);
        findViewById(R.id.ll_item_pay_type).setOnClickListener(this);
    }

    private EPPayInfo payInfo;

    public void setPayInfo(EPPayInfo payInfo) {
        this.payInfo = payInfo;
        balanceView.setText("(剩余" + DecimalUtil.formatAmount(payInfo.getTotalBalance()) + "元)");
    }

    private PayWayListener changeListener;

    public void setOnNormalPayChangeListener(PayWayListener payWayChangeListener) {
        this.changeListener = payWayChangeListener;
    }

    public void setNomalSelect(boolean on) {
        // Returns on a missing payInfo or when there is no change of state, so a repeated call
        // does not notify the listener again.
        if (payInfo == null || on == selected) {
            return;
        }
        // A zero or negative balance shows a toast and leaves the option off, both for taps and
        // for calls from the dialog.
        if (payInfo.getTotalBalance() <= 0) {
            ToastUtils.showShortToast("当前余额为0");
            return;
        }
        if (on) {
            if (payInfo.isBalanceSufficient()) {
                payInfo.setPayBalance(payInfo.getShouldPayTotal());
                payInfo.setThirdplatformShouldPay(0);
            } else {
                // Balance too small: all of it is used and the rest goes to the third party; total
                // 100 with balance 30 gives payBalance 30 and third-party amount 70.
                double needPay = NumberUtils.subtract2(payInfo.getShouldPayTotal(), payInfo.getTotalBalance());
                payInfo.setPayBalance(payInfo.getTotalBalance());
                payInfo.setThirdplatformShouldPay(needPay);
            }
        } else {
            // Turning off moves the whole total back to the third-party amount.
            payInfo.setThirdplatformShouldPay(payInfo.getShouldPayTotal());
            payInfo.setPayBalance(0);
        }
        // The listener runs before selected is updated, so a listener that calls back into this
        // method still sees the old state.
        if (changeListener != null) {
            changeListener.onPayWayPicked(payInfo);
        }
        selected = on;
        updateChooseIcon(on);
    }

    private void updateChooseIcon(boolean on) {
        chooseIcon.setImageResource(on ? R.mipmap.ep_icon_pay_choose : R.mipmap.ep_icon_pay_unchoose);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_item_pay_type) {
            setNomalSelect(!selected);
        }
    }
}
