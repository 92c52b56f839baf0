/*
 * Shows a list of payment methods built from three fixed parallel arrays and writes the user's
 * choice into a shared PrePayInfo. The adapter is created in the constructor and calls back
 * onPayWayChanged. That callback sets the current channel on the stored payInfo and forwards the
 * same object to the registered PayInfoListener. setPayInfo must therefore run before any
 * selection arrives, because the callback writes into the payInfo it stored.
 */
package com.torretro.brarolin.module.prepay.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.torretro.brarolin.R;
import brarolin.dz.ep.bean.EPPayWayItemBean;
import com.torretro.brarolin.module.prepay.PrePayInfo;
import com.torretro.brarolin.module.prepay.listener.PayInfoListener;
import com.torretro.brarolin.module.prepay.payway.PrePayWayAdapter;

import java.util.ArrayList;

public class IndividualThridPayView extends LinearLayout implements PrePayWayAdapter.OnPayWayChangedListener {

    private RecyclerView recyclerView;
    private PrePayInfo payInfo;

    private PrePayWayAdapter adapter;

    /**
     * The three arrays are parallel: index i of names, icons and types describes one entry.
     * setPayInfo indexes all three by a loop over payNames, so they must keep the same length and
     * order.
     */
    private String[] payNames = {"余额", "支付宝", "微信支付", "招商一网通银行卡"};
    private int[] payIcons = {R.mipmap.icon_pay_balance, R.mipmap.icon_pre_alipay, R.mipmap.icon_pre_wechat_pay, R.mipmap.icon_pre_cmb_pay};
    private int[] payTypes = {4, 0, 2, 3};//4,余额

    private PayInfoListener payChangeListener;


    public IndividualThridPayView(Context context) {
        this(context, null);
    }

    public IndividualThridPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndividualThridPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.include_common_recyclerview, this, true);
        recyclerView = findViewById(R.id.rv_common);
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        adapter = new PrePayWayAdapter(context, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    public void setPayInfo(PrePayInfo payInfo) {
        this.payInfo = payInfo;
        ArrayList<EPPayWayItemBean> list = new ArrayList<>();
        for (int i = 0; i < payNames.length; i++) {
            EPPayWayItemBean bean = new EPPayWayItemBean();
            bean.setPayTypeName(payNames[i]);
            bean.setImgRes(payIcons[i]);
            bean.setPayType(payTypes[i]);
            // The balance entry (type 4) is dropped entirely when the total balance is zero or
            // negative. Otherwise its second line embeds the amount, so a balance of 12.5 shows
            // 12.5 inside the text.
            if(bean.getPayType() == 4){
                if(payInfo.getTotalBalance() <= 0){
                    continue;
                }
                bean.setSecondText("(剩余"+payInfo.getTotalBalance()+"元)");
            }
            // Type 3 gets a second line only when the description is non-empty; otherwise only its
            // name shows.
            if (bean.getPayType()==3&&!TextUtils.isEmpty(payInfo.getCmbDescription())){
                bean.setSecondText(payInfo.getCmbDescription());
            }
            list.add(bean);
        }
        adapter.setDatas(list, true);
        adapter.setPayInfo(payInfo);
    }

    public void setOnThirdPayChangeListener(PayInfoListener listener) {
        this.payChangeListener = listener;
    }

    /**
     * Passes the channel straight to the adapter; nothing here checks that the channel is one of
     * the entries shown.
     */
    public void setSelect(int channel){
        if(adapter != null) {
            adapter.setSelect(channel);
        }
    }
    @Override
    public void onPayWayChanged(EPPayWayItemBean bean) {
        // A null bean means no method is selected, which is stored as channel -1.
        if (bean == null) {
            payInfo.setCurrentPayChannel(-1);
        } else {
            payInfo.setCurrentPayChannel(bean.getPayType());
        }
        if (payChangeListener != null) {
            payChangeListener.onPayInfoChanged(payInfo);
        }
    }
}
