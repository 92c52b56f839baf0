/*
 * Callbacks for push events: client registration, alias result, incoming messages, state changes
 * and failures.
 */
package com.torrofen.push;

import com.torrofen.push.model.DZPushMessage;

public interface PushCallback {

    void onRegistered(String clientId);

    void onAliasResult(String alias, String result);

    void onMessageReceived(DZPushMessage message);

    void onStateChanged(String message, boolean success);

    void onFailure(String message);
}
