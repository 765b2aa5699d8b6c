/*
 * Converts a raw server response string into a typed object, such as the UserInfo parsed in
 * UserApis.
 */
package com.ixriza.user.callback;

public interface ResponseParser <T>{
    T parse(String response);
}
