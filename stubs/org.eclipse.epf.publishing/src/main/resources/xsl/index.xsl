<?xml version="1.0" encoding="UTF-8"?>
<!-- Stand-in for the framework's start page style sheet, written from this project's callers.
     Input: PublishingOption (title, bannerImage, feedbackUrl, defaultView, defaultContent). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:template match="/PublishingOption">
    <html>
      <head>
        <meta charset="UTF-8"/>
        <title><xsl:value-of select="@title"/></title>
      </head>
      <frameset rows="60,*">
        <frame name="banner" scrolling="no">
          <xsl:attribute name="src">
            <xsl:choose>
              <xsl:when test="string(@bannerImage)"><xsl:value-of select="@bannerImage"/></xsl:when>
              <xsl:otherwise>about.htm</xsl:otherwise>
            </xsl:choose>
          </xsl:attribute>
        </frame>
        <frameset cols="25%,*">
          <frame name="navigation">
            <xsl:attribute name="src">
              <xsl:choose>
                <xsl:when test="string(@defaultView)"><xsl:value-of select="@defaultView"/></xsl:when>
                <xsl:otherwise>views/PublishedBookmarks.html</xsl:otherwise>
              </xsl:choose>
            </xsl:attribute>
          </frame>
          <frame name="content">
            <xsl:attribute name="src">
              <xsl:choose>
                <xsl:when test="string(@defaultContent)"><xsl:value-of select="@defaultContent"/></xsl:when>
                <xsl:otherwise>about.htm</xsl:otherwise>
              </xsl:choose>
            </xsl:attribute>
          </frame>
        </frameset>
      </frameset>
    </html>
  </xsl:template>
</xsl:stylesheet>
