/*
 * Declares BrandFlow, a class with no members, used as BrandCreator's flow type.
 */
package com.jalsalia.vsdmj.control.brand;

public class BrandFlow {
}
