/*
 * Groups one upload's object name, local file path and callback; OssUploadWorker uses name both as
 * the object key and in the success URL.
 */
package brarolin.dz.business.core.oss;

import brarolin.dz.business.core.oss.callback.UploadCallback;

public class DZUploadEntity {
    public String name = "";
    public String path = "";
    public UploadCallback callBack;

    public DZUploadEntity(String name, String path, UploadCallback callBack) {
        this.name = name;
        this.path = path;
        this.callBack = callBack;
    }
}
