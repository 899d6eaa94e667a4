package com.synerel.sdk.api;

/**
 * A request's parameters: ParametersUtils sends every non-null public field, inherited ones
 * included.
 */
public class BaseParam {
}
