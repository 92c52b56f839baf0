package brarolin.dz.ep.inf;

import brarolin.dz.ep.widget.EPMainTabView;

/**
 * 主Tab页选中事件侦听
 */
public interface MainTabSelectListener {
    /**
     * 被选中的主tab
     */
    void mainTabSelected(EPMainTabView.MainTabBean tab);
}
