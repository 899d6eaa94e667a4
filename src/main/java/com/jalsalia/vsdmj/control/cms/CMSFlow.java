/*
 * Declares CMSFlow, a class with no members, used as CMSCreator's flow type.
 */
package com.jalsalia.vsdmj.control.cms;

public class CMSFlow {
}
