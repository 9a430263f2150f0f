package jp.co.cybelio.vfreport;

import java.util.List;

import jp.co.cybelio.component.XmlProperties;

/**
 * フォームの XML を読み、描画部品(XmlProperties)とフォーム情報を作る
 */
public class VfrXmlHandler {
	/** 検索項目を持つか */
	public boolean hasSearchField;

	/** 読み込み先のフォーム */
	protected XmlFormInfo form;
	protected GlobalVariable global;

	public VfrXmlHandler(XmlFormInfo form, GlobalVariable gv) {
		this.form = form;
		this.global = gv;
	}

	public XmlProperties doParse(String file, ReportWriter rw) throws Exception {
		throw new UnsupportedOperationException("reading the form XML: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public XmlProperties getCacheData(String file, ReportWriter rw) throws Exception {
		throw new UnsupportedOperationException("cached form XML: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean hasEmbedError() {
		throw new UnsupportedOperationException("embedded form errors: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public boolean[] getLayerActiveList() {
		throw new UnsupportedOperationException("active layers of the form: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public List<String> getEmbeddedForms() {
		throw new UnsupportedOperationException("embedded forms: Print a form to PDF: Vrw32, the engine and the PDF driver");
	}

	public void initForme(GlobalVariable gv) {
		throw new UnsupportedOperationException("text frames of the form: Text frames in printed forms: the forme2 text-area engine");
	}
}
