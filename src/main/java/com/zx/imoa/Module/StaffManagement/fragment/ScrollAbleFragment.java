/*
 * Abstract base joining BaseFragment with ScrollableHelper's container interface; subclasses
 * supply getScrollableView.
 */
package com.zx.imoa.Module.StaffManagement.fragment;

import com.zx.imoa.Module.home.widget.ScrollableHelper;
import com.zx.imoa.Utils.base.BaseFragment;

abstract public class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
}
