<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in for the framework's view page style sheet, written from this project's callers.
     Input: a Bookmark tree (name, url); the page is written into views/. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/Bookmark">
    <html>
      <head><meta charset="UTF-8"/><title><xsl:value-of select="@name"/></title>
        <link rel="stylesheet" href="../css/default.css"/></head>
      <body class="navigation"><ul><xsl:apply-templates select="."  mode="node"/></ul></body>
    </html>
  </xsl:template>
  <xsl:template match="Bookmark" mode="node">
    <li>
      <xsl:choose>
        <xsl:when test="string(@url)"><a target="content" href="../{@url}"><xsl:value-of select="@name"/></a></xsl:when>
        <xsl:otherwise><xsl:value-of select="@name"/></xsl:otherwise>
      </xsl:choose>
      <xsl:if test="Bookmark"><ul><xsl:apply-templates select="Bookmark" mode="node"/></ul></xsl:if>
    </li>
  </xsl:template>
</xsl:stylesheet>
