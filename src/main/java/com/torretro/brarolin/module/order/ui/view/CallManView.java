/*
 * Lets the user book a ride for someone else and choose who pays. The contact row opens a contact
 * picker, and its onSelect either restores the user as rider or stores the picked contact as
 * rider. The pay row opens a bottom select dialog that sets the payer. Two flags, substituteCall
 * and substitutePay, hold the choices and control whether the pay row is shown. A
 * SubstitutePayListener hears the payer choice while booking for someone else, and hears true
 * otherwise.
 */
package com.torretro.brarolin.module.order.ui.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.select.OnItemSelectListener;
import com.torretro.brarolin.component.contact.ContactSelectDialog;
import com.torretro.brarolin.databinding.CallManViewBinding;
import com.torretro.brarolin.model.constants.cenum.CAR_BUSSINESS_TYPE;
import brarolin.dz.base.util.ColorUtil;
import com.torretro.brarolin.widget.bottomview.IosSelectDialog;

import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.config.AccountManager;

public class CallManView extends LinearLayout implements ClickHandler, OnItemSelectListener<ContactBean> {
    CallManViewBinding binding;
    /**
     * substituteCall becomes true once another contact is picked as rider. substitutePay starts
     * true in the constructor, which selects the caller-pays hint.
     */
    boolean substituteCall, substitutePay;
    TextView rightText, callTitleText, payTitleText;
    /**
     * rideContactBean stays null while the user rides themselves; callManBean is built on first
     * request from the account.
     */
    ContactBean rideContactBean,callManBean;
    IosSelectDialog payBottomView;
    ContactSelectDialog selectDialog;
    SubstitutePayListener substitutePayListener;
    /**
     * Handed to the contact picker as its request code.
     */
    final int requestCode = 10031;
    CAR_BUSSINESS_TYPE carBussinessType;

    public CallManView(Context context) {
        this(context, null);
    }

    public CallManView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallManView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        substitutePay = true;
        binding = DataBindingUtil.inflate((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.view_callman, this, true);
        binding.setClick(this);
        initViews();
    }

    private void initViews() {
        // These title and right-text views come from the two rows of the inflated layout, so this
        // must run after inflation.
        callTitleText = binding.crvContact.getTitleView();
        rightText = binding.crvContact.getRightTextView();
        payTitleText = binding.crvPay.getTitleView();
        callTitleText.setMaxLines(1);
        payTitleText.setMaxLines(1);
        // The picker needs an activity of this type; without one no picker is created.
        if (getContext() instanceof BaseAppCompatActivity) {
            selectDialog = new ContactSelectDialog(((BaseAppCompatActivity) getContext()), requestCode);
            selectDialog.setOnSelectListener(this);
        }
        payTitleText.post(() -> {
        });
    }

    /**
     * Shows the account phone and restores the right-side label. setSubstituteCall(false) hides
     * the pay row and tells the listener true. The setSubstitutePay(true) that follows does not
     * notify again, because substituteCall is already false, so the listener gets exactly one
     * call.
     */
    public void useSelfAsCaller() {
        callTitleText.setText(AccountManager.getInstance().getPhone());
        rightText.setText("代人叫车");
        rightText.setTextColor(ColorUtil.getColor(R.color.airport_word_bg));
        setSubstituteCall(false);
        setSubstitutePay(true);
    }

    public void setCarBussinessType(CAR_BUSSINESS_TYPE carBussinessType) {
        this.carBussinessType = carBussinessType;
    }

    /**
     * While booking for someone else, the listener gets the current payer choice, the pay row is
     * shown and the right text is hidden. Otherwise the listener gets true and the reverse
     * applies.
     */
    private void setSubstituteCall(boolean isSubstitute) {
        this.substituteCall = isSubstitute;
        if (substituteCall) {
            if (substitutePayListener != null) {
                substitutePayListener.onSubstitutePayChanged(substitutePay);
            }
            binding.payDivider.setVisibility(VISIBLE);
            binding.crvPay.setVisibility(VISIBLE);
            rightText.setVisibility(GONE);
        } else {
            if (substitutePayListener != null) {
                substitutePayListener.onSubstitutePayChanged(true);
            }
            binding.payDivider.setVisibility(GONE);
            binding.crvPay.setVisibility(GONE);
            rightText.setVisibility(VISIBLE);
        }
    }

    /**
     * The listener is told only while booking for someone else. The title switches between the
     * caller-pays and rider-pays hint strings.
     */
    private void setSubstitutePay(boolean isSubstitute) {
        this.substitutePay = isSubstitute;
        if (substitutePayListener != null && substituteCall) {
            substitutePayListener.onSubstitutePayChanged(isSubstitute);
        }
        String payInfo = getContext().getString(isSubstitute ? R.string.order_substitute_pay_caller_hint : R.string.order_substitute_pay_rider_hint);
        payTitleText.setText(payInfo);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crv_contact:
                // The business type goes to the picker exactly as set, so it is null if
                // setCarBussinessType was never called.
                selectDialog.show(carBussinessType);
                break;
            case R.id.crv_pay:
                // The dialog is built on the first tap and reused afterwards.
                if (payBottomView == null) {
                    payBottomView = new IosSelectDialog(getContext(), R.style.BottomViewTheme_Defalut);
                    payBottomView.setIOSSelectViewListener(new IOSSelectView.SelectListener() {
                        @Override
                        public void onCancel() {
                            payBottomView.dismiss();
                        }

                        @Override
                        public void onSelect(int type) {
                            payBottomView.dismiss();
                            // Type 0 selects rider-pays (substitutePay false); any other type
                            // selects caller-pays.
                            if (type == 0) {
                                setSubstitutePay(false);
                            } else {
                                setSubstitutePay(true);
                            }
                        }
                    });
                }
                if (payBottomView != null) {
                    payBottomView.show(true);
                }
                break;
        }
    }

    @Override
    public void onSelect(ContactBean contactBean) {
        // A null selection changes nothing.
        if (contactBean != null) {
            // Picking oneself drops any earlier rider and restores the caller's own phone.
            // The contact is the user when it has the account's own phone.
            if (TextUtils.equals(contactBean.getPhone(), AccountManager.getInstance().getPhone())) {
                rideContactBean = null;
                useSelfAsCaller();
            } else {
                rideContactBean = contactBean;
                // With no name, only the phone is shown.
                if (TextUtils.isEmpty(contactBean.getName())) {
                    callTitleText.setText(contactBean.getPhone());
                } else {
                    String name = contactBean.getName();
                    // Names longer than five characters are cut to five plus "...", e.g. a
                    // seven-character name shows its first five.
                    if (contactBean.getName().length() > 5) {
                        name = contactBean.getName().substring(0, 5) + "...";
                    }
                    String contactInfo = String.format(getContext().getString(R.string.order_substitute_contact_with_phone), name, contactBean.getPhone());
                    SpannableString msp = new SpannableString(contactInfo);
                    // Both spans start after the first space in the formatted text, so a name
                    // containing a space has its tail shrunk too. With no space, indexOf gives -1
                    // and the spans cover the whole text.
                    msp.setSpan(new RelativeSizeSpan(0.8f), contactInfo.indexOf(" ") + 1, contactInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    msp.setSpan(new ForegroundColorSpan(Color.parseColor("#b4b4b4")), contactInfo.indexOf(" ") + 1, contactInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    callTitleText.setText(msp);
                }
                // The text is set before switching modes, and the listener then receives the
                // current payer choice.
                setSubstituteCall(true);
			}
        }
    }

    public boolean isSubstituteCall() {
        return substituteCall;
    }

    public boolean isSubstitutePay() {
        return substitutePay;
    }

    public ContactBean getRideContactBean() {
        return rideContactBean;
    }

    /**
     * Built once from the account's phone and name; later account changes are not picked up.
     */
    public ContactBean getCallManBean() {
        if(callManBean == null){
            callManBean = new ContactBean();
            callManBean.setPhone(AccountManager.getInstance().getPhone());
            callManBean.setName(AccountManager.getInstance().getName());
        }
        return callManBean;
    }

    public void setSubstitutePayChangeListen(SubstitutePayListener substitutePayChangeListen) {
        this.substitutePayListener = substitutePayChangeListen;
    }

    public interface SubstitutePayListener {
        void onSubstitutePayChanged(boolean remindPayUser);
    }
}
