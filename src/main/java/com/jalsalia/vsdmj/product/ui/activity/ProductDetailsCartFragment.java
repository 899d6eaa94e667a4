/*
 * Declares an empty support-library Fragment subclass that adds no behavior.
 */
package com.jalsalia.vsdmj.product.ui.activity;

import android.support.v4.app.Fragment;

public class ProductDetailsCartFragment extends Fragment {}
