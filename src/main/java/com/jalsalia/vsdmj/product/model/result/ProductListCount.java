/*
 * Serializable holder pairing a count with a product list, carried as ProductListResult's payload.
 */
package com.jalsalia.vsdmj.product.model.result;

import com.jalsalia.vsdmj.product.model.entity.Product;

import java.io.Serializable;
import java.util.List;

public class ProductListCount implements Serializable {
    public int count;
    public List<Product> productList;
}
