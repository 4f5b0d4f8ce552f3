<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in for the framework's view list style sheet, written from this project's callers.
     Input: PublishedBookmarks/Bookmark (name, file, default); the page is written into views/ beside the views. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/PublishedBookmarks">
    <html>
      <head><meta charset="UTF-8"/><title>Views</title><link rel="stylesheet" href="../css/default.css"/></head>
      <body class="navigation">
        <ul>
          <xsl:for-each select="Bookmark">
            <li>
              <a>
                <xsl:attribute name="href">
                  <xsl:choose>
                    <xsl:when test="contains(@file, '.xml')"><xsl:value-of select="concat(substring-before(@file, '.xml'), '.html')"/></xsl:when>
                    <xsl:otherwise><xsl:value-of select="@file"/></xsl:otherwise>
                  </xsl:choose>
                </xsl:attribute>
                <xsl:value-of select="@name"/>
              </a>
              <xsl:if test="@default = 'true'"> *</xsl:if>
            </li>
          </xsl:for-each>
        </ul>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
