/*
 * Requests the fine and coarse location permissions through RxPermissions for a FragmentActivity
 * and reports the outcome to a callback. A single lazily created instance keeps a reference to at
 * most one refusal dialog. A refusal shows that dialog only when none is already showing, and
 * dismissDialog closes it. While it is showing, new requests skip the system prompt and report
 * false at once.
 */
package brarolin.dz.base.commom;

import android.Manifest;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.SuperPermissionUtils;

import io.reactivex.functions.Consumer;

import java.util.concurrent.locks.ReentrantLock;

public class LocationPermissionManager {
    private static LocationPermissionManager instance;
    private static ReentrantLock lock = new ReentrantLock();
    private CommonDialog dialog = null;

    /**
     * Creating the instance under the lock stops concurrent first calls from building two
     * instances.
     */
    public static LocationPermissionManager getInstance() {
        try {
            lock.lock();
            if(instance == null){
                instance = new LocationPermissionManager();
            }
        }finally {
            lock.unlock();
        }
        return instance;
    }

    private LocationPermissionManager() {
    }

    /**
     * 检查定位权限，若没有则请求系统弹框
     * @param activity  请求权限的activity
     * @param callback  请求结果回调（已经授予权限/未授予权限/无需再请求）
     */
    public synchronized void requestLocationPermission(final FragmentActivity activity, final PermissionCallback callback) {
        if (callback == null) {
            throw new NullPointerException("回调函数不能为空！");
        }
        // A visible refusal dialog means the user is already being told, so false is reported
        // without asking again and no second system prompt is stacked.
        if(dialog != null && dialog.isShowing()){
            callback.onGranted(false);
            return;
        }
        new RxPermissions(activity).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe((Consumer<Boolean>) granted -> {
                    if(granted){
                        callback.onGranted(true);
                    }else{
                        // Checked again because a dialog from an earlier request may have appeared
                        // while this prompt was open.
                        if(dialog != null && dialog.isShowing()){
                            callback.onGranted(false);
                        }else{
                            // The returned dialog is kept so later requests and dismissDialog can
                            // see whether it is still showing.
                            dialog = SuperPermissionUtils.showPermissionDialog(activity, activity.getString(R.string.permissions_location));
                            callback.onGranted(false);
                        }
                    }
                });
    }


    /**
     * 对外提供的方法，关闭权限弹框（未授予权限对话框）
     */
    public void dismissDialog(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public interface PermissionCallback {
        /**
         * 权限是否已经授予
         * @param granted 是否已经授予
         */
        void onGranted(boolean granted);
    }

}
