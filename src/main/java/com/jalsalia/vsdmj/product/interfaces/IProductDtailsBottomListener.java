/*
 * Host callbacks for an icon click, a button click and a finished timer.
 */
package com.jalsalia.vsdmj.product.interfaces;

public interface IProductDtailsBottomListener {

    void omIconClicked();

    void onButtonClicked();

    void onTimeFinish();

}
