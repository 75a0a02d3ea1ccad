// Stand-in for SmartRefreshLayout 1.x (not served): what a header may ask of its layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshKernel requestDrawBackgroundFor(RefreshInternal internal, int backgroundColor);
}
