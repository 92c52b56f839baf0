/*
 * Shows the details of one order. It reads an order id from the launching Intent, fetches the
 * order from the server through OrderApi, and fills the driver, vehicle, rating, route, time and
 * price views from the response. Views are looked up once in onCreate before the request is sent.
 * Click listeners are attached only inside the success handler, so the phone, reward, complaint
 * and evaluation buttons do nothing until data has arrived. The orderId and driverPhone fields are
 * shared between the response handler and those listeners, and a confirmed reward payment fetches
 * the same order again.
 */
package com.torretro.brarolin.module.record.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tandong.bottomview.view.BottomView;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.model.vo.requestbody.OrderInfoRequestBody;
import com.torretro.brarolin.model.vo.result.OrderInfoResultBean;
import com.torretro.brarolin.module.order.ui.activity.ComplainActivityy;
import com.torretro.brarolin.module.order.ui.activity.NewTaxiDriverEvalutionActivity;
import com.torretro.brarolin.module.record.ui.view.RewardBottomView;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.torretro.brarolin.widget.bottomview.BottomViewFactory;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.pay.PayType;

public class NewOrderDetailActivity extends BaseActivity {

    private TextView priceText;
    private  TextView starRatingText;
    private TextView driverNameText;
    private TextView companyNameText;
    private TextView upAddressText;
    private TextView downAddressText;
    private TextView carNumberText;


    private TextView useWayText;
    private TextView useTypeText;
    private TextView useTimeText;
    /**
     * Starts as the "orderId" Intent extra and is overwritten with the id the server returns;
     * listeners read it when clicked, so they always see the latest value.
     */
    private String orderId;
    private OrderApi orderApi  ;
    private RoundImageView driverAvatar;
    /**
     * Holds either the localized taxi label, when the business type is "0", or the raw car type
     * code from the server, which showCarTypeAndRating turns into labels.
     */
    private String vehicleType;
    private ImageView phoneButton;
    /**
     * Stays null until a response arrives; the phone button ignores clicks while it is null or
     * empty.
     */
    private String driverPhone;
    private RelativeLayout callCarLayout;
    /**
     * Default shared preferences, read for the "userPhone" value sent with every order request.
     */
    private SharedPreferences preferences;
    private Button callCarButton;
    private LinearLayout premiumLayout;
    private TextView premiumText;
    private ImageView rewardButton;

    /**
     * The five rating stars from left to right. Stars below the rating get new_star_s, the star
     * holding a fractional part gets new_star_q, and the rest get new_star_g.
     */
    private ImageView starImage1;
    private ImageView starImage2;
    private ImageView starImage3;
    private ImageView starImage4;
    private ImageView starImage5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(getString(R.string.complain_driver), getString(R.string.order_detail_title));
        rightButton.setVisibility(View.GONE);
        setContentView(R.layout.new_order_detail_activity);
        // Must exist before getOrderInfo runs below, because the request is sent through it.
        orderApi=new OrderApi();
        initViews();
        // Has to be assigned before getOrderInfo is called, since building the request body reads
        // it; moving this line below the call would throw a NullPointerException.
        preferences=PreferenceManager.getDefaultSharedPreferences(DApplication.getApplicationContext());
        // If the extra is missing, the id is null and is sent in the request as it is.
        orderId=getIntent().getStringExtra("orderId");
        getOrderInfo(orderId);

    }
    /**
     * Called from each successful response, so a reload replaces the listeners instead of stacking
     * them, because setOnClickListener keeps only one listener per view.
     */
    private void setListeners() {
        rewardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast below assumes the Reward type yields a RewardBottomView; any other
                // class would throw ClassCastException inside the click handler.
                BottomView bottomView = BottomViewFactory.create(NewOrderDetailActivity.this, BottomViewFactory.Type.Reward);
                bottomView.showBottomView(true);
                ((RewardBottomView) bottomView).setOrderId(orderId);
                ((RewardBottomView) bottomView).setPayListener(new RewardBottomView.PayListener() {
                    @Override
                    public void onPayConfirm(PayType payType) {
                        // Reloading after the payment refreshes the whole order, so the reward
                        // button follows the new tips flag.
                        getOrderInfo(orderId);
                    }
                });
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewOrderDetailActivity.this,ComplainActivityy.class);
                // The complaint screen gets the id under "OrderId" with a capital O, unlike the
                // "orderId" key used for the evaluation screen.
                intent.putExtra("OrderId",orderId);
                startActivity(intent);

            }
        });

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before a response arrives, or for an order with no driver phone, are
                // ignored.
                if (!TextUtils.isEmpty(driverPhone)) {
                    try {
                        // ACTION_CALL dials at once and needs the CALL_PHONE permission; if
                        // starting it throws, the exception is only printed and the click has no
                        // visible effect.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + driverPhone);
                        intent.setData(data);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        callCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the evaluation screen for the current order, passing the id under the
                // "orderId" key.
                Intent intent=new Intent();
                intent.setClass(NewOrderDetailActivity.this,NewTaxiDriverEvalutionActivity.class);
                intent.putExtra("orderId",orderId);
                startActivity(intent);

            }
        });
    }

    /**
     * Nothing is refreshed on resume; data loads only in onCreate and after a confirmed reward
     * payment.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout and would
     * return null before it.
     */
    private void initViews() {

        priceText = (TextView) findViewById(R.id.tv_usecar_price);

        carNumberText= (TextView) findViewById(R.id.tv_head_carnumber);
        driverNameText= (TextView) findViewById(R.id.tv_head_driver_name);
        companyNameText= (TextView) findViewById(R.id.tv_head_company_name);
        starRatingText= (TextView) findViewById(R.id.tv_head_star_rating);

        useTimeText= (TextView) findViewById(R.id.tv_usecar_time);
        useTypeText= (TextView) findViewById(R.id.tv_usecar_type);
        useWayText= (TextView) findViewById(R.id.tv_usecar_way);
        downAddressText= (TextView) findViewById(R.id.tv_usecar_downaddress);
        upAddressText= (TextView) findViewById(R.id.tv_usecar_upaddress);

        starImage1= (ImageView) findViewById(R.id.iv_star_head1);
        starImage2= (ImageView) findViewById(R.id.iv_star_head2);
        starImage3= (ImageView) findViewById(R.id.iv_star_head3);
        starImage4= (ImageView) findViewById(R.id.iv_star_head4);
        starImage5= (ImageView) findViewById(R.id.iv_star_head5);
        phoneButton= (ImageView) findViewById(R.id.iv_head_phone);
        callCarLayout= (RelativeLayout) findViewById(R.id.ly_callcar);
        callCarButton= (Button) findViewById(R.id.tv_call_car);
        driverAvatar= (RoundImageView) findViewById(R.id.head_portrait);
        premiumLayout= (LinearLayout) findViewById(R.id.ll_premium);
        premiumText= (TextView) findViewById(R.id.tv_premium);
        rewardButton= (ImageView) findViewById(R.id.order_reward);
    }

    public void getOrderInfo(String orderid) {
        // The stored user phone falls back to an empty string when no value is saved.
        OrderInfoRequestBody requestBody=new OrderInfoRequestBody(preferences.getString("userPhone",""),orderid);
        orderApi.getOrderInfo(requestBody,new HttpCallback<OrderInfoResultBean>(this,true){
            @Override
            public void onSuccess(OrderInfoResultBean bean) {
                try {
                    // The returned id replaces the one from the Intent and is used by every
                    // listener from here on.
                    orderId = bean.getOrderId();
                    driverPhone=bean.getCarUserPhone();
                    ImageUtils.displayImageWithPlaceholder(bean.getCarUserheadPic(),driverAvatar, R.drawable.icon_avatar_driver);
                    carNumberText.setText(bean.getCarNumbers());
                    driverNameText.setText(bean.getCarUserName());

                    // A null business type throws here; the catch below then leaves the remaining
                    // views empty and no listeners attached.
                    if(bean.getBusinessType().equals("0")){
                        vehicleType = getString(R.string.model_taxi);
                    }else{
                        vehicleType=bean.getCarType();
                    }
                    // rating rounded down to one decimal place
                    double carUserGradeAvg = bean.getCarUserGradeAvg();
                    // Keeps one decimal by truncating: 4.86 becomes 48.6, floors to 48.0, then
                    // divides to 4.8. A whole value such as 3.0 stays 3.0 and later hits an
                    // exact-match star branch.
                    double v = Math.floor(carUserGradeAvg * 10) / 10;

                    showCarTypeAndRating(vehicleType,v);


                    // order types 0/1 are immediate orders, 2/3 are booked orders
                    if (bean.getOrderType() == 0 || bean.getOrderType() == 1) {
                        useWayText.setText(R.string.now);
                        // The call date is turned into a string by concatenation before
                        // formatting.
                        useTimeText.setText(MyDateUtils.formatDateTime(bean.getCallDate()+""));
                    }else if(bean.getOrderType() == 2 || bean.getOrderType() == 3){
                        useWayText.setText(R.string.appointment);
                        useTimeText.setText(MyDateUtils.formatDateTime(bean.getBookDate()+""));
                    }
                    upAddressText.setText(bean.getStartPlace());
                    downAddressText.setText(bean.getEndPlace());
                    // The total price is shown with two decimal places, followed by the yuan
                    // string.
                    priceText.setText(DecimalUtil.roundToString(bean.getTotalPrice(), 2)+getString(R.string.yuan));
                    if(bean.isIs_Complaints()){
                        rightButton.setVisibility(View.GONE);
                    }else {
                        rightButton.setVisibility(View.GONE);
                    }

                    // Charge type 2 hides the premium row. Type 0 shows the plan money with the
                    // bei suffix, and type 1 shows it with the yuan suffix. Any other value leaves
                    // the row as it was.
                    if(bean.getChargeType()==2){
                        premiumLayout.setVisibility(View.GONE);
                    }else if(bean.getChargeType()==0){
                        premiumLayout.setVisibility(View.VISIBLE);
                        premiumText.setText(getString(R.string.overflow_price)+bean.getPlanMoney()+getString(R.string.bei));
                    }else if(bean.getChargeType()==1){
                        premiumLayout.setVisibility(View.VISIBLE);
                        premiumText.setText(getString(R.string.overflow_price)+bean.getPlanMoney()+getString(R.string.yuan));
                    }

                    // The reward button is shown only when the server sets the tips flag.
                    if (bean.isIs_Tips()) {
                        rewardButton.setVisibility(View.VISIBLE);
                    } else {
                        rewardButton.setVisibility(View.GONE);
                    }
                    // Attached last, so listeners exist only when every step above succeeded.
                    setListeners();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Maps the car type to two labels and draws the rating. A null or empty car type skips
     * everything, including the rating. Unknown codes leave both labels unset but still draw the
     * stars.
     */
    public void showCarTypeAndRating(String carType,double aDouble){
        if(!TextUtils.isEmpty(carType)) {
            if(carType.equals(getString(R.string.model_taxi))){
                companyNameText.setText(carType);
                useTypeText.setText(carType);
            }else if (carType.equals("0")){
                companyNameText.setText(getString(R.string.model_comfort));
                useTypeText.setText(getString(R.string.specialcar));
            }else if(carType.equals("1")){
                companyNameText.setText(getString(R.string.specialcar));
                useTypeText.setText(getString(R.string.model_commerce));
            }else if(carType.equals("2")){
                companyNameText.setText(getString(R.string.model_luxury));
                useTypeText.setText(getString(R.string.specialcar));
            }
            // Printed as a double, so a rating of 4 shows as "4.0".
            starRatingText.setText(aDouble+"");
            starImage1.setVisibility(View.VISIBLE);
            starImage2.setVisibility(View.VISIBLE);
            starImage3.setVisibility(View.VISIBLE);
            starImage4.setVisibility(View.VISIBLE);
            starImage5.setVisibility(View.VISIBLE);
            // Zero, negative values, whole numbers 1 to 4 and values of 5 or more are tested
            // first; the open intervals after them catch the fractional ratings. Because the value
            // was truncated to tenths, a rating such as 3.7 reaches only the 3-to-4 branch, giving
            // three filled stars, a fractional fourth and a grey fifth.
            if(aDouble<=0){
                starImage1.setImageResource(R.drawable.new_star_g);
                starImage2.setImageResource(R.drawable.new_star_g);
                starImage3.setImageResource(R.drawable.new_star_g);
                starImage4.setImageResource(R.drawable.new_star_g);
                starImage5.setImageResource(R.drawable.new_star_g);
            }else if (aDouble==1){
                starImage1.setImageResource(R.drawable.new_star_s);
                starImage2.setImageResource(R.drawable.new_star_g);
                starImage3.setImageResource(R.drawable.new_star_g);
                starImage4.setImageResource(R.drawable.new_star_g);
                starImage5.setImageResource(R.drawable.new_star_g);
            }else if (aDouble==2){
                starImage1.setImageResource(R.drawable.new_star_s);
                starImage2.setImageResource(R.drawable.new_star_s);
                starImage3.setImageResource(R.drawable.new_star_g);
                starImage4.setImageResource(R.drawable.new_star_g);
                starImage5.setImageResource(R.drawable.new_star_g);
            }else if (aDouble==3){
                starImage1.setImageResource(R.drawable.new_star_s);
                starImage2.setImageResource(R.drawable.new_star_s);
                starImage3.setImageResource(R.drawable.new_star_s);
                starImage4.setImageResource(R.drawable.new_star_g);
                starImage5.setImageResource(R.drawable.new_star_g);
            }else if (aDouble==4){
                starImage1.setImageResource(R.drawable.new_star_s);
                starImage2.setImageResource(R.drawable.new_star_s);
                starImage3.setImageResource(R.drawable.new_star_s);
                starImage4.setImageResource(R.drawable.new_star_s);
                starImage5.setImageResource(R.drawable.new_star_g);
            }else if (aDouble>=5){
                starImage1.setImageResource(R.drawable.new_star_s);
                starImage2.setImageResource(R.drawable.new_star_s);
                starImage3.setImageResource(R.drawable.new_star_s);
                starImage4.setImageResource(R.drawable.new_star_s);
                starImage5.setImageResource(R.drawable.new_star_s);
            }else if(aDouble<1 && aDouble>0){
                starImage1.setImageResource(R.drawable.new_star_q);
                starImage2.setImageResource(R.drawable.new_star_g);
                starImage3.setImageResource(R.drawable.new_star_g);
                starImage4.setImageResource(R.drawable.new_star_g);
                starImage5.setImageResource(R.drawable.new_star_g);
            }else if(aDouble<2 && aDouble>1){
                starImage1.setImageResource(R.drawable.new_star_s);
                starImage2.setImageResource(R.drawable.new_star_q);
                starImage3.setImageResource(R.drawable.new_star_g);
                starImage4.setImageResource(R.drawable.new_star_g);
                starImage5.setImageResource(R.drawable.new_star_g);
            }else if(aDouble<3 && aDouble>2){
                starImage1.setImageResource(R.drawable.new_star_s);
                starImage2.setImageResource(R.drawable.new_star_s);
                starImage3.setImageResource(R.drawable.new_star_q);
                starImage4.setImageResource(R.drawable.new_star_g);
                starImage5.setImageResource(R.drawable.new_star_g);
            }else if(aDouble<4 && aDouble>3){
                starImage1.setImageResource(R.drawable.new_star_s);
                starImage2.setImageResource(R.drawable.new_star_s);
                starImage3.setImageResource(R.drawable.new_star_s);
                starImage4.setImageResource(R.drawable.new_star_q);
                starImage5.setImageResource(R.drawable.new_star_g);
            }else if(aDouble<5 && aDouble>4){
                starImage1.setImageResource(R.drawable.new_star_s);
                starImage2.setImageResource(R.drawable.new_star_s);
                starImage3.setImageResource(R.drawable.new_star_s);
                starImage4.setImageResource(R.drawable.new_star_s);
                starImage5.setImageResource(R.drawable.new_star_q);
            }
        }
    }
}
