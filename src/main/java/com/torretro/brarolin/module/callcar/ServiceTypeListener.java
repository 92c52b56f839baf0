/*
 * Callback reporting the chosen service type together with its list position.
 */
package com.torretro.brarolin.module.callcar;

import com.torretro.brarolin.model.constants.cenum.SERVICE_HOME_TYPE;

/**
 *用车类型回调选中
 */

public interface ServiceTypeListener {
  void onServiceTypeChosen(int position, SERVICE_HOME_TYPE serviceHomeType);
}
