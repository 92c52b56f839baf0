/*
 * Card showing a driver's photo, rating, name and car, inflated through data binding with itself
 * as the click handler. Each setter writes straight into the bound views and turns null text into
 * an empty string. The stored phone number is used when the phone icon is tapped, which requests
 * the call permission before dialing.
 */
package com.torretro.brarolin.module.order.details.ui.widget;

import com.tbruyelle.rxpermissions2.RxPermissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.databinding.ViewDriverInformationBinding;
import com.torretro.brarolin.util.MathUtils;
import com.torretro.brarolin.util.PhoneUtil;

public class DriverInformationView extends RelativeLayout implements ClickHandler {

    Context context;
    String phone;
    /**
     * Set during construction by initView; the setters still check it before use.
     */
    private ViewDriverInformationBinding binding;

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
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(inflater, R.layout.view_driver_information, this, true);
        // Routes the layout's click bindings to onClick below.
        binding.setClick(this);
    }

    public ImageView getHeadPicView() {
        return binding == null ? null : binding.ivHead;
    }

    public void setHeadImageView(int resId) {
        if (binding != null) {
            binding.ivHead.setImageResource(resId);
        }
    }

    public void setEvaluateNum(double num) {
        if (binding != null) {
            // The empty-string prefix turns whatever MathUtils.format returns into text for
            // setText.
            binding.tvEvaluate.setText("" + MathUtils.format(Double.valueOf(num), 1));
        }
    }

    public void setNameText(String name) {
        if (binding != null) {
            binding.tvName.setText(name == null ? "" : name);
        }
    }

    public void setCarNumText(String carNumText) {
        if (binding != null) {
            binding.tvCarNumber.setText(carNumText == null ? "" : carNumText);
        }
    }

    public void setCarTypeText(String carTypeText) {
        if (binding != null) {
            binding.tvCarType.setText(carTypeText == null ? "" : carTypeText);
        }
    }


    public void setPhone(String phone) {
        if (binding != null) {
            // A null phone is ignored, keeping any number set earlier. An empty string is stored
            // and later triggers the empty-number toast.
            if (phone != null) {
                this.phone = phone;
            }
        }
    }

    public void hideContent() {
        if (binding != null) {
            binding.contentLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the phone icon is handled; other ids fall through with no effect.
        switch (view.getId()) {
            case R.id.iv_phone:
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.show("手机号码不能为空");
                } else {
                    // The context is cast to Activity, so this view must be created with an
                    // Activity context for the permission request.
                    new RxPermissions((Activity) context)
                            .request(Manifest.permission.CALL_PHONE)
                            .b((Boolean granted) -> {
                                // Dials only when the CALL_PHONE result is true; a refusal shows
                                // the permission hint instead.
                                if (granted) {
                                    PhoneUtil.call(context, phone);
                                } else {
                                    ToastUtil.show(context.getString(R.string.permissions_call_phone));
                                }
                            });
                }
                break;
        }
    }
}
