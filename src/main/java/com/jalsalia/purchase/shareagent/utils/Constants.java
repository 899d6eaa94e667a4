/*
 * A process-wide debug switch for the share module, false by default.
 */
package com.jalsalia.purchase.shareagent.utils;

public class Constants {
    /** Set by ShareAgentController.startTest. */
    public static boolean DEBUG = false;
}
