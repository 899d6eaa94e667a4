/*
 * Message that also holds a user id string.
 */
package com.synerel.sparrow.model;

public class UserInfo  extends Message {
    public String userid;
}
