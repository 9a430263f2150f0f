/*
 * Run operator: doOperation asks the ODF operator to infuse, wraps each resulting page in a
 * ComponentIteratorImpl, and stores an Iterator over them as sync data for the getter's
 * text-component read. Whatever the outcome, the operator is then closed and detached from the
 * request handler, so each run uses up the operator set up before it. The remaining helpers build
 * per-page lists or print page contents to the console.
 */
package jp.co.cybelio.ODFFormHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.cybelio.ODFFormHandler.access.ComponentIterator;
import jp.co.cybelio.ODFFormHandler.access.FrameComponent;
import jp.co.cybelio.ODFFormHandler.access.TextComponent;
import jp.co.cybelio.ODFFormHandler.component.AbstractComponentIterator;
import jp.co.cybelio.ODFFormHandler.component.AbstractMocMapComponent;
import jp.co.cybelio.ODFFormHandler.component.ComponentIteratorImpl;
import jp.co.cybelio.ODFFormHandler.component.ImageComponentImpl;
import jp.co.cybelio.ODFFormHandler.component.ShapeBasicComponentImpl;
import jp.co.cybelio.ODFFormHandler.component.TextComponentImpl;
import jp.co.cybelio.forme4.outfit.cadre.item.page.PageWithGeomEtc;

/**
 * 反映処理（流し込み）を担うオペレーター。
 */
@SuppressWarnings("all")
final class ODFFormRequestRunner extends SyncDataOperationHandler {

	private static transient boolean isInitWDAADJ;

	protected ODFFormRequestRunner(ODFFormRequestHandler hReq) {
		super(hReq);
	}

	/**
	 * Returns FALSE only when an Error reaches this level. Throwables caught inside
	 * getTextComponent go to errorOccurredBehavior instead; if that returns, an empty iterator is
	 * stored and TRUE follows.
	 */
	@Override
	protected Object doOperation(String kind) {
		try {
			writeObject(getTextComponent());
		} catch (Error e) {
			return Boolean.FALSE;
		} finally {
			// The operator is closed and cleared, so a later request needs a new operator.
			if ((null != hReq.odfOpr)) {
				try {
					hReq.odfOpr.close();
				} catch (IOException io) {
					if ((true == isDebugPrint())) {
						hReq.debugPrint(io);
					}
				}
			}
			// The reference is cleared even when it was already null or closing it failed.
			hReq.odfOpr = null;
		}
		return Boolean.TRUE;
	}

	@Override
	protected void writeObject(Object obj) {
		syncData = obj;
	}

	@Override
	protected Object readObject() {
		return callBannedMethod();
	}

	/**
	 * getResult must be a List of PageWithGeomEtc with one entry per page; a failed cast while
	 * building the iterators is caught here like an infusion error.
	 */
	private Object getTextComponent() {
		try {
			Object msg = hReq.odfOpr.infuse();
			if ((true == showLog)) {
				System.err.println("\t流し込み処理結果：" + msg);
			}
			return new ComponentIteratorList((List) hReq.odfOpr.getResult());
		} catch (Throwable e) {
			errorOccurredBehavior(e);
			return new EmptyIterator();
		}
	}

	/**
	 * Builds one ComponentIteratorImpl per page, in page order.
	 */
	private List createTextComponents(List contents) {
		final int indexOf = contents.size();
		List components = new ArrayList(indexOf + 1);
		for (int i = 0; indexOf > i; i++) {
			components.add(createIterator((PageWithGeomEtc) contents.get(i)));
		}
		return components;
	}

	private AbstractComponentIterator createIterator(PageWithGeomEtc page) {
		return new ComponentIteratorImpl(page);
	}

	/**
	 * For each non-empty content map, adds an ImageComponentImpl when the map has the key "image"
	 * and a TextComponentImpl otherwise; empty maps are skipped. For example, [{image=..}, {},
	 * {text=..}] adds an image component, then a text component.
	 */
	private void appendTextComponent(List contents, List acc) {
		if ((true == showLog)) {
			System.out.println("\tページコンテンツ：" + contents);
		}
		final int indexOf = contents.size();
		for (int i = 0; indexOf > i; i++) {
			Map indexOfContent = (Map) contents.get(i);
			if ((true == showLog)) {
				System.out.println("Page-content[" + i + "]	->	" + indexOfContent);
			}
			AbstractMocMapComponent comp;
			if (0 < indexOfContent.size()) {
				if (true == indexOfContent.containsKey("image")) {
					comp = new ImageComponentImpl(indexOfContent);
				} else {
					comp = new TextComponentImpl(indexOfContent);
				}
				acc.add(comp);
			}
		}
	}

	/**
	 * Runs the same infusion as getTextComponent but returns a List of per-page iterators, or the
	 * immutable empty list on failure.
	 */
	private List mode3() {
		try {
			Object msg = hReq.odfOpr.infuse();
			if ((true == showLog)) {
				System.err.println("\t流し込み処理結果：" + msg);
			}
			return createTextComponents((List) hReq.odfOpr.getResult());
		} catch (Throwable e) {
			errorOccurredBehavior(e);
			return Collections.EMPTY_LIST;
		}
	}

	/**
	 * Prints each page's components to the console, labelled as text, frame, shape or unknown. It
	 * runs a fresh infusion through mode3, so an open operator must be set.
	 */
	private void showData(int page) {
		List txtCom = mode3();
		final int indexOf = null != txtCom ? txtCom.size() : 0;
		for (int i = 0; indexOf > i; i++) {
			System.err.println("	PAGE " + (i + 1) + " @@@@@@@@@@@@@@@@@@@@@@@");
			AbstractComponentIterator iterator = (AbstractComponentIterator) txtCom.get(i);
			while ((true == iterator.hasMoreElements())) {
				Object o = iterator.nextElement();
				if ((true == o instanceof TextComponentImpl)) {
					System.out.println("	字：	" + ((TextComponent) o).getInfo("text"));
				} else if ((true == o instanceof FrameComponent)) {
					System.out.println("	枠：	" + ((TextComponent) o).getInfo("border-rect"));
				} else if ((true == o instanceof ShapeBasicComponentImpl)) {
					System.out.println("	形：	" + o);
				} else {
					System.out.println("	unknown：	" + o);
				}
			}
		}
	}

	/**
	 * Iterator with no elements, used for a failed run and as the base of ComponentIteratorList;
	 * remove is final, so it always throws, even in the subclass.
	 */
	private class EmptyIterator implements Iterator {

		public boolean hasNext() {
			return false;
		}

		public Object next() {
			return null;
		}

		public final void remove() {
			throw new UnsupportedOperationException("Not used!!!");
		}
	}

	/**
	 * 流し込み結果の各ページに対応する ComponentIterator を順に返す。
	 */
	private final class ComponentIteratorList extends EmptyIterator {

		/**
		 * Holds one iterator per page, all built at construction.
		 */
		private final ComponentIterator[] iteratorz;
		private final int pgCount;
		private int index;

		private ComponentIteratorList(List contentz) {
			super();
			pgCount = contentz.size();
			iteratorz = new ComponentIterator[pgCount];
			// index doubles as the loop counter and is reset to 0 afterwards so that iteration
			// starts at the first page.
			for (index = 0; pgCount > index; index++) {
				iteratorz[index] = new ComponentIteratorImpl((PageWithGeomEtc) contentz.get(index));
			}
			index = 0;
		}

		public boolean hasNext() {
			return pgCount > index;
		}

		/**
		 * Call only while hasNext is true; past the last page the array access throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public Object next() {
			ComponentIterator ci = iteratorz[index];
			index++;
			return ci;
		}
	}
}
