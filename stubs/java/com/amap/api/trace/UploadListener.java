// Stand-in for AMap trace's UploadListener.
package com.amap.api.trace;

public interface UploadListener {
}
