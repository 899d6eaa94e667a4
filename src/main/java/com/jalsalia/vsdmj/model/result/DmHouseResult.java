/*
 * HouseResult subclass adding a firstPin string, reachable as a public field and through a getter
 * and setter.
 */
package com.jalsalia.vsdmj.model.result;

import com.synerel.sdk.warehouse.modle.HouseResult;

public class DmHouseResult extends HouseResult {
    public String firstPin;
    public void setFirstPin(String firstPin){
        this.firstPin = firstPin;
    }
    public String getFirstPin(){
        return this.firstPin;
    }
}
