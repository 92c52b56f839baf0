/*
 * Displays a flight's number, relative arrival time and terminal in the tailored-charter layout,
 * and setAddressInfo can replace the terminal text later. A null flight bean leaves all three
 * texts unchanged.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.EPFlightBean;

/**
 * @描述 企业服务-指定航班接送包车航班信息
 */

public class EPFlightInfoView extends LinearLayout {

    private TextView flightNumText;
    private TextView arrivalTimeText;
    private TextView terminalText;

    public EPFlightInfoView(Context context) {
        this(context, null);
    }

    public EPFlightInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPFlightInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_layout_tailored_flight_info, this, true);
        flightNumText = findViewById(R.id.tv_tailored_flight_num);
        arrivalTimeText = findViewById(R.id.tv_tailored_flight_arrival_time);
        terminalText = findViewById(R.id.tv_tailored_terminal);
    }

    /**
     * 设置航班信息
     *
     * @param flightBean
     */
    public void setFlightInfo(EPFlightBean flightBean) {
        if (flightBean != null) {
            flightNumText.setText(flightBean.getFlightNo());
            // 航班到达时间
            String time = DateUtils.formatRelativeDay(DateUtils.parseDateDefault(flightBean.getFlightArriveDate()));
            arrivalTimeText.setText(time + "到达");
            // The terminal text is written only when a terminal address exists; otherwise the
            // earlier value stays.
            if (flightBean.getTerminalAddr() != null) {
                terminalText.setText(flightBean.getTerminalAddr().getAddr());
            }
        }
    }

    public void setAddressInfo(String address) {
        // Null or empty addresses are ignored; whichever of this and setFlightInfo runs last sets
        // the terminal text.
        if (!TextUtils.isEmpty(address)) {
            terminalText.setText(address);
        }
    }
}
