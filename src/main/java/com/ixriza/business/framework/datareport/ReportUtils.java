/*
 * Replaces null or empty report fields with "-1".
 */
package com.ixriza.business.framework.datareport;

import android.text.TextUtils;

final class ReportUtils {

	/**
	 * 值为空时返回默认值"-1"
	 */
    static String valueOrDefault(String value) {
		return TextUtils.isEmpty(value) ? "-1" : value;
	}
}
