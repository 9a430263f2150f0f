/*
 * Wraps one graphics object in an EMF+ object record and writes it out. The constructor keeps the
 * object and its id. preWork4Spool must run before getRecBytes or writeRecord, because it derives
 * the type code, flags, payload, padding and sizes that those methods read. The payload and
 * padding come from the wrapped object, and a 12-byte header comes before them.
 */
package jp.co.cybelio.graphics.emfplus.record;

import java.io.IOException;
import java.io.OutputStream;

import jp.co.cybelio.graphics.emfplus.EUtil;
import jp.co.cybelio.graphics.emfplus.EmfPlusEnums;
import jp.co.cybelio.graphics.emfplus.Record;
import jp.co.cybelio.graphics.emfplus.object.GraphicsObject;
import jp.co.cybelio.graphics.emfplus.object.brush.BrushObj;
import jp.co.cybelio.graphics.emfplus.object.image.ImageAttributesObj;
import jp.co.cybelio.graphics.emfplus.object.image.ImageObj;
import jp.co.cybelio.graphics.emfplus.object.path.PathObj;
import jp.co.cybelio.graphics.emfplus.object.pen.PenObj;
import jp.co.cybelio.graphics.emfplus.object.string.FontObj;
import jp.co.cybelio.graphics.emfplus.object.string.StringFormatObj;

/**
 * グラフィックス・オブジェクト・レコードクラスです。
 * 
 */
public class GraphicsObjectRec implements Record {

	/**
	 * CVS ID
	 */
	public static final String cvsid = "$Revision: 8.0 $";

	/**
	 * 継承元の Record .recBytes 変数
	 */
	int recBytes;

	/**
	 * Record .Type 変数
	 */
	final byte[] Type = EmfPlusEnums.RecordTypeObject;

	/**
	 * Record .Flags 変数
	 */
	byte[] Flags = new byte[2];

	/**
	 * ObjectType 変数
	 */
	byte objectType;

	/**
	 * ObjectId 変数
	 */
	byte objectId;

	/**
	 * Record .Size 変数
	 */
	int Size;

	/**
	 * Record .DataSize 変数
	 */
	int DataSize;

	/**
	 * Record .ObjectData 変数
	 */
	byte[] ObjectData32A;

	/**
	 * ObjectData の後ろに書き出すパディング・バイト列。配下のオブジェクトから取得する。
	 */
	byte[] PadBytes;

	/**
	 * 配下のオブジェクトクラス
	 */
	GraphicsObject graphicObj;

	/**
	 * コンストラクタです。
	 * 
	 * @param graphicObj
	 */
	public GraphicsObjectRec( GraphicsObject graphicObj ) {
		this.graphicObj = graphicObj;
		this.objectId = graphicObj.objId();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#getRecBytes()
	 */
	public int getRecBytes() {
		return recBytes;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#preWork4Spool()
	 */
	public void preWork4Spool() {
		// ObjectType
		this.objectType = this.getObjectType( this.graphicObj );

		// Flags
		this.Flags[0] = this.objectId;
		// Flags byte 0 holds the object id and byte 1 holds the type code, and they are written in
		// that order after Type.
		this.Flags[1] = this.objectType;

		// ObjectData と PadBytes
		this.ObjectData32A = this.graphicObj.buildObjectData32bitAligned();
		this.PadBytes = this.graphicObj.getPadBytes();

		// Size
		this.recBytes = 12 + this.ObjectData32A.length + this.PadBytes.length;
		// Size counts the whole record. For example, a 20-byte aligned payload with 0 pad bytes
		// gives 12 + 20 + 0 = 32, so DataSize becomes 20.
		this.Size = this.recBytes;

		// DataSize
		this.DataSize = this.Size - 12;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see jp.co.cybelio.graphics.emfplus.Record#writeRecord(java.io.OutputStream)
	 */
	public void writeRecord( OutputStream os ) throws IOException {
		// Writes the fields in the layout that preWork4Spool prepared; before that call
		// ObjectData32A and PadBytes are still null.
		os.write( this.Type );
		os.write( this.Flags );
		os.write( EUtil.int2Bytes( this.Size ) );
		os.write( EUtil.int2Bytes( this.DataSize ) );
		os.write( this.ObjectData32A );
		os.write( this.PadBytes );
	}

	/**
	 * Maps the object's runtime class to a type code. The first matching instanceof wins, so the
	 * order matters if one listed class extends another, and an object that matches none yields 0.
	 */
	private byte getObjectType( GraphicsObject obj ) {
		int buf = 0;
		if ( obj instanceof PathObj ) {
			buf = 3;
		} else if ( obj instanceof PenObj ) {
			buf = 2;
		} else if ( obj instanceof BrushObj ) {
			buf = 1;
		} else if ( obj instanceof FontObj ) {
			buf = 6;
		} else if ( obj instanceof ImageAttributesObj ) {
			buf = 8;
		} else if ( obj instanceof ImageObj ) {
			buf = 5;
		} else if ( obj instanceof StringFormatObj ) {
			buf = 7;
		}
		return (byte)buf;
	}
}
