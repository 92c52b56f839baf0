package com.bralevex.core.statelayout;

/** A view that shows the state of its latest request, identified by a flag. */
public interface IStateView {
    void setFlag(String flag);

    void onEmpty(String flag);

    void onError(String flag);

    void onSuccess(String flag);
}
