/*
 * Lets the user supply front and back ID-card photos, upload each one, and then submit both stored
 * file paths for verification. On create it asks the server for the user's existing verification,
 * keyed by the phone number in default shared preferences. If the reply has success 0 it shows the
 * stored images and installs no handlers. Otherwise it adds a submit action to the bar and wires
 * the handlers. Tapping either photo area opens the shared picker panel and records the side in
 * which. The picker buttons set drop and launch the album or camera. onActivityResult compresses
 * and saves the image and uploads it as code 0 (front) or 1 (back). The upload reply fills
 * path_front or path_back, and submitting needs both.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.home.MenuFragment;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.brarolin.component.net.oldnet.MyAsync;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.BitmapTools;
import com.torretro.brarolin.util.ImageUtils;

public class UserAucherizedActivity extends BaseActivity {
    private LinearLayout mLinearLayout_per;
    /**
     * true means the next picked image is the front (upload code 0), false means the back (code
     * 1); set by the area click handlers in listener2 and read in onActivityResult.
     */
    private boolean which = true;
    /**
     * Server-side paths returned by upLoad; the submit click only proceeds when both this and
     * path_back are non-null.
     */
    private String path_front = null;
    private String path_back = null;
    /**
     * which1 and which2 track whether the panel was opened from the front or the back area; every
     * panel button resets both so the next tap on either area reopens it.
     */
    private boolean which1 = false;
    private boolean which2 = false;
    /**
     * 0 means no source chosen yet, 1 album, 2 camera; onActivityResult uploads only for 1 or 2,
     * so a result arriving while this is still 0 is decoded but dropped.
     */
    private int drop = 0;
    private TextView textview_add, textview_add2;
    private ImageView ua_add, ua_add2;
    private SharedPreferences sp;
    private WaitingDataFromRemote dataFromRemote;//认证

    private RelativeLayout rl_person;//正面
    private ImageView iv_person;
    //添加按钮
    private Button button_album_per;
    private Button button_camara_per;
    private Button button_cancel_per;

    // 下面
    private RelativeLayout rl_person2;//反面
    private ImageView iv_person2;
    private ImageView iv1, iv2;
    private TextView tv1, tv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.drawable.left_arrow, 0, "我的认证");
        setContentView(R.layout.user_autherized_viewpager);
        // init must run before getAuth, because the getAuth callback uses the views and sp that
        // init assigns.
        init();
        getAuth();
    }

    public void init() {
        rl_person = (RelativeLayout) findViewById(R.id.relative_user_autherized);
        iv_person = (ImageView) findViewById(R.id.imageview_content);
        mLinearLayout_per = (LinearLayout) findViewById(R.id.linearlayout);
        button_album_per = (Button) findViewById(R.id.button_album);
        button_camara_per = (Button) findViewById(R.id.button_camara);
        button_cancel_per = (Button) findViewById(R.id.button_cancel);

        rl_person2 = (RelativeLayout) findViewById(R.id.relative_user_autherized2);
        iv_person2 = (ImageView) findViewById(R.id.imageview_content2);

        ua_add = (ImageView) findViewById(R.id.ua_add);
        ua_add2 = (ImageView) findViewById(R.id.ua_add2);
        textview_add = (TextView) findViewById(R.id.textview_add);
        textview_add2 = (TextView) findViewById(R.id.textview_add2);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Installed only from getAuth's non-zero branch, so an already verified user gets no picker or
     * submit handlers.
     */
    public void listener() {
        button_album_per.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                album();
                // startActivityForResult returns at once, so drop is already set when
                // onActivityResult later reads it.
                drop = 1;
                mLinearLayout_per.setVisibility(View.GONE);
                which1 = false;
                which2 = false;
            }
        });
        button_camara_per.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                camara();
                drop = 2;
                mLinearLayout_per.setVisibility(View.GONE);
                which1 = false;
                which2 = false;
            }
        });
        button_cancel_per.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mLinearLayout_per.setVisibility(View.GONE);
                which1 = false;
                which2 = false;
            }
        });

        // Submitting closes the panel first; the request is sent only once both sides have been
        // uploaded.
        rightText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mLinearLayout_per.setVisibility(View.GONE);
                // For example, with only the front uploaded, path_back is still null and the user
                // is asked to add photos.
                if ((path_front != null) & (path_back != null)) {
                    toast("正在提交认证信息");
                    submit(path_front, path_back);
                } else {
                    toast("请添加照片");
                }
            }
        });
    }

    /**
     * The two toggles are independent. Tapping the front area sets which1, shows the panel and
     * sets which to true. Tapping the back area next flips which2 and leaves the panel visible,
     * but sets which to false, so the next photo goes to the back side.
     */
    public void listener2() {
        rl_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (which1) {// 隐藏
                    which1 = false;
                    mLinearLayout_per.setVisibility(View.GONE);
                } else {// 显示
                    which1 = true;
                    mLinearLayout_per.setVisibility(View.VISIBLE);
                }
                which = true;
            }
        });
        rl_person2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (which2) {// 隐藏
                    which2 = false;
                    mLinearLayout_per.setVisibility(View.GONE);
                } else {// 显示
                    which2 = true;
                    mLinearLayout_per.setVisibility(View.VISIBLE);
                }
                which = false;
            }
        });
    }

    /**
     * Posts the stored phone number. A reply with success 0 is treated as already verified and
     * shows the saved card images; any other value switches the screen to editing mode.
     */
    public void getAuth() {
        WaitingDataFromRemote get = new WaitingDataFromRemote(this,
                new OnResponseResultListener() {
                    @Override
                    public void onResponseReceived(String result) {
                        JSONObject json = JSONObject.parseObject(result);
                        // fastjson's getIntValue yields 0 when the key is absent, so a reply
                        // without success also takes the verified branch.
                        int success = json.getIntValue("success");
                        if (success == 0) {
                            ua_add.setVisibility(View.GONE);
                            ua_add2.setVisibility(View.GONE);
                            textview_add.setText("");
                            textview_add2.setText("");
                            // Image display errors are only printed; the add icons and hint texts
                            // have already been cleared.
                            try {
                                // 返回认证图片信息
                                ImageUtils.displayImage(json.getString("idCardPathFront"), iv_person);
                                ImageUtils.displayImage(json.getString("idCardPathBack"), iv_person2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Re-initialises the action bar with a submit label, then installs the
                            // area toggles and the picker/submit handlers.
                            initActionBar(R.drawable.left_arrow, "提交认证", "个人认证");
                            listener2();
                            listener();
                        }
                    }
                });
        JSONObject json = new JSONObject();
        json.put("phone", sp.getString("userPhone", ""));
        get.execute("http://server.example:12015/dzcx_ck/nm/user/getAuth", json.toJSONString());
    }

    /**
     * Uploads the local file at path. On success 0, code 0 stores the returned path as the front
     * and shows it, and code 1 does the same for the back. On failure the previous path for that
     * side is kept and a toast is shown.
     */
    public void upLoad(final int code, final String path) {
        String url = "http://server.example:12015/dzcx_ck/m/file/upload?fileName=liutong.jpg&busName=hzauth";
        MyAsync async3 = new MyAsync(path, new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                SharedPreferences.Editor editor = sp.edit();
                Log.i("===", "auther--" + result);
                JSONObject json = JSONObject.parseObject(result);
                int success = json.getIntValue("success");
                if (success == 0) {
                    String filePath1 = json.getString("filePath");
                    if (code == 0) {
                        ua_add.setVisibility(View.GONE);
                        textview_add.setVisibility(View.GONE);
                        path_front = filePath1;
                        ImageUtils.displayImage(filePath1, iv_person);
                    } else if (code == 1) {
                        ua_add2.setVisibility(View.GONE);
                        textview_add2.setVisibility(View.GONE);
                        path_back = filePath1;
                        ImageUtils.displayImage(filePath1, iv_person2);
                    }
                } else {
                    toast("上传失败");
                }
                editor.commit();
            }
        });
        async3.execute(url);
    }

    /**
     * Sends phone and both paths. Only on success 0 does it set MenuFragment.isValid to 4, return
     * result code 1 with an auth extra of 100 to the caller, and finish. Any other reply leaves
     * the screen open without a message.
     */
    public void submit(final String front, final String back) {
        dataFromRemote = new WaitingDataFromRemote(this,
                new OnResponseResultListener() {
                    @Override
                    public void onResponseReceived(String result) {
                        JSONObject json = JSONObject.parseObject(result);
                        int success = json.getIntValue("success");
                        if (success == 0) {
                            MenuFragment.isValid = 4;
                            toast("提交认证信息成功");
                            Intent data = new Intent();
                            data.putExtra("auth", 100);
                            // 设置返回数据
                            UserAucherizedActivity.this.setResult(1, data);
                            AppActivityManager.getAppManager().finishActivity();
                        }
                    }
                });
        JSONObject json = new JSONObject();
        json.put("phone", sp.getString("userPhone",""));
        json.put("idCardPathFront", front);
        json.put("idCardPathBack", back);
        json.put("otherPath", "");
        json.put("isSubmit", 0);
        dataFromRemote.execute("http://server.example:12015/dzcx_ck/nm/user/customerAuth", json.toJSONString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers, or results without an Intent, leave both paths unchanged.
        if (resultCode == RESULT_OK) {
            if (null != data) {
                try {
                    Bitmap bitmap = null;
                    // ACTION_IMAGE_CAPTURE without an output Uri returns a thumbnail Bitmap in the
                    // data extra, while the album's ACTION_GET_CONTENT returns a content Uri that
                    // is decoded through MediaStore.
                    if (data.getData() == null) {
                        bitmap = (Bitmap) data.getParcelableExtra("data");
                    } else {
                        Uri uri = data.getData();
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    }
                    Bitmap bm = BitmapTools.compressBitmap(bitmap);
                    // Both sources are handled identically; only which decides whether the saved
                    // file is uploaded as the front (0) or the back (1).
                    switch (drop) {
                        case 1:
                            if (which) {
                                String pic = BitmapTools.saveBitmap(bm);
                                upLoad(0, pic);
                            } else {
                                String pic = BitmapTools.saveBitmap(bm);
                                upLoad(1, pic);
                            }
                            break;
                        case 2:
                            if (which) {
                                String pic = BitmapTools.saveBitmap(bm);
                                upLoad(0, pic);
                            } else {
                                String pic = BitmapTools.saveBitmap(bm);
                                upLoad(1, pic);
                            }
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    toast("图片处理失败，请重试");
                }
            }
        }
    }

    public void camara() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The request codes 100 and 200 are not checked in onActivityResult; drop records the
        // chosen source instead.
        startActivityForResult(intent, 100);
    }

    public void album() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, 200);
    }
}
