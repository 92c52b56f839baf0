// Stand-in for the China Merchants Bank pay SDK's CMBApi: every answer it hands over says unpaid.
package cmbapi;

import android.content.Intent;

public class CMBApi {
    public boolean handleIntent(Intent intent, CMBEventHandler handler) {
        CMBResponse response = new CMBResponse();
        response.respCode = -1;
        response.respMsg = "未支付";
        handler.onResp(response);
        return true;
    }
}
