package brarolin.dz.business.core.oss.callback;

/**
 * 对象上传回调
 */
public interface UploadCallback {

    /**
     * 上传进度回调
     */
    void onProgress(int progress);

    /**
     * 对象上传成功回调
     *
     * @param url 对象地址
     */
    void onSuccess(String url);

    /**
     * 对象上传失败回调
     */
    void onFailure(String msg);
}
