package com.synerel.sdk.custom;

/**
 * The session module's support; subclass it and pass it to SessionSupport.setSessionSupport to
 * change the progress display or the login source.
 */
public class DefaultSessionSupport extends DefaultModuleSupport {
}
