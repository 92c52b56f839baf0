/*
 * Callback through which a payment view passes its current PrePayInfo to its owner.
 */
package com.torretro.brarolin.module.prepay.listener;

import com.torretro.brarolin.module.prepay.PrePayInfo;

public interface PayInfoListener {
    void onPayInfoChanged(PrePayInfo rzPayInfo);
}
