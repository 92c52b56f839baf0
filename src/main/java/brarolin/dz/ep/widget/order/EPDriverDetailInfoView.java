/*
 * Shows one order's driver card. setViewData fills in the status or price text, a tag label, the
 * driver's surname joined with the company or car type, the plate number and a comment entry. It
 * then wires the clickable areas. Every area forwards its click to the single listener set through
 * setDriverInfoViewClickListener, and the complaint area is also gated by enableComplaint. The
 * constructors run initViews before anything else, because setViewData writes into the child views
 * that initViews looks up.
 */
package brarolin.dz.ep.widget.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.ResourceUtils;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;

public class EPDriverDetailInfoView extends RelativeLayout {

    /**
     * Loaded once when the field is initialised. It is drawn right of the status text only for
     * cancelled orders that were called for another person.
     */
    private Drawable arrowDrawable = ResourceUtils.getDrawable(R.mipmap.ep_icon_arrow_next);
    /**
     * These two fields hold resource ids, not drawables. They are applied as payTypeView's
     * background only when the order is not cancelled.
     */
    private int selfPayIcon = (R.mipmap.ep_icon_self_pay);
    private int enterprisePayIcon = (R.mipmap.ep_icon_enterprise_pay);

    private RelativeLayout topLayout;
    private TextView driverNameView;
    private TextView carNumView;
    private TextView statusMoneyView;
    private TextView tabView;
    private RelativeLayout complaintLayout;
    private ImageView payTypeView;
    private LinearLayout commentLayout;
    private TextView commentView;
    private View commentDividerView;

    /**
     * Holds the last non-null bean given to setViewData. A null argument returns early, so this
     * field and every view keep their previous state.
     */
    private EPOrderDetailResultBean orderDetail;
    /**
     * Defaults to true, so complaint clicks are forwarded until setEnableComplaint(false) is
     * called. The flag is read at click time, so changing it after binding takes effect at once.
     */
    private boolean enableComplaint = true;

    public EPDriverDetailInfoView(Context context) {
        super(context);
        initViews();
    }

    public EPDriverDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EPDriverDetailInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates with attachToRoot true, so the layout's children become children of this view
        // and the findViewById calls below can resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.ep_view_driver_detail_info, this, true);

        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        driverNameView = (TextView) findViewById(R.id.tv_driver_name_info);
        carNumView = (TextView) findViewById(R.id.tv_car_num);
        statusMoneyView = (TextView) findViewById(R.id.tv_status_moeny);
        tabView = (TextView) findViewById(R.id.tv_tab);
        complaintLayout = (RelativeLayout) findViewById(R.id.rl_complaint);
        payTypeView = (ImageView) findViewById(R.id.iv_pay_type);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        commentView = (TextView) findViewById(R.id.tv_comment);
        commentDividerView = findViewById(R.id.view_comment);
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
        // getHeight is the measured height, so this returns 0 before the first layout pass.
        return topLayout.getHeight();
    }

    /**
     * One listener is shared by the share, complaint, call, detail and comment areas, and it
     * receives the clicked view so it can tell them apart. While it is null, every click is
     * ignored.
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
        boolean isDaiRen = this.orderDetail.isForPeopleCallCar();
        // A cancelled order shows grey 18sp "已取消" text in place of the amount. Any other status
        // shows the price at 22sp.
        if (OrderStatusEnum.isCancel(this.orderDetail.getStatus())) {
            statusMoneyView.setText("已取消");
            statusMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            statusMoneyView.setTextColor(ColorUtil.getColor(R.color.color_9C9EA8));
            if (isDaiRen) {
                // A tag background is set only in the "代人叫车" cases, so a view that shows other tag
                // text keeps whatever background it already had.
                statusMoneyView.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                tabView.setVisibility(VISIBLE);
                tabView.setText("代人叫车");
                tabView.setBackground(ResourceUtils.getDrawable(R.drawable.ep_bg_order_item_status_d8dae0));
            } else {
                // Clears any arrow left by an earlier call, because the same view can be filled
                // again with different data.
                statusMoneyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tabView.setVisibility(GONE);
            }
        } else {
            statusMoneyView.setText("\u00a5" + NumberUtils.formatDecimals(this.orderDetail.getPayment().getPrice(), 2));
            statusMoneyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            statusMoneyView.setTextColor(ColorUtil.getColor(R.color.color_010101));
            // Removes the arrow that the cancelled branch may have added on an earlier call.
            statusMoneyView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            payTypeView.setBackgroundResource(this.orderDetail.isEntPayMethod() ? selfPayIcon : enterprisePayIcon);
            tabView.setVisibility(VISIBLE);
            if (isDaiRen) {
                tabView.setText("代人叫车");
                tabView.setBackground(ResourceUtils.getDrawable(R.drawable.ep_bg_order_item_status_d8dae0));
            } else {
                tabView.setText("费用详情");
            }
        }

        String name = this.orderDetail.getDriver().getName();
        String company;
        // Falls back to the order's car type when there is no car or the car's company is empty.
        if (this.orderDetail.getCar() != null && !TextUtils.isEmpty(this.orderDetail.getCar().getCompany())) {
            company = this.orderDetail.getCar().getCompany();
        } else {
            company = this.orderDetail.getCarType();
        }
        // A null or empty name leaves driverNameView with its previous text.
        if (name != null && name.length() != 0) {
            try {
                char firstChar = name.charAt(0);
                // 将正常的司机名字和车型连接起来
                driverNameView.setText(firstChar + "师傅·" + company);
            } catch (Exception e) {
                // 取名字首字失败时用--代替
                driverNameView.setText("--" + "师傅·" + company);
            }
        }
        // Shows an empty string when the order has no car, so an older plate does not linger.
        carNumView.setText(this.orderDetail.getCar() != null ? this.orderDetail.getCar().getNumber() : "");
        //评论显示逻辑
        if (OrderStatusEnum.isCancel(this.orderDetail.getStatus())) {
            commentLayout.setVisibility(GONE);
            commentDividerView.setVisibility(GONE);
        } else {
            commentLayout.setVisibility(VISIBLE);
            commentDividerView.setVisibility(VISIBLE);
            // "我的评价" appears only when grading is no longer allowed and a grade above zero exists.
            // For example, a grade of 5 on a non-gradeable order gives "我的评价", while a grade of 0
            // or a gradeable order gives "服务评价".
            if (!this.orderDetail.isGradeAble() && this.orderDetail.getCarUserGrade() > 0) {
                commentView.setText("我的评价");
            } else {
                commentView.setText("服务评价");
            }
        }
        // Listeners are attached here rather than in initViews, so the areas only respond once
        // data has been set. Each later call replaces them.
        bindClickListeners();
    }

    /**
     * Each area passes its own view to the shared listener, and the complaint area also checks
     * enableComplaint when clicked.
     */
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
        findViewById(R.id.ll_detail).setOnClickListener(v -> {
            if (driverInfoClickListener != null) {
                driverInfoClickListener.onClick(v);
            }
        });
        findViewById(R.id.ll_comment).setOnClickListener(v -> {
            if (driverInfoClickListener != null) {
                driverInfoClickListener.onClick(v);
            }
        });
    }

}
