<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the text document of TextPrinter into XSL-FO: one page sequence in the page setup's size and
     margins, its header and footer, then one block a line of the text. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">

  <xsl:template match="/printout">
    <fo:root font-family="sans-serif" font-size="10pt">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="{@paperWidth}" page-height="{@paperHeight}"
            margin-top="{@marginTop}" margin-bottom="{@marginBottom}" margin-left="{@marginLeft}" margin-right="{@marginRight}">
          <fo:region-body margin-top="10mm" margin-bottom="10mm"/>
          <fo:region-before extent="8mm"/>
          <fo:region-after extent="8mm"/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:static-content flow-name="xsl-region-before">
          <fo:block font-size="8pt"><xsl:value-of select="@header"/></fo:block>
        </fo:static-content>
        <fo:static-content flow-name="xsl-region-after">
          <fo:block font-size="8pt" text-align="end">
            <xsl:value-of select="@footer"/>
            <xsl:if test="@showPageNumber = 'true'"><xsl:text> </xsl:text><fo:page-number/></xsl:if>
          </fo:block>
        </fo:static-content>
        <fo:flow flow-name="xsl-region-body">
          <fo:block/>
          <xsl:apply-templates select="text/line"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template match="line">
    <fo:block white-space="pre"><xsl:value-of select="."/><xsl:if test=". = ''">&#160;</xsl:if></fo:block>
  </xsl:template>
</xsl:stylesheet>
