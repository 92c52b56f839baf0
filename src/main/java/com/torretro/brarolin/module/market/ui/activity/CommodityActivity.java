/*
 * Shows one market item's details and leads into the exchange screen. onCreate reads the item id
 * from the launching intent, binds the views and calls loadDetails, which posts the id to the
 * goods-view URL and fills the views from the reply. The reply also sets the points, filePath and
 * name fields, and the exchange button copies them into the intent for ExchangeActivity. When that
 * screen returns a result other than RESULT_CANCELED with a true "market" extra, this screen
 * removes itself from the app's activity manager.
 */
package com.torretro.brarolin.module.market.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;

public class CommodityActivity extends BaseActivity {
    private ImageView iconView;
    private TextView scoreView, nameView, cityView, noticeView, descriptionView, dateView;
    private Button exchangeButton;
    /**
     * Set only by a successful details reply. Until then it is 0 and filePath and name are null,
     * and those are the values a tap on the exchange button passes on.
     */
    private int points;
    private String goodsId, filePath, name;
    private WaitingDataFromRemote request = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0, "商品详情");
        setContentView(R.layout.commodity_details);

        //data from marketactivity
        Intent intent = getIntent();
        // The item id is read from the extra keyed "MarketActivity", and loadDetails, called
        // below, relies on it already being set here.
        goodsId = intent.getStringExtra("MarketActivity");
        scoreView = (TextView) findViewById(R.id.textview_score);
        exchangeButton = (Button) findViewById(R.id.button_exchange);
        dateView = (TextView) findViewById(R.id.textview_date);
        descriptionView = (TextView) findViewById(R.id.textview_description);
        iconView = (ImageView) findViewById(R.id.imageview_icon);
        nameView = (TextView) findViewById(R.id.textview_name);
        cityView = (TextView) findViewById(R.id.tv_boundary);
        noticeView = (TextView) findViewById(R.id.tv_notice);
        //获取详细信息
        loadDetails();

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CommodityActivity.this, ExchangeActivity.class);
                // Points travel as a String, e.g. 500 becomes "500", because ExchangeActivity
                // reads them with getStringExtra, which would not find an int extra.
                intent.putExtra("CommodityActivity", "" + points);
                intent.putExtra("goodsId", goodsId);
                intent.putExtra("path", filePath);
                intent.putExtra("name", name);
                // onActivityResult never checks request code 100; a returned result is judged only
                // by its result code and the "market" extra.
                startActivityForResult(intent, 100);
            }
        });
    }

    private void loadDetails() {
        request = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String jsonData) {
                JSONObject json = JSONObject.parseObject(jsonData);
                // Only a success value of 0 fills the views; any other value leaves them as laid
                // out and shows a toast.
                if (json.getIntValue("success") == 0) {

                    dateView.setText(MyDateUtils.formatDate(json.getString("endDate")));
                    points = json.getIntValue("points");
                    scoreView.setText("" + points);
                    descriptionView.setText(json.getString("description"));
                    name = json.getString("name");
                    nameView.setText(name);
                    filePath = json.getString("filePath");
                    cityView.setText(json.getString("city"));
                    noticeView.setText(json.getString("notice"));
                    // The image is loaded only for a non-empty path, so an item without one keeps
                    // the layout's icon.
                    if (filePath != null && !filePath.equals("")) {
                        ImageUtils.displayImage(filePath, iconView);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "服务器连接错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request body holds the single key goodsId, e.g. {"goodsId":"12"}.
        JSONObject record = new JSONObject();
        record.put("goodsId", goodsId);
        request.execute(Constant.goodsViewUrl, record.toJSONString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED comes e.g. after Back. ExchangeActivity sets 101 with "market" = true
        // after a successful order.
        if (resultCode != RESULT_CANCELED) {
            if (data != null) {
                boolean flag = data.getBooleanExtra("market", false);
                if (flag) {
                    AppActivityManager.getInstance().removeActivity(this);
                }
            }
        }
    }
}
