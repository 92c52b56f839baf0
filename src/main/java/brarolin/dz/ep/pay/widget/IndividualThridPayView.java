/*
 * Lists three third-party pay ways built from parallel arrays and writes the chosen type into the
 * shared EPPayInfo. setPayInfo rebuilds the adapter's rows and stores the payInfo that later
 * selections write to. onSelected is the adapter's callback: it records the type, or -1 for none,
 * and forwards the payInfo to thirdPayChangeListener. resetSelection and setSelect let the dialog
 * change the choice from outside.
 */
package brarolin.dz.ep.pay.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.EPPayInfo;
import brarolin.dz.ep.bean.EPPayWayItemBean;
import brarolin.dz.ep.pay.adapter.PayTypeAdapter;
import brarolin.dz.ep.pay.callback.PayWayCallback;

import java.util.ArrayList;

public class IndividualThridPayView extends LinearLayout implements PayTypeAdapter.PayTypeSelectListener {
    private RecyclerView recyclerView;
    private PayTypeAdapter payWayAdapter;
    /**
     * The three arrays are read by the same index, so they must keep equal length and matching
     * order; entry i supplies the name, icon and type of one row.
     */
    private String[] payNames = new String[]{"支付宝", "微信支付", "招商一网通银行卡"};
    private int[] payIcons = new int[]{R.mipmap.ep_icon_alipay, R.mipmap.ep_icon_wechat_pay, R.mipmap.ep_icon_cmb_pay};
    private int[] payTypes = new int[]{7, 8, 9};

    public IndividualThridPayView(Context context) {
        this(context, null);
    }

    public IndividualThridPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndividualThridPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_include_common_recyclerview, this, true);
        recyclerView = findViewById(R.id.rv_common);
        initAdapter(context);
    }

    private void initAdapter(Context context) {
        payWayAdapter = new PayTypeAdapter(context, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(payWayAdapter);
    }

    private EPPayInfo payInfo;

    public void setPayInfo(EPPayInfo payInfo) {
        this.payInfo = payInfo;
        ArrayList<EPPayWayItemBean> payItems = new ArrayList<>();
        for (int i = 0; i < payNames.length; i++) {
            EPPayWayItemBean payItem = new EPPayWayItemBean();
            payItem.setPayTypeName(payNames[i]);
            payItem.setImgRes(payIcons[i]);
            payItem.setPayType(payTypes[i]);
            // Only the third row gets a second line, and only when getCmbDescription is not empty.
            if (i == 2 && !TextUtils.isEmpty(payInfo.getCmbDescription())) {
                payItem.setSecondText(payInfo.getCmbDescription());
            }
            payItems.add(payItem);
        }
        payWayAdapter.setDatas(payItems, true);
    }

    private PayWayCallback thirdPayChangeListener;

    public void setOnThirdPayChangeListener(PayWayCallback payWayChangeListener) {
        this.thirdPayChangeListener = payWayChangeListener;
    }

    /**
     * Writes -1 straight into payInfo without calling thirdPayChangeListener, so the dialog is not
     * notified of the reset. payInfo must already be set by setPayInfo.
     */
    public void resetSelection() {
        if (payWayAdapter != null) {
            payWayAdapter.clearSelection();
            payInfo.setCurrentThirdType(-1);
        }
    }

    /**
     * Passes the selection to the adapter only. This method does not change payInfo, which is why
     * bindPayment writes the type itself.
     */
    public void setSelect(int payType) {
        if (payWayAdapter != null) {
            payWayAdapter.setSelect(payType);
        }
    }

    @Override
    public void onSelected(EPPayWayItemBean beanItem) {
        // A null item is the adapter reporting that no row is selected.
        if (beanItem == null) {
            payInfo.setCurrentThirdType(-1);//没有选中第三方支付方式
        } else {
            payInfo.setCurrentThirdType(beanItem.getPayType());
        }
        if (thirdPayChangeListener != null) {
            thirdPayChangeListener.onPayWayChosen(payInfo);
        }
    }
}
