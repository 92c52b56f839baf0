/*
 * Fetches client display texts from the server and turns them into personal and enterprise text
 * configuration beans. getConfigDataFromServer requests the list through SysApi. saveTextConfig
 * walks that list, routes each entry by its type flags into new beans, and writes them to the
 * config cache through TextConfigHolder. Readers get the beans from getPersonalTextConfig and
 * getEnterpriseTextConfig, which delegate to the same holder. The singleton is created lazily
 * under a static lock.
 */
package brarolin.dz.business.common.helper;

import android.text.TextUtils;

import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.model.ClientTextConfigBean;
import brarolin.dz.business.common.model.EnterpriseTextConfigBean;
import brarolin.dz.business.common.model.PersonalTextConfigBean;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class AppConfigManager {
    /**
     * This lock covers only singleton creation; the getters and the server fetch take no lock.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private static AppConfigManager instance;
    /**
     * One holder serves all readers for the life of the singleton and keeps the beans it has
     * loaded.
     */
    private TextConfigHolder textConfigHolder;

    public static AppConfigManager getInstance() {
        // The null check runs inside the lock, so only the first caller constructs the instance
        // even when threads race.
        lock.lock();
        try {
            if (instance == null) {
                instance = new AppConfigManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private AppConfigManager() {
        textConfigHolder = new TextConfigHolder();
    }

    public PersonalTextConfigBean getPersonalTextConfig() {
        return textConfigHolder.getPersonalTextConfig();
    }

    public EnterpriseTextConfigBean getEnterpriseTextConfig() {
        return textConfigHolder.getEnterpriseTextConfig();
    }

    public void getConfigDataFromServer() {
        // Each call creates its own SysApi and sends a new request.
        SysApi sysApi = new SysApi();
        sysApi.getClientTextConfig(new HttpObserver<BaseResponse<List<ClientTextConfigBean>>>() {

            @Override
            public void onSuccess(BaseResponse<List<ClientTextConfigBean>> response) {
                // A null or empty list leaves the cached beans untouched instead of replacing them
                // with defaults.
                if (response.getData() != null && response.getData().size() > 0) {
                    saveTextConfig(response.getData());
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                // Errors get only the default HttpObserver handling; the cache is not touched.
                super.dispatchError(e);
            }
        });
    }

    /**
     * Both beans are created new on every call, so a setting missing from this list falls back to
     * the bean's default, not to its previously cached value. Every flag is tested on its own, so
     * one entry can set several fields, and when two entries share a flag the later one wins.
     */
    private void saveTextConfig(List<ClientTextConfigBean> configs) {
        PersonalTextConfigBean personalTextConfigBean = new PersonalTextConfigBean();
        EnterpriseTextConfigBean enterpriseTextConfigBean = new EnterpriseTextConfigBean();

        try {
            for (ClientTextConfigBean config : configs) {
                // The display text is read once and reused by every flag the entry matches.
                String value = config.getDisplayText();
                // 能否提前呼叫天数
                if (config.isPersonalBookTime()) {
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            // A non-numeric text makes parseInt throw. The inner catch keeps the
                            // loop going, so bookTime keeps its default while the remaining
                            // entries are still applied.
                            personalTextConfigBean.setBookTime(Integer.parseInt(value));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 调度费说明
                if (config.isPersonalDispatchFee()) {
                    // Unlike most fields, the dispatch fee is stored even when the text is null or
                    // empty.
                    personalTextConfigBean.setDispatchFee(value);
                }

                // 出租车等待说明
                if (config.isPersonalWaitingForTaxi()) {
                    if (!TextUtils.isEmpty(value)) {
                        personalTextConfigBean.setWaitingForTaxi(value);
                    }
                }

                // 专车等待说明
                if (config.isPersonalWaitingForTailore()) {
                    if (!TextUtils.isEmpty(value)) {
                        personalTextConfigBean.setWaitingForTailore(value);
                    }
                }

                // 出租车行驶说明
                if (config.isPersonalMovingForTaxi()) {
                    if (!TextUtils.isEmpty(value)) {
                        personalTextConfigBean.setMovingForTaxi(value);
                    }
                }

                // 专车行驶说明
                if (config.isPersonalMovingForTailore()) {
                    if (!TextUtils.isEmpty(value)) {
                        personalTextConfigBean.setMovingForTailore(value);
                    }
                }

                // 个人客户端常见投诉
                if (config.isPersonalComplaints()) {
                    // A null or empty value is skipped, leaving the default in place.
                    if (!TextUtils.isEmpty(value)) {
                        // The text is split on commas, so "a,b,c" gives three items; trailing
                        // empty pieces are dropped, so "a,b," gives two.
                        String[] data = value.split(",");
                        personalTextConfigBean.setComplaints(data);
                    }

                }

                // 取消理由
                if (config.isPersonalCancelReason()) {
                    if (!TextUtils.isEmpty(value)) {
                        String[] data = value.split(",");
                        personalTextConfigBean.setCancelReason(data);
                    }
                }

                // 订单评分标签
                if (config.isPersonalCommentHight()) {
                    if (!TextUtils.isEmpty(value)) {
                        String[] data = value.split(",");
                        personalTextConfigBean.setCommentHight(data);
                    }
                }
                if (config.isPersonalCommentMedium()) {
                    if (!TextUtils.isEmpty(value)) {
                        String[] data = value.split(",");
                        personalTextConfigBean.setCommentMedium(data);
                    }
                }
                if (config.isPersonalCommentLow()) {
                    if (!TextUtils.isEmpty(value)) {
                        String[] data = value.split(",");
                        personalTextConfigBean.setCommentLow(data);
                    }
                }

                // TaxiSix 是否显示
                if (config.isPersonalTaxiSixShow()) {
                    // Only the exact text 显示 turns this flag on; any other text, including null,
                    // sets it to false.
                    personalTextConfigBean.setShowTaxiSix("显示".equals(value));
                }


                if (config.isPersonalTaxiSixName()) {
                    if (!TextUtils.isEmpty(value)) {
                        personalTextConfigBean.setTaxiSixName(value);
                    }
                }

                if (config.isPersonalTaxiFiveName()) {
                    if (!TextUtils.isEmpty(value)) {
                        personalTextConfigBean.setTaxiFiveName(value);
                    }
                }

                // 等待订单说明
                if (config.isEnterpriseWaitingForCar()) {
                    if (!TextUtils.isEmpty(value)) {
                        enterpriseTextConfigBean.setWaitingForCar(value);
                    }
                }

                // 行驶订单说明
                if (config.isEnterpriseMovingForCar()) {
                    if (!TextUtils.isEmpty(value)) {
                        enterpriseTextConfigBean.setMovingForCar(value);
                    }
                }

                // 企业客户端常见投诉
                if (config.isEnterpriseComplaints()) {
                    if (!TextUtils.isEmpty(value)) {
                        String[] data = value.split(",");
                        enterpriseTextConfigBean.setComplaints(data);
                    }
                }

                // 企业客户端取消理由
                if (config.isEnterpriseCancelReason()) {
                    if (!TextUtils.isEmpty(value)) {
                        String[] data = value.split(",");
                        enterpriseTextConfigBean.setCancelReason(data);
                    }
                }

                // 企业客户端订单评分标签
                if (config.isEnterpriseCommentHight()) {
                    if (!TextUtils.isEmpty(value)) {
                        String[] data = value.split(",");
                        enterpriseTextConfigBean.setCommentHight(data);
                    }
                }

                if (config.isEnterpriseCommentMedium()) {
                    if (!TextUtils.isEmpty(value)) {
                        String[] data = value.split(",");
                        enterpriseTextConfigBean.setCommentMedium(data);
                    }
                }

                if (config.isEnterpriseCommentLow()) {
                    if (!TextUtils.isEmpty(value)) {
                        String[] data = value.split(",");
                        enterpriseTextConfigBean.setCommentLow(data);
                    }
                }

                if (config.isEnterpriseConfirm()) {
                    // Like the dispatch fee, the confirm fee text is stored even when it is null
                    // or empty.
                    enterpriseTextConfigBean.setConfirmFee(value);
                }
            }

            // Both saves run only after the whole list has been walked; an exception that escapes
            // the loop skips both and leaves the cache as it was.
            textConfigHolder.savePersonalConfig(personalTextConfigBean);
            textConfigHolder.saveEnterpriseConfig(enterpriseTextConfigBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
