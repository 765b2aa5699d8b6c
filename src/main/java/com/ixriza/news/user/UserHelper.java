/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixriza.news.user;

public final class UserHelper {
}
