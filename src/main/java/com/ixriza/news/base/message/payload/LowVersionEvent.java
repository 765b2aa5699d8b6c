package com.ixriza.news.base.message.payload;

/**
 * Event without fields; only its class carries meaning.
 */
public final class LowVersionEvent {
}
