/*
 * Catalog subtype that adds no members to WBMCatalog's id and child catalogs.
 */
package com.ibm.rmc.integration.wbm.model;

public interface WBMOrganizationCatalog extends WBMCatalog {
}
