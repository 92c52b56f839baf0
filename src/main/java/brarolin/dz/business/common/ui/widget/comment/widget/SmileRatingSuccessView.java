/*
 * Displays a finished rating as a row of smile images. Each constructor inflates the layout and
 * collects the five images, in order, into ratingViews. setSmileRating then decides both how many
 * images show and which drawables they get. A rating of 0 shows all five in gray. A rating n from
 * 1 to 5 shows only the first n, all using the colored smile for level n. Values outside 0 to 5
 * change visibility as the loop dictates but leave the drawables as they were.
 */
package brarolin.dz.business.common.ui.widget.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixdevan.utils.ResourceUtils;

import brarolin.dz.business.R;

import java.util.Arrays;
import java.util.List;

/**
 * 显示评价成功界面
 */

public class SmileRatingSuccessView extends LinearLayout {
    private ImageView ratingOne;
    private ImageView ratingTwo;
    private ImageView ratingThree;
    private ImageView ratingFour;
    private ImageView ratingFive;
    private int smileRating = 0;

    /**
     * The list order matches the levels, so index i holds the image for level i + 1. The
     * visibility loop relies on this order.
     */
    private List<ImageView> ratingViews;

    public SmileRatingSuccessView(Context context) {
        super(context);

        initViews(context);
    }

    public SmileRatingSuccessView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews(context);
    }

    public SmileRatingSuccessView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        // attachToRoot is true, so the inflated views become children of this LinearLayout and
        // findViewById can reach them straight away.
        LayoutInflater.from(context).inflate(R.layout.view_success_smile, this, true);

        ratingOne = (ImageView) findViewById(R.id.rating_one);
        ratingTwo = (ImageView) findViewById(R.id.rating_two);
        ratingThree = (ImageView) findViewById(R.id.rating_third);
        ratingFour = (ImageView) findViewById(R.id.rating_four);
        ratingFive = (ImageView) findViewById(R.id.rating_five);

        ratingViews = Arrays.asList(ratingOne, ratingTwo, ratingThree, ratingFour, ratingFive);
    }

    public void setSmileRating(int smileRating) {
        this.smileRating = smileRating;

        // 评分为0时全部显示，否则只显示前 smileRating 个
        for (int i = 0; i < ratingViews.size(); i++) {
            // For example, a rating of 3 leaves indices 0, 1 and 2 visible and sets indices 3 and
            // 4 to GONE. A negative rating fails i < smileRating for every index and hides all
            // five.
            if (smileRating == 0) {
                ratingViews.get(i).setVisibility(VISIBLE);
            } else if (i < smileRating) {
                ratingViews.get(i).setVisibility(VISIBLE);
            } else {
                ratingViews.get(i).setVisibility(GONE);
            }
        }


        // Cases 1 to 4 also assign gray drawables, but only to images that the loop above has
        // already hidden, so each visible image shows the colored smile for the chosen level.
        switch (smileRating) {
            // Rating 0 is the only case in which gray images are visible, because the loop above
            // keeps all five shown.
            case 0: {
                ratingOne.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_1));
                ratingTwo.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_2));
                ratingThree.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_3));
                ratingFour.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_4));
                ratingFive.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_5));
                break;
            }
            case 1: {
                ratingOne.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_1));
                ratingTwo.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_2));
                ratingThree.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_3));
                ratingFour.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_4));
                ratingFive.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_5));
                break;
            }
            case 2: {
                ratingOne.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_2));
                ratingTwo.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_2));
                ratingThree.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_3));
                ratingFour.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_4));
                ratingFive.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_5));
                break;
            }
            case 3: {
                ratingOne.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_3));
                ratingTwo.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_3));
                ratingThree.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_3));
                ratingFour.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_4));
                ratingFive.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_5));
                break;
            }
            case 4: {
                ratingOne.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_4));
                ratingTwo.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_4));
                ratingThree.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_4));
                ratingFour.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_4));
                ratingFive.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_gray_5));
                break;
            }
            case 5: {
                ratingOne.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_5));
                ratingTwo.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_5));
                ratingThree.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_5));
                ratingFour.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_5));
                ratingFive.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.icon_smile_5));
                break;
            }
        }
    }
}
