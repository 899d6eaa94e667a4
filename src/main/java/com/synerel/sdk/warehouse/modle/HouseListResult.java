package com.synerel.sdk.warehouse.modle;

import com.synerel.sdk.api.BaseResult;

import java.util.ArrayList;

/**
 * Reply of the province list address: data holds the rows.
 */
public class HouseListResult extends BaseResult<ArrayList<HouseResult>> {
}
