/*
 * Runs the app's main screen: a sliding-menu activity whose center fragment follows the menu's
 * open and close events, with the user's avatar in a custom action bar. On create it fires three
 * remote requests whose answers all come back to one Handler as message codes: 3 for base data, 1
 * for an unfinished order that opens the car detail screen, and 2 for an ad image shown at most
 * once per day and phone in a full-screen popup. Preferences hold the phone, nickname, avatar,
 * push ID and the last ad day. A private receiver uses a home-key flag so that a later resume
 * queries the unfinished order again. It also uploads the push registration ID, checks GPS on each
 * resume, and exits only on a second back press within two seconds.
 */
package com.torretro.dazhongwl.home;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.home.activity.SingleCarDetailsActivity;
import brarolin.dz.business.common.model.BaseData;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.listener.SlidListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.suzhou.widget.RoundImageView;
import com.torretro.mobileanalytics.VmaAgent;

import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends SlidingFragmentActivity {
    private final static String LTAG = MainActivity.class.getSimpleName(); // 定义LTAG
    /**
     * Public and static, so it is shared by all instances; onActivityResult fills it with the
     * dictName of every car type joined by semicolons, and it stays null until that first happens.
     */
    public static String cars = null;
    /**
     * The center fragment, restored from saved state under the key mContent or created fresh;
     * every menu callback casts it to SlidListener, so whatever is stored here must implement that
     * interface or a ClassCastException follows.
     */
    private Fragment mContent;
    private WaitingDataFromRemote dataFromRemote;
    private SlidingMenu sm;
    public List<JSONObject> carTypes = null;
    private MyApplication myapp;
    /**
     * Read from preferences in onCreate and again in each onResume, so a nickname changed on
     * another screen is picked up before headchange runs.
     */
    private String nickName;    //性别
    /**
     * Set only by initActionBar when a nonzero left image is passed; onCreate attaches the menu
     * toggle to it and headchange draws the avatar into it.
     */
    private RoundImageView left;
    public ImageView right;
    private JSONArray list = new JSONArray();
    /**
     * Starts empty; message 1 overwrites it with the server's orderId, and a null or empty value
     * stops the jump to the detail screen.
     */
    private String orderId = "";
    /**
     * Holds 0 or 1: the receiver sets 1 when the home key closes the system dialogs,
     * intentcardetails resets it to 0, and only while it is 1 does the resume broadcast trigger a
     * new order query.
     */
    private int isOpen = 0;
    private Integer businessType;
    private JSONObject data;

    private ImageButton img_cus_btn;
    /**
     * The default preferences, opened first in onCreate because dataParam, initData and the
     * handler all read them; the editor below is made from them and records the day the ad was
     * last shown.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private ImageView img_cus_img;
    private LayoutInflater inflater;
    /**
     * Full-screen popup built once in poupad and shown later by popupHandler; layout holds its
     * inflated view, which also contains the ad image view.
     */
    private PopupWindow menu;
    private View layout;

    /**
     * One receiver serves three actions: the app's own hehe action sent from onResume, the system
     * dialog close used to detect the home key, and openpage, which is only logged. Registered in
     * onCreate and unregistered in onDestroy.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.torretro.dazhongcx.hehe");
        // 注册广播
        myIntentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        myIntentFilter.addAction("openpage");
        registerReceiver(broadcastReceive, myIntentFilter);

    }

    public void unregisterBoradcastReceiver() {
        unregisterReceiver(broadcastReceive);
    }


    /**
     * Builds the ad popup without showing it: it fills the screen, takes focus, closes on outside
     * touches, and its close button dismisses it. It must run before message 2 is handled, because
     * that branch looks up the image view inside layout.
     */
    public void poupad() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout = inflater.inflate(R.layout.customer_image,
                null);
        menu = new PopupWindow(layout, WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT);
        menu.setFocusable(true);
        menu.setOutsideTouchable(true);
        // 0xb0000000 is black with alpha 0xb0, which is 176 of 255, so about 69 percent opaque
        // over the screen behind.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        menu.setBackgroundDrawable(dw);

        img_cus_btn = (ImageButton) layout.findViewById(R.id.img_cus_btn);
        img_cus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.dismiss();
            }
        });
    }

    /**
     * Order matters here: preferences load before the base-data request because dataParam reads
     * the phone, initActionBar sets left before the click listener at the end, initData sets myapp
     * before the getIsbb check, and poupad builds layout before the ad request can answer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Log.i(LTAG, sp.getString("userPhone", ""));
        // Sends the phone as a JSON body; the code 3 matches the handler branch that stores the
        // answer as BaseData and then redraws the avatar.
        GetUrlPostData.getUrlData(this, handler, "http://api.example:12015/dzcx_ck/nm/sys/data", dataParam(), 3);

        registerBoradcastReceiver();
        editor = sp.edit();

        nickName = sp.getString("nickName", "");
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Called before setContentView; passing 0 for the right image leaves right null, so only
        // the avatar and the title are set.
        initActionBar(R.drawable.face111, 0, "大众出行");

        setContentView(R.layout.layout_main);
        initData();
        poupad();
        getOrderOnFinish();
        getCustomerImage();
        Log.i(LTAG, "是否调用波波数据" + myapp.getIsbb());
        // myapp was set by initData just above; getIsbb gates every VmaAgent call in this class,
        // here, in onResume and in onPause.
        if (myapp.getIsbb()) {
            VmaAgent.bindUserid(this, sp.getString("userPhone", ""));
        }
        AppActivityManager.getAppManager().addActivity(this);

        // 设置左侧滑动菜单
        if (findViewById(R.id.menu_frame) == null) {
            // With no menu_frame in the main layout, the menu layout goes behind the content and a
            // swipe from anywhere on the screen can open it.
            setBehindContentView(R.layout.menu_frame);
            getSlidingMenu().setSlidingEnabled(true);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        } else {
            // 布局中已有菜单，禁用滑动
            View v = new View(this);
            setBehindContentView(v);
            getSlidingMenu().setSlidingEnabled(false);
            getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        }

        // 设置中心页面
        if (savedInstanceState != null) {
            // Reuses the fragment saved by onSaveInstanceState under the same key, so after
            // recreation the center page is the saved instance rather than a new ContentFragment.
            mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
        }
        if (mContent == null) {
            mContent = new ContentFragment();
        }

        // 设置中心滑动页面
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, mContent).commit();

        // 设置菜单页面
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, new MenuFragment()).commit();

        // 获取滑动菜单对象
        sm = getSlidingMenu();
        // 设置菜单展开后中心页面留出的宽度
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // 设置不要渐变效果
        sm.setFadeEnabled(false);
        // 设置动画缩放效果
        sm.setBehindScrollScale(0.25f);
        sm.setFadeDegree(0.25f);
        sm.setBackgroundImage(R.drawable.bg_white);
        // 设置菜单页面缩放动画
        sm.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // Grows the menu from 75 percent to full size as it opens: percentOpen 0 gives
                // 0.75, 0.5 gives 0.875 and 1 gives 1.0, with the pivot at minus half the width
                // and half the height.
                float scale = (float) (percentOpen * 0.25 + 0.75);
                canvas.scale(scale, scale, -canvas.getWidth() / 2,
                        canvas.getHeight() / 2);
            }
        });
        // 设置中心页面缩放动画
        sm.setAboveCanvasTransformer(new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                // Shrinks the center page from 1.0 when the menu is closed to 0.75 when it is
                // fully open, pivoting on its left edge at mid height; for example, percentOpen
                // 0.4 gives 0.9.
                float scale = (float) (1 - percentOpen * 0.25);
                canvas.scale(scale, scale, 0, canvas.getHeight() / 2);
            }
        });

        // 设置中心页面监听滑动菜单事件
        sm.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            // Each of the four menu callbacks forwards to the matching SlidListener method on the
            // current center fragment, marking the start and end of closing and of opening.
            @Override
            public void onClose() {
                ((SlidListener) mContent).startClose();
            }
        });
        sm.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                ((SlidListener) mContent).endClose();
            }
        });
        sm.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                ((SlidListener) mContent).startOpen();
            }
        });
        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                ((SlidListener) mContent).endOpen();
            }
        });

        // 设置打开菜单点击事件
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle();
            }
        });
    }

    /**
     * Builds the body with a single phone key taken from the stored user phone; with no stored
     * phone the value is an empty string rather than a missing key.
     */
    public String dataParam() {
        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        Log.i(LTAG, sp.getString("userPhone", ""));
        param.put("phone", sp.getString("userPhone", ""));

        return param.toJSONString();
    }

    /**
     * Created while the activity is constructed on the main thread, so its branches may touch
     * views. The what code says which request answered: codes 1 and 2 carry a parsed JSONObject,
     * and code 3 carries the raw String.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                String result = (String) msg.obj;
                // A null or empty answer only shows a toast; the stored BaseData and the avatar
                // stay as they were.
                if (result == null || result.equals("")) {
                    Log.i(LTAG, "数据加载失败，请检查网络");
                    Toast.makeText(MainActivity.this, "基础数据加载失败，请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Parses the whole answer into BaseData, stores it on the application instance,
                // and then redraws the avatar.
                MyApplication.getInstance().setBd(JSONObject.parseObject(result, BaseData.class));
                Log.i(LTAG,result);
                headchange();
            }
            if (msg.what == 1) {
                data = (JSONObject) msg.obj;
                orderId = data.getString("orderId");
                if (orderId == null || orderId.equals("")) {
                    return;
                }
                // businessType must be an integer string after trimming; for example " 2 " becomes
                // 2. It is then sent to the detail screen together with orderId.
                businessType = Integer.parseInt(data.getString("businessType").trim());
                intentcardetails();
            }
            if (msg.what == 2) {
                data = (JSONObject) msg.obj;
                String img3 = data.getString("img3");
                long time = System.currentTimeMillis();
                Log.i(LTAG, time + "");
                String times = time + "";
                // day is derived from the current time in milliseconds passed as text; joined with
                // the phone it forms the key of the daily ad check.
                String day = MyDateUtils.formatDate(times);
                String time_phone = day + sp.getString("userPhone", "");
                Log.i(LTAG, day);
                // No img3 means no ad, and the stored day key is left unchanged.
                if (img3 == null || img3.equals("")) {
                    Log.i(LTAG, "没进广告图片" + img3);
                } else {
                    // If no key is stored yet, the image is drawn, the popup is scheduled and
                    // today's key is saved. If a key exists, the same steps run only when it
                    // differs from today's day plus phone, so a new day or a different phone shows
                    // the ad once more.
                    if (sp.getString("cus_img", "") == null || sp.getString("cus_img", "").equals("")) {
                        Log.i(LTAG, "当天未弹广告" + sp.getString("cus_img", "") + "111");
                        img_cus_img = (ImageView) layout.findViewById(R.id.img_cus_img);
                        ImageUtils.displayImage(img3, img_cus_img);
                        // The popup opens from popupHandler 1000 ms later, while the image loads
                        // into the layout that poupad already built.
                        popupHandler.sendEmptyMessageDelayed(0, 1000);
                        editor.putString("cus_img", day + sp.getString("userPhone", ""));
                        editor.commit();

                    } else {
                        if (time_phone.equals(sp.getString("cus_img", ""))) {
                            Log.i(LTAG, "当天已弹广告" + sp.getString("cus_img", ""));
                        } else {
                            Log.i(LTAG, "当天未弹广告" + sp.getString("cus_img", "") + "222");
                            img_cus_img = (ImageView) layout.findViewById(R.id.img_cus_img);
                            ImageUtils.displayImage(img3, img_cus_img);
                            popupHandler.sendEmptyMessageDelayed(0, 1000);
                            editor.putString("cus_img", day + sp.getString("userPhone", ""));
                            editor.commit();
                        }
                    }


                }
            }
        }
    };

    /**
     * Acts only on code 0: it opens the popup over the view weq in the main layout, centered
     * vertically with no offset, and then calls update on it.
     */
    private Handler popupHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    menu.showAtLocation((View) MainActivity.this.findViewById(R.id.weq),
                            Gravity.CENTER_VERTICAL, 0, 0);
                    menu.update();
                    break;
                default:
                    break;
            }
        };
    };


    /**
     * Clears the home-key flag first, so later resumes skip the order query until the home key is
     * pressed again. It then opens the car detail screen with orderId and businessType, using
     * flags for a new task and for single-top reuse.
     */
    private void intentcardetails() {
        isOpen = 0;
        Intent intent = new Intent(MainActivity.this, SingleCarDetailsActivity.class);  //页面跳转
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Log.i("---------", orderId + "-----------" + businessType);
        intent.putExtra("orderId", orderId);
        intent.putExtra("businessType", businessType);
        startActivity(intent);
    }

    private void getCustomerImage() {
        // Replaces whatever dataFromRemote held; getOrderOnFinish also assigns this field, so only
        // the latest request stays referenced.
        dataFromRemote = new WaitingDataFromRemote(MainActivity.this,
                new OnResponseResultListener() {

                    @Override
                    public void onResponseReceived(String result) {
                        Log.v(LTAG, result);
                        JSONObject data = JSON.parseObject(result);
                        int success = data.getIntValue("success");
                        // A success value of 0 passes the parsed object to handler as code 2, so
                        // the views are touched only from there; any other value only prints the
                        // server's msg.
                        if (success == 0) {
                            Log.v(LTAG, "请求成功233333");
                            Message msg = new Message();
                            msg.what = 2;
                            msg.obj = data;
                            handler.sendMessage(msg);

                        } else {
                            System.out.println(data.getString("msg"));
                        }
                    }
                });

        dataFromRemote.execute("http://api.example:12015/dzcx_ck/nm/sys/getCustomerImage");
    }

    /**
     * Posts the stored phone as customerPhone; on success it sends code 1, and the handler opens
     * the detail screen only when the answer carries a nonempty orderId. It runs from onCreate and
     * again from the receiver after a return through the home key.
     */
    private void getOrderOnFinish() {
        dataFromRemote = new WaitingDataFromRemote(MainActivity.this,
                new OnResponseResultListener() {

                    @Override
                    public void onResponseReceived(String result) {
                        Log.v(LTAG, result);
                        JSONObject data = JSON.parseObject(result);
                        int success = data.getIntValue("success");
                        if (success == 0) {
                            Log.v(LTAG, "请求成功233333");
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = data;
                            handler.sendMessage(msg);

                        } else {
                            System.out.println(data.getString("msg"));
                        }
                    }
                });

        com.alibaba.fastjson.JSONObject param = new com.alibaba.fastjson.JSONObject();
        param.put("customerPhone", sp.getString("userPhone", ""));
        dataFromRemote.execute("http://api.example:12015/dzcx_ck/m/order/orderNoFinish",
                param.toJSONString());
    }

    private void initData() {
        // myapp is read by onCreate right after this call. A stored regId that is not empty is
        // never replaced here, so the JPush registration ID is saved only once.
        myapp = (MyApplication) getApplication();

        if(sp.getString("regId", "").equals("")){
            SharedPreferences.Editor editor=sp.edit();
            editor.putString("regId", JPushInterface.getRegistrationID(this));
            editor.commit();
        }
        // This request's listener only logs the outcome, and any parse error is caught and
        // printed, so a bad answer does not reach the activity.
        WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(
                new OnResponseResultListener() {

                    @Override
                    public void onResponseReceived(String result) {
                        try {
                            JSONObject data = JSON.parseObject(result);
                            int success = data.getIntValue("success");
                            if (success == 0) {
                                Log.v("JPush", "极光唯一标识码上传成功");
                            } else {
                                Log.v("BaiDuPush", data.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
        // Uploads only when both the phone and regId are nonblank after trimming, sending phone,
        // channelId and deviceType 3.
        if(!(sp.getString("userPhone", ""))
                .trim().equals("")&&!sp.getString("regId", "").trim().equals("")){

            JSONObject parameter = new JSONObject();
            parameter.put("phone", sp.getString("userPhone", ""));
            parameter.put("channelId", sp.getString("regId", ""));
            parameter.put("deviceType", "3");
            Log.i("MyGestureListener", "regId-" + parameter);
            dataFromRemote.execute("http://api.example:12015/dzcx_ck/m/push/sub_channel_id",
                    parameter.toString());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 with RESULT_OK rebuilds cars from the application's car types, with a
        // semicolon after every name but the last: names A, B, C give "A;B;C", one name gives just
        // that name, and an empty list gives an empty string.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            carTypes = myapp.getCarTypes();
            Log.v("搜索寻车:", carTypes.size() + "");
            cars = "";
            for (int i = 0; i < carTypes.size(); i++) {
                if (i < carTypes.size() - 1) {
                    cars += carTypes.get(i).getString("dictName") + ";";
                } else {
                    cars += carTypes.get(i).getString("dictName");
                }
            }
            Log.v("车型：", cars);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the center fragment under mContent, the key that onCreate reads back.
        getSupportFragmentManager().putFragment(outState, "mContent", mContent);
    }

    /**
     * 初始化顶部栏
     *
     * @param leftImg     左边
     * @param rightImg    右边
     * @param centerTitle 标题
     */
    protected void initActionBar(int leftImg, int rightImg, String centerTitle) {
        // Only the custom view is shown; a zero image id skips that side and leaves its field
        // unset, and a null title keeps the layout's own text.
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayShowCustomEnabled(true);
        View customView = getLayoutInflater().inflate(R.layout.action_bar2,
                null);
        actionBar.setCustomView(customView);
        if (leftImg != 0) {
            left = (RoundImageView) customView.findViewById(R.id.actionBar_left_img);
            left.setImageResource(leftImg);
        }
        if (rightImg != 0) {
            right = (ImageView) customView.findViewById(R.id.actionBar_right_img);
            right.setImageResource(rightImg);
        }
        if (centerTitle != null) {
            TextView title = (TextView) customView.findViewById(R.id.actionbar_title);
            title.setText(centerTitle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        JPushInterface.resumePush(getApplicationContext());

        MyApplication.getInstance().setIslogin(true);
        // 检查定位是否开启
        initGPS();

        // The receiver registered in onCreate gets this broadcast, and it queries the unfinished
        // order only when isOpen is 1, that is, after the app was left with the home key.
        Intent intent = new Intent("com.torretro.dazhongcx.hehe");
        sendBroadcast(intent);
        nickName = sp.getString("nickName", "");
        headchange();

        if (myapp.getIsbb()) {
            VmaAgent.onResume(this, "首页");
        }
    }

    /**
     * A stored headPic URL always wins; with none, the nickname picks a placeholder, face2 for 女士
     * and face for 先生, and any other nickname leaves the current image as it is.
     */
    public void headchange() {
        String headPic = sp.getString("headPic", "");
        Log.i(LTAG + "----headpic", headPic);
        Log.v(LTAG + "---headchange", "=======nick======" + nickName + "======headPic=======" + headPic);
        if (headPic.equals("") || headPic == null) {
            if (nickName.equals("女士")) {
                ImageUtils.displayImageWithPlaceholder(null, left, R.drawable.face2);
            }
            if (nickName.equals("先生")) {
                ImageUtils.displayImageWithPlaceholder(null, left, R.drawable.face);
            }
        } else {
            ImageUtils.displayImage(headPic, left);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (myapp.getIsbb()) {
            VmaAgent.onPause(this);
        }
    }

    // 上次按返回键的时间
    long exitTime;

    /**
     * Back first closes an open menu. Otherwise the first press shows a toast and records the
     * time, and a second press within 2000 ms calls AppExit: presses at 10000 and 11500 ms exit,
     * while 10000 and 12500 ms show the toast again. Returning true stops the default back
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (sm.isMenuShowing()) {
                toggle();
            } else {
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();
                } else {
                    AppActivityManager.getAppManager().AppExit(getApplicationContext());
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 广播接收器
    BroadcastReceiver broadcastReceive = new BroadcastReceiver() {

        // Key and values of the extra sent with ACTION_CLOSE_SYSTEM_DIALOGS; homekey is the only
        // reason acted on, and recentapps is matched but does nothing.
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";
        String SYSTEM_HOME_KEY_LONG = "recentapps";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // 间接判断了HOME键

                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // Marks that the app was left with the home key, so the next onResume
                    // broadcast leads to a new order query.
                    isOpen = 1;
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                }
            } else if (action.equals("com.torretro.dazhongcx.hehe")) {
                if (isOpen == 1) {
                    getOrderOnFinish();
                }
            } else if (action.equals("openpage")) {
                // Reads the extra named exteas and only logs it; openpage has no other effect.
                String extaes = intent.getStringExtra("exteas");
                Log.i(LTAG, "" + extaes);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregisters the receiver registered in onCreate, before the superclass teardown.
        unregisterBoradcastReceiver();
        Log.i(LTAG, "销毁" + LTAG);
        super.onDestroy();
    }

    // 定位是否开启
    private void initGPS() {
        LocationManager alm = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, on every resume. When it is off, a toast and a dialog
        // appear, and 确定 opens the location settings with request code 0, which onActivityResult
        // leaves alone because it acts only on code 1.
        if (!alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, "请打开GPS", Toast.LENGTH_SHORT).show();
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("           您的定位功能没有开启");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    Intent intent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                    arg0.dismiss(); // 关闭对话框
                }
            });
            dialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * Loops without end: each pass sleeps 120 seconds, and the finally block logs whether the
     * sleep finished or was interrupted, so an interrupt does not end the loop.
     */
    public class TimerThread extends Thread {

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(120 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Log.i(LTAG, "222222222222222222222我要上传坐标");
                }
            }

        }
    }
}
