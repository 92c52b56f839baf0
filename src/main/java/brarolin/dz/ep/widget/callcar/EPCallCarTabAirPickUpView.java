/*
 * Wraps the airport pickup tab's rows for vehicle class, passenger and trip purpose. It shows the
 * data pushed in through setValue and reports taps to the base class's listener as event types.
 * setValue picks its update by the runtime class of its argument, so each call changes only one
 * row. setCarSystemShow hides or shows the vehicle class row and its divider together.
 */
package brarolin.dz.ep.widget.callcar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.inf.CallCarEventType;

/**
 * 接机TabView
 *
 */
public class EPCallCarTabAirPickUpView extends EPBaseCallCarView {
    private LinearLayout carSystemLayout;
    private LinearLayout forPeopleLayout;
    private TextView carSystemText;
    private TextView forPeopleText;
    private View carSystemLine;
    private ContactBean contact;
    private EPStandardListBean carSystemBean;
    private LinearLayout useCarExplainLayout;
    private TextView useCarExplainText;
    private CarExplainInfoEntity explainInfo;

    public EPCallCarTabAirPickUpView(Context context) {
        this(context, null);
    }

    /**
     * Both constructors end up here, so the layout is inflated and the click handlers are wired
     * exactly once per instance.
     */
    public EPCallCarTabAirPickUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing true attaches the inflated layout to this view, so the findViewById calls below
        // search it.
        LayoutInflater.from(context).inflate(R.layout.ep_view_callcar_tab_airpick_up, this, true);
        carSystemLayout = findViewById(R.id.llCarSystem);
        forPeopleLayout = findViewById(R.id.llForPeopleCallCar);
        carSystemText = findViewById(R.id.tvCarSystem);
        forPeopleText = findViewById(R.id.tvForPeopleCallCar);
        carSystemLine = findViewById(R.id.line_car_system);
        useCarExplainLayout = findViewById(R.id.ll_use_car_explain);
        useCarExplainText = findViewById(R.id.tv_use_car_explain);

        // Each tap only forwards an event type to eventListener from the base class; the tap sends
        // no data, and the host decides what to open.
        carSystemText.setOnClickListener(this::onCarSystemClick);
        forPeopleText.setOnClickListener(this::onForPeopleClick);
        useCarExplainText.setOnClickListener(this::onExplainClick);
    }

    private void onCarSystemClick(View view) {
        eventListener.onEvent(CallCarEventType.EVENT_CAR_SYSTEM);
    }

    private void onForPeopleClick(View view) {
        eventListener.onEvent(CallCarEventType.EVENT_CALL_CAR_FOR_OTHER_PEOPLE);
    }

    private void onExplainClick(View view) {
        eventListener.onEvent(CallCarEventType.EVENT_EXPLAIN);
    }

    /**
     * 添加绑定数据
     *
     * @param data
     */
    @Override
    public void setValue(Object data) {
        // The argument's runtime class picks which row updates: ContactBean, CarExplainInfoEntity
        // or EPStandardListBean. Any other type, or null, changes nothing.
        if (data != null && data instanceof ContactBean) {
            contact = (ContactBean) data;
            // A contact with a non-empty name is shown through the ep_passenger_name format
            // string; with an empty name the phone number is shown as is.
            if (!contact.getName().isEmpty()) {
                forPeopleText.setText(String.format(getResources().getString(R.string.ep_passenger_name), contact.getName()));
            } else {
                forPeopleText.setText(contact.getPhone());
            }
        }
        if (data != null && data instanceof CarExplainInfoEntity) {
            explainInfo = (CarExplainInfoEntity) data;
            // The cost center name wins when present. Otherwise the completed label appears if a
            // remark exists, or if raise is enabled and has a name; failing both, the default
            // prompt appears.
            if (!TextUtils.isEmpty(explainInfo.costCenterName)) {
                useCarExplainText.setText(explainInfo.costCenterName);
            } else if (!TextUtils.isEmpty(explainInfo.useCarRemark) || (explainInfo.isRaiseEnable && !TextUtils.isEmpty(explainInfo.raiseName))) {
                useCarExplainText.setText(getContext().getString(R.string.ep_use_car_explain_completed));
            } else {
                useCarExplainText.setText(getContext().getString(R.string.ep_use_car_explain));
            }
        }
        if (data != null && data instanceof EPStandardListBean) {
            carSystemBean = (EPStandardListBean) data;
            carSystemText.setText(carSystemBean.getName());
        }
    }

    /**
     * 设置车系是否显示
     *
     * @param isCarSystemShow
     */
    public void setCarSystemShow(boolean isCarSystemShow) {
        // The row and its divider line share one flag, so a hidden row leaves no stray separator.
        carSystemLayout.setVisibility(isCarSystemShow ? VISIBLE : GONE);
        carSystemLine.setVisibility(isCarSystemShow ? VISIBLE : GONE);
    }
}
