/*
 * Declares one method that hands a picked EPPayInfo to the implementer.
 */
package brarolin.dz.ep.pay.callback;

import brarolin.dz.ep.bean.EPPayInfo;

public interface PayWayListener {
    void onPayWayPicked(EPPayInfo payInfo);
}
