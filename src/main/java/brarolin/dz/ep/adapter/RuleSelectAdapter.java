/*
 * Lists selectable rules as check rows, each with a link to its detail page. Whether a row shows
 * as checked comes from the bean's select flag. A tap on the row only reports its position to the
 * RuleClickListener, so the caller must change the flag and refresh. A tap on the look text opens
 * the rule's detail screen through EPRouter, which needs the stored context to be an Activity.
 */
package brarolin.dz.ep.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.utils.ResourceUtils;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.util.EPRouter;

public class RuleSelectAdapter extends BaseRecyclerAdapter<EPStandardListBean> {
    private Context context;
    private RuleClickListener listener;
    /**
     * Both icons are loaded once when the class is initialised and are shared by every instance
     * and row.
     */
    public static final Drawable checkOnIcon = ResourceUtils.getDrawable(R.drawable.icon_check_on);
    public static final Drawable checkOffIcon = ResourceUtils.getDrawable(R.drawable.icon_check_off);


    public RuleSelectAdapter(Context context, RuleClickListener listener) {
        this.context = context;
        this.listener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root's layout_ attributes are ignored and the
        // RecyclerView supplies its default layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_rule_select, null);
        return new RuleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof RuleViewHolder){
            RuleViewHolder ruleViewHolder= (RuleViewHolder) holder;
            EPStandardListBean ruleBean=getDatas().get(position);
            // Both branches set the left drawable, so a recycled row never keeps the previous
            // row's check state.
            if (ruleBean.isSelect()){
                ruleViewHolder.checkText.setCompoundDrawablesWithIntrinsicBounds(checkOnIcon,null,null,null);
            }else {
                ruleViewHolder.checkText.setCompoundDrawablesWithIntrinsicBounds(checkOffIcon,null,null,null);
            }
            ruleViewHolder.checkText.setText(ruleBean.getName());
            ruleViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time, not the one read when the click
                    // happens.
                    listener.onClick(position);
                }
            });
            ruleViewHolder.lookText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Here the position is read at click time. If it is NO_POSITION, or the
                        // context is not an Activity, the exception is caught and the tap only
                        // prints a stack trace.
                        int pos = ruleViewHolder.getAdapterPosition();
                        EPStandardListBean ruleBean=datas.get(pos);
                        EPRouter.openStandardDetail((Activity) context, ruleBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    public interface RuleClickListener{
        void onClick(int position);
    }

     class RuleViewHolder extends  ItemViewHolder{
         RelativeLayout itemLayout;
         TextView checkText;
         TextView lookText;

        public RuleViewHolder(View itemView) {
            super(itemView);
            itemLayout= (RelativeLayout) itemView.findViewById(R.id.rl_item_rule);
            checkText= (TextView) itemView.findViewById(R.id.tv_item_rule_check);
            lookText= (TextView) itemView.findViewById(R.id.tv_item_rule_look);
        }
    }

}
