// Replacement for hongyang's TagFlowLayout: a flow layout of adapter tags that toggle selected on click and report the selection.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.Set;
import java.util.TreeSet;

public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selected = new TreeSet<>();
    private OnSelectListener onSelectListener;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = adapter.getView(this, i, adapter.getItem(i));
            final int position = i;
            tag.setOnClickListener(v -> onTagClicked(v, position));
            addView(tag);
        }
    }

    private void onTagClicked(View tag, int position) {
        if (!selected.remove(position)) selected.add(position);
        tag.setSelected(selected.contains(position));
        if (onSelectListener != null) onSelectListener.onSelected(new TreeSet<>(selected));
        if (onTagClickListener != null) onTagClickListener.onTagClick(tag, position, this);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}
