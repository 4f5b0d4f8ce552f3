<?xml version="1.0" encoding="UTF-8"?>
<!-- Writes search/SearchSettings.php of a site published with PHP search. Input: PHPSearchOption
     (zendPath); parameters: the texts of com/ibm/rmc/publisher/SEARCH.properties. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:param name="searchTitle"/>
  <xsl:param name="noResults"/>
  <xsl:template match="/PHPSearchOption">&lt;?php
$zendPath = '<xsl:value-of select="@zendPath"/>';
$searchTitle = '<xsl:value-of select="$searchTitle"/>';
$noResults = '<xsl:value-of select="$noResults"/>';
?&gt;
</xsl:template>
</xsl:stylesheet>
