/*
 * Keeps a list of listenables for each event type and pushes each posted value to every listenable
 * of that type. Events those listenables raise are forwarded to a single dispatcher callback.
 * register points each listenable back at this bus before storing it, and register and post both
 * lock on the bus.
 */
package event;

import brarolin.dz.ep.inf.CallCarEventCallback;
import brarolin.dz.ep.inf.CallCarEventListener;
import brarolin.dz.ep.inf.CallCarEventType;
import brarolin.dz.ep.inf.ValueListenable;

import java.util.ArrayList;
import java.util.HashMap;

public class EventBus implements CallCarEventListener {

    private CallCarEventCallback dispatcher;
    private HashMap<CallCarEventType, ArrayList<ValueListenable>> listeners;


    public EventBus(CallCarEventCallback dispatcher) {

        this.dispatcher = dispatcher;
        listeners = new HashMap<>();
    }


    @Override
    public void onEvent(CallCarEventType type) {

        dispatcher.onEvent(type);
    }

    public synchronized void register(CallCarEventType type, ValueListenable listener) {
        listener.setListener(this);
        ArrayList<ValueListenable> listenables = listeners.get(type);
        // A missing or empty list is replaced by a new one. Duplicates are not checked, so
        // registering the same listener twice makes post call its setValue twice.
        if (listenables == null || listenables.size() <= 0) {
            listenables = new ArrayList<>();
        }

        listenables.add(listener);
        listeners.put(type, listenables);
    }

    public synchronized void post(CallCarEventType type, Object param) {
        ArrayList<ValueListenable> listenables = listeners.get(type);
        if (listenables == null) {
            return;
        }
        for (ValueListenable listenable : listenables) {
            listenable.setValue(param);
        }
    }
}
