/* Stand-in for the Mobvista SDK (msdk 8.x native ads): only the members the app calls; no network. */
package com.mobvista.msdk.out;

public class Frame {
}
