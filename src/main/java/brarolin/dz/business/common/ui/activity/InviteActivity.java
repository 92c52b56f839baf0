/*
 * WebActivity variant whose page address comes from the server. onCreate shows a loading indicator
 * and asks SelectOneApi for the invite data. On success it loads the returned url with the invite
 * title and a JSON share payload built from the reply. A null reply, null data or empty share URL
 * closes the screen, and so does any API error.
 */
package brarolin.dz.business.common.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.business.R;
import brarolin.dz.business.common.api.SelectOneApi;
import brarolin.dz.business.common.model.SelectOneResultBean;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.loading.LoadingManager;

public class InviteActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadingManager.getInstance().show(this);
        SelectOneApi api = new SelectOneApi();
        api.getInviteActivity(new HttpObserver<SelectOneResultBean>(this, true) {

            @Override
            public void onSuccess(SelectOneResultBean data) {
                // An empty share URL makes the reply unusable even when url itself is present.
                if (data == null || data.getData() == null || TextUtils.isEmpty(data.getData().getShareUrl())) {
                    InviteActivity.this.finish();
                    return;
                }
                // The share fields are packed as one JSON string and handed to loadUrl as its
                // third argument.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("share_title", data.getData().getTitle());
                jsonObject.put("share_text", data.getData().getIntroduce());
                jsonObject.put("share_icon", data.getData().getIcon());
                jsonObject.put("share_url", data .getData().getShareUrl());
                InviteActivity.this.loadUrl(data.getData().getUrl(), getString(R.string.invite_title), jsonObject.toJSONString());
            }

            @Override
            public void dispatchError(ApiException e) {
                // The base error handling runs first, then the screen closes so no blank page is
                // left open.
                super.dispatchError(e);
                InviteActivity.this.finish();
            }

        });
        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * Left empty; the page is loaded only from the onSuccess callback above.
     */
    @Override
    protected void parseIntent() {
        //页面地址由接口返回，无需解析Intent
    }
}
