/*
 * A set of URL strings with membership test, insertion and clearing.
 */
package com.ixriza.app.framework.component.view;

public interface StringSet {
  boolean contains(String url);

  void add(String url);

  void clear();
}
