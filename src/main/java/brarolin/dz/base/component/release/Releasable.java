/*
 * Marks an object whose held resources can be let go through release.
 */
package brarolin.dz.base.component.release;

public interface Releasable {

    /**
     * 释放
     */
    void release();
}
