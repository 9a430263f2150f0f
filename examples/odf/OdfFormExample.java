import java.awt.Font;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import jp.co.cybelio.ODFFormHandler.ODFFormHandleSelector;
import jp.co.cybelio.ODFFormHandler.ODFFormHandler;
import jp.co.cybelio.ODFFormHandler.access.BaseComponent;
import jp.co.cybelio.ODFFormHandler.access.ComponentIterator;
import jp.co.cybelio.ODFFormHandler.access.PageComponent;
import jp.co.cybelio.ODFFormHandler.access.TextComponent;

/**
 * Loads an .odt form, sets its user fields, lays it out and prints each page's text components.
 * Usage: java -cp CLASSPATH OdfFormExample.java FORM.odt [field=value ...]
 * The handler's log (the first line of each message) goes to standard error.
 */
public class OdfFormExample {

	public static void main(String[] args) {
		ODFFormHandler handler = ODFFormHandleSelector.newInstance(true);
		handler.set("init.general-svf.log", new Log());
		// Anything but Boolean.TRUE, null included, counts as a failed load and ends the program
		// with status 1.
		if (!Boolean.TRUE.equals(handler.set("load.forme-data.odf", args[0]))) {
			System.out.println("cannot load " + args[0]);
			System.exit(1);
		}
		// Insertion order follows the arguments; a repeated name keeps its first position and its
		// last value.
		Map<String, String> fields = new LinkedHashMap<>();
		for (int i = 1; i < args.length; i++) {
			// Each argument must contain '='. The name ends at the first '=', so "a=b=c" sets a to
			// "b=c".
			fields.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}
		// The field names are read and printed before the values are set.
		System.out.println("fields " + String.join(", ", (String[]) handler.get("config.general-svf.field")) + " set: " + handler.set("init.general-svf.field", fields));
		handler.run("run");
		int number = 0;
		for (Iterator<?> pages = (Iterator<?>) handler.get("config.general.text-component"); pages.hasNext();) {
			ComponentIterator page = (ComponentIterator) pages.next();
			// The first component of each page is read only for its SIZE, so the loop below starts
			// at the second component.
			Rectangle2D size = (Rectangle2D) page.getNextComponent().getInfo(PageComponent.SIZE);
			System.out.printf("page %d (%.1f x %.1f pt)%n", ++number, size.getWidth(), size.getHeight());
			while (page.hasMoreElements()) {
				BaseComponent c = page.getNextComponent();
				if (c instanceof TextComponent) {
					Point2D p = (Point2D) c.getInfo(TextComponent.POSITION);
					System.out.printf("  (%5.1f,%6.1f) %s %.0fpt %s \"%s\"%n", p.getX(), p.getY(), c.getInfo(TextComponent.FONT_NAME), ((Font) c.getInfo(TextComponent.FONT)).getSize2D(), c.getInfo(TextComponent.WEIGHT), c.getInfo(TextComponent.TEXT));
				}
			}
		}
	}

	/** The logger contract of init.general-svf.log: these four methods, declared by the class. */
	public static class Log {
		public Boolean mode() {
			return Boolean.TRUE;
		}

		/** Bits 12-13 equal to 1 switch the output on. */
		public Integer level() {
			return 5651;
		}

		public void debugPrint(String message, int level) {
			// Only the first line of a message is printed; the pattern splits on both LF and CRLF.
			System.err.println("[log] " + message.split("\r?\n", 2)[0]);
		}

		public void debugPrint(Throwable thrown, int level) {
			System.err.println("[log] " + thrown);
		}
	}
}
