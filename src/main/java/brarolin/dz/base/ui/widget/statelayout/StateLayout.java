package brarolin.dz.base.ui.widget.statelayout;

/** Tracks the latest request: each new tag makes the earlier ones stale. */
public class StateLayout implements StateRequestTracker {
    private long counter;
    private String currentTag;

    @Override
    public synchronized String obtainRequestTag() {
        currentTag = String.valueOf(++counter);
        return currentTag;
    }

    @Override
    public synchronized boolean isValidRequestTag(String tag) {
        return tag != null && tag.equals(currentTag);
    }
}
