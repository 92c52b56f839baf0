package brarolin.core.bean.task;

/** A prepared order cancellation, run when the user or a timer confirms it. */
public interface CancelTask {
    void execute();
}
