/*
 * One cell of a tab bar: it inflates item_rule_tab into itself, keeps the title text and the
 * indicator line, and shows selection by bolding the title and showing the line.
 */
package com.torretro.brarolin.module.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

public class RuleTabItem extends LinearLayout {
    private TextView titleView;
    private View lineView;

    public RuleTabItem(Context context) {
        this(context, null);
    }

    public RuleTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RuleTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from the three-argument constructor, which the other constructors chain to, so both
     * views exist before any setter runs.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_rule_tab, this, true);
        titleView = (TextView) findViewById(R.id.tv_rule_title);
        lineView = findViewById(R.id.tv_rule_line);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setTitle(String title) {
        if (titleView == null) {
            return;
        }
        titleView.setText(title);
    }

    /**
     * Selected makes the title bold and the line VISIBLE; unselected makes it normal and
     * INVISIBLE, which keeps the line's space so the item's height does not change.
     */
    @Override
    public void setSelected(boolean selected) {
        titleView.setTypeface(Typeface.DEFAULT, selected ? Typeface.BOLD : Typeface.NORMAL);
        titleView.setSelected(selected);
        lineView.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
