/*
 * Main call-car panel: it inflates a layout holding the car-type list, order tabs, airport and
 * appointment time views, and the call button. The owner drives it with setOrderType to choose
 * which tab and time views are visible, and with setValue to update the button from the chosen
 * EPCallCarEstimateBean. setPayStyle swaps the payment icon. Child views are reached through
 * getters and keep their own listeners; this view's listener only gets EVENT_CALL_CAR from the
 * button.
 */
package brarolin.dz.ep.widget.callcar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.EPCallCarEstimateBean;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.inf.CallCarEventType;

import java.util.List;

public class EPCallCarBoardView extends EPBaseCallCarView {

    private Button callButton;
    private EPCallCarSelectCarNewView selectCarTypeView;
    private EPCallCarTabView callCarTabView;
    private EPCallCarTabAirPickUpView callCarAirPickUpView;
    private EPCallCarAirPickUpTimeView airPickUpTimeView;
    private EPCallCarAppointmentTimeView appointmentTimeView;
    private TextView failureHintView;
    private TextView errorDescView;
    private ImageView payStyleView;

    public EPCallCarBoardView(Context context) {
        this(context, null);
    }

    public EPCallCarBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ep_view_callcar_board, this, true);

        // Children are looked up by id in the layout just inflated, and each cast assumes the id
        // matches the declared class.
        callButton = (Button) findViewById(R.id.btnCallCar);
        selectCarTypeView = (EPCallCarSelectCarNewView) findViewById(R.id.selectCarTypeView);
        callCarTabView = (EPCallCarTabView) findViewById(R.id.callCarTabView);
        callCarAirPickUpView = (EPCallCarTabAirPickUpView) findViewById(R.id.callCarAirPickUpView);
        airPickUpTimeView = (EPCallCarAirPickUpTimeView) findViewById(R.id.callCarAirPickUpTimeView);
        appointmentTimeView = findViewById(R.id.callCarAppointmentTimeView);
        failureHintView = this.findViewById(R.id.tvFailureHint);
        errorDescView = this.findViewById(R.id.tvErrorDesc);
        payStyleView = findViewById(R.id.iv_pay_style);
        callButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                eventListener.onEvent(CallCarEventType.EVENT_CALL_CAR);
            }
        });
    }

    /**
     * Each child has its own eventListener field, so the owner must call setListener on each one
     * through these getters; this board's listener does not reach them.
     */
    public EPCallCarSelectCarNewView getSelectCarTypeView() {
        return selectCarTypeView;
    }

    public EPCallCarTabView getCallCarTabView() {
        return callCarTabView;
    }

    public EPCallCarTabAirPickUpView getCallCarTabAirPickUpView() {
        return callCarAirPickUpView;
    }

    public EPCallCarAirPickUpTimeView getCallCarAirPickUpTimeView() {
        return airPickUpTimeView;
    }

    public EPCallCarAppointmentTimeView getCallCarAppointmentTimeView() {
        return appointmentTimeView;
    }

    @Override
    public void setValue(Object o) {
        // When isAvailable is false, the button is disabled with dim text and the error line
        // shows. The first disable message replaces the error text; if there are no messages, the
        // earlier text stays.
        if (null != o && o instanceof EPCallCarEstimateBean) {
            EPCallCarEstimateBean estimate = (EPCallCarEstimateBean) o;
            callButton.setText(String.format("呼叫%s", estimate.getName()));
            errorDescView.setVisibility(estimate.isAvailable() ? View.GONE : View.VISIBLE);
            List<String> messages = estimate.getDisableMessages();
            if (!estimate.isAvailable() && messages != null && messages.size() > 0) {
                errorDescView.setText(messages.get(0));
            }
            callButton.setEnabled(estimate.isAvailable());
            // #ffffff is opaque white; #45ffffff is the same white with alpha 0x45 out of 0xff,
            // about 27% opacity, for the disabled look.
            callButton.setTextColor(estimate.isAvailable() ? Color.parseColor("#ffffff") : Color.parseColor("#45ffffff"));
        } else {
            // Null or any other type resets the button to a disabled generic label and hides the
            // error line.
            callButton.setText(String.format("呼叫%s", "车辆"));
            callButton.setEnabled(false);
            callButton.setTextColor(Color.parseColor("#45ffffff"));
            errorDescView.setVisibility(View.GONE);
        }
    }

    public void setOrderType(EPOrderType orderType) {
        // Every type except AIRPICK_UP shows the normal tab. The appointment time then shows for
        // every type but NOW, which lines up with EPCallCarAppointmentTimeView ignoring both
        // types.
        if (orderType != EPOrderType.AIRPICK_UP) {
            airPickUpTimeView.setVisibility(View.GONE);
            callCarAirPickUpView.setVisibility(View.GONE);
            callCarTabView.setVisibility(View.VISIBLE);
            appointmentTimeView.setVisibility(orderType == EPOrderType.NOW ? View.GONE : View.VISIBLE);
        } else {
            callCarTabView.setVisibility(View.GONE);
            appointmentTimeView.setVisibility(View.GONE);
            callCarAirPickUpView.setVisibility(View.VISIBLE);
            airPickUpTimeView.setVisibility(View.VISIBLE);
        }

    }

    public void setPayStyle(int payStyle) {
        // A payStyle of 1 picks the personal icon; any other value, including 0, shows the
        // enterprise icon.
        payStyleView.setImageResource(payStyle == 1 ? R.mipmap.icon_pay_personal : R.mipmap.icon_pay_enterprise);
    }
}
