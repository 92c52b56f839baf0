/*
 * Shows an invitation screen that fetches one share campaign from the server and lets the user
 * send it to WeChat as a webpage link, either to a chat or to the timeline. onCreate registers
 * with the WeChat SDK and records once whether WeChat is present and new enough. It then wires the
 * two buttons and starts the request. The response callback fills the share fields and switches
 * between the share layout and the empty notice. A later tap reads those fields in textShared,
 * which downloads the icon on a worker thread before sending the request.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.ImageUtils;

import brarolin.dz.base.util.CursorUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class InvitedCodeActivity extends BaseActivity {

    private static final String LTAG = InvitedCodeActivity.class.getSimpleName();
    private TextView invitedcode;
    private SharedPreferences sp;
    private DisplayMetrics dm;

    // 分享相关
    private IWXAPI wxApi;
    /**
     * Set once in onCreate. Both share buttons check it and show an install prompt instead of
     * sharing when it is false.
     */
    private boolean sIsWXAppInstalledAndSupported;
    private ImageButton sharefriend, sharefriendcricle;
    /**
     * Filled from the getData response when success is 0. textShared reads these to build the
     * link, title, description and thumbnail.
     */
    private String shareuri;
    private String sharetitle;
    private String shareintroduce;
    private String shareicon;
    private RelativeLayout sharebutton;
    private RelativeLayout shareimg;
    private TextView sharenone;
    private ImageView img_invite;
    /**
     * Campaign id from the same response, appended to the share link as activityId.
     */
    private Integer id;
    private WaitingDataFromRemote dataFromRemote;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_code_activity2);
        initActionBar(R.drawable.left_arrow, 0, "推荐朋友");

        // 分享
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // True only when WeChat is installed and its supported API level reaches the timeline
        // threshold. The same flag also gates sharing to a chat.
        sIsWXAppInstalledAndSupported = wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT;
        Log.i("===", "siswxappinstalledand--" + sIsWXAppInstalledAndSupported);

        // init must find the views before listener attaches click handlers to them, and before the
        // getData callback changes their visibility.
        init();
        listener();
        getData();
    }

    public void init() {
        sharefriend = (ImageButton) findViewById(R.id.sharefrind);
        sharefriendcricle = (ImageButton) findViewById(R.id.sharefrindcircle);
        sharebutton = (RelativeLayout) findViewById(R.id.sharebutton);
        shareimg = (RelativeLayout) findViewById(R.id.shareimg);
        sharenone = (TextView) findViewById(R.id.sharenone);
        img_invite = (ImageView) findViewById(R.id.img_invite);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public void listener() {

        // 分享界面
        sharefriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharedskip(0);
            }
        });
        sharefriendcricle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharedskip(1);
            }
        });
    }

    /**
     * Downloads and decodes an image over HTTP, returning null on any failure. A malformed URL
     * leaves fileUrl null, so openConnection throws inside the second try and is caught there. A
     * stream that does not decode as an image also yields null. The stream and the connection are
     * released in finally in every case.
     */
    private Bitmap returnBitmap(String url) {
        URL fileUrl = null;
        Bitmap bitmap = null;

        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorUtils.close(is);
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bitmap;
    }

    /**
     * Builds a WeChat webpage message whose link is shareuri plus the stored user phone and the
     * campaign id as query parameters. It sends the message from a new thread because the icon
     * download is network I/O. A flag of 0 targets a chat; any other value targets the timeline.
     */
    public void textShared(final int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        // If no phone is stored, the link still carries "phone=" with an empty value, because
        // getString falls back to "".
        webpage.webpageUrl = shareuri + "?phone=" + sp.getString("userPhone", "") + "&activityId=" + id;
        Log.i("-----", shareuri + "?phone=" + sp.getString("userPhone", "") + "&activityId=" + id);
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = sharetitle;
        msg.description = shareintroduce;
        new Thread(new Runnable() {

            @Override
            public void run() {

                Bitmap thumb = returnBitmap(shareicon);
                // 图标下载失败时不带缩略图分享
                if (thumb != null) {
                    msg.thumbData = Bitmap2Bytes(thumb);
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Gives each request a distinct transaction tag: "webpage" followed by the current
                // millisecond clock value.
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                InvitedCodeActivity.this.wxApi.sendReq(req);

            }
        }).start();
    }

    /**
     * A null type yields just the millisecond value as a string.
     */
    private String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * PNG is lossless, so the quality value of 100 does not change the output. The resulting bytes
     * become the message thumbnail.
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Posts an empty JSON object to the campaign endpoint. The callback reads the success code. A
     * code of 0 stores the campaign fields, shows the image and share buttons, and hides the
     * notice. A code of 1 hides the share UI and shows the notice. Any other code shows the
     * server's msg as a toast.
     */
    public void getData() {

        dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String url) {
                Log.v(LTAG, url);
                JSONObject json = JSONObject.parseObject(url);
                int success = json.getIntValue("success");
                if (success == 0) {
                    id = json.getInteger("id");
                    // The img3 image is loaded into the invitation view, while url, title,
                    // introduce and icon become the share fields.
                    ImageUtils.displayImage(json.getString("img3"), img_invite);
                    shareuri = json.getString("url");
                    sharetitle = json.getString("title");
                    shareintroduce = json.getString("introduce");
                    shareicon = json.getString("icon");
                    sharebutton.setVisibility(View.VISIBLE);
                    shareimg.setVisibility(View.VISIBLE);
                    sharenone.setVisibility(View.GONE);
                } else if (success == 1) {
                    sharebutton.setVisibility(View.GONE);
                    shareimg.setVisibility(View.GONE);
                    sharenone.setVisibility(View.VISIBLE);
                } else
                    toast(json.getString("msg"));
            }
        });
        JSONObject json = new JSONObject();
        dataFromRemote.execute("http://server.example:12015/app/m/activity/selectOne", json.toJSONString());
    }

    /**
     * Any value other than 0 or 1 falls through the switch and does nothing. When WeChat support
     * is missing, either case shows an install prompt instead of sharing.
     */
    public void sharedskip(int sharedtype) {
        /**sharedtype:
         * 0表示分享给微信好友
         * 1表示分享到朋友圈
         * */
        switch (sharedtype) {
            // 分享给微信好友
            case 0:
                if (sIsWXAppInstalledAndSupported) {
                    textShared(0);
                } else {
                    toast("请先安装微信客户端");
                }
                break;
            // 分享到朋友圈
            case 1:
                if (sIsWXAppInstalledAndSupported) {
                    textShared(1);
                } else {
                    toast("请先安装微信客户端");
                }
                break;

        }
    }
}
