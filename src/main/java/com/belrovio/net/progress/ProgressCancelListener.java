package com.belrovio.net.progress;

/**
 * 用户取消加载框
 */
public interface ProgressCancelListener {
    void onCancelProgress();
}
