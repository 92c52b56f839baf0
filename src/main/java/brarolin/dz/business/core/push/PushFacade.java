/*
 * Routes push queries through the PushService interface; getPush always returns the JPushService
 * singleton.
 */
package brarolin.dz.business.core.push;

import android.content.Context;

import brarolin.dz.business.core.push.jpush.JPushService;

public class PushFacade {

    private static PushService getPush() {
        return JPushService.getInstance();
    }

    public static String getRegistrationId(Context context) {
        return getPush().getRegistrationId(context);
    }

}
