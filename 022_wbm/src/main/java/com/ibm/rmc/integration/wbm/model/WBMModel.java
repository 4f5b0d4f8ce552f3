package com.ibm.rmc.integration.wbm.model;

/**
 * An abstract package which holds all the imported models
 */
public interface WBMModel extends WBMPackage {

}
