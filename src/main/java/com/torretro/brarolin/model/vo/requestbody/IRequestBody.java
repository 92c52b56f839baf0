/*
 * Declares a single method that turns an object into an OkHttp RequestBody.
 */
package com.torretro.brarolin.model.vo.requestbody;

import okhttp3.RequestBody;

public interface IRequestBody<T>  {
    RequestBody toRequestBody();
}
