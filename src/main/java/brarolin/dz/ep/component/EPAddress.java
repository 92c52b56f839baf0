/*
 * Holds a start and an end AddrInfoBean for a trip. The plain getters may return null, while
 * getOrNewStartAddr and getOrEndAddr create and store an empty bean on first use.
 * AddressFactory.create fills both slots up front.
 */
package brarolin.dz.ep.component;

import brarolin.dz.business.common.model.AddrInfoBean;

public class EPAddress {

    private AddrInfoBean startAddr;

    private AddrInfoBean endAddr;

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    /**
     * Creates the start bean only once, so later getStartAddr calls return this same instance.
     */
    public AddrInfoBean getOrNewStartAddr(){
        if(startAddr == null){
            startAddr= new AddrInfoBean();
        }
        return startAddr;
    }

    public void setStartAddr(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
    }

    public AddrInfoBean getEndAddr() {
        return endAddr;
    }

    public AddrInfoBean getOrEndAddr(){
        if(endAddr == null){
            endAddr= new AddrInfoBean();
        }
        return endAddr;
    }

    public void setEndAddr(AddrInfoBean endAddr) {
        this.endAddr = endAddr;
    }

    public static class AddressFactory{
        public static EPAddress create(){
            EPAddress addr =new EPAddress();
            addr.setStartAddr(new AddrInfoBean());
            addr.setEndAddr(new AddrInfoBean());
            return addr;
        }
    }
}
