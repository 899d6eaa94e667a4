/*
 * Message holding text and a flag named closeme.
 */
package com.synerel.sparrow.model;

public class Message {
    public boolean closeme;
    public String msg;
}
