/*
 * Fetches an order's share link from the share validation endpoint and passes a non-empty link to
 * a ShareListener. Errors get only HttpObserver's default handling.
 */
package brarolin.dz.business.common.helper;

import android.text.TextUtils;

import brarolin.dz.business.common.api.OrderApi;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;

public class ShareLinkHelper {

    public void fetchShareLink(String orderId, ShareListener shareListener) {
        OrderApi orderApi = new OrderApi();
        orderApi.validateShare(orderId, new HttpObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                String shareLink = response.getData();
                // A null or empty link stops here, so the listener hears only about usable links.
                if (!TextUtils.isEmpty(shareLink)) {
                    if (shareListener != null) {
                        shareListener.onShare(shareLink);
                    }
                }
            }
        });
    }

    public interface ShareListener {
        void onShare(String shareLink);
    }
}
