/*
 * Replacement for the markupartist android-actionbar widget (not served by any registry): a bar
 * that shows the home action first and each added action after it, in equal widths, by its drawable, and calls
 * the action's performAction on a tap.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class ActionBar extends LinearLayout {
    public interface Action {
        int getDrawable();

        void performAction(View view);
    }

    public ActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.rgb(55, 71, 79));
    }

    public void setHomeAction(Action action) {
        addView(newActionView(action), 0, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void addAction(Action action) {
        addView(newActionView(action), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private View newActionView(final Action action) {
        ImageButton button = new ImageButton(getContext());
        button.setImageResource(action.getDrawable());
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setOnClickListener(action::performAction);
        return button;
    }
}
