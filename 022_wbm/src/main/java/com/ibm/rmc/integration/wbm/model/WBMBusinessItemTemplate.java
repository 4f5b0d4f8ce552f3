/*
 * Business item subtype that adds no members to WBMBusinessItem.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMBusinessItemTemplate extends WBMBusinessItem {

}
