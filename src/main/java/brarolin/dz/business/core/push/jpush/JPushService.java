/*
 * Singleton PushService whose getRegistrationId returns null for any context. The private
 * constructor and nested Holder class mean the one instance is created when getInstance first
 * runs.
 */
package brarolin.dz.business.core.push.jpush;

import android.content.Context;

import brarolin.dz.business.core.push.PushService;

public class JPushService implements PushService {

    private JPushService() {
    }

    public static JPushService getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public String getRegistrationId(Context context) {
        return null;
    }

    private static class Holder {
        public static final JPushService INSTANCE = new JPushService();
    }

}
