/*
 * Sends a JSON body as an encrypted POST through its own OkHttpClient and reports either the
 * response text or an ApiException to a ResultListener. send serializes and encrypts the body with
 * two new keys, adds a token header, shows a loading view and enqueues the call. The OkHttp
 * callback decrypts the body when the response carries the header, and handleResponse checks the
 * common success flag. dispatchSuccess and dispatchError then deliver the result on the main
 * thread. The error codes mark the stage that failed: 1000 before sending, 1002 for network or
 * HTTP failure, 1001 for reading or parsing, and 1005 for a failure the server reported.
 */
package brarolin.dz.business.common.helper;

import io.reactivex.Observable;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.core.http.exception.ServerException;
import com.ixdevan.module.business.core.http.interceptor.InterceptorManager;
import com.ixdevan.module.business.core.http.ssl.CertificateLoader;
import com.ixdevan.module.business.core.http.ssl.SslHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrofen.android.tool.DZTool;

import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.loading.LoadingManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RequestSender {
  /**
   * The client is built on the first send and reused by later sends on this instance.
   */
  private OkHttpClient httpClient;
  /**
   * Passed to ResponseErrorHandler to decide whether server errors are shown as toasts; it is true
   * by default.
   */
  private boolean showToast = true;

  private static final ReentrantLock lock = new ReentrantLock();

  public interface ResultListener {
    void onSuccess(String result);

    void onError(ApiException e);
  }

  public void send(BaseRequestBody body, String url, Context context, ResultListener listener) {
    try {
      if (httpClient == null) {
        // The client's SSL setup is built from the first URL passed in, and later sends on the
        // same instance reuse it whatever their URL.
        httpClient = createClient(url);
      }

      String json = new Gson().toJson(body);

      // New keys are made on every call; their hex forms go into the header token, and the keys
      // themselves encrypt the body.
      String localSecretKey = DZTool.newKey();
      String serverPublicKey = DZTool.newKey();

      byte[] enBytes = DZTool.encryptContent(localSecretKey, serverPublicKey, json);
      // NO_WRAP keeps the Base64 text on one line for the plain-text body.
      String enStr = Base64.encodeToString(enBytes, Base64.NO_WRAP);
      String token = DZTool.buildToken(DZTool.keyToHexString(localSecretKey), DZTool.keyToHexString(serverPublicKey));

      Request request = new Request.Builder()
          .url(url)
          .post(RequestBody.create(MediaType.parse("text/plain"), enStr))
          .addHeader("x-torrofen-es4p", token)
          .build();

      // The loading view is shown only when a context is given, yet every callback dismisses it.
      if (context != null) {
        LoadingManager.getInstance().show(context);
      }

      httpClient.newCall(request).enqueue(new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
          LoadingManager.getInstance().dismiss();
          // A transport failure is reported as 1002 with the same message as a non-2xx status.
          dispatchError(new ApiException(1002, "可惜没有网，陪我到最后~"), listener);
        }

        @Override
        public void onResponse(Call call, Response response) {
          LoadingManager.getInstance().dismiss();

          if (response.isSuccessful()) {
            try {
              // OkHttp runs this callback on a background thread, so reading and decrypting happen
              // here, before dispatch moves delivery to the main thread.
              String resp = response.body().string();
              String es4p = response.header("x-torrofen-es4p");

              // Without the header the body is read as plain JSON. With it, the header is Base64
              // text that decodes to parts separated by ':' or '@', and the first two parts are
              // used to decrypt the Base64 body.
              if (TextUtils.isEmpty(es4p)) {
                Logger.log(resp);
                handleResponse(resp, listener);
              } else {
                String de = new String(Base64.decode(es4p, Base64.NO_WRAP), StandardCharsets.UTF_8);
                String[] keys = de.split("[:@]");

                byte[] bytes = DZTool.decryptContent(
                    DZTool.hexStringToKey(keys[0]),
                    DZTool.hexStringToKey(keys[1]),
                    Base64.decode(resp, Base64.NO_WRAP));

                handleResponse(new String(bytes), listener);
              }
            } catch (Exception e) {
              e.printStackTrace();
              dispatchError(new ApiException(1001, "遇到错误了，请稍后再试"), listener);
            }
          } else {
            // A non-2xx response is closed without reading its body and reported as 1002.
            response.close();
            dispatchError(new ApiException(1002, "可惜没有网，陪我到最后~"), listener);
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      dispatchError(new ApiException(1000, "遇到错误了，请稍后再试"), listener);
    }
  }

  private void handleResponse(String responseData, ResultListener listener) {
    try {
      // The raw BaseResponse type is used only to read the success flag and status; the listener
      // gets the original string so that callers can parse their own payload type.
      Type type = new TypeToken<BaseResponse>() {
      }.getType();
      BaseResponse response = new Gson().fromJson(responseData, type);
      if (response.isSuccess()) {
        dispatchSuccess(responseData, listener);
      } else {
        ResponseErrorHandler handler = new ResponseErrorHandler();
        // When the handler returns true, neither listener callback is called.
        boolean success = handler.handleResponseError(response.getSuccess(), response, showToast);
        if (!success) {
          ServerException serverException = new ServerException(response.getResStatus(), response.getMessage(), response);
          ApiException exception = new ApiException(serverException, 1005);
          exception.message = serverException.message;
          // The server's message and status replace those of the 1005 exception, so callers find
          // the server's code in status.
          exception.status = serverException.code;
          dispatchError(exception, listener);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      dispatchError(new ApiException(1001, "遇到错误了，请稍后再试"), listener);
    }
  }

  private void dispatchSuccess(String data, ResultListener listener) {
    // observeOn moves the listener call from the OkHttp thread to the main thread; deliverSuccess
    // skips a null listener.
    Observable.just(data)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> deliverSuccess(listener, result));
  }

  private static void deliverSuccess(ResultListener listener, String result) throws Exception {
    if (listener != null) {
      listener.onSuccess(result);
    }
  }

  private void dispatchError(ApiException exception, ResultListener listener) {
    Observable.just(exception)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> RequestSender.deliverError(listener, result));
  }

  private static void deliverError(ResultListener listener, ApiException result) throws Exception {
    if (listener != null) {
      listener.onError(result);
    }
  }

  /**
   * Connect and read timeouts are 30 s each. Interceptors are added in the LinkedHashMap's
   * insertion order.
   */
  private OkHttpClient createClient(String url) {
    SslHelper.SslConfig sslConfig = null;
    try {
      sslConfig = SslHelper.getSslSocketFactory(CertificateLoader.getCertificates(url), null, null);
    } catch (IOException e) {
      e.printStackTrace();
    }

    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .readTimeout(30_000, TimeUnit.MILLISECONDS)
        .connectTimeout(30_000, TimeUnit.MILLISECONDS)
        .sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager);

    LinkedHashMap<Integer, Interceptor> interceptors = InterceptorManager.getInterceptors();
    for (Integer index : interceptors.keySet()) {
      builder.addInterceptor(interceptors.get(index));
    }

    return builder.build();
  }

  public void setIsShowToast(boolean isShow) {
    // The value is read when a response is handled, so it must be set before the reply arrives to
    // take effect.
    showToast = isShow;
  }
}
