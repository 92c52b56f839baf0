/*
 * Fetches the system base data once through SysApi, stores it in ConfigCache and derives two
 * settings from its items. A lock-guarded singleton holds a loaded flag, so later loadData calls
 * report success at once. Results reach the caller through a LoadCallback: onSuccess after
 * processing, onComplete when the store result is true, and onError on business or dispatched
 * errors.
 */
package brarolin.dz.business.common.helper;

import android.text.TextUtils;

import com.ixdevan.module.business.service.AsyncExecutor;

import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.model.BaseDataItem;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads the system base data once and saves it to the cache
 */
public class SysDataLoader {

    /**
     * Guards only the lazy creation of the instance, not loadData or the loaded flag.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    private static SysDataLoader instance;

    private SysDataLoader() {
    }

    private LoadCallback callback;
    /**
     * Set as soon as a success arrives and never reset.
     */
    boolean dataLoaded = false;

    public static SysDataLoader getInstance() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new SysDataLoader();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    public void loadData(LoadCallback callback) {
        // The latest callback replaces any earlier one, so a request still in flight reports to
        // the most recent caller.
        this.callback = callback;
        // This early return calls onSuccess only, never onComplete.
        if (dataLoaded) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        new SysApi().getData(new HttpObserver<BaseData>() {
            @Override
            protected void onBizError(ApiException e) {
                // A business error clears the token in both sessions before the failure is
                // reported.
                brarolin.dz.business.core.config.UserSession.getInstance().clearToken();
                com.ixdevan.module.business.log2.UserSession.getInstance().setToken("");
                if (SysDataLoader.this.callback != null) {
                    SysDataLoader.this.callback.onError();
                }
            }

            @Override
            public void onSuccess(BaseData data) {
                try {
                    // The flag is set before processing, so it stays true even if caching or a
                    // later step throws.
                    dataLoaded = true;
                    brarolin.dz.business.core.config.ConfigCache.getInstance().setBd(data);
                    updateGreyPageState(data);
                    setIsCloseGdPickupAndDropoffInfo(data);
                    if (SysDataLoader.this.callback != null) {
                        SysDataLoader.this.callback.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onStoreResult(boolean memCacheResult) {
                if (memCacheResult) {
                    if (SysDataLoader.this.callback != null) {
                        SysDataLoader.this.callback.onComplete();
                    }
                }
            }

            @Override
            protected void showError(ApiException e) {

            }

            @Override
            public void dispatchError(ApiException e) {
                if (SysDataLoader.this.callback != null) {
                    SysDataLoader.this.callback.onError();
                }
            }

        });
    }

    /**
     * The first grey-page item decides: a value of "1" turns the page on and any other value turns
     * it off. With no such item, or an empty or null list, the flag is set to false.
     */
    private void updateGreyPageState(BaseData data) {
        List<BaseDataItem> list = (List<BaseDataItem>) data.getData();
        boolean isShowPage = false;
        if (list != null && list.size() > 0) {
            for (BaseDataItem baseDataItem : list) {
                if (baseDataItem.isGreyPageType()) {
                    isShowPage = "1".equals(baseDataItem.getDictValue());
                    break;
                }
            }
        }
        brarolin.dz.business.core.config.AccountManager.getInstance().setIsShowGreyPage(isShowPage);
    }

    /**
     * Saves the tailored pick-up/drop-off switch and its description, run through AsyncExecutor
     */
    private void setIsCloseGdPickupAndDropoffInfo(BaseData data) {
        try {
            // onSuccess does not wait for this task before calling back, so the pickup settings
            // can be saved after the callback has run.
            AsyncExecutor.execute(() -> updatePickupDropoffSettings(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void updatePickupDropoffSettings(BaseData data) {
        List<BaseDataItem> list = (List<BaseDataItem>) data.getData();
        if (list == null || list.size() <= 0)
            return;
        // Counts matches of both item types and stops at two. Example: a switch item with "0" and
        // then a description item take num to 1 and then 2, saving close = true and the text
        // before the loop ends. An empty description is not saved but still counts, and an item
        // matching both types counts twice.
        int num = 0;
        for (BaseDataItem baseDataItem : list) {
            if (baseDataItem.isGdPickupAndDropoffType()) {
                num++;
                brarolin.dz.business.core.config.ConfigCache.getInstance().setIsCloseTailoredPickUpAndDropOff("0".equals(baseDataItem.getDictValue()));
                if (num >= 2) {
                    break;
                }
            }

            if (baseDataItem.isGdPickupAndDropoffDescType()) {
                num++;
                String descDesc = baseDataItem.getDictValue();
                if (!TextUtils.isEmpty(descDesc)) {
                    brarolin.dz.business.core.config.ConfigCache.getInstance().setCloseTailoredPickUpAndDropOffDesc(descDesc);
                }
                if (num >= 2) {
                    break;
                }
            }
        }
    }

    public interface LoadCallback {

        void onSuccess();

        void onComplete();

        void onError();
    }
}
