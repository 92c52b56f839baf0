/*
 * Opens the enterprise car-use application web page. On create it shows a loading indicator and
 * requests the invite URL. If the reply holds a share URL, it builds share settings as JSON and
 * loads the returned page with the user's phone attached. Otherwise, or on an API error, the
 * activity closes. The request object is released with dispose in onDestroy.
 */
package brarolin.dz.ep.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.business.common.ui.activity.WebActivity;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.loading.LoadingManager;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.bean.QueryApplyUrlResultBean;

/**
 * 申请企业用车页面
 */
public class EPApplyActivity extends WebActivity {
    /**
     * Created once per activity in the constructor and released in onDestroy.
     */
    private final EPOrderApi presenter;

    public EPApplyActivity() {
        presenter = new EPOrderApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoadingManager.getInstance().show(this);
        presenter.getInviteUrl(new HttpObserver<QueryApplyUrlResultBean>(this
                , true) {
            @Override
            public void onSuccess(QueryApplyUrlResultBean resultBean) {
                // Only the share URL is checked for emptiness; the page URL from getUrl is used as
                // returned.
                if (resultBean != null && resultBean.getData() != null && !TextUtils.isEmpty(resultBean.getData().getShareUrl())) {
                    JSONObject object = new JSONObject();
                    object.put("share_title", resultBean.getData().getTitle());
                    object.put("share_text", resultBean.getData().getIntroduce());
                    object.put("share_icon", resultBean.getData().getIcon());
                    object.put("share_url", resultBean.getData().getShareUrl());
                    object.put("isEnableShareCopy", true);
                    // The account phone is added as the phone query parameter.
                    String url = resultBean.getData().getUrl() + "?phone=" + AccountManager.getInstance().getPhone();
                    loadUrl(url, resultBean.getData().getTitle(), object.toJSONString());
                } else {
                    finish();
                }
            }

            @Override
            public void dispatchError(ApiException t) {
                // The base observer handles the error first; closing follows because there is no
                // page to show.
                super.dispatchError(t);
                finish();
            }
        });
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.dispose();
        LogAutoHelper.onActivityDestroy(this);
    }

    @Override
    protected void parseIntent() {

    }

}
