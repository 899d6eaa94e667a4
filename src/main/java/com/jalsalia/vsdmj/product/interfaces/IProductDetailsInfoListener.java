/*
 * Host callbacks for product details: button state, add-to-cart by size id, countdown tick and
 * finish, and a selected stock item.
 */
package com.jalsalia.vsdmj.product.interfaces;

import com.jalsalia.vsdmj.product.model.entity.CheckItem;
import com.jalsalia.vsdmj.product.model.entity.ProductStock;

public interface IProductDetailsInfoListener {
    void updateButtonStatus(int state);
    void addProductToCart(String sizeId);
    void onTimerTick();
    void onTimerFinish();
    void onSkuSelected(CheckItem<ProductStock.Stock> item);
}
