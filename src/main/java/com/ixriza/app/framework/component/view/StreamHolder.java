/*
 * Holds one InputStream that code in this package can reach.
 */
package com.ixriza.app.framework.component.view;

import java.io.InputStream;

public final class StreamHolder {
  InputStream stream;
}
