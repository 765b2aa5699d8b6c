/*
 * Server operation kinds; LOGINOUT is the logout request.
 */
package com.ixriza.user.model;

public enum OperateType {
    LOGIN,
    LOGINOUT,
    UPDATE,
    ;
}
