// Stand-in for the China Merchants Bank pay SDK's CMBEventHandler.
package cmbapi;

public interface CMBEventHandler {
    void onResp(CMBResponse response);
}
