/*
 * Receives the success or failure outcome of one share attempt.
 */
package com.ixriza.news.share;

public interface ShareCallback
{
    public abstract void onSuccess();

    public abstract void onFailure();
}
