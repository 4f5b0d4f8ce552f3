<?xml version="1.0" encoding="UTF-8"?>
<!-- The start page (index.htm) of a site published with the default skin. Input: PublishingOption (title, showBanner,
     bannerImage, enableSearch, feedbackUrl, lang, metaTags/metaTag). The page loads
     theme/appSettings.js and theme/treeNodes.js (written by DojoSiteGenerator) and theme/app.js,
     which shows the views' trees from theme/<view>.json. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="yes"/>
  <xsl:param name="skinStyle" select="'default'"/>
  <xsl:template match="/PublishingOption">
    <html lang="{@lang}">
      <head>
        <meta charset="UTF-8"/>
        <xsl:for-each select="metaTags/metaTag">
          <meta name="{@name}" content="{@content}"/>
        </xsl:for-each>
        <title><xsl:value-of select="@title"/></title>
        <link rel="stylesheet" type="text/css" href="index.css"/>
        <link rel="stylesheet" type="text/css" href="skin/app.css"/>
        <script type="text/javascript">var theApp = {settings: {}, nav: {treeViews: [], treeNodePaths: {}}};</script>
        <script type="text/javascript" src="theme/appSettings.js"></script>
        <script type="text/javascript" src="theme/treeNodes.js"></script>
        <script type="text/javascript" src="theme/app.js"></script>
      </head>
      <body class="{$skinStyle}" onload="theApp.start()">
        <div id="banner"></div>
        <div id="main">
          <div id="nav"><select id="views"></select><div id="tree"></div><p id="links"></p></div>
          <iframe id="content" name="content" src="about.htm"></iframe>
        </div>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
