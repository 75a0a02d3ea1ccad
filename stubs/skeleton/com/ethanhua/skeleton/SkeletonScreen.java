// Stand-in for Skeleton (com.ethanhua.skeleton), not served: a placeholder that can be shown and hidden.
package com.ethanhua.skeleton;

public interface SkeletonScreen {
    void show();

    void hide();
}
