package com.torretro.mobileanalytics;

/** Stores the time spent on a named page. */
class PageEndTask implements Runnable {
    private final String pageName;

    PageEndTask(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void run() {
        PageStartNotifyTask.pageManager().onPageEnd(pageName);
    }
}
