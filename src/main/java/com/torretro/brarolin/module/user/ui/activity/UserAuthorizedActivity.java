/*
 * Lets the user upload front and back photos of an ID card and submit them for authorization, or
 * view the stored photos when the account already counts as valid. onCreate computes isShow, binds
 * the views, then fetches the existing authorization; the image taps and the album, camera and
 * cancel buttons are wired only in that request's callbacks. Tapping a slot toggles the chooser
 * panel and records the targeted side in isImpact, and choosing album or camera records the source
 * in type. onActivityResult compresses, saves and uploads the picked bitmap, and the upload
 * callback stores the returned server path that onSubmitClick needs for both sides.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.CustomerAuthApi;
import com.torretro.brarolin.api.FileUploadApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.FileLoadBean;
import com.torretro.brarolin.model.vo.result.GetAuthResultBean;
import com.torretro.brarolin.util.BitmapTools;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.ImageLoaderUtil;
import brarolin.dz.business.common.ui.util.AgreementUtils;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.UserBean;

public class UserAuthorizedActivity extends BaseTitleBarActivity {

    private RelativeLayout rl;
    private ImageView imageview_content;
    private ImageView imageview_content2;
    private LinearLayout linearlayout;
    private Button button_album, button_camara, button_cancle;
    private ImageView img_add, img_add2;
    private TextView textview_add, textview_add2;
    private RelativeLayout rl2;
    private Button bt_approveSubmit;
    /**
     * Storage-permission requester shared by every slot and button handler.
     */
    private RxPermissions permissions;
    /**
     * Created on the first upload and reused for later ones.
     */
    private FileUploadApi authApi;
    //?图片正反标识
    private boolean isImpact = true;
    /**
     * Server paths returned by successful front and back uploads; submission needs both to be
     * non-null.
     */
    private String imgPath = null;
    private String imgPath_back = null;
    //?正反展开标识
    private boolean zf = false;
    /**
     * Records whether the back tap opened the panel, as zf does for the front; the two flags
     * toggle independently.
     */
    private boolean fm = false;
    //?选择类型
    private int type = 0;
    //?判断是否显示隐藏按钮
    boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_authorized);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeaderLeftTitle(getString(R.string.title_useraucherized));
        permissions = new RxPermissions(this);
        // isShow is set when the account's isValid is 1 or 4. It must be set before onRetry, which
        // reads it to hide the submit button; bindImageClicks also reads it and leaves the slots
        // non-clickable.
        if (AccountManager.getInstance().getAccount() != null) {
            if (isValidUser(AccountManager.getInstance().getAccount())) {
                isShow = true;
            }
        }
        onRetry();
        // Handlers are attached only inside this request's callbacks, so taps on the slots and
        // panel buttons do nothing until it completes.
        getAuth();
        LogAutoHelper.onActivityCreate(this);
    }

    public boolean isValidUser(UserBean user) {
        int isValid = user.getIsValid();
        return isValid == 1 || isValid == 4;
    }

    public void onRetry() {
        rl = findViewById(R.id.relative_user_autherized);
        imageview_content = findViewById(R.id.imageview_content);
        linearlayout = findViewById(R.id.linearlayout);
        button_album = findViewById(R.id.button_album);
        button_camara = findViewById(R.id.button_camara);
        button_cancle = findViewById(R.id.button_cancel);

        rl2 = findViewById(R.id.relative_user_autherized2);
        imageview_content2 = findViewById(R.id.imageview_content2);

        //? 图片添加
        img_add = findViewById(R.id.ua_add);
        img_add2 = findViewById(R.id.ua_add2);
        //? 图片下方说明
        textview_add = findViewById(R.id.textview_add);
        textview_add2 = findViewById(R.id.textview_add2);

        bt_approveSubmit = findViewById(R.id.bt_approveSubmit);
        if (isShow) {
            bt_approveSubmit.setVisibility(View.GONE);
        } else {
            bt_approveSubmit.setOnClickListener(this::onSubmitClick);
        }
    }

    private void onSubmitClick(View view) {
        // Uses the non-short-circuit &, but both operands are plain null checks, so the result is
        // the same as with &&.
        boolean iscanSubmit = imgPath != null & imgPath_back != null;
        if (iscanSubmit) {
            ToastUtils.showShortToast("正在提交认证信息");
            submitAuth(imgPath, imgPath_back);
        } else {
            ToastUtils.showShortToast("请添加照片");
        }
    }

    /**
     * 判断相册权限
     */
    private void requestAlbumPermission(View view) {
        // Album picks need read and write external storage; if either is denied, a toast is shown
        // and nothing opens.
        permissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::handleAlbumPermission);
    }

    public void onCommonUsedSaved() {
        // 设置手动录入 取消和自定拍照键
        button_album.setOnClickListener(this::requestAlbumPermission);
        button_camara.setOnClickListener(this::onCustomBack);
        button_cancle.setOnClickListener(this::onDefaultBack);

    }

    private void handleAlbumPermission(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            openAlbum();
            // type 1 marks an album result for onActivityResult. Hiding the panel also clears both
            // toggle flags, so the next slot tap opens it again.
            type = 1;
            linearlayout.setVisibility(View.GONE);
            zf = false;
            fm = false;
        } else {
            ToastUtils.showShortToast(getString(R.string.permissions_storage));
        }
    }

    /**
     * 打开相机
     *
     * @param view
     */
    private void onCustomBack(View view) {
        // The camera button asks for the same storage permissions, not a camera permission, then
        // launches capture and sets type to 2.
        permissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::handleCameraPermission);
    }

    private void handleCameraPermission(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            openCamera();
            type = 2;
            linearlayout.setVisibility(View.GONE);
            zf = false;
            fm = false;
        } else {
            ToastUtils.showShortToast(getString(R.string.permissions_storage));
        }
    }

    /**
     * 取消返回
     *
     * @param view
     */
    private void onDefaultBack(View view) {
        // Closes the panel without launching anything; clearing both flags means the next tap on
        // either slot reopens it.
        linearlayout.setVisibility(View.GONE);
        zf = false;
        fm = false;
    }

    /**
     * 设置控件点击事件
     */
    public void bindImageClicks() {
        if (isShow) return;
        //选择正面
        imageview_content.setOnClickListener(this::onHeaderRightTextClick);
        //选择反面
        imageview_content2.setOnClickListener(this::onHeaderRightIconClick);
    }

    /**
     * 点击选择图片正面
     *
     * @param view
     */
    private void onHeaderRightTextClick(View view) {
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::toggleFrontPanel);
    }

    private void toggleFrontPanel(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            // Example: a front tap opens the panel (zf true). A back tap then finds fm false,
            // keeps the panel visible and sets fm true with isImpact false. A second front tap
            // finds zf true and hides the panel.
            if (zf) {
                zf = false;
                linearlayout.setVisibility(View.GONE);
            } else {
                zf = true;
                linearlayout.setVisibility(View.VISIBLE);
            }
            isImpact = true;
        } else {
            ToastUtils.showShortToast(getString(R.string.permissions_storage));
        }
    }

    /**
     * 点击选择图片反面
     *
     * @param view
     */
    private void onHeaderRightIconClick(View view) {
        permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(this::toggleBackPanel);
    }

    private void toggleBackPanel(Boolean aBoolean) throws Exception {
        if (aBoolean) {
            if (fm) {
                fm = false;
                linearlayout.setVisibility(View.GONE);
            } else {
                fm = true;
                linearlayout.setVisibility(View.VISIBLE);
            }
            isImpact = false;
        } else {
            ToastUtils.showShortToast(getString(R.string.permissions_storage));
        }
    }

    //?获取受权信息
    public void getAuth() {
        new CustomerAuthApi().loadAuth(new BaseStateSubscriber<GetAuthResultBean>() {
            @Override
            public void onSuccess(GetAuthResultBean resultBean) {
                try {
                    //?如果状态为已认证成功
                    if (isShow) {
                        // Valid accounts: the add icons and captions are cleared and the stored
                        // front and back images are shown instead.
                        img_add.setVisibility(View.GONE);
                        img_add2.setVisibility(View.GONE);
                        textview_add.setText("");
                        textview_add2.setText("");
                        ImageLoaderUtil.displayImage(imageview_content, resultBean.getIdCardPathFront());
                        ImageLoaderUtil.displayImage(imageview_content2, resultBean.getIdCardPathBack());
                    }
                    bindImageClicks();
                    onCommonUsedSaved();
                } catch (Exception e) {
                    // An exception thrown above is only printed; if it happens before the two
                    // binding calls, they do not run.
                    e.printStackTrace();
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                bindImageClicks();
                onCommonUsedSaved();
            }

            // showError is overridden with an empty body, so this subscriber displays nothing
            // itself, while dispatchError still attaches the handlers.
            @Override
            protected void showError(ApiException e) {
            }
        });
    }

    /**
     * Server path from the latest successful upload, copied into imgPath or imgPath_back.
     */
    private String tempFilePath = null;

    /**
     * 上传文件
     *
     * @param pImgPath 图片正反面(0 正面，1 反面)
     * @param imgPath_ 本地图片路径
     */
    private void uploadImage(int pImgPath, String imgPath_) {
        if (authApi == null) {
            authApi = new FileUploadApi();
        }
        authApi.uploadFile(imgPath_, new BaseStateSubscriber<FileLoadBean>() {
            @Override
            public void onSuccess(FileLoadBean fileLoadBean) {
                // A failed upload shows the server message and keeps the slot's previous path and
                // image.
                if (fileLoadBean.isSuccess()) {
                    tempFilePath = fileLoadBean.getFilePath();
                    // pImgPath selects the slot: 0 fills the front path and image and hides its
                    // placeholder, 1 does so for the back. Other values store nothing.
                    if (pImgPath == 0) {
                        img_add.setVisibility(View.GONE);
                        textview_add.setVisibility(View.GONE);
                        imgPath = tempFilePath;
                        ImageLoaderUtil.displayImage(imageview_content, tempFilePath);
                    } else if (pImgPath == 1) {
                        img_add2.setVisibility(View.GONE);
                        textview_add2.setVisibility(View.GONE);
                        imgPath_back = tempFilePath;
                        ImageLoaderUtil.displayImage(imageview_content2, tempFilePath);
                    }
                } else {
                    ToastUtils.showShortToast(fileLoadBean.getMessage());
                }
            }
        });
    }

    /**
     * 提交认证信息
     *
     * @param path  正面图片地址
     * @param path1 反面图片地址
     */
    private void submitAuth(String path, String path1) {
        new CustomerAuthApi().submitCustomerAuth(path, path1, new BaseStateSubscriber() {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showShortToast("提交认证信息成功");
                Intent data = new Intent();
                // Hands RESULT_OK with the extra "auth" = 100 back to the caller, then closes.
                data.putExtra("auth", 100);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, so the slot keeps its previous image.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (data != null) {
            try {
                Bitmap bitmap = null;
                // With no data URI, the bitmap comes from the "data" extra, which is how camera
                // capture returns it; otherwise it is loaded from the gallery URI through the
                // content resolver.
                if (data.getData() == null) {
                    bitmap = data.getParcelableExtra("data");
                } else {
                    Uri uri = data.getData();
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                }
                // 压缩图片
                bitmap = BitmapTools.compressToLimit(bitmap);
                // requestCode is not checked, so type and isImpact alone decide the upload. In
                // both cases isImpact true goes to slot 0 and false to slot 1. type 0, before any
                // source is chosen, matches no case and uploads nothing.
                switch (type) {
                    case 1://选择图片
                        if (isImpact) {
                            uploadImage(0, BitmapTools.saveBitmap(bitmap));
                        } else {
                            uploadImage(1, BitmapTools.saveBitmap(bitmap));
                        }
                        break;
                    case 2://拍照
                        if (isImpact) {
                            uploadImage(0, BitmapTools.saveBitmap(bitmap));
                        } else {
                            uploadImage(1, BitmapTools.saveBitmap(bitmap));
                        }
                        break;
                }
            } catch (Exception e) {
                // A failure while loading, compressing or saving the bitmap, or while starting the
                // upload, shows a retry toast.
                e.printStackTrace();
                ToastUtils.showShortToast("图片处理失败，请重试");
            }
        }
    }

    /**
     * 打开相机
     */

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 100; onActivityResult handles it the same way as an album result.
        startActivityForResult(intent, 100);
    }

    /**
     * 打开相册
     */
    public void openAlbum() {
        AgreementUtils.pickImageFromGallery(200, this);
    }
}
