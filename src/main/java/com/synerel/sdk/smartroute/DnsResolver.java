package com.synerel.sdk.smartroute;

import android.content.Context;
import android.net.Uri;

import com.synerel.sdk.smartroute.internal.AppEnv;
import com.synerel.sdk.smartroute.internal.DataStorageImpl;
import com.synerel.sdk.smartroute.internal.DnsResolverJNI;
import com.synerel.sdk.smartroute.internal.HttpsCertificate;
import com.synerel.sdk.smartroute.internal.NetworkMonitor;

import java.util.Map;

/**
 * DNS-resolver.
 */

public final class DnsResolver {
    //App name
    public static final String KEY_APP_NAME = "app_name";
    //App version
    public static final String KEY_APP_VERSION = "app_version";
    //Api key
    public static final String KEY_API_KEY = "api_key";
    //Api secret
    public static final String KEY_API_SECRET = "api_secret";
    public static final String KEY_MID = "mid";
    //Config-server endpoint
    public static final String KEY_CONFIG_SERVICE_URL = "configServiceUrl";

    //App-start event. Applicable for refresh.
    public static final int REFRESH_EVENT_APP_START = 1;
    //Enter-foreground event. Applicable for refresh.
    public static final int REFRESH_EVENT_ENTER_FORGROUND = 2;

    private DnsResolverJNI resolverJNI;

    private static volatile DnsResolver instance;

    private DnsResolver() {
        // Only getInstance calls this private constructor, so the native resolver is normally
        // created once per process.
        resolverJNI = DnsResolverJNI.createDnsResolverJni();
    }

    /**
     * Lazily creates the process-wide resolver, checking again under the class lock so that two
     * racing first callers do not both construct one.
     */
    public static DnsResolver getInstance() {
        if (instance == null) {
            synchronized (DnsResolver.class) {
                if (instance == null) {
                    instance = new DnsResolver();
                }
            }
        }
        return instance;
    }

    /**
     * Init the DNS-resolver: storage, certificate, app environment and network monitoring.
     * @param context  Application context
     * @param params key-value parameters, the parameters can be obtained from KEY_* constants
     */
    public void init(Context context, Map<String, String> params) {
        // The storage bridge is built from the given context and handed to the native resolver
        // before the environment and network monitor are set up.
        resolverJNI.setDataStorageInterface(new DataStorageImpl(context));
        HttpsCertificate.init(context);
        AppEnv.getInstance().init(context, params);
        // Calling init again does not register a second network receiver, because NetworkMonitor
        // starts only once.
        NetworkMonitor.getInstance().start(context);
    }

    /**
     * Refresh the configuration, Applicable for REFRESH_EVENT_APP_START and
     * REFRESH_EVENT_ENTER_FORGROUND events.
     * @param event Refresh event.
     */
    public void refresh(int event) {
        // The event is passed to native code unchecked; use one of the REFRESH_EVENT_* constants.
        resolverJNI.refresh(event);
    }

    /**
     * Get the resolving result for the host of the specified URI.
     * @param uri the original URI
     * @return the resolving result from the native resolver
     */
    public String resolve(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("The uri passed is empty!");
        }
        // Only the host goes to native code, so the scheme, port and path do not affect the
        // result.
        return resolverJNI.resolve(uri.getHost());
    }

    /**
     * Increase the down count for the cluster that binding with the specified
     * URI.
     * @param uri the URI that processed by resolve()
     */
    public void markDown(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("The uri passed is empty!");
        }
        // Pass the same URI that was given to resolve(), so the down count lands on the host that
        // was resolved.
        resolverJNI.markDown(uri.getHost());
    }

    /**
     * Resume resolver and job
     */
    public void resume() {
        resolverJNI.resume();
    }

    /**
     * Pause resolver and job
     */
    public void pause() {
        resolverJNI.pause();
    }

    /**
     * Test if the SDK is in probing mode now.
     * @return true if probing is enabled
     */
    public boolean probingEnabled() {
        return resolverJNI.probingEnabled();
    }
}
