package brarolin.dz.base.ui.widget.banner.listener;

/** Called when a banner page is tapped. */
public interface OnItemSelectListener {
    void onItemSelected(int position);
}
