/*
 * Backs StringSet with a HashSet, so lookups need exact string equality and duplicates are stored
 * once.
 */
package com.ixriza.app.framework.component.view;

import java.util.HashSet;
import java.util.Set;

public final class HashStringSet implements StringSet {
  private Set<String> entries = new HashSet<>();

  @Override
  public final boolean contains(String url) {
    return entries.contains(url);
  }

  @Override
  public final void add(String url) {
    entries.add(url);
  }

  @Override
  public final void clear() {
    entries.clear();
  }
}
