package com.torretro.mobileanalytics;

/** Starts timing a named page. */
class PageStartNotifyTask implements Runnable {
    private static PageManager pageManager;
    private final String pageName;

    PageStartNotifyTask(String pageName) {
        this.pageName = pageName;
    }

    static synchronized PageManager pageManager() {
        if (pageManager == null) {
            pageManager = new PageManager(VmaAgent.application);
        }
        return pageManager;
    }

    @Override
    public void run() {
        pageManager().onPageStart(pageName);
    }
}
