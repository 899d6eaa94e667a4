package com.jalsalia.vsdmj.product.util;

import com.jalsalia.vsdmj.product.model.entity.Product;

import java.util.List;

/**
 * Class used to check product situations.
 */
public class ProductChecker {

    /**
     * Check if the current page is the end.
     *
     * @param pageSize
     * @param products
     * @return
     */
    public static boolean isPageEnd(int pageSize, List<Product> products) {
        // A null list, or a page shorter than pageSize, means there is nothing more to load.
        if (products == null || products.size() < pageSize) {
            return true;
        }
        return false;
    }
}
