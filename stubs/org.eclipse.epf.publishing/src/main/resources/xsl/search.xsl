<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in for the framework's search page style sheet, written from this project's callers.
     Input: Search (searchURL: where the query is sent; the search servlet when empty). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/Search">
    <html>
      <head><meta charset="UTF-8"/><title>Search</title><link rel="stylesheet" href="../css/default.css"/></head>
      <body>
        <form method="get">
          <xsl:attribute name="action">
            <xsl:choose>
              <xsl:when test="string(@searchURL)">../<xsl:value-of select="@searchURL"/></xsl:when>
              <xsl:otherwise>../SearchServlet</xsl:otherwise>
            </xsl:choose>
          </xsl:attribute>
          <input type="text" name="searchString"/>
          <input type="submit" value="Search"/>
        </form>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
