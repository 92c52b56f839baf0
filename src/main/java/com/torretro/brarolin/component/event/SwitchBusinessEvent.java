package com.torretro.brarolin.component.event;

/** The passenger wants to try another business: 1 tailored car, 2 taxi. */
public class SwitchBusinessEvent {
    private final int businessType;

    public SwitchBusinessEvent(int businessType) {
        this.businessType = businessType;
    }

    public int getBusinessType() {
        return businessType;
    }
}
