/*
 * Holds search-field formatting as a bag of sub-properties rather than a drawn object. The
 * constructor marks it as a search field that is not painted, and copying carries only the
 * sub-properties. The translate and magnify calls leave it unchanged, and its XML metadata is one
 * category element that wraps those sub-properties.
 */
package jp.co.cybelio.component;

import jp.co.cybelio.vfreport.MetaXMLElement;

/**
 * 通常のオブジェクトプロパティではない。
 * 検索フィールドの書式を保持するバッグ的なもの。
 */
public class BasicPropSearchFields extends AbstractBasicProperties{
	
	public static final String cvsid = "$Revision: 8.4 $";

	private static final long serialVersionUID = 4724639274836996790L;

	public BasicPropSearchFields(){
		isSearchField = true;
		forPaint = false;
		frmCompatible = true;
	}

	@Override
	protected void copyProperties(AbstractBasicProperties source) {
		// Only the inherited sub-properties are copied, because this class declares no instance
		// fields of its own.
		copySubProperties(source);
	}

	@Override
	public void initializeOtherItems() {
	}

	@Override
	public void translate(double hturn, double vturn) {
	}
	
	@Override
	public void magnify(double xbase, double ybase, double hrate, double vrate) {
	}

	@Override
	public String getName() {
		return "SearchFields";
	}

	@Override
	public String toString() {
		return "SearchFields";
	}

	public boolean isTextComponent() {
		return false;
	}

	public boolean isImageComponent() {
		return false;
	}

	public boolean isGraphicComponent() {
		return false;
	}

	public String getXmlName() {
		return "SearchFields";
	}

	public void setXmlName(String strName) {
	}

	@Override
	protected MetaXMLElement getMetaDataEx(MetaXMLElement parent) {
		// The element is named by the category and gets no name or attributes. Only the
		// sub-properties distinguish one search-field bag from another in the output.
		MetaXMLElement mxmlDetail = parent.addSubElement(getCategory());
		mxmlDetail.addSubProps(subProperties);
		return mxmlDetail;
	}
}
