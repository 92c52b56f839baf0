/*
 * Shows the details of one standard, which arrives in the launching intent as a serialized
 * EPStandardListBean under the key extra_standard_detail. onCreate reads the bean. initView then
 * binds the title bar and the detail views and calls showStandardDetail, which fills each section
 * from the bean. The time-period, car-type, transport-mode and pickup-place sections fall back to
 * one fixed label row when their data is null, empty or unmatched. So once a bean is present, each
 * of these sections and the pay-type section shows at least one row.
 */
package brarolin.dz.ep.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.BaseActivity;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.widget.EPAvailableCarsView;
import brarolin.dz.ep.widget.EPTransportTimeView;

import java.util.List;

public class EPStandardDetailActivity extends BaseActivity {

    /**
     * Stays null when the intent is missing or has no extra under that key; showStandardDetail
     * then returns early and every view keeps its layout defaults.
     */
    private EPStandardListBean standardBean;
    private TextView startTimeView, endTimeView, nameView;
    /**
     * Several unrelated sections reuse EPTransportTimeView as a row list, each row a TimeLine
     * built from a main text and a second text, which is left empty for most rows here.
     */
    private EPTransportTimeView transportTimeView, addressView, transportModeView, addPriceView, payTypeView;
    private EPAvailableCarsView availableCarsView;
    private LinearLayout addPriceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_standard_detail);

        Intent intent = getIntent();

        if (intent!=null) {

            standardBean = (EPStandardListBean) intent.getSerializableExtra("extra_standard_detail");
        }
        initView();
        LogAutoHelper.onActivityCreate(this);
    }

    private void initView() {

        EPTitleBar mStandardDetailTitleBar = (EPTitleBar) this.findViewById(R.id.standardDetailTitleBar);
        // The title bar's left button only closes this activity.
        mStandardDetailTitleBar.setLeftListener(view -> onBackClicked(view));

        startTimeView = (TextView) findViewById(R.id.tv_validity_start_time);
        endTimeView = (TextView) findViewById(R.id.tv_validity_end_time);
        nameView = (TextView) findViewById(R.id.tv_standard_name);
        transportTimeView = (EPTransportTimeView) findViewById(R.id.ttv_transport_time);
        availableCarsView = (EPAvailableCarsView) findViewById(R.id.acv_available_cars);
        transportModeView = (EPTransportTimeView) findViewById(R.id.ttv_transport_mode);
        addressView = (EPTransportTimeView) findViewById(R.id.ttv_transport_addrs);
        addPriceLayout = (LinearLayout) findViewById(R.id.ll_taxi_add_price);
        addPriceView = (EPTransportTimeView) findViewById(R.id.ttv_transport_add_price);
        payTypeView = (EPTransportTimeView) findViewById(R.id.ttv_transport_pay_type);

        // Filling runs last, after every view field above is bound, because showStandardDetail
        // dereferences them without null checks.
        showStandardDetail();
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void showStandardDetail() {

        if (standardBean==null)
            return;

        nameView.setText(standardBean.getName());

        //设置有效期
        if(TextUtils.isEmpty(standardBean.getStartDate())) {

            // An empty or null start date means no validity limit: the end view is hidden and the
            // start view alone shows the fixed label, without looking at the end date.
            endTimeView.setVisibility(View.GONE);
            startTimeView.setText("\u4e0d\u9650");

        }else{

            // Otherwise the start view shows the start date, a space and a fixed suffix, and the
            // end date is shown as it is, even when empty.
            startTimeView.setText(standardBean.getStartDate() + " \u81f3");
            endTimeView.setText(standardBean.getEndDate());
        }

        //设置包车时间
        List<EPStandardListBean.PeriodsBean> periods = standardBean.getPeriods();
        if (periods!=null && periods.size()>0) {

            for (EPStandardListBean.PeriodsBean time : periods) {
                // Each period adds one row with the day as main text and the start and end times
                // joined by a hyphen, so a start of 09:00 and an end of 18:00 give 09:00-18:00.
                transportTimeView.addItem(this,new EPTransportTimeView.TimeLine(time.getDay(),time.getStartTime() + "-" + time.getEndTime()));
            }
        } else {

            transportTimeView.addItem(this,new EPTransportTimeView.TimeLine("\u4e0d\u9650",""));
        }

        //设置适用车型
        List<String> carTypes = standardBean.getCarTypes();
        if (carTypes!=null && carTypes.size()>0) {

            for (int i = 0; i < carTypes.size(); i++) {

                // Each car type is passed with its list index, so the first type gets 0; the
                // fallback row below also uses 0.
                availableCarsView.addCarTypeView(this,new EPAvailableCarsView.CarTypeItem(i,carTypes.get(i)));
            }
        } else {

            availableCarsView.addCarTypeView(this,new EPAvailableCarsView.CarTypeItem(0,"\u4e0d\u9650"));
        }

        //设置交通方式
        String carMethod = standardBean.getCarMethod();
        if (TextUtils.isEmpty(carMethod)) {

            transportModeView.addItem(this,new EPTransportTimeView.TimeLine("\u4e0d\u9650",""));

        } else {

            // carMethod is checked only for the substrings "1" and "2", not for their order or
            // position. "1" adds one fixed row and "2" adds another, and a value with both, such
            // as "12" or "21", adds both rows in that fixed order. A non-empty value with neither,
            // such as "3", falls back to the same label as an empty value.
            if (carMethod.contains("1") == true  || carMethod.contains("2") == true) {

                if (carMethod.contains("1") == true  && carMethod.contains("2") == true) {

                    transportModeView.addItem(this,new EPTransportTimeView.TimeLine("\u52a0\u73ed\u540e\uff1a\u4ece\u516c\u53f8\u56de\u5bb6",""));
                    transportModeView.addItem(this,new EPTransportTimeView.TimeLine("\u4ece\u5bb6\u51fa\u53d1\uff1a\u53bb\u516c\u53f8\u52a0\u73ed",""));
                } else if (carMethod.contains("1") == true  && carMethod.contains("2") == false) {

                    transportModeView.addItem(this,new EPTransportTimeView.TimeLine("\u52a0\u73ed\u540e\uff1a\u4ece\u516c\u53f8\u56de\u5bb6",""));
                } else if (carMethod.contains("1") == false  && carMethod.contains("2") == true) {

                    transportModeView.addItem(this,new EPTransportTimeView.TimeLine("\u4ece\u5bb6\u51fa\u53d1\uff1a\u53bb\u516c\u53f8\u52a0\u73ed",""));
                }
            } else {

                transportModeView.addItem(this, new EPTransportTimeView.TimeLine("\u4e0d\u9650", ""));
            }
        }

        //设置上车地点
        List<EPStandardListBean.Place> usePlaceList = standardBean.getUsePlaceList();
        if (usePlaceList!=null && usePlaceList.size()>0) {

            for (EPStandardListBean.Place place : usePlaceList) {

                // City name and short address are joined with no separator between them.
                addressView.addItem(this,new EPTransportTimeView.TimeLine(place.getCityName() + place.getShortAddress(),""));
            }
        } else {

            addressView.addItem(this,new EPTransportTimeView.TimeLine("\u4e0d\u9650",""));
        }

        //设置支付方式
        String payTyep = standardBean.getEntPayMethod() == 0 ? "\u4f01\u4e1a\u652f\u4ed8" : "\u4e2a\u4eba\u652f\u4ed8";
        payTypeView.addItem(this,new EPTransportTimeView.TimeLine(payTyep,""));
    }
}
