/* Stand-in for Skeleton (not served by any registry): written from the calls in this project. */
package com.ethanhua.skeleton;

/** A placeholder shown while real content loads. */
public interface SkeletonScreen {
    void show();

    void hide();
}
