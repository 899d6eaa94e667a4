/*
 * Jump holding a string named taget and parameters of type T.
 */
package com.synerel.sparrow.params;

public class BaseJump<T> {
    public String taget;
    public T params;
}
