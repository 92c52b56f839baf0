package com.galvalor.core.component.image;

/** Options for one image load: crop, placeholder and error images, caching and priority. */
public class ImageLoaderConfig {
    public enum DiskCache {
        SOURCE
    }

    public enum LoadPriority {
        HIGH
    }

    int cropType;
    boolean circleCrop;
    Integer placeholder;
    Integer error;
    DiskCache diskCache;
    boolean cacheInMemory;
    LoadPriority priority;

    public static class Builder {
        private final ImageLoaderConfig config = new ImageLoaderConfig();

        public Builder setCropType(int cropType) {
            config.cropType = cropType;
            return this;
        }

        public Builder setCircleCrop(boolean circleCrop) {
            config.circleCrop = circleCrop;
            return this;
        }

        public Builder setPlaceholder(Integer placeholder) {
            config.placeholder = placeholder;
            return this;
        }

        public Builder setError(Integer error) {
            config.error = error;
            return this;
        }

        public Builder setDiskCache(DiskCache diskCache) {
            config.diskCache = diskCache;
            return this;
        }

        public Builder setCacheInMemory(boolean cacheInMemory) {
            config.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder setPriority(LoadPriority priority) {
            config.priority = priority;
            return this;
        }

        public ImageLoaderConfig build() {
            return config;
        }
    }
}
