/*
 * Uploads one local file as a multipart form to a single endpoint, building the body from the path
 * and subscribing the caller's raw BaseStateSubscriber to the FileLoadBean response.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.FileLoadBean;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileUploadApi extends BaseApi {
    private FileUploadService service = ServiceCreator.create( FileUploadService.class);

    /**
     * Accepts a raw BaseStateSubscriber, so the FileLoadBean result reaches it without a
     * compile-time type check; the body is built on the calling thread before the scheduler
     * switch.
     */
    public void uploadFile(String filePath, BaseStateSubscriber observer) {
        service.uploadFile(buildMultipartBody(filePath))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    public interface FileUploadService {
        @POST("dzcx_ck/m/file/upload2")
        Observable<FileLoadBean> uploadFile(@Body RequestBody requestBody);
    }

    private RequestBody buildMultipartBody(String path) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        File file = new File(path);
        // The file is only wrapped here; OkHttp reads it when the body is written during the
        // request, so a missing path is reported as a request error rather than at build time.
        okhttp3.RequestBody requestBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), requestBody);

        return builder.build();
    }
}
