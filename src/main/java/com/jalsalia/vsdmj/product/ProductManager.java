/*
 * Empty manager type; ProductCreator builds one as its default manager.
 */
package com.jalsalia.vsdmj.product;

public class ProductManager {

}
