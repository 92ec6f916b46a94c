/* Stand-in for Fragmentation (not served by any registry): written from the calls in this project. */
package me.yokeyword.fragmentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/** A fragment that calls onLazyInitView once, the first time it is resumed while shown. */
public class SupportFragment extends Fragment {
    private boolean lazyInited;
    private Bundle savedState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyInitIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            lazyInitIfShown();
        }
    }

    private void lazyInitIfShown() {
        if (!lazyInited && !isHidden()) {
            lazyInited = true;
            onLazyInitView(savedState);
        }
    }

    /** The first time the fragment is shown: the place for work that need not run before. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }
}
