/*
 * Declares a listener that receives a single integer code.
 */
package com.zx.imoa.Module.assignee.callback;

public interface FragmentSendMessage {
    public void sendcode(int code);
}
