// Stand-in for loganalysis' NetInfo: the upload addresses of the log service.
package com.chen.loganalysis;

public class NetInfo {
    private String startUploadUrl;
    private String uploadCacheUrl;

    public static class Builder {
        private final NetInfo info = new NetInfo();

        public static Builder create() {
            return new Builder();
        }

        public Builder setStartUploadUrl(String url) {
            info.startUploadUrl = url;
            return this;
        }

        public Builder setUploadCacheUrl(String url) {
            info.uploadCacheUrl = url;
            return this;
        }

        public NetInfo build() {
            return info;
        }
    }
}
