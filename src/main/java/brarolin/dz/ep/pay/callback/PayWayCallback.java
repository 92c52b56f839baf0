/*
 * Declares one method that passes a chosen EPPayInfo to the implementer.
 */
package brarolin.dz.ep.pay.callback;

import brarolin.dz.ep.bean.EPPayInfo;

public interface PayWayCallback {
    void onPayWayChosen(EPPayInfo payInfo);
}
