/*
 * Connects the fragment's contentContainerViewStub field to the ViewStub with id content_container
 * in a given view tree, and clears that link again on unbind.
 */
package com.vallenix.android.kids.module.message;

import butterknife.internal.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;

import com.easemob.helpdeskdemo.R;


/**
 * {@link MessageListActivity.MessagesFragment} 上bind注解.
 */
public class MessageListActivity$MessagesFragment_ViewBinding<T extends MessageListActivity.MessagesFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageListActivity$MessagesFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a ViewStub, so a
    // layout without it fails here instead of leaving the field null.
    target.contentContainerViewStub = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainerViewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentContainerViewStub = null;

    this.target = null;
  }
}
