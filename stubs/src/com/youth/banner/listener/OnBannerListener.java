// Stand-in for the com.youth.banner click listener (not served by any registry here).
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is 0-based. */
    void OnBannerClick(int position);
}
