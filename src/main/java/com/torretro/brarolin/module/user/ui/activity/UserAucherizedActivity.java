/*
 * Lets a user view or submit front and back identity photos for verification. onCreate builds the
 * views, then loadAuthInfo asks the server for the stored status: verified users just see their
 * saved photos, and anyone else gets click listeners for picking photos. Tapping a side's
 * container opens a shared picker menu, and choosing album or camera launches a system activity.
 * onActivityResult compresses and saves the returned bitmap, then hands it to uploadImage for the
 * side recorded in isFrontSide. Each successful upload stores the server file path for that side,
 * and submitAuth sends both paths once both exist.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.MyAsync;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.helper.AppActivityManager;
import com.torretro.brarolin.util.BitmapTools;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.ImageUtils;
import com.visiont.dzcore.component.log.DLog;

public class UserAucherizedActivity extends BaseActivity {
    private static final int CAMERA_REQUEST_CODE = 100;
    private static final int GALLERY_REQUEST_CODE = 200;
    private static final int STATUS_NONE = 0;
    private static final int STATUS_GALLERY = 1;
    private static final int STATUS_CAMERA = 2;

    /**
     * Which side the next picked image belongs to, set by the last container tap and read in
     * onActivityResult.
     */
    private boolean isFrontSide = true;
    /**
     * Server paths from successful uploads; submit sends only when both are non-null.
     */
    private String frontPath = null;
    private String backPath = null;
    /**
     * Per-side open state of the shared picker menu, so a second tap on the same container hides
     * it again.
     */
    private boolean frontSelected = false;
    private boolean backSelected = false;

    private RelativeLayout frontContainer;
    private RelativeLayout backContainer;
    private ImageView frontImage;
    private ImageView backImage;
    private Button albumButton;
    private Button cameraButton;
    private Button cancelButton;
    private LinearLayout pickerMenu;
    private ImageView frontAddIcon;
    private ImageView backAddIcon;
    private TextView frontAddText;
    private TextView backAddText;
    /**
     * Source of the pending pick; onActivityResult uploads nothing while it is still STATUS_NONE.
     */
    private int pickSource = STATUS_NONE;
    private Button submitButton;
    private SharedPreferences prefs;
    private WaitingDataFromRemote submitTask;
    private String lastUploadedPath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0,"我的认证");
        setContentView(R.layout.user_autherized_viewpager);
        initViews();

        // Needs prefs, which initViews sets, because the request reads the stored phone number.
        loadAuthInfo();
    }

    public void initViews() {
        //正面
        frontContainer = (RelativeLayout) findViewById(R.id.relative_user_autherized);
        frontImage = (ImageView) findViewById(R.id.imageview_content);
        pickerMenu = (LinearLayout) findViewById(R.id.linearlayout);
        albumButton = (Button) findViewById(R.id.button_album);
        cameraButton = (Button) findViewById(R.id.button_camara);
        cancelButton = (Button) findViewById(R.id.button_cancel);
        //反面
        backContainer = (RelativeLayout) findViewById(R.id.relative_user_autherized2);
        backImage = (ImageView) findViewById(R.id.imageview_content2);
        frontAddIcon = (ImageView) findViewById(R.id.ua_add);
        backAddIcon = (ImageView) findViewById(R.id.ua_add2);
        frontAddText = (TextView) findViewById(R.id.textview_add);
        backAddText = (TextView) findViewById(R.id.textview_add2);
        //提交
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        submitButton = (Button) findViewById(R.id.bt_approveSubmit);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both uploads must have succeeded; a side whose upload failed keeps its path
                // null.
                boolean ready = (frontPath != null) & (backPath != null);
                if (ready) {
                    showToast("正在提交认证信息");
                    submitAuth(frontPath, backPath);
                } else {
                    showToast("请添加照片");
                }
            }
        });
    }

    /**
     * Bound only when loadAuthInfo reports the user is not yet verified, so a verified user cannot
     * open the picker.
     */
    public void bindPickerListeners() {
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAlbum();
                // The system activity's result arrives later in onActivityResult, so pickSource is
                // already set when it is read even though it is assigned after the launch.
                pickSource = STATUS_GALLERY;
                pickerMenu.setVisibility(View.GONE);
                // Clears both selection flags, so the next tap on either container reopens the
                // menu.
                frontSelected = false;
                backSelected = false;
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                pickSource = STATUS_CAMERA;
                pickerMenu.setVisibility(View.GONE);
                frontSelected = false;
                backSelected = false;
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerMenu.setVisibility(View.GONE);
                frontSelected = false;
                backSelected = false;
            }
        });
    }

    public void bindToggleListeners() {
        frontContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is shared by both sides. For example, tapping front (open), then back,
                // leaves both flags true, and the menu stays open for the back side.
                if (frontSelected) {
                    frontSelected = false;
                    pickerMenu.setVisibility(View.GONE);
                } else {
                    frontSelected = true;
                    pickerMenu.setVisibility(View.VISIBLE);
                }
                // Set on every tap, including the one that closes the menu, so the last tapped
                // side receives the next image.
                isFrontSide = true;
            }
        });

        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backSelected) {
                    backSelected = false;
                    pickerMenu.setVisibility(View.GONE);
                } else {
                    backSelected = true;
                    pickerMenu.setVisibility(View.VISIBLE);
                }
                isFrontSide = false;
            }
        });
    }

    public void loadAuthInfo() {
        WaitingDataFromRemote task = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                JSONObject obj;
                obj = JSONObject.parseObject(result);

                // A success value of 0 means the user is already verified; the stored front and
                // back images are shown, and no picker listeners are attached.
                if (obj.getIntValue("success") == 0) {
                    //认证过
                    frontAddIcon.setVisibility(View.GONE);
                    backAddIcon.setVisibility(View.GONE);
                    frontAddText.setText("");
                    backAddText.setText("");

                    try {
                        ImageUtils.displayImage(obj.getString("idCardPathFront"), frontImage);
                        ImageUtils.displayImage(obj.getString("idCardPathBack"), backImage);

                    } catch (Exception e) {
                        // A failed image display is only logged; the add hints stay hidden either
                        // way.
                        e.printStackTrace();
                    }

                } else {
                    //未认证，审核失败，重新上传
                    initTitleBar(null, "认证信息");
                    // Listeners are attached only here, so the containers do nothing until this
                    // response arrives.
                    bindToggleListeners();
                    bindPickerListeners();
                }
            }
        });
        //请求JSONObject
        JSONObject jobj = new JSONObject();
        jobj.put("phone", prefs.getString("userPhone", ""));
        //返回值的接收在onResponseReceived()

        task.execute(Constant.getAuthUrl, jobj.toJSONString());
    }

    /**
     * side 0 updates the front and 1 the back; any other value stores lastUploadedPath but changes
     * no view and sets neither path.
     */
    public void uploadImage(final int side, String path) {
        new MyAsync(path, new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                SharedPreferences.Editor editor = prefs.edit();
                DLog.debug("===", "auther--" + result);
                JSONObject obj = JSONObject.parseObject(result);
                // frontPath and backPath, and the hiding of that side's add hint, happen only on
                // success, so a failed upload leaves the submit button refusing to send.
                if (obj.getIntValue("success") == 0) {
                    lastUploadedPath = obj.getString("filePath");
                    if (side == 0) {
                        frontAddIcon.setVisibility(View.GONE);
                        frontAddText.setVisibility(View.GONE);
                        frontPath = lastUploadedPath;

                        ImageUtils.displayImage(lastUploadedPath, frontImage);
                    } else if (side == 1) {
                        backAddIcon.setVisibility(View.GONE);
                        backAddText.setVisibility(View.GONE);
                        backPath = lastUploadedPath;

                        ImageUtils.displayImage(lastUploadedPath, backImage);
                    }
                } else {
                    showToast("上传失败");
                }

                editor.commit();
            }
        }).execute(Constant.uploadFileUrl + "hzauth");
    }

    /**
     * On success it returns result code 1 with extra auth=100 and closes this screen; on any other
     * response nothing happens and the user stays here.
     */
    public void submitAuth(String url1, String url2) {
        submitTask = new WaitingDataFromRemote(this, new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String result) {
                JSONObject obj;
                obj = JSONObject.parseObject(result);

                if (obj.getIntValue("success") == 0) {
                    showToast("提交认证信息成功");

                    Intent intent = new Intent();
                    intent.putExtra("auth", 100);
                    setResult(1, intent);
                    AppActivityManager.getInstance().popActivity();
                }
            }
        });
        //请求JSONObject
        JSONObject jobj = new JSONObject();
        jobj.put("phone", prefs.getString("userPhone", ""));
        jobj.put("idCardPathFront", url1);
        jobj.put("idCardPathBack", url2);
        jobj.put("otherPath", "");
        jobj.put("isSubmit", 0);
        //返回值的接收在onResponseReceived()

        submitTask.execute(Constant.customerAuthUrl, jobj.toJSONString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result is ignored. The request code is not checked, so pickSource
        // alone decides how the image is handled.
        if (resultCode == RESULT_OK && data != null) {
            Bitmap originalBitmap = null;
            Bitmap compressedBitmap = null;

            try {
                //获取原始图片
                if (data.getData() == null) {
                    originalBitmap = (Bitmap) data.getParcelableExtra("data");
                } else {
                    Uri uri = data.getData();
                    originalBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                }

                //对图片进行压缩
                compressedBitmap = BitmapTools.compressBitmap(originalBitmap);

                //上传
                switch (pickSource) {
                    // Nothing was picked through the menu, so the image is dropped.
                    case STATUS_NONE:
                        break;
                        //从相册来
                    case STATUS_GALLERY:
                        if (isFrontSide) {
                            uploadImage(0, BitmapTools.saveBitmap(compressedBitmap));
                        } else {
                            uploadImage(1, BitmapTools.saveBitmap(compressedBitmap));
                        }

                        break;
                        //从拍照来
                    case STATUS_CAMERA:
                        if (isFrontSide) {
                            uploadImage(0, BitmapTools.saveBitmap(compressedBitmap));
                        } else {
                            uploadImage(1, BitmapTools.saveBitmap(compressedBitmap));
                        }

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                showToast("图片处理失败，请重试");
            }
        }
    }

    public void openCamera() {
        //利用系统自带的相机应用:相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    public void openAlbum() {
        //利用系统自带的相册应用:相册
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE);
    }
}
