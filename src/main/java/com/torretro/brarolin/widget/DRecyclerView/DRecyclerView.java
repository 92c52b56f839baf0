package com.torretro.brarolin.widget.DRecyclerView;

/** Holder under which the coupon fragments name this package's BottomSpaceDecoration. */
public interface DRecyclerView {
    class BottomSpaceDecoration extends com.torretro.brarolin.widget.DRecyclerView.BottomSpaceDecoration {
        public BottomSpaceDecoration(int spacing) {
            super(spacing);
        }
    }
}
