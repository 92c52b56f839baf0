// Stand-in for the network identity-auth SDK's Result: a result code, its description and the credentials.
package cn.wh.auth.bean;

public class Result {
    private final String resultCode;
    private final String resultDesc;

    public Result(String resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public ResultData getResultData() {
        return null;
    }

    public static class ResultData {
        public String getIdCardAuthData() {
            return null;
        }

        public String getCertPwdData() {
            return null;
        }
    }
}
