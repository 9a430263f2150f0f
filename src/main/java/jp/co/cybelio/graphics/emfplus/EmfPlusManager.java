/*
 * Gathers the EMF+ records of one page and hands out the 64 EMF+ object ids, then writes the page
 * as an EMF stream. issueObjID gives the lowest free id and delObjID returns it; the addEmfplusRec
 * overloads append records, wrapping a GraphicsObject in an object record, and writeEmf emits them
 * in the order added. Around them writeEmf puts an EMF+ header and end record, wraps each EMF+
 * record in its own EMF comment, and places all of that between an EMF header and an EMF end
 * record.
 */
package jp.co.cybelio.graphics.emfplus;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;
import jp.co.cybelio.graphics.emfplus.record.EmfCommentRec;
import jp.co.cybelio.graphics.emfplus.record.EmfEndOfFileRec;
import jp.co.cybelio.graphics.emfplus.record.EmfHeaderRec;
import jp.co.cybelio.graphics.emfplus.record.EmfPlusEndOfFileRec;
import jp.co.cybelio.graphics.emfplus.record.EmfPlusHeaderRec;
import jp.co.cybelio.graphics.emfplus.record.GraphicsObjectRec;

/**
 * EMF+ドキュメントのレコードとオブジェクトIDを管理する<br>
 * オブジェクトIDの払い出しと解放、レコードの蓄積を行い、1ページを EMF ファイルとして書き出す:
 * EMF ヘッダ、EMF+ ヘッダ、蓄積したレコード、EMF+ の終わりを 1 レコードずつ EMF のコメントに包み、
 * EMF の終わりを付ける。
 */
public class EmfPlusManager {
	/** EMF+ のオブジェクトIDの数(0..63) */
	static final int OBJECT_IDS = 64;

	/** 使用中のオブジェクトID */
	private boolean[] usedIds = new boolean[OBJECT_IDS];
	/** 蓄積したレコード */
	private List<Record> records = new ArrayList<Record>();

	public EmfPlusManager() {
	}

	/**
	 * 空いているオブジェクトID(0..63)を払い出す: 最も小さい空き番号
	 *
	 * @throws IllegalStateException 64 個すべて使用中
	 */
	public byte issueObjID() {
		// Linear scan, so after delObjID(3) the next call returns 3 again while higher ids stay
		// free.
		for (int i = 0; i < OBJECT_IDS; i++) {
			if (!usedIds[i]) {
				usedIds[i] = true;
				return (byte) i;
			}
		}
		throw new IllegalStateException("all EMF+ object ids are in use");
	}

	/**
	 * オブジェクトIDを解放する
	 */
	public void delObjID(byte id) {
		// The id must lie in 0..63, or the array index throws.
		usedIds[id] = false;
	}

	/**
	 * レコードを追加する
	 */
	public void addEmfplusRec(Record rec) {
		records.add(rec);
	}

	/**
	 * オブジェクトをオブジェクトレコードとして追加する
	 */
	public void addEmfplusRec(GraphicsObject obj) {
		records.add(new GraphicsObjectRec(obj));
	}

	/**
	 * 蓄積したレコードを 1 ページの EMF として書き出す
	 *
	 * @param widthPx ページの幅(ピクセル、EMF+ の座標の単位)
	 * @param heightPx ページの高さ(ピクセル)
	 * @param dpi 1 インチのピクセル数
	 */
	public void writeEmf(OutputStream out, int widthPx, int heightPx, int dpi) throws IOException {
		List<Record> plus = new ArrayList<Record>();
		plus.add(new EmfPlusHeaderRec(dpi));
		plus.addAll(records);
		plus.add(new EmfPlusEndOfFileRec());
		// 108 bytes of EMF header and 20 of EMF end record; each EMF+ record then adds its own
		// size plus 16 for the comment wrapping it.
		int bytes = 108 + 20;
		for (int i = 0; i < plus.size(); i++) {
			// Records are prepared before getRecBytes is read, so the total in the header matches
			// what the second loop writes.
			plus.get(i).preWork4Spool();
			bytes += 16 + plus.get(i).getRecBytes();
		}
		// 0.01mm と μm の大きさ
		int w100mm = (int) Math.round(widthPx * 2540d / dpi);
		int h100mm = (int) Math.round(heightPx * 2540d / dpi);
		EmfHeaderRec header = new EmfHeaderRec();
		// Bounds and frame are inclusive, hence the -1 on the right and bottom.
		header.setBounds16(new int[] { 0, 0, widthPx - 1, heightPx - 1 });
		header.setFrame16(new int[] { 0, 0, w100mm - 1, h100mm - 1 });
		header.setBytes(bytes);
		// One comment per EMF+ record plus the EMF header and the EMF end record.
		header.setRecords(plus.size() + 2);
		header.setHandles((short) 1);
		header.setDevice(new int[] { widthPx, heightPx });
		// Rounds to whole millimetres: 21167 becomes (21167 + 50) / 100 = 212; the next lines
		// multiply by 10 for micrometres, 211670.
		header.setMillimeters(new int[] { (w100mm + 50) / 100, (h100mm + 50) / 100 });
		header.setMicrometersX4Ext2(w100mm * 10);
		header.setMicrometersY4Ext2(h100mm * 10);
		header.preWork4Spool();
		header.writeRecord(out);
		for (int i = 0; i < plus.size(); i++) {
			Record rec = plus.get(i);
			EmfCommentRec comment = new EmfCommentRec();
			comment.sumSize(rec.getRecBytes());
			comment.sumDataSize(rec.getRecBytes());
			comment.writeRecord(out);
			rec.writeRecord(out);
		}
		new EmfEndOfFileRec().writeRecord(out);
	}
}
