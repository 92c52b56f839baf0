/*
 * Binds each constant to a fixed int code, returned by getType: 1, 2 and 4.
 */
package brarolin.dz.ep.enums;

public enum EP_DISPATCH_TYPE {
    SEND_ORDER(1),
    ACCEPT_ORDER(2),
    TUN_ORDER(4);

    private int type;

    EP_DISPATCH_TYPE(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
