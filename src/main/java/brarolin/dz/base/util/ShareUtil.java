/*
 * Sends a share through ShareSDK. The platform name selects a ShareParams type, the shared fields
 * are filled in, and the outcome goes to the caller's PlatformActionListener. Problems found
 * before sharing go to that listener's onError instead of being thrown.
 */
package brarolin.dz.base.util;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareUtil {

    public static void shareWebPage(String pfName, String title, String content, String imageUrl, String url, PlatformActionListener listener) {
        share(pfName, title, content, imageUrl, url, Platform.SHARE_WEBPAGE, listener);
    }

    public static void shareText(String pfName, String title, String content, String imageUrl, String url, PlatformActionListener listener) {
        share(pfName, title, content, imageUrl, url, Platform.SHARE_TEXT, listener);
    }

    public static void share(String pfName, String title, String content, String imageUrl, String url, int shareType, PlatformActionListener listener) {
        Platform.ShareParams sp = null;
        // pfName must be non-null. Any name other than the three handled here leaves sp null and
        // ends in the error branch below.
        if (pfName.equals(Wechat.NAME)) {
            sp = new Wechat.ShareParams();
            sp.setShareType(shareType);
        } else if (pfName.equals(WechatMoments.NAME)) {
            sp = new Wechat.ShareParams();
            sp.setShareType(shareType);
        } else if (pfName.equals(QQ.NAME)) {
            sp = new QQ.ShareParams();
            sp.setShareType(shareType);
        }
        if (sp == null) {
            if (listener != null) {
                // The platform argument is null and the action code is 0 because no Platform
                // object has been obtained yet.
                listener.onError(null, 0, new IllegalStateException("no vaild platform!"));
            }
            return;
        }

        Platform pf = ShareSDK.getPlatform(pfName);
        if (pf == null) {
            if (listener != null) {
                listener.onError(null, 0, new IllegalStateException("no vaild platform!"));
            }
            return;
        }
        sp.setText(content);
        sp.setTitle(title);
        // The same url serves as both the title link and the content link.
        sp.setTitleUrl(url);
        sp.setImageUrl(imageUrl);
        sp.setUrl(url);
        // The listener is attached before share is called, so this share's result reaches it.
        pf.setPlatformActionListener(listener); // 设置分享事件回调
        pf.share(sp);
    }
}
