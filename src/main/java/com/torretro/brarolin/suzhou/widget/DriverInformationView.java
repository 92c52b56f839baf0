/*
 * Compound view that shows a driver's photo, rating, name and car details, and places a phone call
 * when its phone icon is tapped. The constructors chain to initView, which inflates the layout and
 * caches the child views; the setters then fill them in. A tap checks the number given to
 * setPhone, asks for the call permission through RxPermissions and, once it is granted, starts a
 * call intent.
 */
package com.torretro.brarolin.suzhou.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.suzhou.R;

import brarolin.dz.base.util.DecimalUtil;

import io.reactivex.functions.Consumer;

/**
 * Desc:    司机信息控件
 */
public class DriverInformationView extends RelativeLayout {
    /**
     * Context given at construction; onPhoneClick casts it to FragmentActivity, so the view must
     * be created inside one.
     */
    private Context context;
    private RoundImageView headPicView;
    private TextView evaluateNumView;
    private TextView nameView;
    private TextView carNumView;
    private TextView carTypeView;
    private ImageView evaluateIcon;
    /**
     * Number dialed on tap; until setPhone supplies a non-empty value, a tap only shows a toast.
     */
    private String phone;

    public DriverInformationView(Context context) {
        this(context, null);
    }

    public DriverInformationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DriverInformationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.suzhou_view_driver_information, this, true);
        headPicView = (RoundImageView) findViewById(R.id.iv_head_pic);
        evaluateNumView = (TextView) findViewById(R.id.tv_evaluate_num);
        nameView = (TextView) findViewById(R.id.tv_name);
        carNumView = (TextView) findViewById(R.id.tv_car_num);
        carTypeView = (TextView)findViewById( R.id.tv_car_type);
        evaluateIcon = (ImageView) findViewById(R.id.iv_evaluate);
        // The lambda passes initView's context argument, the same object stored in this.context.
        findViewById(R.id.iv_phone).setOnClickListener(view -> onPhoneClick(context, view));
    }

    private void onPhoneClick(Context context, View view) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast("手机号码不能为空");
            return;
        }
        // RxPermissions emits a Boolean for the request, and the subscriber hands it to dialPhone.
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) this.context);
        rxPermissions.request(android.Manifest.permission.CALL_PHONE)
                .subscribe((Consumer<Boolean>) granted -> {
                    dialPhone(context, granted);
                });
    }

    /**
     * Declared to throw Exception because it runs inside an RxJava Consumer, whose accept may
     * throw.
     */
    private void dialPhone(Context context, Boolean aBoolean) throws Exception {
        if (aBoolean) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + phone);
            intent.setData(data);
            // The permission is checked again before startActivity; if the check fails, no call is
            // started and nothing is shown.
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            this.context.startActivity(intent);
        } else {
            ToastUtils.showShortToast("您的应用已被禁止使用拨打电话权限，请到 设置->应用权限 中开启");
        }
    }

    public RoundImageView getHeadPicView() {
        return headPicView;
    }

    public void setEvaluateNum(double evaluateNum) {
        // Passes the rating and 1 to DecimalUtil.round and turns the result into text by string
        // concatenation.
        evaluateNumView.setText(DecimalUtil.round(evaluateNum,1) + "");
    }

    public void setNameText(String text) {
        // Null becomes an empty string before it reaches the TextView; the two car setters below
        // do the same.
        nameView.setText(text == null?"":text);
    }

    public void setCarNumText(String text) {
        carNumView.setText(text == null?"":text);
    }

    public void setCarTypeText(String text) {
        carTypeView.setText(text == null?"":text);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
