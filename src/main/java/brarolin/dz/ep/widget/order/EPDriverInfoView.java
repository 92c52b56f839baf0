/*
 * Shows a compact driver card. setViewData fills in the surname followed by "师傅", the plate, the
 * avatar and the company or car type. For the charter scenario it also shows a line with the
 * package duration and mileage. Clicks on the share, complaint and call areas go to one shared
 * listener, with complaint clicks also gated by enableComplaint. The constructors inflate and look
 * up the child views before any data is set.
 */
package brarolin.dz.ep.widget.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.business.common.ui.widget.avatar.EPDriverAvatarView;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.enums.EPService;

import java.math.BigDecimal;

public class EPDriverInfoView extends RelativeLayout {

    private RelativeLayout topLayout;
    private EPDriverAvatarView avatarView;
    private TextView driverNameView;
    private TextView carNumView;
    private TextView infoView;
    private RelativeLayout rewardLayout;
    private RelativeLayout complaintLayout;
    /**
     * The charter text and lineView are always shown or hidden together: setCharterCarInfoText
     * shows both, and setViewData hides both for non-charter orders.
     */
    private TextView charterInfoView;
    private View lineView;

    private EPOrderDetailResultBean orderDetail;
    /**
     * Defaults to true and is read at click time, so setEnableComplaint can be called before or
     * after setViewData.
     */
    private boolean enableComplaint = true;

    public EPDriverInfoView(Context context) {
        super(context);
        initViews();
    }

    public EPDriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EPDriverInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_driver_info, this, true);

        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        avatarView = (EPDriverAvatarView) findViewById(R.id.iv_driverAvatar);
        driverNameView = (TextView) findViewById(R.id.tv_driver_name);
        carNumView = (TextView) findViewById(R.id.tv_car_num);
        infoView = (TextView) findViewById(R.id.tv_info);
        rewardLayout = (RelativeLayout) findViewById(R.id.rl_reward);
        complaintLayout = (RelativeLayout) findViewById(R.id.rl_complaint);
        charterInfoView = (TextView) findViewById(R.id.tv_charter_car_info);
        lineView = findViewById(R.id.view_line);
    }

    /**
     * 是否可以投诉
     */
    public void setEnableComplaint(boolean enableComplaint) {
        this.enableComplaint = enableComplaint;
    }

    /**
     * 获取顶部的高度
     */
    public int getTopHeight() {
        return topLayout.getHeight();
    }

    /**
     * One listener is shared by the share, complaint and call areas, which pass the clicked view.
     * While it is null, clicks do nothing.
     */
    private View.OnClickListener driverInfoClickListener;

    public void setDriverInfoViewClickListener(View.OnClickListener clickListener) {
        driverInfoClickListener = clickListener;
    }

    /**
     * 设置View数据
     */
    public void setViewData(EPOrderDetailResultBean orderDetail) {
        if (orderDetail == null) {
            return;
        }

        this.orderDetail = orderDetail;
        String name = this.orderDetail.getDriver().getName();
        if (name != null && name.length() != 0) {
            try {
                char firstChar = name.charAt(0);
                // 显示司机姓氏加师傅
                driverNameView.setText(firstChar + "师傅");
            } catch (Exception e) {
                // 取名字首字失败时用--代替
                driverNameView.setText("--" + "师傅");
            }
        }
        // With no car the plate text is left as it was, unlike the detail view, which clears it.
        if (this.orderDetail.getCar() != null) {
            carNumView.setText(this.orderDetail.getCar().getNumber());
        }
        //填充司机头像
        if (!TextUtils.isEmpty(this.orderDetail.getDriver().getAvatar())) {
            avatarView.setRoundImage(this.orderDetail.getDriver().getAvatar());
        }
        //填充车型
        String company;
        // Uses the car's company when present and non-empty; otherwise it uses the order's car
        // type.
        if (this.orderDetail.getCar() != null && !TextUtils.isEmpty(this.orderDetail.getCar().getCompany())) {
            company = this.orderDetail.getCar().getCompany();
        } else {
            company = this.orderDetail.getCarType();
        }
        infoView.setText(company);

        bindClickListeners();

        // The charter line is shown only when the scenario exactly equals EPService.CHARTER.title.
        // An empty or different scenario hides it.
        if (TextUtils.isEmpty(orderDetail.getScenario())
                || !orderDetail.getScenario().equals(EPService.CHARTER.title)) {
            charterInfoView.setVisibility(GONE);
            lineView.setVisibility(GONE);
        } else {
            // The duration is divided by 60 as a double and rounded half-up to one decimal. For
            // example, 150 gives 2.5 and 100 gives 1.7.
            String h = String.valueOf(BigDecimal.valueOf((double) orderDetail.getPricingPackage().getDuration() / 60).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
            String k = String.valueOf(orderDetail.getPricingPackage().getMileage() /1000);
            // Both values are filled into the ep_charter_car_info string resource, and
            // setCharterCarInfoText then makes the line and divider visible.
            setCharterCarInfoText(getContext().getString(R.string.ep_charter_car_info, h, k));
        }
    }

    private void bindClickListeners() {
        findViewById(R.id.rl_share).setOnClickListener(v -> {
            if (driverInfoClickListener != null) {
                driverInfoClickListener.onClick(v);
            }
        });
        complaintLayout.setOnClickListener(v -> {
            if (enableComplaint && driverInfoClickListener != null) {
                driverInfoClickListener.onClick(v);
            }
        });
        findViewById(R.id.rl_call).setOnClickListener(v -> {
            if (driverInfoClickListener != null) {
                driverInfoClickListener.onClick(v);
            }
        });
    }

    /**
     * Callers can use this to show any charter text directly, and it always makes the divider
     * visible along with the text.
     */
    public void setCharterCarInfoText(String s) {
        charterInfoView.setText(s);
        charterInfoView.setVisibility(VISIBLE);
        lineView.setVisibility(VISIBLE);
    }
}
