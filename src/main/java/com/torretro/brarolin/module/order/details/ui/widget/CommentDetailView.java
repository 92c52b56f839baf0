/*
 * Shows a collapsible comment detail with a header, an arrow, a divider line, a grade face icon
 * and a refunds section. Each constructor inflates view_comment_detail into this layout and wires
 * a header click that toggles the refunds section. setGrade picks the face for a 1 to 5 rating,
 * and setenableIcon hides the arrow and stops the toggle through the shared enabled flag.
 */
package com.torretro.brarolin.module.order.details.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torretro.brarolin.R;

import brarolin.dz.base.util.DisplayUtil;
import com.ixdevan.utils.ResourceUtils;

public class CommentDetailView extends LinearLayout {
    private RelativeLayout headLayout;
    ImageView lineView, arrowView;
    LinearLayout refundsLayout;
    private ImageView gradeIcon;
    /**
     * Drives the arrow image and the divider line; the refunds section is toggled from its own
     * current visibility rather than from this flag.
     */
    boolean expanded = false;

    /**
     * Checked first in the header click, so while false a tap changes nothing.
     */
    boolean enabled = true;
    final int headHeight = DisplayUtil.dpToPx(getContext(), 40.0F);
    final int paddingLarge = DisplayUtil.dpToPx(getContext(), 16.0F);
    final int paddingSmall = DisplayUtil.dpToPx(getContext(), 12.0F);

    public CommentDetailView(Context context) {
        super(context);
        initViews(context);
    }

    public CommentDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CommentDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_comment_detail, this, true);

        refundsLayout = (LinearLayout) findViewById(R.id.ll_refunds);
        headLayout = (RelativeLayout) findViewById(R.id.rl_head);
        arrowView = (ImageView) findViewById(R.id.iv_arrow_bottom);
        lineView = (ImageView) findViewById(R.id.comment_detail_line);
        gradeIcon = (ImageView) findViewById(R.id.iv_grade);
        // Toggles the refunds section when the header is tapped
        headLayout.setOnClickListener(view -> {
            if (!enabled) {
                return;
            }
            // Evaluated before the flip below: going from collapsed to expanded hides the line,
            // and collapsing shows it again.
            lineView.setVisibility(!expanded ? GONE : VISIBLE);
            expanded ^= true;
            refundsLayout.setVisibility(refundsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            arrowView.setImageResource(expanded ? R.drawable.icon_arrow_top : R.drawable.icon_arrow_bottom);
        });
    }

    /**
     * Grades 1 through 5 map to faces from anger to broad smile; any other value leaves the icon
     * as it was.
     */
    public void setGrade(int grade) {
        switch (grade) {
            case 1:
                gradeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_anger));
                break;
            case 2:
                gradeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_sad));
                break;
            case 3:
                gradeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_normal_face));
                break;
            case 4:
                gradeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_smile));
                break;
            case 5:
                gradeIcon.setImageDrawable(ResourceUtils.getDrawable(R.drawable.icon_risus));
                break;
        }
    }

    /**
     * Hiding uses INVISIBLE, so the arrow keeps its space in the header. The click itself is
     * stopped by the enabled field, not by focusability.
     */
    public void setenableIcon(boolean enabled) {
        arrowView.setVisibility(enabled ? VISIBLE : INVISIBLE);
        headLayout.setFocusable(enabled);
        this.enabled = enabled;
    }
}
