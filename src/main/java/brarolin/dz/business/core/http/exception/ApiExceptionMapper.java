/*
 * Classifies any Throwable into an ApiException with a category code and display text. The checks
 * run in this order: HTTP status errors, then connection failures and timeouts, then errors
 * reported by the server, then parse errors, and finally a fallback. The codes are 1000 for
 * unknown errors, 1001 for parse errors, 1002 for no network, 1003 for a general HTTP error, 1004
 * for an authorization failure and 1005 for a server-reported error.
 */
package brarolin.dz.business.core.http.exception;

import android.net.ParseException;
import android.text.TextUtils;

import com.ixdevan.module.business.core.http.exception.ServerException;
import com.google.gson.JsonParseException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

import org.json.JSONException;

public class ApiExceptionMapper {

    public static ApiException toApiException(Throwable e) {
        if (e instanceof HttpException) {
            //HTTP错误
            HttpException httpException = (HttpException) e;
            // Starts from the general HTTP code and replaces it only for the statuses listed. For
            // example, 401 or 403 gives 1004 with the login-expired prompt, 408 or 504 gives 1002,
            // and 500 stays 1003 with the generic retry text.
            ApiException apiException = new ApiException(e, 1003);
            switch (httpException.code()) {
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                case HttpURLConnection.HTTP_FORBIDDEN:
                    apiException = new ApiException(e, 1004);
                    apiException.message="登录已过期，请重新登录";
                    break;
                case HttpURLConnection.HTTP_CLIENT_TIMEOUT:
                case HttpURLConnection.HTTP_GATEWAY_TIMEOUT:
                    apiException = new ApiException(e, 1002);
                    // Timeout statuses get the same code and text as a connection failure, so the
                    // UI treats them both as having no network.
                    apiException.message="可惜没有网，陪我到最后~";
                    break;
                default:
                    apiException.message="遇到错误了，请稍后再试";
            }
            return apiException;
        } else if ((e instanceof ConnectException  || e instanceof SocketTimeoutException)) {
            //连接错误
            ApiException apiException = new ApiException(e, 1002);
            apiException.message="可惜没有网，陪我到最后~";
            return apiException;
        } else if ((e instanceof ServerException)) {
            //服务器返回的错误错误
            ServerException serverException = (ServerException) e;
            ApiException apiException = new ApiException(serverException, 1005);
            // A forbidden response falls back to the login-expired prompt only when the server
            // sent an empty message; any other server error passes the server's message through
            // unchanged, even when it is null.
            if (serverException.isForbidden()){
                apiException.message = TextUtils.isEmpty(serverException.message)?
                        "登录已过期，请重新登录": serverException.message;
            } else {
                apiException.message = serverException.message;
            }
            // code stays 1005 for every server error; the server's own code goes in status so that
            // callers can tell server errors apart.
            apiException.status = serverException.code;
            return apiException;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            //解析错误
            ApiException apiException = new ApiException(e, 1001);
            apiException.message= "遇到错误了，请稍后再试";
            return apiException;
        } else {
            //未知错误
            ApiException apiException = new ApiException(e, 1000);
            // An unknown error gets empty text, so a caller that displays message shows nothing.
            apiException.message="";
            return apiException;
        }
    }

}
