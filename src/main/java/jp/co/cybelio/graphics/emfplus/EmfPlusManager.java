package jp.co.cybelio.graphics.emfplus;

import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;

/**
 * EMF+ドキュメントのレコードとオブジェクトIDを管理する<br>
 * オブジェクトIDの払い出しと解放、レコードの蓄積を行う。
 */
public class EmfPlusManager {
	public static final String cvsid = "$Revision: 8.0 $";

	public EmfPlusManager() {
	}

	/**
	 * 空いているオブジェクトID(0..63)を払い出す
	 */
	public byte issueObjID() {
		throw new UnsupportedOperationException("EmfPlusManager.issueObjID: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	/**
	 * オブジェクトIDを解放する
	 */
	public void delObjID(byte id) {
		throw new UnsupportedOperationException("EmfPlusManager.delObjID: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	/**
	 * レコードを追加する
	 */
	public void addEmfplusRec(Record rec) {
		throw new UnsupportedOperationException("EmfPlusManager.addEmfplusRec: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}

	/**
	 * オブジェクトをオブジェクトレコードとして追加する
	 */
	public void addEmfplusRec(GraphicsObject obj) {
		throw new UnsupportedOperationException("EmfPlusManager.addEmfplusRec: Output drivers: PostScript, EMF, EMF+, RPCS and ART4, chosen by VrSetPrinter");
	}
}
