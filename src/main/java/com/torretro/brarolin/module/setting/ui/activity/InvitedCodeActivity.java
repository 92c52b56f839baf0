/*
 * Loads the current invitation offer from the server and lets the user share it to WeChat.
 * fetchInviteInfo runs in onCreate. A success code of 0 fills the share fields and shows the share
 * area, 1 shows the empty message, and any other code shows the server's msg. Each share button
 * calls onShareClick, which checks the WeChat flag computed in onCreate. shareToWeChat then builds
 * a webpage link, downloads the icon on a new thread, turns it into PNG bytes and sends the
 * request to a chat or the timeline.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.visiont.dzcore.component.log.DLog;

import brarolin.dz.base.util.CursorUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class InvitedCodeActivity extends BaseActivity {

    private static final String TAG = InvitedCodeActivity.class.getSimpleName();
    private WaitingDataFromRemote inviteTask;
    private TextView shareFriendText;
    private TextView shareCircleText;
    private SharedPreferences prefs;
    private RelativeLayout shareButtonLayout;
    private RelativeLayout shareImageLayout;
    private TextView emptyText;
    private IWXAPI wxApi;
    /**
     * True only when WeChat is installed and its supported API level is at least
     * Build.MIN_SDK_INT. It is computed once in onCreate, so installing WeChat while this screen
     * is open is not noticed.
     */
    private boolean wxInstalled;
    private ImageView inviteImage;
    /**
     * shareUrl, shareTitle, shareDescription, shareIconUrl and activityId are set only by a
     * success response of fetchInviteInfo, and shareToWeChat reads them as they are.
     */
    private String shareUrl;
    private String shareTitle;
    private String shareDescription;
    private String shareIconUrl;
    private Integer activityId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.invite_code_activity2);
        initTitleBar(0, "推荐朋友");
        // The API object must be created and registered before the install check and any sendReq
        // call.
        wxApi = WXAPIFactory.createWXAPI(this, "your_wechat_app_id");
        wxApi.registerApp("your_wechat_app_id");
        wxInstalled = wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.MIN_SDK_INT;
        DLog.debug("===", "siswxappinstalledand--" + wxInstalled);
        initViews();
        bindListeners();
        fetchInviteInfo();
    }


    public void initViews() {
        shareFriendText = ((TextView) findViewById(R.id.sharefrind));
        shareCircleText = ((TextView) findViewById(R.id.sharefrindcircle));
        shareButtonLayout = ((RelativeLayout) findViewById(R.id.sharebutton));
        shareImageLayout = ((RelativeLayout) findViewById(R.id.shareimg));
        emptyText = ((TextView) findViewById(R.id.sharenone));
        inviteImage = ((ImageView) findViewById(R.id.img_invite));
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
    }


    public void bindListeners() {

        shareFriendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(0);
            }
        });

        shareCircleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(1);
            }
        });
    }

    /**
     * Returns null on any failure. A malformed URL leaves conn_url null, so the connection step
     * throws into the generic catch. A body that cannot be decoded gives null from decodeStream.
     * The finally closes the stream and disconnects whether or not decoding worked.
     */
    private Bitmap downloadBitmap(String url) {
        URL conn_url = null;
        try {
            conn_url = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        HttpURLConnection conn = null;
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) conn_url.openConnection();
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

    public void shareToWeChat(final int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The link gets the saved phone and the activity id as query parameters: shareUrl "U",
        // phone "P" and id 7 give "U?phone=P&activityId=7". A phone that was never saved becomes
        // an empty value.
        webpage.webpageUrl = shareUrl + "?phone="
                + prefs.getString("userPhone", "") + "&activityId="
                + activityId;
        DLog.debug("-----", shareUrl + "?phone="
                + prefs.getString("userPhone", "") + "&activityId="
                + activityId);
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareTitle;
        msg.description = shareDescription;

        // The icon download is network I/O, which Android does not allow on the main thread, so
        // fetching the thumbnail and sending both happen on this new thread. A failed download
        // leaves thumbData null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap thumb = downloadBitmap(shareIconUrl);
                msg.thumbData = bitmapToBytes(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // Scene 0 sends to a single chat and any other value posts to the timeline.
                req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession
                        : SendMessageToWX.Req.WXSceneTimeline;
                wxApi.sendReq(req);
            }
        }).start();
    }


    /**
     * Appending the current time in milliseconds gives each request a distinct transaction string.
     * For example, "webpage" at 1234 ms gives "webpage1234", and a null type gives the bare
     * number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    public byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }
    }

    public void fetchInviteInfo() {
        inviteTask = new WaitingDataFromRemote(this,
                new OnResponseResultListener() {

                    @Override
                    public void onResponseReceived(String response) {
                        Log.v(TAG, response);
                        JSONObject resultJson = JSONObject.parseObject(response);

                        // getIntValue gives 0 when the field is missing, so a response without
                        // success is handled like a valid invitation.
                        int success = resultJson.getIntValue("success");
                        if (success == 0) {
                            //邀请码有效状态
                            activityId = resultJson.getInteger("id");
                            ImageUtils.displayImage(resultJson.getString("img3"), inviteImage);
                            shareUrl = resultJson.getString("url");
                            shareTitle = resultJson.getString("title");
                            shareDescription = resultJson.getString("introduce");
                            shareIconUrl = resultJson.getString("icon");
                            shareButtonLayout.setVisibility(View.VISIBLE);
                            shareImageLayout.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                        } else if (success == 1) {
                            //邀请码无效状态
                            shareButtonLayout.setVisibility(View.GONE);
                            shareImageLayout.setVisibility(View.GONE);
                            emptyText.setVisibility(View.VISIBLE);
                        } else {
                            showToast(resultJson.getString("msg"));
                        }
                    }
                });
        // The request carries only the URL, with no JSON body.
        inviteTask.execute(Constant.activityOneUrl);
    }

    public void onShareClick(int type) {
        // Both cases act the same except for the scene value passed on, and any other type value
        // does nothing.
        switch (type) {
            case 0:
                if (wxInstalled) {
                    shareToWeChat(type);
                } else {
                    showToast("请先安装微信客户端");
                }
                break;
            case 1:
                if (wxInstalled) {
                    shareToWeChat(type);
                } else {
                    showToast("请先安装微信客户端");
                }
                break;
        }
    }
}
