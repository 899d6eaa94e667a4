/*
 * Adds nothing to DefaultModuleSupport; WarehouseSupport installs one by default.
 */
package com.synerel.sdk.custom;

public class DefaultWarehouseSupport extends DefaultModuleSupport {
    public DefaultWarehouseSupport() {
    }

}
