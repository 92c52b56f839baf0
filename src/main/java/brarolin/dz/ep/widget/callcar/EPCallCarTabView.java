/*
 * Wraps the standard ride-hailing tab's rows for vehicle class, passenger and trip purpose.
 * setValue updates a row, or stores a speed bean, according to the runtime class of what it is
 * given. Taps on the three text rows go to the listener inherited from the base class as event
 * types. getmSpeed returns the last EPCallCarSpeedBean stored. It shows the fixed label "自己乘车"
 * instead of a contact's name when that contact matches the logged-in account.
 */
package brarolin.dz.ep.widget.callcar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.callcar.EPCallCarSpeedBean;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.inf.CallCarEventType;

public class EPCallCarTabView extends EPBaseCallCarView {
    private RelativeLayout forPeopleLayout, carSystemLayout;
    private TextView carSystemText;
    private TextView forPeopleText;
    private ContactBean contact;
    private EPStandardListBean carSystemBean;
    private EPCallCarSpeedBean speedBean;
    private TextView useCarExplainText;
    private CarExplainInfoEntity explainInfo;

    public EPCallCarTabView(Context context) {
        this(context, null);
    }

    /**
     * The single-argument constructor delegates here, so inflating and binding happen in one
     * place.
     */
    public EPCallCarTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ep_view_callcar_tab, this, true);
        forPeopleLayout = findViewById(R.id.rlForPeopleCallCar);
        carSystemLayout = findViewById(R.id.rlCarSystem);
        carSystemText = findViewById(R.id.tvCarSystem);
        forPeopleText = findViewById(R.id.tvForPeopleCallCar);
        useCarExplainText = findViewById(R.id.tv_use_car_explain);

        // Listeners sit on the text views themselves, not the surrounding layouts, so only a tap
        // on the text raises an event.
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
        // Dispatch is by instanceof. Each call touches at most one branch, and unrelated types or
        // null are ignored.
        if (data != null && data instanceof ContactBean) {
            contact = (ContactBean) data;
            if (!contact.getName().isEmpty()) {
                // isMe is checked against the phone number held by AccountManager. A match shows
                // the fixed self-ride label. Otherwise the name is shown, or the phone when the
                // name is empty.
                forPeopleText.setText(!contact.isMe(AccountManager.getInstance().getPhone()) ? contact.getName() : "自己乘车");
            } else {
                forPeopleText.setText(!contact.isMe(AccountManager.getInstance().getPhone()) ? contact.getPhone() : "自己乘车");
            }
        }
        if (data != null && data instanceof EPStandardListBean) {
            carSystemBean = (EPStandardListBean) data;
            carSystemText.setText(carSystemBean.getName());
        }
        // The speed bean updates no view. It is only kept so getmSpeed can return it later.
        if (data != null && data instanceof EPCallCarSpeedBean) {
            speedBean = (EPCallCarSpeedBean) data;
        }

        if (data != null && data instanceof CarExplainInfoEntity) {
            explainInfo = (CarExplainInfoEntity) data;
            // Same priority as the pickup tab: cost center name, then the completed label when a
            // remark or an enabled raise name exists, then the default prompt.
            if (!TextUtils.isEmpty(explainInfo.costCenterName)) {
                useCarExplainText.setText(explainInfo.costCenterName);
            } else if (!TextUtils.isEmpty(explainInfo.useCarRemark) || (explainInfo.isRaiseEnable && !TextUtils.isEmpty(explainInfo.raiseName))) {
                useCarExplainText.setText(getContext().getString(R.string.ep_use_car_explain_completed));
            } else {
                useCarExplainText.setText(getContext().getString(R.string.ep_use_car_explain));
            }
        }
    }

    /**
     * Returns null until an EPCallCarSpeedBean has been passed to setValue. After that it returns
     * the last one given.
     */
    public EPCallCarSpeedBean getmSpeed() {
        if (speedBean != null) {
            return speedBean;
        }
        return null;
    }

    /**
     * Only the layout is toggled here; this tab has no separate divider to hide.
     */
    public void setCarSystemShow(boolean isCarSystemShow) {
        carSystemLayout.setVisibility(isCarSystemShow ? VISIBLE : GONE);
    }

}
