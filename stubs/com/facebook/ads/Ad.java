/* Stand-in for Facebook Audience Network (4.x native ads API): only the members the app calls; no network. */
package com.facebook.ads;

public interface Ad {
}
