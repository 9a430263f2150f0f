/*
 * Read operator: a command path is matched segment by segment with is and incrementOffset. Paths
 * under config/general, config/general-svf and config/engine resolve to values held by the request
 * handler or its ODF operator. Unknown segments go to detectedUnknownKind with a class naming the
 * level: Header for the first, Scope for the second, Category for the third. Writing is refused,
 * and reading returns the sync data stored by the referenced runner.
 */
package jp.co.cybelio.ODFFormHandler;

import java.awt.Color;
import java.util.Collection;

import jp.co.cybelio.ODFFormHandler.request.Category;
import jp.co.cybelio.ODFFormHandler.request.Header;
import jp.co.cybelio.ODFFormHandler.request.Scope;

/**
 * 情報を取得するためのオペレーターを所持しています。
 */
@SuppressWarnings("all")
final class ODFFormRequestGetter extends SyncDataOperationHandler {

	protected ODFFormRequestGetter(ODFFormRequestHandler hReq, SyncDataOperationHandler refSync) {
		super(hReq, refSync);
	}

	@Override
	protected Object doOperation(final String CMD) {
		if ((true == is("config", CMD, 0))) {
			return getCONFIG(CMD, incrementOffset(CMD, 0));
		} else if ((true == is("init", CMD, 0))) {
			return getINIT(CMD, incrementOffset(CMD, 0));
		}
		return detectedUnknownKind(Header.class, CMD, null);
	}

	/**
	 * Every init path is reported as an unknown header.
	 */
	private Object getINIT(final String CMD, final int loc) {
		return detectedUnknownKind(Header.class, CMD, null);
	}

	private Object getCONFIG(final String CMD, final int loc) {
		if ((true == is("general", CMD, loc))) {
			return getCONFIGGeneral(CMD, incrementOffset(CMD, loc));
		} else if ((true == is("general-svf", CMD, loc))) {
			return getCONFIGGeneralSVF(CMD, incrementOffset(CMD, loc));
		} else if ((true == is("engine", CMD, loc))) {
			return getConfigEngine(CMD, incrementOffset(CMD, loc));
		}
		return detectedUnknownKind(Scope.class, CMD, null);
	}

	private Object getCONFIGGeneralSVF(final String CMD, final int loc) {
		if ((true == is("full-font-table", CMD, loc))) {
			return hReq.fullFontIndexTable;
		} else if ((true == is("half-font-table", CMD, loc))) {
			return hReq.halfFontIndexTable;
		} else if ((true == is("font-table", CMD, loc))) {
			return getFontTable();
		} else if (true == is("form-name", CMD, loc) || true == is("has-tables", CMD, loc)) {
		} else if ((true == is("field", CMD, loc))) {
			return getFieldNames();
		} else if ((true == is("color-table", CMD, loc))) {
			return getColorTable();
		}
		return detectedUnknownKind(Category.class, CMD, null);
	}

	private Object getCONFIGGeneral(final String CMD, final int loc) {
		if ((true == is("text-component", CMD, loc))) {
			// Returns whatever the runner last stored through writeObject, which after a run is
			// the iterator over the infused pages.
			return readObject();
		}
		return detectedUnknownKind(Category.class, CMD, null);
	}

	private Object getConfigEngine(final String CMD, final int loc) {
		if (true == is("version", CMD, loc)) {
			return hReq.getVersionInfo();
		}
		return detectedUnknownKind(Category.class, CMD, null);
	}

	@Override
	protected void writeObject(final Object obj) {
		// The getter never stores data; any write is routed to callBannedMethod.
		callBannedMethod();
	}

	@Override
	protected Object readObject() {
		return refSync.syncData;
	}

	/**
	 * Needs hReq.odfOpr to be set, and the runner clears it after each run; a null collection from
	 * the operator gives null rather than an empty array.
	 */
	private String[] getFieldNames() {
		final Collection tmp = hReq.odfOpr.getFileds();
		return (null != tmp ? (String[]) tmp.toArray(new String[0]) : null);
	}

	private String[] getFontTable() {
		final Collection tmp = hReq.odfOpr.getFonts();
		return (null != tmp ? (String[]) tmp.toArray(new String[0]) : null);
	}

	/**
	 * Same conversion as the field and font tables, but into a Color array.
	 */
	private Color[] getColorTable() {
		final Collection tmp = hReq.odfOpr.getColors();
		return (null != tmp ? (Color[]) tmp.toArray(new Color[0]) : null);
	}
}
