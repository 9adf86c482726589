/*
 * Wraps a content view in a framed background and attaches it at the bottom of parent when
 * MessageBarManager calls show on its callback, and detaches it on dismiss. Both calls are
 * reposted to the main looper, so the views are only touched there. After showing, the bar asks
 * the manager to start the timeout for its record. After hiding, it clears the manager's current
 * slot and promotes the waiting bar. It reads and writes the manager's slots only while holding
 * manager.lock.
 */
package snackbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.garrotra.livesoccer.footballtv.R;
import com.google.android.material.snackbar.ContentViewCallback;

/**
 * A message bar in the manner of Material's Snackbar: view (a frame holding the given content,
 * e.g. Material's SnackbarContentLayout) is laid over the bottom of parent while
 * MessageBarManager has this bar current, and taken off when the manager dismisses it.
 */
public final class MessageBar {
    /** Snackbar's content style attributes; when the theme defines both, the mtrl layout applies. */
    public static final int[] STYLE_ATTRS = {R.attr.snackbarButtonStyle, R.attr.snackbarTextViewStyle};

    public final FrameLayout view;
    public final AccessibilityManager accessibilityManager;
    /** Snackbar durations: -2 indefinite, -1 short, 0 long, else milliseconds. */
    public int duration;
    public final MessageBarCallback managerCallback;

    private final ViewGroup parent;
    private final ContentViewCallback contentViewCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MessageBar(Context context, ViewGroup parent, View content, ContentViewCallback contentViewCallback) {
        this.parent = parent;
        this.contentViewCallback = contentViewCallback;
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        view = new FrameLayout(context);
        view.setBackgroundResource(R.drawable.design_snackbar_background);
        view.addView(content);
        // This callback is the bar's identity inside the manager: records hold it weakly, and
        // isCurrent compares it by reference.
        managerCallback = new MessageBarCallback() {
            @Override
            public void show() {
                // Posting keeps the view changes on the main looper, whichever thread the manager
                // calls from.
                mainHandler.post(MessageBar.this::showView);
            }

            @Override
            public void dismiss(int event) {
                mainHandler.post(MessageBar.this::hideView);
            }
        };
        // The attached view keeps the bar alive; the manager only holds it weakly.
        view.setTag(managerCallback);
    }

    private void showView() {
        // The frame is added only when it is not already attached, so a repeated show does not add
        // it twice; addView throws IllegalStateException for a view that already has a parent.
        if (view.getParent() == null) {
            ViewGroup.LayoutParams params;
            // CoordinatorLayout and FrameLayout need different LayoutParams types; both get full
            // width, wrapped height and bottom gravity.
            if (parent instanceof CoordinatorLayout) {
                CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM;
                params = lp;
            } else {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            }
            parent.addView(view, params);
        }
        // The content's enter animation starts with no delay and lasts 250 ms.
        contentViewCallback.animateContentIn(0, 250);
        MessageBarManager manager = MessageBarManager.getInstance();
        synchronized (manager.lock) {
            // The timeout starts once the bar is on screen.
            if (manager.isCurrent(managerCallback)) {
                manager.scheduleTimeout(manager.currentRecord);
            }
        }
    }

    private void hideView() {
        contentViewCallback.animateContentOut(0, 180);
        parent.removeView(view);
        MessageBarManager manager = MessageBarManager.getInstance();
        synchronized (manager.lock) {
            // Frees the screen for the bar that waited, if any.
            if (manager.isCurrent(managerCallback)) {
                // currentRecord must be cleared first, because showNextInQueue returns at once
                // when nothing waits; without this line the hidden bar would stay current.
                manager.currentRecord = null;
                manager.showNextInQueue();
            }
        }
    }
}
