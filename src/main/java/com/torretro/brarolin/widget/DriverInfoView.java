/*
 * Shows a driver's avatar, score, plate number, car class and name, filled from an order detail
 * bean by setViewData. Each constructor inflates the layout into this view and looks up its
 * children, and the reward and call icons forward their clicks to one listener set from outside.
 */
package com.torretro.brarolin.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.item.OrderDetailRequestBean;
import com.torretro.brarolin.widget.avatar.DriverAvatarView;

public class DriverInfoView extends RelativeLayout {

    private DriverAvatarView avatarView;


    private TextView scoreText;

    private TextView carNumberText;

    private  TextView carInfoText1;
    private  TextView  carInfoText2;

    private ImageView rewardIcon;
    private ImageView callIcon;
    /**
     * Both icons share this listener, and the clicked icon view is passed on, so the listener can
     * tell them apart by id. While it is null, clicks are ignored.
     */
    View.OnClickListener clickListener;

    public DriverInfoView(Context context) {
        super(context);
        initViews();
    }

    public DriverInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DriverInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing true for attachToRoot adds the layout's children directly to this
        // RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_driver_info, this, true);
        avatarView = (DriverAvatarView) findViewById(R.id.iv_driverAvatar);
        scoreText =(TextView) findViewById(R.id.tv_driverScore);
        carNumberText = (TextView) findViewById(R.id.tv_carNumber);
        carInfoText1=(TextView)findViewById(R.id.tv_carInfo1);
        carInfoText2=(TextView)findViewById(R.id.tv_carInfo2);
        rewardIcon = (ImageView) findViewById(R.id.iv_Reward);
        callIcon =(ImageView) findViewById(R.id.iv_Call);
        rewardIcon.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        callIcon.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });

    }

    public void setDriverInfoViewClickListener(OnClickListener listener){
        clickListener=listener;
    }

    public void setViewData (OrderDetailRequestBean mOrderDetail){
        String carType;
        // Business type 0 always shows one fixed label; otherwise car type codes "0", "1" and "2"
        // map to three fixed labels, and any other value is shown as it is.
        if(mOrderDetail.getBusinessType()==0){
            carType="出租车";
        }else{
            carType =mOrderDetail.getCarType();
            if (mOrderDetail.getCarType().equals("0")){
                carType="舒适型";
            }else if(mOrderDetail.getCarType().equals("1")){
                carType="商务型";
            }else if(mOrderDetail.getCarType().equals("2")){
                carType="豪华型";
            }
        }
        String  name = mOrderDetail.getCarUserName();
        // When the name is null or empty, both car info texts keep whatever they showed before.
        if (name != null  && name.length() != 0 ){
            try {
                char info =   name.charAt(0);
                carInfoText1.setText(carType);
                // Only the first character of the name is shown, followed by a fixed suffix.
                carInfoText2.setText(info + "师傅");
            }catch (Exception e){
                carInfoText1.setText(carType);
                carInfoText2.setText("--师傅");
            }
        }
        carNumberText.setText(mOrderDetail.getCarNumber());
        // This floors the score to one decimal, e.g. 4.87 becomes 48.7, which floors to 48, giving
        // 4.8.
        double score = Math.floor(mOrderDetail.getCarUserGradeAvg()*10)/10;
        scoreText.setText(score+"");
        // A null or empty picture leaves the previously shown avatar in place.
        if(!TextUtils.isEmpty(mOrderDetail.getHeadPic()))
        avatarView.setRoundImage(mOrderDetail.getHeadPic());

    }
}
