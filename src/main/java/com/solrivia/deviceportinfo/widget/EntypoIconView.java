package com.solrivia.deviceportinfo.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text, one of the {@link EntypoIcons}, with the icon font.
 */
public class EntypoIconView extends TextView {

    public EntypoIconView(Context context) {
        this(context, null);
    }

    public EntypoIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntypoIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(Typeface.createFromAsset(context.getAssets(), EntypoIcons.ENTYPO_FONT));
    }
}
