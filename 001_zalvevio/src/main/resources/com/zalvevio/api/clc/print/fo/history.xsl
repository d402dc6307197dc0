<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns the history document of HistoryPrinter into XSL-FO: one page sequence in the page setup's
     size and margins, its header and footer, the object's name, then each history entry. -->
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
          <xsl:apply-templates select="history"/>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>

  <xsl:template match="history">
    <xsl:apply-templates select="heading | entry"/>
  </xsl:template>

  <xsl:template match="heading">
    <fo:block font-size="14pt" font-weight="bold" space-after="6mm">
      <xsl:if test="icon/@src">
        <fo:external-graphic src="url('{icon/@src}')" padding-end="2mm"/>
      </xsl:if>
      <xsl:value-of select="caption"/>
      <xsl:text> </xsl:text>
      <xsl:value-of select="name"/>
    </fo:block>
  </xsl:template>

  <xsl:template match="entry">
    <fo:block space-after="4mm">
      <fo:block font-weight="bold"><xsl:value-of select="title"/></fo:block>
      <fo:block font-size="8pt"><xsl:value-of select="date"/></fo:block>
      <xsl:apply-templates select="details/field[label]"/>
    </fo:block>
  </xsl:template>

  <xsl:template match="field">
    <fo:block font-size="9pt" start-indent="5mm">
      <xsl:value-of select="label"/>
      <xsl:if test="string(label) and string(value)"><xsl:text>: </xsl:text></xsl:if>
      <xsl:value-of select="value"/>
    </fo:block>
  </xsl:template>
</xsl:stylesheet>
