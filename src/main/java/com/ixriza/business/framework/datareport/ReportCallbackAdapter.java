/*
 * Empty ReportCallback base, so subclasses override only the callbacks they need.
 */
package com.ixriza.business.framework.datareport;

public class ReportCallbackAdapter implements ReportCallback {

	@Override
	public void onFailure(Throwable cause) {
	}
}
