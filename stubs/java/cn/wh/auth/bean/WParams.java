// Stand-in for the network identity-auth SDK's WParams: the request's ids.
package cn.wh.auth.bean;

public class WParams {
    public WParams(String orgId, String appId, String bizSeq, int type) {
    }
}
