<?xml version="1.0" encoding="UTF-8"?>
<!-- Renders a page of search hits as HTML. Input: SearchResult with one SearchHit (url, title,
     summary) per hit. The publishers copy this folder into the site. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/SearchResult">
    <ul>
      <xsl:for-each select="SearchHit">
        <li><a href="{@url}" target="content"><xsl:value-of select="@title"/></a>
          <div><xsl:value-of select="@summary"/></div></li>
      </xsl:for-each>
    </ul>
  </xsl:template>
</xsl:stylesheet>
