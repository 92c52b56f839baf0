package com.torretro.mobileanalytics.listener;

import com.torretro.mobileanalytics.bean.UpdateBean;

/** Receives the answer of an update check; null when there is no update. */
public interface onUpdateListener {
    void onUpdateReturned(UpdateBean updateBean);
}
