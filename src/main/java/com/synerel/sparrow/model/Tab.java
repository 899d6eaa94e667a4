/*
 * Bare holder of one public string field named tab, with no methods.
 */
package com.synerel.sparrow.model;

public class Tab {
    public String tab;
}
