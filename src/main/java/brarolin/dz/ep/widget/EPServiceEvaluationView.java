/*
 * A service-rating panel that shows either an order's given rating or a not-yet-rated layout.
 * setData chooses the layout from the order bean. setLevel maps a grade of 1 to 5 to a face icon
 * and a quoted caption.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;

/**
 * 服务评价
 */
public class EPServiceEvaluationView extends LinearLayout {
    private View rootView;//根layout
    private RelativeLayout evaluatedLayout;//已评价的layout
    private RelativeLayout noEvaluationLayout;//未评价的layout
    private ImageView iconView;//各个评价等级的图标
    private TextView descView;//各个评价等级的描述文字


    public EPServiceEvaluationView(@NonNull Context context) {
        this(context, null);
    }

    public EPServiceEvaluationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPServiceEvaluationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attach=true returns this view itself, so the lookups search its inflated
        // children.
        rootView = LayoutInflater.from(context).inflate(R.layout.ep_view_service_evaluation, this, true);
        evaluatedLayout = rootView.findViewById(R.id.rl_already_evaluation);
        noEvaluationLayout = rootView.findViewById(R.id.rl_no_evaluation);
        iconView = rootView.findViewById(R.id.iv_evaluation_icon);
        descView = rootView.findViewById(R.id.tv_evaluation_desc);
    }

    public void setData(EPOrderDetailResultBean data) {
        // Null hides the whole view; a later non-null call does not change this view's own
        // visibility.
        if (data == null) {
            setVisibility(GONE);
            return;
        }

        // The rated layout appears only when grading is no longer open and the grade is positive;
        // gradeAble=true shows the not-yet-rated layout even with grade 4.
        if (!data.isGradeAble() && data.getCarUserGrade() > 0) {
            evaluatedLayout.setVisibility(View.VISIBLE);
            noEvaluationLayout.setVisibility(GONE);
            setLevel(data.getCarUserGrade());
        } else {
            evaluatedLayout.setVisibility(GONE);
            noEvaluationLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置显示的图标
     */
    private void setLevel(int level) {
        // Captions run from very disappointed at 1 to very satisfied at 5.
        switch (level) {
            case 1:
                iconView.setImageResource(R.mipmap.icon_smile_1);
                descView.setText("“非常失望”");
                break;

            case 2:
                iconView.setImageResource(R.mipmap.icon_smile_2);
                descView.setText("“不太满意”");
                break;

            case 3:
                iconView.setImageResource(R.mipmap.icon_smile_3);
                descView.setText("“一般，仍需改善”");
                break;

            case 4:
                iconView.setImageResource(R.mipmap.icon_smile_4);
                descView.setText("“比较满意”");
                break;

            case 5:
                iconView.setImageResource(R.mipmap.icon_smile_5);
                descView.setText("“超级满意”");
                break;
            // Any other value keeps the previous icon and caption.
            default:
                break;
        }
    }
}
