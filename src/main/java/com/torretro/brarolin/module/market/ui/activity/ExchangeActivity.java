/*
 * Collects a receiver's name, phone and address and orders one market item for them. onCreate
 * shows the points, item id, image path and name that CommodityActivity put in the intent. The
 * submit button calls submit, which checks the three fields. When all three are filled, it posts
 * them with the item id and the stored user phone to the order URL. A successful reply sets result
 * 101 with a true "market" extra, which CommodityActivity reads to remove itself as well.
 */
package com.torretro.brarolin.module.market.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.visiont.dzcore.component.log.DLog;

public class ExchangeActivity extends BaseActivity {
    private ImageView iconView;
    private EditText nameInput, phoneInput, addressInput;
    private TextView scoreView, nameView;
    private Button submitButton;
    /**
     * points, goodsId, filePath and name come from the intent; the three receiver fields are read
     * again from the inputs on each submit.
     */
    private String points, goodsId, filePath, name, receiver, receiverPhone, receiverAddress;
    private SharedPreferences preferences;
    private WaitingDataFromRemote request = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0, "我要兑换");
        setContentView(R.layout.exchange);

        //获取由CommodityActivity传来的参数
        Intent intent1 = getIntent();
        points = intent1.getStringExtra("CommodityActivity");
        goodsId = intent1.getStringExtra("goodsId");
        filePath = intent1.getStringExtra("path");
        name = intent1.getStringExtra("name");

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        iconView = (ImageView) findViewById(R.id.imageview_icon);
        nameView = (TextView) findViewById(R.id.tv_name);
        nameInput = (EditText) findViewById(R.id.edittext_name);
        phoneInput = (EditText) findViewById(R.id.edittext_phon);
        addressInput = (EditText) findViewById(R.id.edittext_address);
        scoreView = (TextView) findViewById(R.id.textview_score);
        submitButton = (Button) findViewById(R.id.button_ensure);
        // Any exception while showing the passed values is swallowed, so the form still opens with
        // whatever was set before the failure.
        try {
            nameView.setText(name);
            scoreView.setText(points);
            ImageUtils.displayImage(filePath, iconView);
        } catch (Exception e) {
        }

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The reply handler is built on every submit, even when validation then keeps the request
        // from being sent.
        request = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String jsonData) {
                JSONObject json = JSONObject.parseObject(jsonData);
                if (json.getIntValue("success") == 0) {
                    DLog.log("===", "succe---" + jsonData);
                    showToast("兑换成功");
                    Intent intent = new Intent();
                    intent.putExtra("market", true);
                    // Result code 101 is not RESULT_CANCELED, so CommodityActivity goes on to read
                    // the "market" flag.
                    setResult(101, intent);
                    AppActivityManager.getInstance().removeActivity(ExchangeActivity.this);

                } else {
                    // On failure the toast shows the server's msg field.
                    showToast(json.getString("msg"));
                }
            }
        });

        // Appending "" turns each Editable into a String; a blank field gives length 0.
        receiver = nameInput.getText() + "";
        receiverPhone = phoneInput.getText() + "";
        receiverAddress = addressInput.getText() + "";
        // The non-short-circuit | evaluates all three lengths; any one empty field is enough to
        // block the request.
        if (receiver.length() == 0 | receiverPhone.length() == 0 | receiverAddress.length() == 0) {
            showToast("信息不能为空");
        } else {
            //异步传值给后台
            JSONObject record = new JSONObject();
            // The user's phone comes from default shared preferences under "userPhone"; if none
            // was stored, an empty string is sent.
            record.put("phone", preferences.getString("userPhone", ""));
            record.put("goodsId", goodsId);
            record.put("receiver", receiver);
            record.put("receiverPhone", receiverPhone);
            record.put("receiverAddress", receiverAddress);
            DLog.log("===", "json--" + record.toJSONString());
            request.execute(Constant.orderGoodsUrl, record.toJSONString());
        }
    }
}
