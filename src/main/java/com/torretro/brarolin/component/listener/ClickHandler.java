package com.torretro.brarolin.component.listener;

import android.view.View;

/** Receives the clicks that a view or a data binding hands on. */
public interface ClickHandler {
    void onClick(View view);
}
