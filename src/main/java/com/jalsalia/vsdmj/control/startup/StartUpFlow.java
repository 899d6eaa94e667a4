/*
 * Empty flow type that fills the third type slot of StartUpCreator.
 */
package com.jalsalia.vsdmj.control.startup;

public class StartUpFlow {

}
