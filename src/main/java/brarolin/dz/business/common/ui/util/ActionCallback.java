/*
 * Callback contract declaring typed data, JSON extras, error, message and dismissal notifications.
 */
package brarolin.dz.business.common.ui.util;

public interface ActionCallback {

    void onData(int optionType, Object o);

    void onDataWithExtras(int optionType, String key, String jsonData);

    void onError(String optionType);

    void onMessage(String title, String msg);

    void onDismiss();

}
