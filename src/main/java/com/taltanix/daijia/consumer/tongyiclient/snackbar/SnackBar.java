/*
 * Shows a message as a white-text TextView pinned to the bottom of the activity's content frame.
 * Builder gathers message, color resource, click listener and duration; show attaches the view and
 * schedules its timed removal, and the returned SnackBar can cancel that timer with clear or
 * remove the view at once with hide.
 */
package com.taltanix.daijia.consumer.tongyiclient.snackbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 界面底部的提示条：显示一条消息，点击时回调，到时自动隐藏。
 */
public class SnackBar {
    private final TextView mView;
    /**
     * A single Runnable per bar, so the instance show posts is the same one clear passes to
     * removeCallbacks.
     */
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private SnackBar(TextView view) {
        mView = view;
    }

    /** 取消尚未到时的自动隐藏。 */
    public void clear() {
        // Only the timer is cancelled; the view stays attached until hide runs.
        mView.removeCallbacks(mHide);
    }

    public void hide() {
        ViewGroup parent = (ViewGroup) mView.getParent();
        // A detached view has no parent, so a second hide, or one after the timer fired, does
        // nothing.
        if (parent != null) {
            parent.removeView(mView);
        }
    }

    /** 只有默认样式：白字。 */
    public enum Style {
        DEFAULT
    }

    public interface OnMessageClickListener {
        void onMessageClick(Parcelable token);
    }

    public static class Builder {
        private final Activity mActivity;
        private OnMessageClickListener mListener;
        private String mMessage;
        private int mBackgroundColorId;
        /**
         * Milliseconds held in a short, so the delay can be at most 32767 ms.
         */
        private short mDuration;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder withOnClickListener(OnMessageClickListener listener) {
            mListener = listener;
            return this;
        }

        public Builder withMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder withStyle(Style style) {
            return this;
        }

        public Builder withBackgroundColorId(int colorId) {
            mBackgroundColorId = colorId;
            return this;
        }

        /** 显示的毫秒数。 */
        public Builder withDuration(short duration) {
            mDuration = duration;
            return this;
        }

        public SnackBar show() {
            TextView view = new TextView(mActivity);
            view.setText(mMessage);
            view.setTextColor(Color.WHITE);
            // Resolved as a color resource id, so withBackgroundColorId must have been given a
            // valid one before show.
            view.setBackgroundColor(mActivity.getResources().getColor(mBackgroundColorId));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener always receives a null token.
                    mListener.onMessageClick(null);
                }
            });
            ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
            // Full width, natural height, and Gravity.BOTTOM, which the content FrameLayout uses
            // to place the bar at the bottom.
            content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            SnackBar snackBar = new SnackBar(view);
            // Posted on the view itself; for example withDuration(1500) removes the bar 1.5 s
            // after show unless clear ran first.
            view.postDelayed(snackBar.mHide, mDuration);
            return snackBar;
        }
    }
}
