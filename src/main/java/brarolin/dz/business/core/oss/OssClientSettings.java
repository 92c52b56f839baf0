/*
 * Default upload client limits, with timeouts in milliseconds and part size in bytes.
 */
package brarolin.dz.business.core.oss;

public class OssClientSettings {
    public int connectTimeoutMs = 6 * 1000;
    int socketTimeoutMs = 60 * 1000;
    int partSize = 5 * 1024 * 1024;
    int maxConcurrentRequests = 5;
    int maxErrorRetry = 2;
}
