/*
 * Provides the skeleton for a read-only invoice detail screen. It reads an order id from its
 * arguments, inflates a shared layout, binds the widgets into public fields, sends clicks to hook
 * methods and asks the subclass to load data. The order is fixed: onCreate runs, then onCreateView
 * binds the views, registers four click targets, styles the travel title and only then calls
 * loadData. Subclasses can therefore rely on every view field being set inside loadData.
 * handleStatus maps a status code to the submit or resend hook.
 */
package com.torretro.brarolin.module.invoice.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.invoice.ui.widget.InvoiceInfoView;
import com.torretro.brarolin.module.user.ui.widget.CommonJmpView;

public abstract class BaseInvoiceDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key shared with subclass factories, which must store the order id under this same
     * key for onCreate to find it.
     */
    protected static String orderIdKey = "orderId";
    protected String orderId;

    protected View rootView;
    public LinearLayout bottomLayout;
    public Button bottomButton;
    public RelativeLayout previewLayout;
    public TextView hintTitle;
    public TextView hintContent;
    public TextView hintTime;
    public ImageView arrowView;
    public InvoiceInfoView invoiceInfoView;
    public CommonJmpView travelInfoView;
    public CommonJmpView recipientInfoView;
    public ImageView lineView;
    public TextView remarkView;
    public ImageView remarkLineView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // orderId stays null when no arguments were set, and getString also returns null when
            // the key is absent.
            orderId = bundle.getString(orderIdKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_invoice_detail_base, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        bottomButton = (Button) rootView.findViewById(R.id.btn_bottom);
        previewLayout = (RelativeLayout) rootView.findViewById(R.id.rl_preview);
        hintTitle = (TextView) rootView.findViewById(R.id.tv_hint_title);
        hintContent = (TextView) rootView.findViewById(R.id.tv_hint_content);
        hintTime = (TextView) rootView.findViewById(R.id.tv_hint_time);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow);
        invoiceInfoView = (InvoiceInfoView) rootView.findViewById(R.id.invoice_info);
        travelInfoView = (CommonJmpView) rootView.findViewById(R.id.btn_info_travel);
        recipientInfoView = (CommonJmpView) rootView.findViewById(R.id.btn_info_recipient);
        lineView = (ImageView) rootView.findViewById(R.id.iv_line);
        remarkView = (TextView) rootView.findViewById(R.id.tv_remark);
        remarkLineView = (ImageView) rootView.findViewById(R.id.tv_remark_line);

        // Four views share this fragment as listener, and onClick tells them apart by view id.
        travelInfoView.setOnClickListener(this);
        recipientInfoView.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        bottomButton.setOnClickListener(this);

        setupViews();
    }

    private void setupViews() {
        // Styling runs before loadData, so an override that hides or restyles views acts before
        // any data arrives.
        styleTravelTitle();
        loadData();
    }

    /**
     * 行程标题样式，子类可按需调整。
     */
    protected void styleTravelTitle() {
        // The size of 15 is in scaled pixels, so it follows the user's font-size setting.
        travelInfoView.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }

    public abstract void loadData();

    protected abstract void onTravelClick();
    /**
     * Empty default, so a subclass without a recipient screen can leave this hook alone.
     */
    protected void onRecipientClick(){}
    protected abstract void onBottomClick();

    @Override
    public void onClick(View v) {
        // Logs every click before dispatch, including clicks whose id matches none of the branches
        // below.
        LogAutoHelper.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_info_travel) {
            onTravelClick();
        } else if (id == R.id.btn_info_recipient) {
            onRecipientClick();
        } else if (id == R.id.rl_preview) {
            onPreviewClick();
        } else if (id == R.id.btn_bottom) {
            onBottomClick();
        }
    }

    /**
     * 根据状态作操作
     * @param status
     */
    protected void handleStatus(int status){
        // Only codes 0 and 2 trigger an action; status 1 or any other value falls through and does
        // nothing.
        switch (status) {
            case 0:
                onSubmitClick();
                break;
            case 2:
                onResendClick();
                break;
        }
    }

    protected void onPreviewClick(){};
    protected abstract void onSubmitClick();
    protected abstract void onResendClick();
}
