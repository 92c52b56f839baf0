/*
 * Shows an order's driver, lets the user rate the driver and pick tags, and posts the evaluation.
 * onCreate binds the views and wires up the rating bar and call icon. Each onResume posts the
 * order id and stored user phone to Constant.orderInfoUrl; the reply fills the header and decides
 * whether the rating form is shown or replaced by the earlier grade. Taps land in onClick, which
 * toggles tag state kept in the six flags and selectedTags. A valid confirm folds tags and typed
 * text into description, and submitEvaluation posts it with grade to Constant.orderGradeSubmitUrl.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;

/**
 * The activity is its own click listener, and onClick dispatches by view id for the back button,
 * complaint link, six tag labels and confirm button.
 */
public class NewTaxiDriverEvalutionActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String logTag = SingleCarDetailsActivity.class
            .getSimpleName();
    /**
     * Kept in a field, unlike the request that loadDriverInfo builds locally; a new one is built
     * on every confirm that passes validation.
     */
    private WaitingDataFromRemote submitRequest;
    /**
     * orderId comes from the launching intent and keys both requests. driverPhone stays null until
     * the info reply arrives, which keeps the call icon inert. evalContent holds the typed text,
     * read at confirm time.
     */
    private String orderId, driverPhone, evalContent;
    private LinearLayout backLayout,
            goodEvalLayout, goodEvalDetailLayout,
            badEvalLayout, badEvalDetailLayout,
            moreEvalLayout;
    private TextView complaintsText, driverNameText, carNumberText,
            companyNameText, ratingText, clockLikeText, firmlyText, friendlyText,
            lateText, disorderlyText, detourText;
    private ImageView starImage1, starImage2, starImage3, starImage4, starImage5,
            callImage;
    private RoundImageView portraitImage;
    private RatingBar ratingBar;
    private EditText evalInput;
    private Button confirmButton;
    private SharedPreferences preferences;
    /**
     * Each flag is true exactly while its tag string is in selectedTags; onClick flips both
     * together, so a tag is never added twice.
     */
    private Boolean clockLikeSelected = false, firmlySelected = false,
            friendlySelected = false, lateSelected = false,
            disorderlySelected = false, detourSelected = false;
    /**
     * Sent as-is if the user never moves the rating bar, so an untouched bar submits 5; the
     * listener keeps it at 1 or more.
     */
    private float grade = 5;
    /**
     * Tag strings in the order they were picked. Each ends in two spaces, which is what separates
     * them once they are joined with an empty delimiter.
     */
    private ArrayList<String> selectedTags = new ArrayList<String>();
    /**
     * Empty until a confirm passes validation; submitEvaluation sends it under the key describe.
     */
    private String description = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes this activity's theme provides an action bar; getActionBar would return null
        // otherwise and this call would throw.
        getActionBar().hide();
        setContentView(R.layout.activity_new_taxi_driver_evalution);
        // initViews must run before setListeners, which dereferences ratingBar and callImage and
        // would throw on the still-null fields otherwise.
        initViews();
        setListeners();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not once, so returning from the complaint screen or the dialer
        // refetches the order and refreshes the complaint link and the form's visibility.
        loadDriverInfo();
        super.onResume();
    }

    private void setListeners() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // A zero rating is pushed back up so the submitted grade is never 0. The local
                // rating is also set to 1, so grade matches the bar without waiting for another
                // callback.
                if (rating == 0) {
                    NewTaxiDriverEvalutionActivity.this.ratingBar.setProgress(1);
                    rating = 1f;
                }

                grade = rating;
            }
        });
        callImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the info reply arrives driverPhone is null, so taps do nothing.
                // ACTION_CALL dials directly and needs the CALL_PHONE permission at runtime.
                if (driverPhone != null && !driverPhone.equals("")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + driverPhone));
                    startActivity(intent);
                }
            }
        });
    }

    private void initViews() {
        // Default preferences hold the userPhone sent with both requests; a missing value is sent
        // as an empty string.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // There is no fallback: a launch without the orderId extra leaves it null for both request
        // bodies.
        orderId = getIntent().getStringExtra("orderId");
        // 标题栏标签TextView
        backLayout = (LinearLayout) findViewById(R.id.iv_title_back);
        backLayout.setOnClickListener(this);
        complaintsText = (TextView) findViewById(R.id.tv_title_complaints);
        complaintsText.setOnClickListener(this);
        // 司机信息
        driverNameText = (TextView) findViewById(R.id.tv_head_driver_name);
        carNumberText = (TextView) findViewById(R.id.tv_head_carnumber);
        companyNameText = (TextView) findViewById(R.id.tv_head_company_name);
        // These five stars are the same views that showCarTypeAndRating looks up again by the same
        // ids.
        starImage1 = (ImageView) findViewById(R.id.iv_star_head1);
        starImage2 = (ImageView) findViewById(R.id.iv_star_head2);
        starImage3 = (ImageView) findViewById(R.id.iv_star_head3);
        starImage4 = (ImageView) findViewById(R.id.iv_star_head4);
        starImage5 = (ImageView) findViewById(R.id.iv_star_head5);
        callImage = (ImageView) findViewById(R.id.iv_head_phone);
        ratingText = (TextView) findViewById(R.id.tv_head_star_rating);
        portraitImage = (RoundImageView) findViewById(R.id.head_portrait);
        // Editable for a new evaluation; loadDriverInfo turns it into a read-only indicator when
        // the order already has a grade.
        ratingBar = (RatingBar) findViewById(R.id.rb_RatingBar);
        // 评价标签TextView
        // 好评
        clockLikeText = (TextView) findViewById(R.id.tv_clocklike);
        // Each tag label routes to onClick, where its flag and selectedTags are toggled together.
        clockLikeText.setOnClickListener(this);
        firmlyText = (TextView) findViewById(R.id.tv_firmly);
        firmlyText.setOnClickListener(this);
        friendlyText = (TextView) findViewById(R.id.tv_frendly);
        friendlyText.setOnClickListener(this);
        // 差评
        lateText = (TextView) findViewById(R.id.tv_late);
        lateText.setOnClickListener(this);
        disorderlyText = (TextView) findViewById(R.id.tv_disorderly);
        disorderlyText.setOnClickListener(this);
        detourText = (TextView) findViewById(R.id.tv_detour);
        detourText.setOnClickListener(this);
        // 评论栏
        evalInput = (EditText) findViewById(R.id.et_input_evalution);
        confirmButton = (Button) findViewById(R.id.bt_confirm);
        confirmButton.setOnClickListener(this);
        // 评价选填布局
        goodEvalLayout = (LinearLayout) findViewById(R.id.ll_good_evaluate);
        goodEvalDetailLayout = (LinearLayout) findViewById(R.id.ll_good_evaluate_detail);
        badEvalLayout = (LinearLayout) findViewById(R.id.ll_bad_evaluate);
        badEvalDetailLayout = (LinearLayout) findViewById(R.id.ll_bad_evaluate_detail);
        moreEvalLayout = (LinearLayout) findViewById(R.id.ll_more_evaluate);
    }

    public void loadDriverInfo() {
        // The listener runs when the reply arrives. The request body is built after it and sent by
        // execute, with the URL first and the JSON second.
        WaitingDataFromRemote infoRequest = new WaitingDataFromRemote(
                new OnResponseResultListener() {

                    @Override
                    public void onResponseReceived(String result) {
                        JSONObject jsonResult = JSONObject.parseObject(result);
                        DLog.debug(logTag, "result====" + result);
                        // A success value of 0 means the lookup worked. Any other value leaves the
                        // screen untouched, and so does a reply with no carUserName.
                        if (jsonResult.getIntValue("success") == 0) {
                            String city = jsonResult.getString("city");
                            String name = jsonResult.getString("carUserName");
                            if (name != null) {
                                DLog.debug(logTag, "city====" + city + "----name--" + name);
                                // Only the first character of the name is shown, followed by a
                                // fixed suffix; an empty name leaves the label as laid out.
                                if (name != null && name.length() != 0) {
                                    char firstName = name.charAt(0);
                                    driverNameText.setText(firstName + "师傅");
                                }
                                // A null carUserGrade means the order has not been rated yet, so
                                // the whole form is shown. Otherwise the form is hidden and the
                                // bar displays the stored grade while ignoring touches.
                                if (jsonResult.getString("carUserGrade") == null) {
                                    goodEvalLayout.setVisibility(View.VISIBLE);
                                    goodEvalDetailLayout.setVisibility(View.VISIBLE);
                                    badEvalLayout.setVisibility(View.VISIBLE);
                                    badEvalDetailLayout.setVisibility(View.VISIBLE);
                                    moreEvalLayout.setVisibility(View.VISIBLE);
                                    confirmButton.setVisibility(View.VISIBLE);
                                } else {
                                    goodEvalLayout.setVisibility(View.GONE);
                                    goodEvalDetailLayout.setVisibility(View.GONE);
                                    badEvalLayout.setVisibility(View.GONE);
                                    badEvalDetailLayout.setVisibility(View.GONE);
                                    moreEvalLayout.setVisibility(View.GONE);
                                    confirmButton.setVisibility(View.GONE);
                                    ratingBar.setProgress(jsonResult
                                            .getIntValue("carUserGrade"));
                                    ratingBar.setIsIndicator(true);
                                }
                                // fastjson's getBooleanValue reads a missing key as false, which
                                // hides the complaint link.
                                if (jsonResult.getBooleanValue("is_Complaints")) {
                                    complaintsText.setVisibility(View.VISIBLE);
                                } else {
                                    complaintsText.setVisibility(View.GONE);
                                }

                                String number = jsonResult.getString("carNumbers");
                                // tv_head_carnumber
                                carNumberText.setText(number);
                                // Stored for the call icon's handler, which reads it at tap time.
                                driverPhone = jsonResult.getString("carUserPhone");
                                String headPic = jsonResult
                                        .getString("carUserheadPic"); // 获取头像
                                // Truncates rather than rounds to one decimal. An average of 4.57
                                // becomes 45.7, floors to 45, and shows as 4.5; the stars then
                                // draw four new_star_s and one new_star_q.
                                double ratingStars = java.lang.Math
                                        .floor(jsonResult.getDoubleValue("carUserGradeAvg") * 10) / 10;
                                String carType = null; // 车型
                                // businessType 0 forces the fixed taxi label; any other value
                                // passes the raw carType code on for showCarTypeAndRating to map.
                                if (jsonResult.getIntValue("businessType") == 0) {
                                    carType = "出租车";
                                } else {
                                    carType = jsonResult.getString("carType");
                                }

                                showCarTypeAndRating(carType, ratingStars);

                                // With no head picture URL the portrait keeps its layout image;
                                // otherwise the URL is loaded with icon_avatar_boy passed as the
                                // placeholder.
                                if (headPic != null && !headPic.equals("")) {
                                    ImageUtils.displayImageWithPlaceholder(headPic, portraitImage,
                                            R.drawable.icon_avatar_boy);
                                }
                            }
                        }
                    }
                });

        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        DLog.debug(logTag, "orderId===>" + orderId);
        json.put("phone", preferences.getString("userPhone", ""));
        infoRequest.execute(new String[]{Constant.orderInfoUrl,
                json.toJSONString()});

    }

    /**
     * Maps a car type code to its label and draws the average as five star images, looking the
     * views up by id on each call.
     */
    public void showCarTypeAndRating(String carType, double rating) {
        ImageView starHead1 = (ImageView) findViewById(R.id.iv_star_head1);
        ImageView starHead2 = (ImageView) findViewById(R.id.iv_star_head2);
        ImageView starHead3 = (ImageView) findViewById(R.id.iv_star_head3);
        ImageView starHead4 = (ImageView) findViewById(R.id.iv_star_head4);
        ImageView starHead5 = (ImageView) findViewById(R.id.iv_star_head5);
        TextView tvRating = (TextView) findViewById(R.id.tv_head_star_rating);
        TextView tvCarType = (TextView) findViewById(R.id.tv_head_company_name);
        // The taxi label passes through unchanged. Codes 0, 1 and 2 map to three fixed labels, and
        // any other code leaves the text as it was.
        if (carType.equals("出租车")) {
            tvCarType.setText(carType);
        } else {
            if (carType.equals("0")) {
                tvCarType.setText("舒适型");
            } else if (carType.equals("1")) {
                tvCarType.setText("商务型");
            } else if (carType.equals("2")) {
                tvCarType.setText("豪华型");
            }
        }
        // Concatenation prints the double as-is, so an average of exactly 5 shows as 5.0.
        tvRating.setText(rating + "");
        // Whole values from 1 to 4 are matched first by exact equality, with 0 or below giving all
        // new_star_g and 5 or above giving all new_star_s. Only a fraction strictly between two
        // whole numbers reaches the later branches.
        if (rating <= 0) {
            starHead1.setImageResource(R.drawable.new_star_g);
            starHead2.setImageResource(R.drawable.new_star_g);
            starHead3.setImageResource(R.drawable.new_star_g);
            starHead4.setImageResource(R.drawable.new_star_g);
            starHead5.setImageResource(R.drawable.new_star_g);
        } else if (rating == 1) {
            starHead1.setImageResource(R.drawable.new_star_s);
            starHead2.setImageResource(R.drawable.new_star_g);
            starHead3.setImageResource(R.drawable.new_star_g);
            starHead4.setImageResource(R.drawable.new_star_g);
            starHead5.setImageResource(R.drawable.new_star_g);
        } else if (rating == 2) {
            starHead1.setImageResource(R.drawable.new_star_s);
            starHead2.setImageResource(R.drawable.new_star_s);
            starHead3.setImageResource(R.drawable.new_star_g);
            starHead4.setImageResource(R.drawable.new_star_g);
            starHead5.setImageResource(R.drawable.new_star_g);
        } else if (rating == 3) {
            starHead1.setImageResource(R.drawable.new_star_s);
            starHead2.setImageResource(R.drawable.new_star_s);
            starHead3.setImageResource(R.drawable.new_star_s);
            starHead4.setImageResource(R.drawable.new_star_g);
            starHead5.setImageResource(R.drawable.new_star_g);
        } else if (rating == 4) {
            starHead1.setImageResource(R.drawable.new_star_s);
            starHead2.setImageResource(R.drawable.new_star_s);
            starHead3.setImageResource(R.drawable.new_star_s);
            starHead4.setImageResource(R.drawable.new_star_s);
            starHead5.setImageResource(R.drawable.new_star_g);
        } else if (rating >= 5) {
            starHead1.setImageResource(R.drawable.new_star_s);
            starHead2.setImageResource(R.drawable.new_star_s);
            starHead3.setImageResource(R.drawable.new_star_s);
            starHead4.setImageResource(R.drawable.new_star_s);
            starHead5.setImageResource(R.drawable.new_star_s);

        } else if (rating < 1 && rating > 0) {
            starHead1.setImageResource(R.drawable.new_star_q);
            starHead2.setImageResource(R.drawable.new_star_g);
            starHead3.setImageResource(R.drawable.new_star_g);
            starHead4.setImageResource(R.drawable.new_star_g);
            starHead5.setImageResource(R.drawable.new_star_g);

        } else if (rating < 2 && rating > 1) {
            starHead1.setImageResource(R.drawable.new_star_s);
            starHead2.setImageResource(R.drawable.new_star_q);
            starHead3.setImageResource(R.drawable.new_star_g);
            starHead4.setImageResource(R.drawable.new_star_g);
            starHead5.setImageResource(R.drawable.new_star_g);

        } else if (rating < 3 && rating > 2) {
            starHead1.setImageResource(R.drawable.new_star_s);
            starHead2.setImageResource(R.drawable.new_star_s);
            starHead3.setImageResource(R.drawable.new_star_q);
            starHead4.setImageResource(R.drawable.new_star_g);
            starHead5.setImageResource(R.drawable.new_star_g);

        } else if (rating < 4 && rating > 3) {
            starHead1.setImageResource(R.drawable.new_star_s);
            starHead2.setImageResource(R.drawable.new_star_s);
            starHead3.setImageResource(R.drawable.new_star_s);
            starHead4.setImageResource(R.drawable.new_star_q);
            starHead5.setImageResource(R.drawable.new_star_g);

        } else if (rating < 5 && rating > 4) {
            starHead1.setImageResource(R.drawable.new_star_s);
            starHead2.setImageResource(R.drawable.new_star_s);
            starHead3.setImageResource(R.drawable.new_star_s);
            starHead4.setImageResource(R.drawable.new_star_s);
            starHead5.setImageResource(R.drawable.new_star_q);

        }

    }

    private void submitEvaluation() {
        // Unlike loadDriverInfo's request, this one is given the activity as well as the listener.
        submitRequest = new WaitingDataFromRemote(
                NewTaxiDriverEvalutionActivity.this,
                new OnResponseResultListener() {

                    @Override
                    public void onResponseReceived(String result) {
                        Log.v(logTag, "---提交评价---" + result);
                        try {
                            // A parse failure or any exception while handling the reply lands in
                            // the catch and shows a retry message.
                            JSONObject json = JSONObject.parseObject(result);
                            // On success a toast is shown and the activity is popped through
                            // AppActivityManager. On failure the server's msg is shown and the
                            // screen stays open for another try.
                            if (json.getIntValue("success") == 0) {
                                showToast("评价提交成功");
                                AppActivityManager.getInstance().popActivity();
                            } else {
                                showToast(json.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("评价提交失败，请重试");
                        }

                    }
                });
        JSONObject json = new JSONObject();
        json.put("phone", preferences.getString("userPhone", ""));
        json.put("orderId", orderId);
        // grade is whatever the bar last reported, or 5 if it was never touched. Tags and typed
        // text travel together in describe rather than as separate fields.
        json.put("grade", grade);
        json.put("describe", description);
        DLog.info(logTag, "json===" + json);
        submitRequest.execute(new String[]{Constant.orderGradeSubmitUrl,
                json.toJSONString()});
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_title_back:// 返回
                // Back hands off to AppActivityManager's popActivity; nothing tagged or typed is
                // sent.
                AppActivityManager.getInstance().popActivity();
                break;
            case R.id.tv_detour:
                // The same toggle serves all six tags. When a tag is unselected, its text is added
                // and the label switches to orange_new on bg_layout_shape5. When it is selected,
                // the text is removed and black on bg_layout_shape4 is restored. remove drops the
                // first equal string, which is the single copy the flag allows.
                if (!detourSelected) {
                    selectedTags.add("故意绕路  ");
                    detourText.setTextColor(getResources().getColor(R.color.orange_new));
                    detourText.setBackgroundResource(R.drawable.bg_layout_shape5);
                    detourSelected = true;
                } else {
                    selectedTags.remove("故意绕路  ");
                    detourText.setTextColor(getResources().getColor(R.color.black));
                    detourText.setBackgroundResource(R.drawable.bg_layout_shape4);
                    detourSelected = false;
                }
                break;
            case R.id.tv_title_complaints:// 控诉司机
                // The extra key here is OrderId with a capital O, unlike the orderId key this
                // activity reads from its own intent.
                intent = new Intent(this, ComplainActivityy.class);
                intent.putExtra("OrderId", orderId);
                startActivity(intent);
                break;
            case R.id.tv_clocklike:
                if (!clockLikeSelected) {
                    // Tag strings must match exactly between add and remove, trailing spaces
                    // included, or removal silently does nothing.
                    selectedTags.add("神准时  ");
                    clockLikeText.setTextColor(getResources().getColor(R.color.orange_new));
                    clockLikeText.setBackgroundResource(R.drawable.bg_layout_shape5);
                    clockLikeSelected = true;
                } else {
                    selectedTags.remove("神准时  ");
                    clockLikeText.setTextColor(getResources().getColor(R.color.black));
                    clockLikeText.setBackgroundResource(R.drawable.bg_layout_shape4);
                    clockLikeSelected = false;
                }
                break;
            case R.id.tv_firmly:
                if (!firmlySelected) {
                    selectedTags.add("稳稳哒  ");
                    firmlyText.setTextColor(getResources().getColor(R.color.orange_new));
                    firmlyText.setBackgroundResource(R.drawable.bg_layout_shape5);
                    firmlySelected = true;
                } else {
                    selectedTags.remove("稳稳哒  ");
                    firmlyText.setTextColor(getResources().getColor(R.color.black));
                    firmlyText.setBackgroundResource(R.drawable.bg_layout_shape4);
                    firmlySelected = false;
                }
                break;
            case R.id.tv_frendly:
                if (!friendlySelected) {
                    selectedTags.add("文明友善  ");
                    friendlyText.setTextColor(getResources().getColor(R.color.orange_new));
                    friendlyText.setBackgroundResource(R.drawable.bg_layout_shape5);
                    friendlySelected = true;
                } else {
                    selectedTags.remove("文明友善  ");
                    friendlyText.setTextColor(getResources().getColor(R.color.black));
                    friendlyText.setBackgroundResource(R.drawable.bg_layout_shape4);
                    friendlySelected = false;
                }
                break;
            case R.id.tv_late:
                if (!lateSelected) {
                    selectedTags.add("迟到了  ");
                    lateText.setTextColor(getResources().getColor(R.color.orange_new));
                    lateText.setBackgroundResource(R.drawable.bg_layout_shape5);
                    lateSelected = true;
                } else {
                    selectedTags.remove("迟到了  ");
                    lateText.setTextColor(getResources().getColor(R.color.black));
                    lateText.setBackgroundResource(R.drawable.bg_layout_shape4);
                    lateSelected = false;
                }
                break;
            case R.id.tv_disorderly:
                if (!disorderlySelected) {
                    selectedTags.add("脏乱差  ");
                    disorderlyText.setTextColor(getResources().getColor(R.color.orange_new));
                    disorderlyText.setBackgroundResource(R.drawable.bg_layout_shape5);
                    disorderlySelected = true;
                } else {
                    selectedTags.remove("脏乱差  ");
                    disorderlyText.setTextColor(getResources().getColor(R.color.black));
                    disorderlyText.setBackgroundResource(R.drawable.bg_layout_shape4);
                    disorderlySelected = false;
                }
                break;

            case R.id.bt_confirm:// 提交按钮
                // Read only at confirm time, so edits made after a failed submission are picked up
                // on the next tap.
                evalContent = evalInput.getText().toString();
                // Rejects a submission with no tag and empty text, so the rating alone is not
                // enough. The else-if tests the exact opposite condition, so one of the two
                // branches always runs.
                if (!clockLikeSelected && !firmlySelected && !friendlySelected
                        && !lateSelected && !disorderlySelected && !detourSelected && TextUtils.isEmpty(evalContent)) {
                    Log.v(logTag, "contentt123123213" + evalContent);
                    showToast("请选择或填写您的评价内容");

                } else if (clockLikeSelected || firmlySelected || friendlySelected
                        || lateSelected || disorderlySelected || detourSelected || !TextUtils.isEmpty(evalContent)) {
                    // The typed text is appended after the tags, so it comes last in the
                    // description.
                    description = TextUtils.join("", selectedTags) + evalContent;
                    // With 迟到了 and then 神准时 picked and ok typed, description is 迟到了  神准时  ok, with
                    // the tags in tap order.
                    submitEvaluation();
                }
                break;

        }
    }

}
