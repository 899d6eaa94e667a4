/*
 * Serializable page of brands: an integer count beside the brand list itself.
 */
package com.jalsalia.vsdmj.model.result;

import com.jalsalia.vsdmj.model.entity.Brand;

import java.io.Serializable;
import java.util.List;

public class BrandListCount implements Serializable {
    public int count;
    public List<Brand> brandList;
}
