/*
 * Single callback, offSellFinish, that a host implements to be notified.
 */
package com.jalsalia.vsdmj.product.interfaces;

public interface IProductOffSellListener {

    void offSellFinish();

}
