package brarolin.dz.base.ui.widget.statelayout;

/** Hands out request tags so that only the latest request's result is used. */
public interface StateRequestTracker {
    String obtainRequestTag();

    boolean isValidRequestTag(String tag);
}
