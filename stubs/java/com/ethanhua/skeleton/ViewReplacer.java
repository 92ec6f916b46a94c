/* Stand-in for Skeleton (not served by any registry): written from the calls in this project. */
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Puts another view in the place of a view (same parent, position and layout params), and puts it back. */
public class ViewReplacer {
    private final View sourceView;
    private View currentView;
    private int targetLayoutId;

    public ViewReplacer(View sourceView) {
        this.sourceView = sourceView;
        this.currentView = sourceView;
    }

    public void replace(int targetViewResID) {
        if (targetLayoutId == targetViewResID && currentView != sourceView) {
            return;
        }
        ViewGroup parent = parent();
        if (parent != null) {
            targetLayoutId = targetViewResID;
            swap(LayoutInflater.from(sourceView.getContext()).inflate(targetViewResID, parent, false));
        }
    }

    public void replace(View targetView) {
        if (currentView != targetView && parent() != null) {
            targetLayoutId = 0;
            swap(targetView);
        }
    }

    public void restore() {
        if (currentView != sourceView) {
            targetLayoutId = 0;
            swap(sourceView);
        }
    }

    public View getCurrentView() {
        return currentView;
    }

    public View getSourceView() {
        return sourceView;
    }

    private ViewGroup parent() {
        return (ViewGroup) currentView.getParent();
    }

    private void swap(View view) {
        ViewGroup parent = parent();
        int index = parent.indexOfChild(currentView);
        ViewGroup.LayoutParams params = sourceView.getLayoutParams();
        parent.removeView(currentView);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, index, params);
        currentView = view;
    }
}
