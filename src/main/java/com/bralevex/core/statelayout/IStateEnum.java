/*
 * Four layout states; invoke maps each one to an IStateView call that passes lastFlag along, and
 * does nothing for a null view.
 */
package com.bralevex.core.statelayout;

public enum IStateEnum {
    onLoading, onEmpty, onError, onSucceed;

    public boolean isChangeFlag() {
        return this.equals(onLoading);
    }

    public void invoke(IStateView iState, String lastFlag) {
        if (iState == null) return;
        switch (this) {
            case onLoading:
                // Loading is the only state isChangeFlag reports, and here it only records the
                // flag.
                iState.setFlag(lastFlag);
                break;
            case onEmpty:
                iState.onEmpty(lastFlag);
                break;
            case onError:
                iState.onError(lastFlag);
                break;
            case onSucceed:
                iState.onSuccess(lastFlag);
                break;
        }
    }
}
