/*
 * Loads the signed-in user's profile from the server and shows it in editable rows: avatar,
 * nickname, gender, city, real-name status and network identity status. It also saves edits back
 * to the server. Every edit path ends in commitIfChanged, which compares the on-screen values with
 * the user field and then either redraws the rows or saves. These paths are the nickname editor
 * action, a tap on another row, a gender choice, and a return from the city or avatar picker. A
 * changed avatar is saved in three steps: storage connection info is fetched and decrypted, the
 * file is uploaded, and the resulting URL is sent to the server. Any other change goes through one
 * updateUserInfo call on a clone of user, and the user field and AccountManager's account are
 * replaced after each successful load or save.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.utils.FileUtils;
import com.ixdevan.utils.KeyboardUtil;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.UserInfoApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.helper.NetworkAuthHelper;
import com.torretro.brarolin.model.vo.result.UserInfoResultBean;
import com.torretro.brarolin.module.user.ui.widget.CommonEditImageView;
import com.torretro.brarolin.module.user.ui.widget.CommonNextView;
import com.torretro.brarolin.module.user.ui.widget.UserEditTextView;
import com.torretro.brarolin.module.user.ui.widget.dialog.SelectDialog;
import com.torretro.brarolin.module.user.ui.widget.dialog.SelectListAdapter;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.util.PhotoUtils;

import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.base.commom.security.SaltedHash;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.SuperPermissionUtils;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.loading.LoadingManager;
import brarolin.dz.business.core.model.UserBean;
import brarolin.dz.business.core.oss.DZOssConnInfoConfig;
import brarolin.dz.business.core.oss.OssUploader;
import brarolin.dz.business.core.oss.callback.UploadCallback;
import brarolin.dz.business.core.oss.crypto.OssConnInfoDecoder;


import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UserProfileEditActivity
        extends BaseEventActivity
        implements View.OnClickListener {
    /**
     * Created once in the constructor and used for the profile load, the head-picture update and
     * the profile update.
     */
    private UserInfoApi userRequest;
    /**
     * Stays null until the first successful getUserInfoFromService. refreshUserViews, hasChanges,
     * saveProfile and several click branches dereference it, so they need that load to have
     * completed.
     */
    protected UserBean user;
    /**
     * Set true by a successful avatar or profile save and never reset. Only finish reads it.
     */
    private boolean profileChanged;
    private UserEditTextView nicknameView;
    private CommonEditImageView avatarView;
    private CommonNextView genderView;
    /**
     * Kept in a field so that onGenderSelected can dismiss the dialog built in onClick.
     */
    SelectDialog genderDialog;
    private CommonNextView cityView;
    private CommonNextView authenticationView;
    private CommonNextView networkAuthView;
    private View permissionTipView;

    /**
     * Written only in the city picker branch of onActivityResult. A negative lookup keeps the
     * previous value, so a first lookup returning -1 leaves it at 0.
     */
    private int cityId;
    /**
     * Non-null only after a city picker result with a non-empty city, and saveProfile uses that as
     * its signal to send cityId.
     */
    private String selectedCity;

    private final String TAG = UserProfileEditActivity.class.getSimpleName();

    public UserProfileEditActivity() {
        this.userRequest = new UserInfoApi();
        this.profileChanged = false;
    }

    /**
     * Views are bound before the first fetch because refreshUserViews, which runs from the fetch
     * callback, writes into them. The countdown callback is registered only while the helper
     * reports its countdown as unfinished.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_userprofileedit);
        super.setEnableTitleBar(false);

        this.onCommonUsedSaved();
        this.getUserInfoFromService();
        if (!NetworkAuthHelper.getInstance().isCountDownFinished()) {
            onRetry();
        }
    }

    /**
     * Installs a callback on the NetworkAuthHelper singleton. Both the tick and the finish handler
     * return early once this activity is finished or destroyed, so a stale callback never touches
     * dead views.
     */
    private void onRetry() {
        NetworkAuthHelper.getInstance().setOnCountDownCallback(new NetworkAuthHelper.CountDownCallback() {

            @Override
            public void onCountDownTick(long l) {
                // The title change is posted with runOnUiThread, so networkAuthView is updated
                // only on the main thread.
                UserProfileEditActivity.this.runOnUiThread(() -> showCountDown(l));
            }

            @Override
            public void onCountDownFinish() {
                if (DeviceUtils.isActivityFinishedOrDestroyed(UserProfileEditActivity.this)) {
                    return;
                }
                UserProfileEditActivity.this.getUserInfoFromService();
            }

            private void showCountDown(long l) {
                if (DeviceUtils.isActivityFinishedOrDestroyed(UserProfileEditActivity.this)) {
                    return;
                }
                // The title is a fixed literal, then the remaining count, then "S". A tick of 0
                // also triggers a profile reload.
                UserProfileEditActivity.this.networkAuthView.setTitle("\u7f51\u7edc\u8eab\u4efd\uff1a\u8ba4\u8bc1\u4e2d " + l + "S");
                if (l == 0) {
                    UserProfileEditActivity.this.getUserInfoFromService();
                }
            }
        });
    }


    /**
     * Looks the profile up by the phone stored in AccountManager. A response with null data leaves
     * user and the views unchanged. Otherwise the bean is stored through login, kept in the user
     * field, and every row is redrawn.
     */
    private void getUserInfoFromService() {
        this.userRequest.getUserInfo(AccountManager.getInstance().getPhone(), new BaseStateSubscriber<UserInfoResultBean>(this, true) {
            @Override
            public void onSuccess(UserInfoResultBean userInfoResultBean) {
                if (userInfoResultBean.getData() != null) {
                    AccountManager.getInstance().login(userInfoResultBean.getUserBean());
                    UserProfileEditActivity.this.user = userInfoResultBean.getUserBean();
                    UserProfileEditActivity.this.refreshUserViews();
                }
            }
        });
    }

    private void onCommonUsedSaved() {
        this.nicknameView = this.findViewById(R.id.btn_nickname);
        this.avatarView = this.findViewById(R.id.btn_avatar);
        this.genderView = this.findViewById(R.id.btn_gender);
        this.cityView = this.findViewById(R.id.btn_city);
        this.authenticationView = this.findViewById(R.id.btn_authentication);
        this.networkAuthView = this.findViewById(R.id.btn_network_authentication);
        this.permissionTipView = this.findViewById(R.id.ll_permission_spec);
        // Back only calls finish, so the overridden finish sets the result code.
        this.findViewById(R.id.rl_back).setOnClickListener(v -> onHeaderRightIconClick(v));
        this.bindListeners();
    }

    private void onHeaderRightIconClick(View v) {
        this.finish();
    }

    private void bindListeners() {
        this.nicknameView.setOnClickListener(this);
        this.avatarView.setOnClickListener(this);
        this.genderView.setOnClickListener(this);
        this.cityView.setOnClickListener(this);
        this.authenticationView.setOnClickListener(this);
        this.networkAuthView.setOnClickListener(this);
        // The nickname field's editor action is routed to onEditorAction, which ends editing and
        // commits.
        nicknameView.getEditContext().setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    /**
     * Treats send, done, or an Enter key-down as the end of nickname editing. It hides the cursor,
     * drops focus so no row stays in edit mode, and then runs commitIfChanged.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Any other action is ignored. Returning false in both branches leaves the IME to handle
        // the event as usual.
        if (actionId != EditorInfo.IME_ACTION_SEND && actionId != EditorInfo.IME_ACTION_DONE && (event == null || KeyEvent.KEYCODE_ENTER != event.getKeyCode() || event.getAction() != KeyEvent.ACTION_DOWN)) {
            return false;
        } else {
            this.nicknameView.getEditContext().setCursorVisible(false);
            this.nicknameView.getEditContext().clearFocus();
            this.commitIfChanged();
            return false;
        }
    }

    /**
     * Redraws every row from user. The gender row shows user.getNickName(), falling back to a
     * string resource when that is empty. The network row's right icon is enabled only when the
     * user is network-authenticated.
     */
    private void refreshUserViews() {
        this.avatarView.setAvatart(user.getHeadPic());
        this.updateNicknameHint();
        this.genderView.setTitle(TextUtils.isEmpty(this.user.getNickName()) ? this.getString(R.string.common_gender) : this.user.getNickName());
        this.cityView.setTitle(this.user.getCity());
        this.authenticationView.setTitle(user.isNoRealName() ? "\u672a\u5b9e\u540d" : "\u5df2\u5b9e\u540d");
        this.networkAuthView.setTitle(user.isNetworkAuth() ? "\u7f51\u7edc\u8eab\u4efd\uff1a\u5df2\u8ba4\u8bc1" : "\u7f51\u7edc\u8eab\u4efd\uff1a\u672a\u8ba4\u8bc1");
        this.networkAuthView.setEnableRightIcon(user.isNetworkAuth());
    }

    /**
     * With an empty name, the field shows a hint. Otherwise the field is filled from
     * user.getName() only when its text is null or empty, so text the user has typed is kept.
     */
    private void updateNicknameHint() {
        if (TextUtils.isEmpty(this.user.getName())) {
            this.nicknameView.setEditTextHint(this.getString(R.string.common_nickname));
        } else if (this.nicknameView.getEditContext().getText() != null) {
            if (TextUtils.isEmpty(this.nicknameView.getEditContext().getText().toString())) {
                this.nicknameView.setEditText(this.user.getName());
            }
        } else {
            this.nicknameView.setEditText(this.user.getName());
        }
    }
    private void commitIfChanged() {
        this.finishEditing(this.hasChanges());
    }

    /**
     * With no change, the rows are redrawn from user, which puts the gender and city rows back to
     * their saved values. With a new avatar URL, only the upload path runs and nickname, gender
     * and city edits are not sent in this call; otherwise saveProfile sends them.
     */
    protected void finishEditing(boolean changed) {
        KeyboardUtil.hideKeyboard(this);
        if (!changed) {
            this.refreshUserViews();
        } else {
            String tmpAvatarUrl = null;
            try {
                if (!TextUtils.isEmpty(avatarView.getUserAvatarView().getUrl()) && !avatarView.getUserAvatarView().getUrl().equals(this.user.getHeadPic())) {
                    tmpAvatarUrl = avatarView.getUserAvatarView().getUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(tmpAvatarUrl)) {
                this.uploadAvatar(tmpAvatarUrl);
                Logger.log(TAG, "\u68c0\u6d4b\u5230\u5934\u50cf\u66f4\u65b0\uff0c\u65b0\u5934\u50cf\u7684\u672c\u5730\u5730\u5740\u4e3a\uff1a" + tmpAvatarUrl);
            } else {
                this.saveProfile();
            }
        }
    }

    /**
     * Checks in order and returns on the first hit. A change is reported when the avatar URL is
     * non-empty and differs from the head picture. It is also reported when the nickname text
     * differs from the name and is not a fixed literal. The gender title counts when it is
     * non-empty, differs from user's nickname and is not another literal. The city title counts
     * when it is non-empty and differs from user's city, so a title "X" against a null city gives
     * true.
     */
    private boolean hasChanges() {
        try {
            if (!TextUtils.isEmpty(avatarView.getUserAvatarView().getUrl()) && !avatarView.getUserAvatarView().getUrl().equals(this.user.getHeadPic())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return !this.nicknameView.getEditContext().getText().toString().equals(this.user.getName()) && !TextUtils.equals("\u6635\u79f0", this.nicknameView.getEditContext().getText().toString()) ? true : (!TextUtils.isEmpty(this.genderView.getTitleText()) && !TextUtils.equals(this.user.getNickName(), this.genderView.getTitleText()) && !TextUtils.equals("\u6027\u522b", this.genderView.getTitleText()) ? true : (TextUtils.isEmpty(this.cityView.getTitleText()) ? false : !TextUtils.equals(this.user.getCity(), this.cityView.getTitleText())));
    }

    private void uploadAvatar(String avatarPath) {
        // If decryption returns null, the flow ends with no upload and no message.
        new SysApi().getOssConnInfo("20001", new BaseStateSubscriber<BaseResponse<DZOssConnInfoConfig>>() {
            @Override
            public void onSuccess(BaseResponse<DZOssConnInfoConfig> response) {
                DZOssConnInfoConfig ossConnInfo = OssConnInfoDecoder.decryptConnInfo(response.getData());
                if (ossConnInfo != null) {
                    UserProfileEditActivity.this.uploadAvatarToOss(avatarPath, ossConnInfo);
                }
            }
        });
    }

    private void uploadAvatarToOss(String avatarPath, DZOssConnInfoConfig config) {
        // The loading indicator shown here is dismissed in both the success and the failure
        // callback.
        LoadingManager.getInstance().show(this);
        // The object key is the config directory, then the MD5 hex of the user's phone, then
        // ".png". Every upload for the same user therefore uses the same key.
        String imgName = config.getDirectory() + "/" + SaltedHash.md5Hex(this.user.getPhone()) + ".png";
        OssUploader.getInstance().uploadInBackground(config, imgName, avatarPath, new UploadCallback() {

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onSuccess(String avatarUrl) {
                LoadingManager.getInstance().dismiss();
                Logger.log(TAG, "\u56fe\u7247\u4e0a\u4f20\u6210\u529f\uff0c\u5730\u5740\u4e3a\uff1a" + avatarUrl);
                // The local picked file is deleted only after a successful upload, and the delete
                // result is only logged.
                boolean delResult = FileUtils.deleteRecursively(new File(avatarPath));
                Logger.log(TAG, "\u672c\u5730\u56fe\u7247\u5220\u9664\u7ed3\u679c\uff1a" + delResult);
                // Saving the URL through the API is moved onto the main thread because it shows
                // toasts and updates views.
                UserProfileEditActivity.this.runOnUiThread(() -> applyAvatarUrl(avatarUrl));
            }

            @Override
            public void onFailure(String errMsg) {
                LoadingManager.getInstance().dismiss();
                Logger.log(TAG, "\u56fe\u7247\u4e0a\u4f20\u5931\u8d25\uff0c\u9519\u8bef\u4fe1\u606f\uff1a" + errMsg);
            }

            private void applyAvatarUrl(String avatarUrl) {
                // The appended timestamp gives each saved URL a distinct string even though the
                // object key never changes, e.g. "<url>?v=<current millis>".
                UserProfileEditActivity.this.saveAvatarUrl(avatarUrl + "?v=" + System.currentTimeMillis());
            }
        });
    }

    /**
     * On success, the new URL is written into user, the avatar view and AccountManager, and
     * profileChanged is set. A null or unsuccessful response only shows an error toast.
     */
    private void saveAvatarUrl(final String newAvatarUrl) {
        this.userRequest.updateHeadPic(this.user.getPhone(), newAvatarUrl, new BaseStateSubscriber<DZBaseResponse>(this, true) {
            @Override
            public void onSuccess(DZBaseResponse response) {
                if (response != null && response.isSuccess()) {
                    ToastUtils.showShortToast(UserProfileEditActivity.this.getString(R.string.common_net_success_notify_avatar));
                    UserProfileEditActivity.this.user.setHeadPic(newAvatarUrl);
                    UserProfileEditActivity.this.avatarView.getUserAvatarView().setUrl(newAvatarUrl);
                    AccountManager.getInstance().login(UserProfileEditActivity.this.user);
                    UserProfileEditActivity.this.profileChanged = true;
                } else {
                    ToastUtils.showShortToast(UserProfileEditActivity.this.getString(R.string.common_net_error_notify_avatar));
                }
            }
        });
    }

    /**
     * Edits a clone, so user stays as the last confirmed state if the request fails. A clone
     * failure aborts silently. An empty nickname field is sent as "". A gender title that is empty
     * or equal to a fixed literal is also sent as "". The city title is sent as it stands.
     */
    private void saveProfile() {
        UserBean cloneUser = null;
        try {
            cloneUser = (UserBean) user.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        if (cloneUser == null) {
            return;
        }
        cloneUser.setName(TextUtils.isEmpty(this.nicknameView.getEditContext().getText()) ? "" : this.nicknameView.getEditContext().getText().toString());
        cloneUser.setNickName(!TextUtils.isEmpty(this.genderView.getTitleText()) && !"\u6027\u522b".equals(this.genderView.getTitleText()) ? this.genderView.getTitleText() : "");
        cloneUser.setCity(this.cityView.getTitleText());
        // cityId starts at 0 and is only set by the city picker result. It is sent only after a
        // picker result; otherwise the cloned user's stored id is kept.
        if (selectedCity != null) {
            cloneUser.setCityId(cityId);
        }
        // A final copy is needed so the anonymous subscriber can capture it and store it on
        // success.
        final UserBean updatedUser = cloneUser;
        this.userRequest.updateUserInfo(cloneUser, new BaseStateSubscriber<DZBaseResponse>(this, true) {
            @Override
            public void onSuccess(DZBaseResponse dZBaseResponse) {
                if (dZBaseResponse != null) {
                    if (dZBaseResponse.isSuccess()) {
                        AccountManager.getInstance().login(updatedUser);
                        // After success, user is re-read from AccountManager instead of being set
                        // to the clone directly. A null response does nothing, and a failed one
                        // shows the server's message.
                        UserProfileEditActivity.this.user = AccountManager.getInstance().getAccount();
                        UserProfileEditActivity.this.profileChanged = true;
                        ToastUtils.showShortToast("\u7528\u6237\u4fe1\u606f\u4fee\u6539\u6210\u529f");
                        UserProfileEditActivity.this.refreshUserViews();
                        return;
                    } else{
                        ToastUtils.showShortToast(dZBaseResponse.getMessage());
                    }
                }
            }


        });
    }

    @Override
    public void finish() {
        // OK is returned only if at least one avatar or profile save succeeded during this visit.
        this.setResult(this.profileChanged ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }

    /**
     * A tap on any row other than the nickname ends nickname editing and commits when the field
     * holds text. A tap on the nickname row instead focuses it and clears its hint. The switch
     * then runs the tapped row's own action.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_nickname) {
            this.nicknameView.getEditContext().setCursorVisible(false);
            this.nicknameView.getEditContext().clearFocus();
            this.updateNicknameHint();
            if (!TextUtils.isEmpty(this.nicknameView.getEditContext().getText().toString())) {
                this.commitIfChanged();
            }
        } else {
            this.nicknameView.getEditContext().setCursorVisible(true);
            this.nicknameView.getEditContext().requestFocus();
            this.nicknameView.getEditContext().setHint("");
        }

        switch(v.getId()) {
            case R.id.btn_avatar:
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Android 11 and above need all-files access before picking an avatar
                    if (Environment.isExternalStorageManager()) {
                        avatarView.getUserAvatarView().showPicker(permissionListener);
                    } else {
                        Intent allFilesAccessIntent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        allFilesAccessIntent.setData(Uri.parse("package:" + this.getPackageName()));
                        // onActivityResult has no branch for 1122, so returning from the settings
                        // screen does nothing by itself, and the avatar row must be tapped again.
                        startActivityForResult(allFilesAccessIntent, 1122);
                    }
                } else {
                    // On older versions, the tip view is shown only when a permission is missing,
                    // but the request runs either way. onStoragePermissionResult hides the tip
                    // again.
                    if (!hasStoragePermissions()) {
                        permissionTipView.setVisibility(View.VISIBLE);
                    }
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(result -> {
                        onStoragePermissionResult(result);
                    });
                }
                break;
            case R.id.btn_authentication:
                // An unverified user opens the real-name page with request 98 only when a config
                // exists and asks for a real name, and a null config does nothing. A verified user
                // opens the info page.
                if (this.user.isNoRealName()) {
                    UserBean.RealAuthConfigDto realNameAuthConfig = this.user.getRealNameAuthConfig();
                    if (realNameAuthConfig == null) {
                    } else if (realNameAuthConfig.isNeedRealName()) {
                        AppNavigator.openRealNamePageForResult(this, realNameAuthConfig, 98);
                    }
                } else {
                    AppNavigator.openRealNameInfoPage(this);
                }
                break;
            case R.id.btn_city:
                // The chosen city comes back through onActivityResult under request 99.
                AppNavigator.pickStartCity(this, 99);
                break;
            case R.id.btn_gender:
                // The dialog's position argument indexes this two-item list in onGenderSelected.
                List<SelectListAdapter.SimpleSelectBean> select = new ArrayList<>();
                select.add(new SelectListAdapter.SimpleSelectBean("\u5148\u751f"));
                select.add(new SelectListAdapter.SimpleSelectBean("\u5973\u58eb"));
                genderDialog = new SelectDialog.Builder(this.getActivity()).setAdapter(new SelectListAdapter(select))
                        .setOnSelectListener((selectView,value, position) -> onGenderSelected(select, selectView, value, position)).show();

                break;
            case R.id.btn_network_authentication:
                // Tapping while already network-authenticated does nothing. Otherwise a
                // confirmation dialog is shown.
                if (user.isNetworkAuth()) {

                } else {
                    new CommonDialog.MessageDialogBuilder(this)
                            .setMessage("\u60a8\u6b63\u5728\u8fdb\u884c\u7f51\u7edc\u8eab\u4efd\u8ba4\u8bc1\uff0c\u786e\u8ba4\u662f\u5426\u6253\u5f00\u3010\u56fd\u5bb6\u7f51\u7edc\u8eab\u4efd\u8ba4\u8bc1App\u3011\u7ee7\u7eed\u8ba4\u8bc1\u6d41\u7a0b\uff1f")
                            .setPositiveButton("\u6253\u5f00", (dialog, which) -> onNetworkAuthConfirm(dialog, which))
                            .setNegativeButton("\u53d6\u6d88", (dialog, which) -> onNetworkAuthCancel(dialog, which)).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed to showPicker. It shows the tip view when the picker requests permission and hides it
     * once a result arrives.
     */
    private final PhotoUtils.PermissionCallback permissionListener = new PhotoUtils.PermissionCallback() {
        @Override
        public void onPermissionResult(boolean result) {
            if (permissionTipView.isShown()) {
                permissionTipView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPermissionRequest() {
            permissionTipView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Receives the combined grant for both storage permissions. It hides the tip first, then
     * either opens the picker or shows the permission settings dialog.
     */
    private void onStoragePermissionResult(Boolean aBoolean) throws Exception {
        permissionTipView.setVisibility(View.GONE);
        if (aBoolean) {
            avatarView.getUserAvatarView().showPicker(permissionListener);
        } else {
            SuperPermissionUtils.showPermissionDialog(this, getString(R.string.permissions_storage));
        }
    }

    private void onGenderSelected(List<SelectListAdapter.SimpleSelectBean> select, View selectView, Object value, int position) {
        // The title is set before the commit so that hasChanges sees the new value. The commit
        // runs 200 ms later, posted on the row.
        genderView.setTitle(String.valueOf(select.get(position).contentShow));
        this.genderView.postDelayed(() -> saveDelayed(), 200);
        genderDialog.dismiss();
    }

    private void saveDelayed() {
        UserProfileEditActivity.this.commitIfChanged();
    }

    /**
     * After starting authentication, the countdown callback is registered again so the row shows
     * progress and reloads when the countdown ends.
     */
    private void onNetworkAuthConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        NetworkAuthHelper.getInstance().authenticate(this);
        onRetry();
    }

    private static void onNetworkAuthCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * True only when both read and write storage permissions are granted to the application
     * context.
     */
    private boolean hasStoragePermissions() {
        if (AppContextHolder.getAppContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && AppContextHolder.getAppContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else
            return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 901:
            case 902:
            case 903: {
                // Codes 901 to 903 are forwarded to the avatar view. commitIfChanged then compares
                // the view's URL with user's head picture to decide whether to upload.
                this.avatarView.getUserAvatarView().onActivityResultReceived(requestCode, resultCode, data);
                this.commitIfChanged();
                break;
            }
            case 99: {
                // result of the city picker
                if (data == null || TextUtils.isEmpty(data.getStringExtra("extra_city"))) {
                    break;
                }
                selectedCity = data.getStringExtra("extra_city");
                int mCityId = ConfigCache.getInstance().getCityId(selectedCity);
                // A lookup returning 12 sets cityId to 12, while a negative lookup keeps the
                // earlier value.
                cityId = mCityId < 0 ? cityId : mCityId;
                this.cityView.setTitle(selectedCity);
                // The commit is delayed by 200 ms, as for a gender choice.
                this.cityView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserProfileEditActivity.this.commitIfChanged();
                    }
                }, 200);
                break;
            }
            case 98: {
                // back from real-name authentication
                Log.i("devuser", "onActivity!!!");
                // The user is re-read from AccountManager's stored account without a server
                // request, and then the rows are redrawn.
                this.user = AccountManager.getInstance().getAccount();
                this.refreshUserViews();
                break;
            }
            default:break;
        }
    }

}
