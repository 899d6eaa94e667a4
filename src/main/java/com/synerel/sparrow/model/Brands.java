/*
 * Data holder for a brand's numeric id and name.
 */
package com.synerel.sparrow.model;

public class Brands {
    public int brandId;
    public String brandName;
}
