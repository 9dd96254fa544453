package com.solrivia.deviceportinfo.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.wearable.view.WearableListView;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrivia.deviceportinfo.R;

/**
 * Layout to be used as an item in the {@link WearableListView}. This layout highlights the
 * icon circle and title as a list item is brought into focus and fades them as it goes out of focus.
 */
public class WearableListItemLayout extends LinearLayout
        implements WearableListView.OnCenterProximityListener {

    private TextView mCircle;
    private float mScale;
    private TextView mTitle;
    private final float mFadedTextAlpha;
    private final int mFadedCircleColor;
    private final int mChosenCircleColor;


    public WearableListItemLayout(Context context) {
        this(context, null);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableListItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The resource holds a percentage, so 40 gives an alpha of 0.4.
        mFadedTextAlpha = getResources().getInteger(R.integer.action_text_faded_alpha) / 100f;
        mFadedCircleColor = getResources().getColor(R.color.grey);
        mChosenCircleColor = getResources().getColor(R.color.blue);
    }

    // Get references to the icon and text in the item layout definition
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // R.id.icon and R.id.title must exist in the inflated item layout. The icon's background
        // must be a GradientDrawable, otherwise the focus callbacks throw ClassCastException.
        mCircle = (TextView) findViewById(R.id.icon);
        mTitle = (TextView) findViewById(R.id.title);
    }

    @Override
    public void onCenterPosition(boolean animate) {
        // Centred item: full title opacity and the chosen circle colour. The animate flag is not
        // used.
        mTitle.setAlpha(1f);
        ((GradientDrawable) mCircle.getBackground()).setColor(mChosenCircleColor);
    }

    /**
     * Off-centre item: grey circle and the faded title alpha taken from resources.
     */
    @Override
    public void onNonCenterPosition(boolean animate) {
        ((GradientDrawable) mCircle.getBackground())
                .setColor(mFadedCircleColor);
        mTitle.setAlpha(mFadedTextAlpha);
    }

}
