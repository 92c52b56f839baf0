/*
 * Shows the details of one item the user has already exchanged. onCreate takes the goodsId passed
 * by ExchangedActivity, binds the views and calls loadDetails. loadDetails posts that id, with the
 * stored user phone as payUser, to the old-goods view URL. A reply with success 0 fills in the pay
 * date, whole-number points, description, name, rule text and image; any other reply only shows a
 * toast.
 */
package com.torretro.brarolin.module.market.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;

public class ExchangedDetailsActivity extends BaseActivity {
    private ImageView iconView;
    private TextView scoreView, nameView, ruleView, descriptionView, dateView;
    private String goodsId;
    private WaitingDataFromRemote request;
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0, "商品详情");
        setContentView(R.layout.exchanged_commodity_details);
        //ExchangedActivity传过来的值
        Intent intent = getIntent();
        // goodsId can be the text "null" when the list entry had no id, because ExchangedActivity
        // builds the extra by string concatenation.
        goodsId = intent.getStringExtra("goodsId");

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        iconView = (ImageView) findViewById(R.id.imageview_icon);
        scoreView = (TextView) findViewById(R.id.textview_score);
        dateView = (TextView) findViewById(R.id.textview_date);
        ruleView= (TextView) findViewById(R.id.textview_rule);
        nameView= (TextView) findViewById(R.id.textview_name);
        descriptionView= (TextView) findViewById(R.id.textview_description);
        //获取详细信息
        loadDetails();
    }

    private void loadDetails() {
        request = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String jsonData) {
                JSONObject json = JSONObject.parseObject(jsonData);
                if (json.getIntValue("success") == 0) {
                    // This shows the pay date, whereas the market detail screen shows an end date.
                    dateView.setText(MyDateUtils.formatDate(json.getString("payDate")));
                    // Points arrive as a decimal string and are truncated, e.g. "300.0" becomes
                    // 300.
                    int points = (int) Float.parseFloat(json.getString("points"));
                    scoreView.setText("" + points);
                    descriptionView.setText(json.getString("description"));
                    nameView.setText(json.getString("name"));
                    ruleView.setText(json.getString("ruleDescription"));
                    String filePath = json.getString("filePath");
                    // The image is requested only for a non-empty path, with icon_avatar_boy
                    // passed as the placeholder; otherwise the layout's image stays.
                    if (filePath != null && !filePath.equals("")) {
                        ImageUtils.displayImageWithPlaceholder(filePath, iconView,R.drawable.icon_avatar_boy);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "服务器连接错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        JSONObject record = new JSONObject();
        // When no "userPhone" was stored in default shared preferences, an empty string is sent as
        // payUser.
        record.put("payUser", preferences.getString("userPhone", ""));
        record.put("goodsId", goodsId);
        request.execute(Constant.oldGoodsViewUrl, record.toJSONString());
    }
}
