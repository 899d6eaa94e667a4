/*
 * Declares CMSManager, a memberless class used as CMSCreator's manager type; CMSController sends
 * CMS requests itself.
 */
package com.jalsalia.vsdmj.control.cms;

public class CMSManager {
}
