package brarolin.dz.base.util.image;

/** Display options for ImageLoader2: crop, placeholders, cache and priority. */
public class ImageLoaderConfig {
    public enum DiskCache { NONE, SOURCE, RESULT, ALL }

    public enum LoadPriority { LOW, NORMAL, HIGH, IMMEDIATE }

    public int cropType;
    public boolean cropCircle;
    public int placeHolderResId;
    public int errorResId;
    public boolean crossFade;
    public DiskCache diskCache = DiskCache.RESULT;
    public LoadPriority priority = LoadPriority.NORMAL;

    public static class Builder {
        private final ImageLoaderConfig config = new ImageLoaderConfig();

        public Builder setCropType(int cropType) {
            config.cropType = cropType;
            return this;
        }

        public Builder setCropCircle(boolean cropCircle) {
            config.cropCircle = cropCircle;
            return this;
        }

        public Builder setPlaceHolderResId(int resId) {
            config.placeHolderResId = resId;
            return this;
        }

        public Builder setErrorResId(int resId) {
            config.errorResId = resId;
            return this;
        }

        public Builder setCrossFade(boolean crossFade) {
            config.crossFade = crossFade;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCache diskCache) {
            config.diskCache = diskCache;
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
