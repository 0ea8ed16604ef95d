/*
 * Replacement for the markupartist android-actionbar widget (not served by any registry): a bar
 * that shows the home action first and each added action after it, in equal widths, by its drawable, and calls
 * the action's performAction on a tap; a pressed action shows in another colour than the bar.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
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
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.rgb(0, 131, 143)));
        button.setBackground(background);
        button.setOnClickListener(action::performAction);
        return button;
    }
}
