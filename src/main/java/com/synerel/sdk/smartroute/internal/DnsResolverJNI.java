/*
 * Binds the resolver to the native library SmartRouteJNI, loaded in the static initializer before
 * any native method can run. The private constructor leaves the native factory
 * createDnsResolverJni as the only way to get an instance.
 */
package com.synerel.sdk.smartroute.internal;

/**
 * JNI dns-resolver.
 */

public class DnsResolverJNI {

    static {
        System.loadLibrary("SmartRouteJNI");
    }

    private DnsResolverJNI() {
    }

    public static native DnsResolverJNI createDnsResolverJni();

    public native void setDataStorageInterface(IDataBridge DataBridge);

    public native void refresh(int refreshEvent);

    public native String resolve(String uri);

    /**
     * Resume resolver and job
     */
    public native void resume();

    /**
     * Pause resolver and job
     */
    public native void pause();

    public native void markDown(String uri);

    public native boolean probingEnabled();

}
