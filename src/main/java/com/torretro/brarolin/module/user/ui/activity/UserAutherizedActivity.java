/*
 * Lets a user add front and back photos of an identity card, upload them and submit both paths for
 * authentication. onCreate reads the account to set isVerified and finds the views;
 * onCountDownFinished also wires the submit button unless the user is already verified. It then
 * loads the stored authentication images. The image and menu click handlers are bound only when
 * that load returns, whether it succeeds or fails. A tap on an image toggles the shared
 * album/camera menu and records which side is chosen. The picked result is turned into a bitmap,
 * compressed, saved and uploaded for that side. Submitting needs both uploaded paths and ends the
 * activity with RESULT_OK.
 */
package com.torretro.brarolin.module.user.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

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

import com.galvalor.core.component.image.ImageLoader;
import brarolin.dz.business.core.http.exception.ApiException;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.CustomerAuthApi;
import com.torretro.brarolin.api.FileUploadApi;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.component.toast.ToastUtil;
import brarolin.dz.business.core.config.AccountManager;
import com.torretro.brarolin.model.vo.result.FileLoadBean;
import com.torretro.brarolin.model.vo.result.GetAuthResultBean;
import com.torretro.brarolin.util.BitmapTools;

import brarolin.dz.business.common.ui.util.AgreementUtils;

/**
 * @function 用户认证类，继承@{@link BaseToolbarActivity}
 */
public class UserAutherizedActivity extends BaseToolbarActivity {
    /*定义变量*/
    private RelativeLayout layoutUserAuth, layoutUserAuth2;//背景布局
    private ImageView frontImage,backImage, addFrontIcon,addBackIcon;//显示身份证正反面
    private RxPermissions permissionHelper;//动态获取权限帮助类

    /**
     * One menu serves both sides; frontSelected records which side the next picked image goes to.
     */
    LinearLayout menuLayout;//相册、照相菜单布局
    private Button albumButton;//相册按钮
    private Button cameraButton;//照相按钮
    private Button cancelButton;//取消按钮
    private TextView addFrontText;//正面描述添加身份证--请添加
    private TextView addBackText;//反面描述
    private FileUploadApi uploadApi;
    private Button submitButton;//提交按钮

    /*用户标识*/
   boolean frontSelected = true;//标识是身份证正面还是反面
    /**
     * Filled only by a successful upload, so the submit button sends nothing until both sides have
     * uploaded.
     */
    String frontPath = null;//身份证正面上传返回路径
    String backPath = null; //身份证反面上传返回路径
    /**
     * Each side toggles its own flag against the single menu. After a front tap and then a back
     * tap, both flags are true and the menu stays visible; the next tap on either image hides it.
     * The album, camera and cancel buttons reset both flags.
     */
    boolean frontMenuShown = false;//标识是否显示身份证正面
    boolean backMenuShown = false; //标识是否显示身份证反面
    /*相册(1)、照相(2)按钮选择标识*/
    int pickTarget = 0;
    /**
     * Also decides whether the image taps are bound and whether the stored images are displayed in
     * place of the add hints.
     */
    boolean isVerified = false; //用户是否认证
    /**
     * Holds the path from the most recent successful upload, whichever side it was for.
     */
    private String uploadedPath = null;//身份证上传路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_autherized_viewpager);
        setupToolbar(getString(R.string.title_useraucherized));
        permissionHelper = new RxPermissions(this);
        // isVerified must be set before onCountDownFinished, which reads it to hide the submit
        // button or attach its listener.
        if(AccountManager.getInstance().getAccount()  != null && AccountManager.getInstance().getAccount().isValidSuccess()) {
            isVerified = true;
        }
        // The view lookups must run before getAuth, because its callbacks display images into
        // these views and bind listeners to them.
        onCountDownFinished();
        getAuth();
    }

    /*我的页面--》进入用户认证页面，获取控件、绑定事件*/
    public void onCountDownFinished(){
        layoutUserAuth = (RelativeLayout) findViewById(R.id.relative_user_autherized);//背景布局
        frontImage = (ImageView) findViewById(R.id.imageview_content);//背景-显示身份证正面
        menuLayout = (LinearLayout) findViewById(R.id.linearlayout);//背景-相册、照相菜单
        albumButton = (Button) findViewById(R.id.button_album);//背景-相册按钮
        cameraButton = (Button) findViewById(R.id.button_camara);//背景-拍照按钮
        cancelButton = (Button) findViewById(R.id.button_cancel);//背景-取消按钮
        layoutUserAuth2 = (RelativeLayout) findViewById(R.id.relative_user_autherized2);//显示反面布局
        backImage = (ImageView) findViewById(R.id.imageview_content2);//反面-显示反面背景
        addFrontIcon = (ImageView) findViewById(R.id.ua_add);//背景-提示图片
        addBackIcon = (ImageView) findViewById(R.id.ua_add2);//反面-提示图片
        addFrontText = (TextView) findViewById(R.id.textview_add);//背景-提示语
        addBackText = (TextView) findViewById(R.id.textview_add2);//反面-提示语
        submitButton = (Button) findViewById(R.id.bt_approveSubmit);    //提交按钮
        if(isVerified) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setOnClickListener(v->{
                // Both paths are non-null only after both uploads have succeeded.
                if(frontPath != null && backPath != null) {
                    ToastUtil.show("正在提交认证信息");
                    submitAuth(frontPath, backPath);
                } else {
                    ToastUtil.show("请添加照片");
                }
            });
        }
    }

    public void bindMenuButtons() {
        /*相册按钮：获取存储权限后打开相册*/
        albumButton.setOnClickListener(v -> {
            // The permission is requested on every tap; the subscriber receives true only when
            // both storage permissions are granted.
            permissionHelper.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
                if(granted) {
                    openAlbum();
                    // The result of the started activity arrives later in onActivityResult, by
                    // which time pickTarget has been set here.
                    pickTarget = 1;
                    menuLayout.setVisibility(View.GONE);
                    frontMenuShown = false;
                    backMenuShown = false;
                }else {
                    ToastUtil.show(getString(R.string.permissions_storage));
                }
            });

        });
        /*照相按钮：获取存储权限后打开相机*/
        cameraButton.setOnClickListener(v -> {
            permissionHelper.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
                if(granted) {
                    openCamera();
                    pickTarget = 2;
                    menuLayout.setVisibility(View.GONE);
                    frontMenuShown = false;
                    backMenuShown = false;
                }else {
                    ToastUtil.show(getString(R.string.permissions_storage));
                }
            });
        });

        /*取消按钮监听点击关闭菜单*/
        cancelButton.setOnClickListener(v -> {
            menuLayout.setVisibility(View.GONE);
            frontMenuShown = false;
            backMenuShown = false;
        });
    }

    public void bindImageClicks() {
        // For a verified user no image taps are bound, so the menu cannot be opened and the shown
        // images cannot be replaced.
        if(!isVerified) {
            /*单击正面图片监听，切换菜单显示*/
            frontImage.setOnClickListener(v -> {
                permissionHelper.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
                    if(granted) {
                        if(frontMenuShown) {
                            frontMenuShown = false;
                            menuLayout.setVisibility(View.GONE);
                        } else {
                            frontMenuShown = true;
                            menuLayout.setVisibility(View.VISIBLE);
                        }
                        frontSelected = true;
                    } else {
                        ToastUtil.show(getString(R.string.permissions_storage));
                    }
                });
            });
            /*单击反面图片监听，切换菜单显示*/
            backImage.setOnClickListener(v -> {
                permissionHelper.request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(granted -> {
                    if(granted) {
                        if(backMenuShown) {
                            backMenuShown = false;
                            menuLayout.setVisibility(View.GONE);
                        } else {
                            backMenuShown = true;
                            menuLayout.setVisibility(View.VISIBLE);
                        }
                        frontSelected = false;
                    } else {
                        ToastUtil.show(getString(R.string.permissions_storage));
                    }
                });
            });
        }
    }

    /**
     * @function 获取用户认证的身份信息
     */
    public void getAuth(){
        new CustomerAuthApi().loadAuth(new BaseStateSubscriber<GetAuthResultBean>() {
            @Override
            public void onSuccess(GetAuthResultBean object) {
                handleAuth(object);
            }

            // Binding runs here rather than in onCreate, so images tapped before the load returns
            // do nothing.
            public void handleAuth(GetAuthResultBean getAuthResultBean){
                try {
                    // A verified user sees the server images with the add hints removed; otherwise
                    // the placeholder layout stays as it is.
                    if(isVerified) {
                        addFrontIcon.setVisibility(View.GONE);
                        addBackIcon.setVisibility(View.GONE);
                        addFrontText.setText("");
                        addBackText.setText("");
                        ImageLoader.display(frontImage, getAuthResultBean.getIdCardPathFront());
                        ImageLoader.display(backImage, getAuthResultBean.getIdCardPathBack());
                    }
                    bindImageClicks();
                    bindMenuButtons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // Binding also on error keeps the screen usable when the stored images cannot be
                // loaded.
                bindImageClicks();
                bindMenuButtons();
            }
        });
    }


    /**
     * 图片上传
     */
    private void uploadImage(int code,String path){
        // Created on the first upload and reused for later ones.
        if(uploadApi == null){
            uploadApi = new FileUploadApi();
        }
        uploadApi.uploadFile(path, new BaseStateSubscriber<FileLoadBean>() {
            @Override
            public void onSuccess(FileLoadBean object) {
                handleUpload(object);
            }

            public void handleUpload(FileLoadBean uploadAvatarBean){
                // The hints of a side are hidden only when its upload succeeds.
                // On success the returned path is kept for that side and displayed. On failure the
                // server message is shown and nothing is stored for that side.
                if (uploadAvatarBean.isSuccess()) {
                    uploadedPath = uploadAvatarBean.getFilePath();
                    // Code 0 updates the front side and 1 the back; any other code only sets
                    // uploadedPath.
                    if(code == 0) {
                        addFrontIcon.setVisibility(View.GONE);
                        addFrontText.setVisibility(View.GONE);
                        frontPath = uploadedPath;
                        ImageLoader.display(frontImage, uploadedPath);
                    } else if (code ==1 ) {
                        addBackIcon.setVisibility(View.GONE);
                        addBackText.setVisibility(View.GONE);
                        backPath = uploadedPath;
                        ImageLoader.display(backImage, uploadedPath);
                    }
                }else {
                    ToastUtil.show(uploadAvatarBean.getMessage());
                }
            }
        });
    }


    private void submitAuth(String front, String back) {
        // No error callback is overridden here, so on failure the activity stays open and the
        // stored paths are kept for another submit.
        new CustomerAuthApi().submitCustomerAuth(front, back,new BaseStateSubscriber() {
            @Override
            public void onSuccess(Object object) {
                ToastUtil.show("提交认证信息成功");
                Intent data = new Intent();
                // The caller receives RESULT_OK with an "auth" extra of 100.
                data.putExtra("auth", 100);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * @functicon 获取图片路径
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without an Intent is ignored and leaves the current images
        // and paths unchanged.
        if (resultCode == RESULT_OK && data != null) {
            try {
                Bitmap bitmap = null;
                // A camera capture started without an output location returns a small bitmap in
                // the "data" extra and no Uri; a gallery pick returns a Uri that is decoded
                // through the content resolver.
                if(data.getData() == null)   {
                    //获取系统拍照后返回Bitmap
                    bitmap = (Bitmap) data.getParcelableExtra("data");
                }else {
                    Uri uri = data.getData();
                    bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                }

                /*对bitmap进行压缩*/
                bitmap = BitmapTools.compressBitmap(bitmap);
                String pic;
                // requestCode is not checked; pickTarget and frontSelected together decide the
                // upload. Both cases save the compressed bitmap to a file and upload it for the
                // chosen side.
                switch (pickTarget) {
                    case 1:     //相册
                        if(frontSelected) {
                            pic  = BitmapTools.saveBitmap(bitmap);
                            uploadImage(0, pic);
                        } else {
                            pic  = BitmapTools.saveBitmap(bitmap);
                            uploadImage(1, pic);
                        }
                        break;

                    case 2:    //相机
                        if(frontSelected) {
                            pic  = BitmapTools.saveBitmap(bitmap);
                            uploadImage(0, pic);
                        } else {
                            pic  = BitmapTools.saveBitmap(bitmap);
                            uploadImage(1, pic);
                        }
                        break;
                }
            } catch (Exception e) {
                // A failure while decoding, compressing or saving shows a retry message, and
                // nothing is uploaded.
                e.printStackTrace();
                ToastUtil.show("图片处理失败，请重试");
            }
        }
    }

    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Request code 100 starts the system camera without an output location, so the result
        // carries only the small bitmap read in onActivityResult.
        startActivityForResult(intent, 100);
    }

    public void openAlbum() {
        // Request code 200 opens the gallery picker, whose result carries the image Uri.
        AgreementUtils.pickImageFromGallery(200, this);
    }
}
