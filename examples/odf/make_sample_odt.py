#!/usr/bin/env python3
"""Writes sample.odt for the ODF form handler example: an A5 text document with two user fields
(customer, amount), a heading, a bordered note, and enough text for two pages.
The file is the same byte for byte on every run. Usage: make_sample_odt.py OUT.odt"""
import sys
import zipfile

NS = ('xmlns:office="urn:oasis:names:tc:opendocument:xmlns:office:1.0" '
      'xmlns:style="urn:oasis:names:tc:opendocument:xmlns:style:1.0" '
      'xmlns:text="urn:oasis:names:tc:opendocument:xmlns:text:1.0" '
      'xmlns:fo="urn:oasis:names:tc:opendocument:xmlns:xsl-fo-compatible:1.0" '
      'xmlns:svg="urn:oasis:names:tc:opendocument:xmlns:svg-compatible:1.0" '
      'office:version="1.2"')

STYLES = f'''<?xml version="1.0" encoding="UTF-8"?>
<office:document-styles {NS}>
<office:font-face-decls><style:font-face style:name="Serif1" svg:font-family="'DejaVu Serif'"/></office:font-face-decls>
<office:styles>
<style:default-style style:family="paragraph"><style:paragraph-properties style:tab-stop-distance="1.25cm"/><style:text-properties style:font-name="Serif1" fo:font-size="11pt"/></style:default-style>
<style:style style:name="Heading" style:family="paragraph"><style:paragraph-properties fo:margin-bottom="0.4cm"/><style:text-properties fo:font-size="18pt" fo:font-weight="bold" fo:color="#1f3a93"/></style:style>
<style:style style:name="Body" style:family="paragraph"><style:paragraph-properties fo:margin-bottom="0.2cm"/></style:style>
<style:style style:name="Note" style:family="paragraph" style:parent-style-name="Body"><style:paragraph-properties fo:border="0.5pt solid #c00000" fo:padding="0.1cm" fo:background-color="#fff2cc"/></style:style>
</office:styles>
<office:automatic-styles><style:page-layout style:name="pm1"><style:page-layout-properties fo:page-width="14.8cm" fo:page-height="21cm" style:print-orientation="portrait" fo:margin-top="2cm" fo:margin-bottom="2cm" fo:margin-left="2cm" fo:margin-right="2cm"/></style:page-layout></office:automatic-styles>
<office:master-styles><style:master-page style:name="Standard" style:page-layout-name="pm1"/></office:master-styles>
</office:document-styles>
'''

TERMS = ' '.join(['Payment is due within thirty days of the invoice date.'] * 4)
CONTENT = f'''<?xml version="1.0" encoding="UTF-8"?>
<office:document-content {NS}>
<office:automatic-styles><style:style style:name="T1" style:family="text"><style:text-properties fo:font-weight="bold"/></style:style></office:automatic-styles>
<office:body><office:text>
<text:user-field-decls><text:user-field-decl office:value-type="string" office:string-value="(customer)" text:name="customer"/><text:user-field-decl office:value-type="string" office:string-value="(amount)" text:name="amount"/></text:user-field-decls>
<text:h text:style-name="Heading" text:outline-level="1">Invoice</text:h>
<text:p text:style-name="Body">Dear <text:span text:style-name="T1"><text:user-field-get text:name="customer">(customer)</text:user-field-get></text:span>,</text:p>
<text:p text:style-name="Note">Amount due:<text:tab/><text:user-field-get text:name="amount">(amount)</text:user-field-get></text:p>
''' + ''.join(f'<text:p text:style-name="Body">{i}. {TERMS}</text:p>\n' for i in range(1, 9)) + '''</office:text></office:body>
</office:document-content>
'''

def entry(z, name, data, method):
    info = zipfile.ZipInfo(name, date_time=(1980, 1, 1, 0, 0, 0))
    info.compress_type = method
    z.writestr(info, data)

with zipfile.ZipFile(sys.argv[1], 'w') as z:
    entry(z, 'mimetype', 'application/vnd.oasis.opendocument.text', zipfile.ZIP_STORED)
    entry(z, 'content.xml', CONTENT, zipfile.ZIP_DEFLATED)
    entry(z, 'styles.xml', STYLES, zipfile.ZIP_DEFLATED)
