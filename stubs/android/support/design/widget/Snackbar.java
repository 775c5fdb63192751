// Stand-in for the design library's Snackbar: a text bar at the bottom of the window's content,
// shown on the main thread for its duration.
package android.support.design.widget;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {
    /**
     * Here LENGTH_LONG is 2750 and show uses the duration directly as a delay in milliseconds; in
     * the design library LENGTH_LONG is the code 0, which the library maps to its own display
     * time.
     */
    public static final int LENGTH_LONG = 2750;

    private static final Handler main = new Handler(Looper.getMainLooper());
    private final View anchor;
    private final CharSequence text;
    private final int duration;
    private TextView bar;

    private Snackbar(View anchor, CharSequence text, int duration) {
        this.anchor = anchor;
        this.text = text;
        this.duration = duration;
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    /** Dismisses this bar if it shows. */
    public void dismiss() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (bar != null && bar.getParent() != null) {
                    ((ViewGroup) bar.getParent()).removeView(bar);
                }
            }
        });
    }

    /** Shows the bar. */
    public void show() {
        main.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = (ViewGroup) anchor.getRootView().findViewById(android.R.id.content);
                if (content == null) {
                    content = (ViewGroup) anchor.getRootView();
                }
                bar = new TextView(anchor.getContext());
                bar.setText(text);
                bar.setTextColor(Color.WHITE);
                bar.setBackgroundColor(Color.rgb(50, 50, 50));
                bar.setPadding(24, 24, 24, 24);
                content.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
                main.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, duration);
            }
        });
    }
}
