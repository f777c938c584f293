package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the design library's Snackbar, which no reachable registry serves: a dark bar with
 * the text and one action button at the bottom of the view's window. A tap on the action runs its
 * listener and hides the bar; otherwise it hides after its duration.
 */
public class Snackbar {
    /** How long the bar stays, in milliseconds. */
    public static final int LENGTH_LONG = 2750;

    private final ViewGroup mParent;
    private final LinearLayout mBar;
    private final int mDuration;
    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            mParent.removeView(mBar);
        }
    };

    private Snackbar(View view, CharSequence text, int duration) {
        mParent = (ViewGroup) view.getRootView().findViewById(android.R.id.content);
        mBar = new LinearLayout(view.getContext());
        mBar.setBackgroundColor(Color.DKGRAY);
        TextView textView = new TextView(view.getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        mBar.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mDuration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    public Snackbar setAction(int resId, final View.OnClickListener listener) {
        Button action = new Button(mBar.getContext());
        action.setText(resId);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                mDismiss.run();
            }
        });
        mBar.addView(action);
        return this;
    }

    public void show() {
        mParent.addView(mBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // In the design library LENGTH_LONG is 0, a flag mapped to 2750 ms; here the value itself
        // is the delay.
        mBar.postDelayed(mDismiss, mDuration);
    }
}
