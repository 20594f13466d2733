// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh, not served): the label
// setters that getLoadingLayoutProxy hands out.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
