/*
 * Process element subtype that adds nothing to WBMProcessElement's connection-point lists.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMStartNode extends WBMProcessElement {

}
