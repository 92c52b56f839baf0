/*
 * Lets the user edit their name, gender and city, with the current values read from default
 * SharedPreferences (name, nickName, headPic, city) and the city id looked up in the application's
 * city map. Gender is kept in the flag which (true sends 先生, false sends 女士) and is set by tapping
 * the two gender images. Tapping the city text opens SelectCityActivity for a result, and the
 * returned city replaces updatecity and updatecityid. The save button checks that the name is not
 * empty, then getData posts the profile as JSON; on a success value of 0 the new values are
 * written back to preferences and AppActivityManager.finishActivity is called.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.home.activity.SelectCityActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.torretro.dazhongwl.utils.YXUtils;

public class PersonInformationActivity extends BaseActivity{
    private EditText et_name;
    private ImageView iv_sir, iv_lady;
    private RoundImageView iv_head;
    private Button pi_xgxx;
    private WaitingDataFromRemote dataFromRemote;
    private SharedPreferences sp;
    /**
     * Values cached from preferences; name is updated after a successful save.
     */
    private String headPic, nickName, name;
    private String updatecity;
    private TextView updatacitytextview;
    /**
     * Defaults to true, so if the stored nickName is neither label, a save sends 先生.
     */
    private boolean which = true;
    /**
     * Remains 0 when the city has no entry in the city map.
     */
    private int updatecityid;
    private static final String LTAG = PersonInformationActivity.class.getSimpleName();
    /**所在城市  修改请求码**/
    private static final int REQUEST_CITY = 0x001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.drawable.left_arrow,"", "个人信息");
        setContentView(R.layout.person_information2);
        init();
        listener();
    }

    public void init() {
        et_name = (EditText) findViewById(R.id.edittext_name2);
        iv_sir = (ImageView) findViewById(R.id.iv_sir2);
        iv_lady = (ImageView) findViewById(R.id.iv_lady2);
        iv_head = (RoundImageView) findViewById(R.id.imageview_head);
        pi_xgxx = (Button) findViewById(R.id.pi_xgxx);
        updatacitytextview = (TextView) findViewById(R.id.updataET);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        name = sp.getString("name", "");
        nickName = sp.getString("nickName", "");
        headPic = sp.getString("headPic", "");
        et_name.setText(name);
        updatecity = sp.getString("city","");
        // get returns null for an unmapped city; checking first avoids unboxing null, and the id
        // stays 0.
        if (MyApplication.getInstance().getCity_list().get(updatecity) != null) {
            updatecityid = MyApplication.getInstance().getCity_list().get(updatecity);
        }
        updatacitytextview.setText(updatecity);
        setName(nickName);
        Log.v(LTAG, "=======nick======" + nickName + "======headPic=======" + sp.getString("headPic", ""));

        // A non-empty stored picture URL is loaded; otherwise a gender placeholder is shown, and
        // nothing is shown when nickName matches neither label.
        if (!headPic.equals("") && headPic != null) {
            ImageUtils.displayImage(headPic, iv_head);
        } else {
            if (nickName.equals("女士")) {
                ImageUtils.displayImageWithPlaceholder(null,iv_head, R.drawable.face2);
            }
            if (nickName.equals("先生")) {
                ImageUtils.displayImageWithPlaceholder(null, iv_head, R.drawable.face);
            }
        }
    }

    // 性别设置
    public void setName(String nickName) {
        // Any other value leaves which and both images unchanged.
        if (nickName.equals("女士")) {
            which = false;
            iv_sir.setImageResource(R.drawable.sir);
            iv_lady.setImageResource(R.drawable.lady_pre);
        } else if (nickName.equals("先生")) {
            which = true;
            iv_sir.setImageResource(R.drawable.sir_pre);
            iv_lady.setImageResource(R.drawable.lady);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry an Intent are handled, and an empty "_city" keeps the previous
        // city.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    if (!data.getStringExtra("_city").equals("")) {
                        updatecity = data.getStringExtra("_city");
                        updatecityid = MyApplication.getInstance().getCity_list().get(updatecity);
                        Log.v("adergggg221----", "" + String.valueOf(MyApplication.getInstance().getCity_list().get(updatecity)));
                        updatacitytextview.setText(updatecity);
                    }
                    break;
            }
        }
    }

    public void listener() {
        updatacitytextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonInformationActivity.this, SelectCityActivity.class);
                startActivityForResult(intent, REQUEST_CITY);
            }
        });
        pi_xgxx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //收起软键盘
                YXUtils.packUp(PersonInformationActivity.this, iv_head);
                // The empty-string concatenation turns the Editable into a String, and only an
                // exactly empty name is rejected, so a name of spaces passes.
                if (("" + et_name.getText()).equals("")) {
                    toast("请填写姓名");
                } else {
                    // Resets both images to match which, then sends the matching label.
                    if (which) {
                        iv_sir.setImageResource(R.drawable.sir_pre);
                        iv_lady.setImageResource(R.drawable.lady);
                        getData(et_name.getText() + "", "先生");
                    } else {
                        iv_sir.setImageResource(R.drawable.sir);
                        iv_lady.setImageResource(R.drawable.lady_pre);
                        getData(et_name.getText() + "", "女士");
                    }
                }
            }
        });
        iv_sir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_sir.setImageResource(R.drawable.sir_pre);
                iv_lady.setImageResource(R.drawable.lady);
                // Reloads the stored picture with a gender placeholder: user for sir here, face2
                // for lady below.
                ImageUtils.displayImageWithPlaceholder(sp.getString("headPic", null), iv_head,R.drawable.user);
                which = true;
            }
        });
        iv_lady.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                iv_sir.setImageResource(R.drawable.sir);
                iv_lady.setImageResource(R.drawable.lady_pre);
                ImageUtils.displayImageWithPlaceholder(sp.getString("headPic", null),iv_head, R.drawable.face2);
                which = false;
            }
        });
    }

    /**
     * @param name     用户名
     * @param nickName 性别
     */
    public void getData(final String name, final String nickName) {
        // Runs when the response arrives; only a success value of 0 changes anything, and any
        // other value leaves the screen as it is.
        dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                int success = JSONObject.parseObject(result).getIntValue("success");
                if (success == 0) {
                    toast("修改成功");
                    // Editing of the name is turned off once the save succeeds.
                    et_name.setFocusable(false);
                    et_name.setFocusableInTouchMode(false);//取消焦点
                    PersonInformationActivity.this.name = name;
                    // commit writes synchronously; the city saved is updatecity as it is when the
                    // response arrives.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("name", name);
                    editor.putString("nickName", nickName);
                    editor.putString("city", updatecity);
                    editor.commit();
                    AppActivityManager.getAppManager().finishActivity();
                }
            }
        });
        // birthDay and trade are always sent empty, and cityId is 0 for an unmapped city.
        JSONObject json = new JSONObject();
        json.put("phone", sp.getString("userPhone", ""));
        json.put("name", name);
        json.put("nickName", nickName);
        json.put("birthDay", "");
        json.put("city",updatecity);
        json.put("cityId",updatecityid);
        json.put("trade", "");
        // Sent only after the listener is attached, so the response always reaches it.
        dataFromRemote.execute("http://api.carservice.example:12015/dzcx_ck/m/userinfo/updateInfo", json.toJSONString());
    }
}
