package brarolin.dz.business.core.http.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixdevan.module.business.core.http.exception.ServerException;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import brarolin.dz.business.core.http.data.response.BaseResponse;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiExceptionMapperTest {

    private static BaseResponse response(String success) {
        return new Gson().fromJson(success == null ? "{}" : "{\"success\":\"" + success + "\"}", BaseResponse.class);
    }

    @Test
    public void onlyZeroIsSuccess() {
        assertTrue(response("0").isSuccess());
        assertEquals(0, response("0").getResStatus());
        assertFalse(response("1").isSuccess());
        assertEquals(10, response("10").getResStatus());
        assertFalse(response(null).isSuccess());
        assertEquals(-1, response(null).getResStatus());
        assertEquals(-1, response("abc").getResStatus());
    }

    private static int http(int code) {
        okhttp3.Response raw = new okhttp3.Response.Builder().code(code).message("x").protocol(Protocol.HTTP_1_1)
                .request(new Request.Builder().url("http://localhost/").build()).build();
        Response<?> r = Response.error(ResponseBody.create(MediaType.parse("text/plain"), "x"), raw);
        return ApiExceptionMapper.toApiException(new HttpException(r)).code;
    }

    @Test
    public void mapsEachKindOfFailure() {
        assertEquals(1004, http(401));
        assertEquals(1004, http(403));
        assertEquals(1002, http(408));
        assertEquals(1002, http(504));
        assertEquals(1003, http(500));
        assertEquals(1003, http(404));
        assertEquals(1002, ApiExceptionMapper.toApiException(new ConnectException()).code);
        assertEquals(1002, ApiExceptionMapper.toApiException(new SocketTimeoutException()).code);
        ApiException server = ApiExceptionMapper.toApiException(new ServerException(10, "no car here", null));
        assertEquals(1005, server.code);
        assertEquals(10, server.status);
        assertEquals("no car here", server.message);
        assertEquals(1001, ApiExceptionMapper.toApiException(new JsonParseException("x")).code);
        assertEquals(1001, ApiExceptionMapper.toApiException(new JSONException("x")).code);
        assertEquals(1000, ApiExceptionMapper.toApiException(new IllegalStateException()).code);
    }
}
