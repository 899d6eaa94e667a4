/*
 * Jump whose parameters are a Brands record.
 */
package com.synerel.sparrow.params;

import com.synerel.sparrow.model.Brands;

public class BrandsJump extends BaseJump<Brands>{
}
