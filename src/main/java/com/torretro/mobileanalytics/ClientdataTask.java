package com.torretro.mobileanalytics;

/** Uploads the stored client data. */
class ClientdataTask implements Runnable {
    private final ClientdataManager clientdataManager;

    ClientdataTask(ClientdataManager clientdataManager) {
        this.clientdataManager = clientdataManager;
    }

    @Override
    public void run() {
        clientdataManager.postClientData();
    }
}
