/*
 * Shows who pays for a ride on someone else's behalf: a payment-method label and a payer text,
 * both set together through setPayInfo after the constructors inflate the layout.
 */
package com.torretro.brarolin.module.order.details.ui.widget.cost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

/**
 * 说明：代人支付类型控件
 */
public class CostForPeopleView extends RelativeLayout {

    private TextView payTypeText;
    private TextView peopleNumberText;

    public CostForPeopleView(Context context) {
        super(context);
        initView();
    }

    public CostForPeopleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CostForPeopleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout
                .layout_order_cost_for_people, this, true);

        payTypeText = (TextView) layout.findViewById(R.id.tv_pay_type);
        peopleNumberText = (TextView) layout.findViewById(R.id.tv_people_number);
    }

    /**
     * @param payType 支付方式
     * @param people  代付人
     */
    public void setPayInfo(PAY_METHOD_FOR_PEOPLE payType, String people) {
        // payType must be non-null. The text shown is the constant's label from the enum, not its
        // name.
        payTypeText.setText(payType.getValue());
        peopleNumberText.setText(people);
    }

    /**
     * 支付方式
     */
    public enum PAY_METHOD_FOR_PEOPLE {
        PAY_BY_RESERVE("叫车人支付"),
        PAY_BY_PASSENGER("乘车人支付"),
        PAY_BY_THIRDPAYMENT("第三方支付");

        /**
         * Display label for each constant, set once by the constructor and returned by getValue.
         */
        private String value;

        PAY_METHOD_FOR_PEOPLE(String value) {
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

}
