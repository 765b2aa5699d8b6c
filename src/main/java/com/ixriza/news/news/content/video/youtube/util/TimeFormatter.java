/*
 * Formats a second count as zero-padded minutes and seconds; for example, 125 gives "02:05" and
 * 3700 gives "61:40".
 */
package com.ixriza.news.news.content.video.youtube.util;

public final class TimeFormatter {

	public static String formatTime(float seconds) {
		int minutes = (int) (seconds / 60);
		int remainingSeconds = (int) (seconds % 60);
		return String.format("%02d:%02d", minutes, remainingSeconds);
	}
}
