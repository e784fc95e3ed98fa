/*
 * Makes sendcode a no-op by default, so a subclass only overrides it when it needs to react to
 * codes.
 */
package com.zx.imoa.Module.assignee.callback;

public abstract class FragmentSendMessageImpl implements FragmentSendMessage {
    @Override
    public void sendcode(int code) {
    }
}
