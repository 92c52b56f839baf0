/*
 * Push provider contract with one call, which returns the device's registration id.
 */
package brarolin.dz.business.core.push;

import android.content.Context;

public interface PushService {

    String getRegistrationId(Context context);

}
