/*
 * Base for loads that hand a result to a consumer and may drive a LoadState view. stop only sets
 * the cancelled flag, and each subclass decides where to check it before delivering.
 */
package com.ixriza.news.news.content.detail.temp.request;

import com.ixriza.news.base.api.callback.Consumer;
import com.ixriza.news.base.api.callback.Lifecycle;
import com.ixriza.news.base.api.callback.Supplier2;
import com.ixriza.news.base.api.callback.ValueHolder;
import com.ixriza.news.base.ui.component.b.LoadState;

public abstract class BaseRequest<T> implements Lifecycle {

  private Consumer<T> consumer;

  LoadState callback;

  boolean cancelled = false;

  public BaseRequest(Consumer<T> consumer) {
    this(consumer, null);
  }

  public BaseRequest(Consumer<T> consumer, LoadState callback) {
    this.consumer = consumer;
    this.callback = callback;
  }

  /**
   * Results are dropped when no consumer was given. The supplier may be null where a subclass uses
   * null to signal not found.
   */
  protected final void deliver(Supplier2<T> supplier) {
    if (consumer != null) {
      consumer.accept(supplier);
    }
  }

  /**
   * Wraps the data in a ValueHolder and stores cacheMode in its refCount field. Every caller shown
   * passes 1.
   */
  public static <T> Supplier2<T> success(T data, int cacheMode) {
    ValueHolder<T> holder = new ValueHolder(data);
    holder.refCount = cacheMode;
    return holder;
  }

  @Override
  public final void stop() {
    cancelled = true;
  }
}
