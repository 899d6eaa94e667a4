/*
 * Jump whose parameters are a Tab.
 */
package com.synerel.sparrow.params;

import com.synerel.sparrow.model.Tab;

public class MainJump extends BaseJump<Tab> {
}
