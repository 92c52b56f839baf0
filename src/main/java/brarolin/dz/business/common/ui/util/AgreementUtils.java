/*
 * Opens agreement and policy pages in WebViewNewActivity, taking each URL from cached
 * configuration, the current account, or a carrier code. It also has a helper that launches the
 * system image picker. The configuration-driven methods scan the ConfigCache data list for the
 * first entry with the relevant flag and open its dictValue. When the cache or its list is missing
 * or empty, the user and privacy pages fall back to fixed URLs, while the prepay rules show a
 * toast instead.
 */
package brarolin.dz.business.common.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixdevan.utils.ToastUtils;

import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.ui.activity.WebViewNewActivity;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.model.UserBean;

/**
 * 所有需要打开用户协议，隐私协议等协议界面的都可以使用本类
 */

public class AgreementUtils {


    /**
     * 从相册选择图片
     */
    public static void pickImageFromGallery(int actionPick, Activity activity) {
        // The chosen image comes back to the activity's onActivityResult under request code
        // actionPick. The type filter limits the picker to images in external media storage.
        Intent i = new Intent(Intent.ACTION_PICK,
                null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        activity.startActivityForResult(i, actionPick);
    }

    /**
     * 用户协议
     *
     * @param mContext
     */
    public static void openUserAgreement(Context mContext) {
        BaseData baseData = ConfigCache.getInstance().getBd();
        if (baseData == null || baseData.getData() == null || baseData.getData().isEmpty()) {
            WebViewNewActivity.start(mContext, "https://app.example/market/staticPage/policy/?id=6", "凌云用户条款");
            return;
        }
        // The break means only the first flagged entry is used. If no entry has the flag, nothing
        // opens, because the fixed fallback applies only to a missing or empty list.
        for (int i = 0; i < baseData.getData().size(); i++) {
            if (baseData.getData().get(i).isRegisterAgreementProtocol()) {
                WebViewNewActivity.start(mContext, baseData.getData().get(i).getDictValue(), "凌云用户条款");
                break;
            }
        }
    }


    /**
     * 运营商协议
     *
     * @param mContext
     */
    public static void openCarrierAgreement(Context mContext, String operators) {
        // A null or empty carrier code opens nothing. Otherwise "CMCC" and "CUCC" each map to
        // their own page, and any other value, including an unknown code, gets the third URL.
        // Matching is exact and case-sensitive.
        if (TextUtils.isEmpty(operators)) {
            return;
        }
        WebViewNewActivity.start(mContext,
                operators.equals("CMCC") ? "https://wap.cmpassport.com/resources/html/contract.html"
                        : (operators.equals("CUCC") ? "https://auth.wosms.cn/html/oauth/protocol3.html?top=true&darkMode=true" : "https://e.189.cn/sdk/agreement/detail.do?appKey=E_189&hidetop=true&returnUrl="
                ), "运营商协议");
    }


    /***
     * 隐私协议
     * @param mContext
     */
    public static void openPrivacyPolicy(Context mContext) {
        BaseData baseData = ConfigCache.getInstance().getBd();
        if (baseData == null || baseData.getData() == null || baseData.getData().isEmpty()) {
            WebViewNewActivity.start(mContext, "https://app.example/market/staticPage/yinSiZhenCe/", "凌云隐私政策");
            return;
        }
        // Same scan as the user agreement, keyed on the privacy flag instead.
        for (int i = 0; i < baseData.getData().size(); i++) {
            if (baseData.getData().get(i).isUserPrivacyProtocol()) {
                WebViewNewActivity.start(mContext, baseData.getData().get(i).getDictValue(), "凌云隐私政策");
                break;
            }
        }
    }

    /***
     * 预付费规则
     */
    public static void openPrepayRules(Context mContext) {
        BaseData baseData = ConfigCache.getInstance().getBd();
        if (baseData == null || baseData.getData() == null || baseData.getData().isEmpty()) {
            ToastUtils.showShortToast("无法找到地址");
            return;
        }

        // Unlike the two methods above, this one has no fixed URL to fall back on. A non-empty
        // list without a prepay entry also opens nothing.
        for (int i = 0; i < baseData.getData().size(); i++) {
            if (baseData.getData().get(i).isPrepayProtocol()) {
                WebViewNewActivity.start(mContext, baseData.getData().get(i).getDictValue(), "凌云预付费规则");
                break;
            }
        }
    }


    /**
     * 身份验证授权协议
     *
     * @param mContext
     */
    public static void openRealNameAgreement(Context mContext) {
        UserBean.RealAuthConfigDto realAuthConfigDto = AccountManager.getInstance().getAccount().getRealNameAuthConfig();
        // Nothing opens when the account has no real-name config or its URL is empty.
        if (realAuthConfigDto == null
                || TextUtils.isEmpty(realAuthConfigDto.getUrl())) {
            return;
        }
        WebViewNewActivity.start(mContext, realAuthConfigDto.getUrl(), "身份验证授权协议");
    }
}
