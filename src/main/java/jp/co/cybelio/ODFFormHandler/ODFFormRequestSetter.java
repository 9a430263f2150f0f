/*
 * Handles value-setting queries: doOperation walks a dotted query such as
 * "init.general-svf.font-path" one segment at a time with is() and incrementOffset(). Each level
 * branches until a leaf either acts on the shared request handler hReq or reports the query as
 * unknown and returns false. Loading a form with "load.forme-data.odf" builds the operator into
 * hReq.odfOpr, which the field queries then update, so a load must come before any field setting.
 * Logger setup stores reflective debugPrint handles on hReq, and StdOut with DummyOutputStream
 * sends the engine's log output to hReq.debugPrint.
 */
package jp.co.cybelio.ODFFormHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import jp.co.cybelio.ODFFormHandler.request.Category;
import jp.co.cybelio.ODFFormHandler.request.Header;
import jp.co.cybelio.ODFFormHandler.request.Scope;
import jp.co.cybelio.ODFFormHandler.request.Term;
import jp.co.cybelio.forme4.cadre.DebugStream;
import jp.co.cybelio.forme4.font.metrics.CharMetrics;
import jp.co.cybelio.forme4.outfit.cadre.ODFOperator;

/**
 * 値設定、設定する問い合わせです。
 */
final class ODFFormRequestSetter extends OperationHandler {

  /**
   * Shared sink with no handler attached, so its flush never forwards anything; whether it has a
   * buffer is fixed by showLog when the class is initialised.
   */
  private static final OutputStream DUMMY =
    new DummyOutputStream();

  protected ODFFormRequestSetter(ODFFormRequestHandler hReq) {
    super(hReq);
  }

  @Override
  protected Object doOperation(String query) {
    // A set request must carry a value, so the value-less form throws
    // UnsupportedOperationException.
    return this.callBannedMethod();
  }

  @Override
  protected Object doOperation(String query, Object value) {
    // Each level matches one dot-separated segment starting at offset and passes on the index just
    // past the next dot; incrementOffset yields -1 when no dot follows, and every later is() call
    // then fails.
    int offset = 0;
    if( true == this.is("config", query, offset) ) {
      return this.setCONFIG(query, this.incrementOffset(query, offset), value);
    }

    if( true == this.is("init", query, offset) ) {
      return this.setINIT(query, this.incrementOffset(query, offset), value);
    }

    if( true == this.is("load", query, offset) ) {
      return this.setLOAD(query, this.incrementOffset(query, offset), value);
    }

    // The class passed when reporting names the depth at which matching failed: Header for the
    // first segment, then Scope, Category and Term for deeper ones.
    return this.detectedUnknownKind(Header.class, query, null);
  }


  private Object setLOAD(String query, int offset, Object value) {
    if( true == this.is("forme-data", query, offset) ) {
      return this.setODF(query, this.incrementOffset(query, offset), value);
    }

    return this.detectedUnknownKind(Scope.class, query, value);
  }

  private Object setODF(String query, int offset, Object value) {
    if( true == this.is("odf", query, offset) ) {
      // A non-String value raises ClassCastException here, before loadODF and its try block are
      // entered.
      return this.loadODF((String)value);
    }

    return this.detectedUnknownKind(Category.class, query, value);
  }

  private Object loadODF(String odfSource) {
    // The URI is recorded even if building fails below.
    hReq.odfFileURI = odfSource;

    try {
      hReq.odfOpr = (ODFOperator)hReq.builder.build(odfSource);

      // The engine logger is attached after build assigns odfOpr and before doOperation runs, so
      // the run's output goes through it.
      if( true == hReq.isDebugPrint() ) {
        this.setEngineLogger();
      }

       hReq.odfOpr.doOperation();

      return Boolean.valueOf(true);
    } catch( Throwable t ) {
      this.errorOccurredBehavior(t);

      // Any Throwable from building or running yields false; in debug mode the JVM system
      // properties are also printed, sorted by key through the TreeMap, one per line.
      if( true == this.isDebugPrint() )
      this.debugPrint(
        "ODFFormHandler.get(\"about:system-properties\") = ["
          + (new TreeMap(System.getProperties()))
            .toString().replace(", ", "\r\n") + "]");

      return Boolean.valueOf(false);
    }
  }


  private Object setINIT(String query, int offset, Object value) {
    if( true == this.is("general-svf", query, offset) ) {
      return this.initSVF(query, this.incrementOffset(query, offset), value);
    }

    return this.detectedUnknownKind(Scope.class, query, value);
  }

  /**
   * Only font-path, log, field and field-entry act; the other recognised names are reported as
   * unknown, the same as an unmatched name.
   */
  private Object initSVF(String query, int offset, Object value) {
    if( true == this.is("font-table", query, offset) ) {
      return this.detectedUnknownKind(Category.class, query, value);
    }

    if( true == this.is("color-table", query, offset) ) {
      return this.detectedUnknownKind(Category.class, query, value);
    }

    if( true == this.is("char-size", query, offset) ) {
      return this.detectedUnknownKind(Category.class, query, value);
    }

    if( true == this.is("font-path", query, offset) ) {
      return this.setFontPath((String) value);
    }

    if( true == this.is("sub-font-table", query, offset) ) {
      return this.detectedUnknownKind(Category.class, query, value);
    }

    if( true == this.is("log", query, offset) ) {
      return this.initLogger(value);
    }

    if( true == this.is("field", query, offset) ) {
      return this.setFields(value);
    }

    if( true == this.is("field-entry", query, offset) ) {
      return this.setFieldEntry(value);
    }

    return this.detectedUnknownKind(Category.class, query, value);
  }

  /**
   * Parses bracketed entries of comma-separated fields: font path, second font path, font index,
   * Unicode range, and any further fields, which are ignored. Double quotes toggle a mode that
   * keeps spaces and '['; commas and ']' still split even inside quotes. Example: ["a
   * b.ttf",c.ttf,2] gives fontPath "a b.ttf", ipaExFontPath "c.ttf" and index "2", and calls
   * setFontPath("a b.ttf", 2, "c.ttf"). The result is always 0.
   */
  private Object setFontPath(String source) {
    final StringBuilder tmp = new StringBuilder();
    String fontPath = null;
    String ipaExFontPath = null;
    String ipaexFontIndex = null;
    String unicodeRangeParam = null;
    boolean ignore = false;
    char ch = '\0';
    int cin = 0;

    for( int index = 0, length = source.length(); length > index; ++index ) {
      ch = source.charAt(index);
      if( ',' == ch ) {
        // Clamping sends every comma from the seventh on to the discarding case 6.
        if( 6 < cin ) {
          cin = 6;
        }

        switch( cin ) {
          case 0:
            fontPath = tmp.toString();
            tmp.delete(0, tmp.length());
            ++cin;
            break;

          case 1:
            ipaExFontPath = tmp.toString();
            tmp.delete(0, tmp.length());
            ++cin;
            break;

          case 2:
            ipaexFontIndex = tmp.toString();
            tmp.delete(0, tmp.length());
            ++cin;
            break;

          case 3:
            unicodeRangeParam = tmp.toString();
            tmp.delete(0, tmp.length());
            ++cin;
            break;

          case 4:
            // dummy
            tmp.delete(0, tmp.length());
            ++cin;
            break;

          case 5:
            // dummy
            tmp.delete(0, tmp.length());
            ++cin;
            break;

          case 6:
            // dummy
            tmp.delete(0, tmp.length());
            ++cin;
            break;

          default:
            break;
        }

      } else
      if( ']' == ch ) {
        // With fewer than four comma-ended fields, the text before ']' becomes the index:
        // "[a,b,2]" reaches here with cin 2 and index "2". With four or more, the index stays the
        // third field.
        if( 4 > cin ) {
          ipaexFontIndex = tmp.toString();
        }

        if( true == ODFFormRequestHandler.showLog ) {
          System.out.println(this.toFontInfoMsg(fontPath, ipaExFontPath, ipaexFontIndex));
        }

        if( true == this.isDebugPrint() ) {
          this.debugPrint(this.toFontInfoMsg(fontPath, ipaExFontPath, ipaexFontIndex));
        }

        // Short entries are always registered; longer ones only when the fourth field is 0000-FFFF
        // in any letter case. The index must parse as an int, or NumberFormatException propagates
        // out of setFontPath.
        if( true == "0000-FFFF".equalsIgnoreCase(unicodeRangeParam) || 4 > cin ) {
          CharMetrics.METRICS.setFontPath(fontPath, Integer.parseInt(ipaexFontIndex), ipaExFontPath);
        }
        cin = 0;

        fontPath = null;
        ipaexFontIndex = null;
        ipaExFontPath = null;
        tmp.delete(0, tmp.length());
        // Skips ahead to the next '[' or the end; the loop's ++index then steps past it, so text
        // between entries is ignored.
        while( !( source.length() <= index || '[' == source.charAt(index) ) ) {
          ++index;
        }

      } else
      if( '"' == ch ) {
        // Each quote flips the keep-spaces mode, and the quote itself is never stored.
        if( false != ignore ) {
          ignore = false;
        } else
        if( false == ignore ) {
          ignore = true;
        }

      } else
      if( '[' == ch || ' ' == ch || '"' == ch ) {
        if( false != ignore ) {
          tmp.append(ch);
        }

      } else {
        tmp.append(ch);
      }
    }
    if( true == ODFFormRequestHandler.showLog ) {
      System.out.println("fin");
    }

    return Integer.valueOf(0);
  }

  /**
   * Builds "path . path2 . index" for logging; all three arguments must be non-null because their
   * lengths size the buffer.
   */
  private String toFontInfoMsg(String fontPath, String ipaExFontPath, String ipaexFontIndex) {
    return
      new StringBuilder(fontPath.length() + ipaExFontPath.length() + ipaexFontIndex.length() + 6)
        .append(fontPath)
        .append(' ').append('.')
        .append(' ').append(ipaExFontPath)
        .append(' ').append('.')
        .append(' ').append(ipaexFontIndex)
        .toString();
  }

  /**
   * Expects a Map of field name to value and applies each entry to the loaded operator. A failing
   * entry is reported and the remaining entries are still applied, with the result false if any
   * failed. Without a prior load, nothing is applied and the result is false.
   */
  private Object setFields(Object value) {
    if( null == hReq.odfOpr ) {
      this.errorOccurredBehavior(new NullPointerException("FormeOperator"));

      return Boolean.valueOf(false);
    }

    // A value that is not a Map throws ClassCastException here, outside any catch.
    @SuppressWarnings("unchecked")
    final Iterator< Map.Entry<String, String> > itr =
      ((Map<String, String>)value).entrySet().iterator();

    boolean result = true;

    Map.Entry<String, String> entry = null;
    while( true == itr.hasNext() ) {
      entry = itr.next();
      try {

        hReq.odfOpr.updateValue(entry.getKey(), entry.getValue());
      } catch( Throwable t ) {
        this.errorOccurredBehavior(t);

        result = false;
      }
    }


    return Boolean.valueOf(result);
  }

  /**
   * Expects a String array holding the field name at 0 and the value at 1; a wrong type, a short
   * array or a missing operator is caught along with update failures and gives false.
   */
  private Object setFieldEntry(Object value) {
    boolean result = true;


    try {
      hReq.odfOpr.updateValue(((String[])value)[0], ((String[])value)[1]);
    } catch( Throwable t ) {
      this.errorOccurredBehavior(t);

      result = false;
    }

    return Boolean.valueOf(result);
  }


  private Object setCONFIG(String query, int offset, Object value) {

    if( true == this.is("general-svf", query, offset) ) {
      return this.setCONFIGSVFGeneral(
        query, this.incrementOffset(query, offset), value);
    }

    return this.detectedUnknownKind(Scope.class, query, value);
  }

  private Object setCONFIGSVFGeneral(String query, int offset, Object value) {

    if( true == this.is("full-font-table", query, offset) ) {
      return this.setTable(
        query, this.incrementOffset(query, offset),
        value, "full-font-table");
    }
    if( true == this.is("half-font-table", query, offset) ) {
      return this.setTable(
        query, this.incrementOffset(query, offset),
        value, "half-font-table");
    }
    if( true == this.is("color-table", query, offset) ) {
      return this.setTable(
        query, this.incrementOffset(query, offset),
        value, "color-table");
    }

    if( true == this.is("change-form", query, offset) ) {
      return this.detectedUnknownKind(Category.class, query, value);
    }

    if( true == this.is("form-name", query, offset) ) {
      return this.detectedUnknownKind(Category.class, query, value);
    }

    if( true == this.is("remove-form", query, offset) ) {
      return this.detectedUnknownKind(Category.class, query, value);
    }

    return this.detectedUnknownKind(Category.class, query, value);
  }

  /**
   * Only delete acts, clearing the hReq table that category names; update and change are reported
   * as unknown.
   */
  private Object setTable(String query, int offset, Object value, String category) {

    if( true == this.is("update", query, offset) ) {
      return this.detectedUnknownKind(Term.class, query, value);
    }

    if( true == this.is("change", query, offset) ) {
      return this.detectedUnknownKind(Term.class, query, value);
    }

    if( true == this.is("delete", query, offset) ) {
      // Identity comparison matches because category is always one of the literals passed by
      // setCONFIGSVFGeneral, and equal string literals are one interned object.
      if( "full-font-table" == category ) {
        hReq.fullFontIndexTable = null;
      } else
      if( "half-font-table" == category ) {
        hReq.halfFontIndexTable = null;
      } else
      if( "color-table" == category ) {
        hReq.colorIndexTable = null;
      } else {
        this.errorOccurredBehavior(
          new UnsupportedOperationException(String.valueOf(category)));

        return Boolean.valueOf(false);
      }

      return Boolean.valueOf(true);
    }

    return this.detectedUnknownKind(Term.class, query, value);
  }


  /**
   * Accepts any logger object and uses it only through reflection on methods declared by its own
   * class: mode() turns logging on, level() refines that, and debugPrint(String,int) and
   * debugPrint(Throwable,int) are kept on hReq. The object is stored as hReq.log even if these
   * checks fail. Every path that does not throw returns true.
   */
  private Object initLogger(Object value) {

    hReq.log = value;
    try {
      final Class<?> originalLogger = value.getClass();

      hReq.isOutLog =
      Boolean.valueOf(
        ((Boolean)
          originalLogger
            .getDeclaredMethod("mode", (Class<?>[])null)
            .invoke(value, (Object[])null)
        ).booleanValue());

      if( true == hReq.isOutLog ) {
        // Example: level 0x1000 has bits 12-13 set to 01, giving 1, so logging stays on; 0x3000
        // gives -1 and 0x2000 gives -2, both off. A negative level flips the sign, so a negative
        // value with those bits set to 11 also gives 1.
        int level =
          ( (Integer)
            originalLogger
              .getDeclaredMethod("level", (Class<?>[])null)
              .invoke(value, (Object[])null)
          ).intValue();

        // レベル値のビット12-13を符号付きで取り出し、1の場合のみ出力を有効にする
        hReq.isOutLog =
          Boolean.valueOf(1 ==  (1 * (0 == level >> 31 ? 1 : -1) * ( level << 18 >> 30 )));

        if( true == hReq.isOutLog ) {
          // One parameter-type array serves both lookups, with its first slot switched from String
          // to Throwable between them.
          final Class<?>[] cs = {String.class, int.class};

          try {

            hReq.debugPrintWithString =
              originalLogger.getDeclaredMethod("debugPrint", cs);
            cs[0] = Throwable.class;

            hReq.debugPrintWithThrowable =
              originalLogger.getDeclaredMethod("debugPrint", cs);

            // Argument array stored for the reflective calls; slot 0 is left null here and slot 1
            // holds 13.
            hReq.debugPrintParam = new Object[] {
              null,
              Integer.valueOf(13)
            };
            return Boolean.valueOf(true);

          } catch( NullPointerException e ) {
            e.printStackTrace();

            // A NullPointerException during lookup becomes UnsupportedOperationException, which
            // the outer handler rethrows unchanged.
            throw new UnsupportedOperationException(e);

          }

        }

      }

    } catch( NullPointerException e ) {
      // through
    } catch( UnsupportedOperationException e ) {
      // Rethrown so the general Exception handler below does not absorb it; a null logger instead
      // raises NullPointerException at getClass, which is ignored.
      throw e;
    } catch( Exception e ) {
      new UnsupportedOperationException(e);
    }

    // Reached when mode or level turns output off, the logger is null, or reflection fails, so no
    // stale handles remain.
    hReq.debugPrintWithString = null;
    hReq.debugPrintWithThrowable = null;

    return Boolean.valueOf(true);
  }


  /**
   * Routes the operator's log stream, both normal and error output, through a StdOut so engine
   * messages reach hReq.debugPrint; odfOpr must already be built.
   */
  private void setEngineLogger() throws Exception {
    final DebugStream dbgStream = new DebugStream();
    final PrintStream ps = new StdOut();

    hReq.odfOpr.setLogStream(dbgStream);
    dbgStream.setOutputStream(ps);
    dbgStream.setErrorStream(ps);
  }






  /**
   * PrintStream whose print and println overloads all end in hReq.debugPrint with one string per
   * call; println adds no line terminator, and a Throwable goes to the Throwable overload. Only
   * writes that bypass these overrides reach the underlying stream, which is a per-handler
   * DummyOutputStream when showLog is set and the shared DUMMY otherwise.
   */
  private final class StdOut extends PrintStream {

    private StdOut() {
      super(
        ( false != ODFFormRequestHandler.showLog ) ?
        new DummyOutputStream(hReq) : ODFFormRequestSetter.DUMMY);
    }

    @Override
    public void
    print(boolean b) {
      this.print(String.valueOf(b));
    }

    @Override
    public void
    print(char c) {
      this.print(String.valueOf(c));
    }

    @Override
    public void
    print(int i) {
      this.print(Integer.toString(i, 10));
    }

    @Override
    public void
    print(long l) {
      this.print(Long.toString(l, 10));
    }

    @Override
    public void
    print(float f) {
      this.print(Float.toString(f));
    }

    @Override
    public void
    print(double d) {
      this.print(Double.toString(d));
    }

    @Override
    public void
    print(char[] s) {
      this.print(new String(s));
    }

    @Override
    public void
    print(String s) {
      hReq.debugPrint(s);
    }

    @Override
    public void
    print(Object obj) {
      if( obj instanceof Throwable ) {
        hReq.debugPrint((Throwable)obj);
      } else {
        this.print(String.valueOf(obj));
      }
    }

    @Override
    public void
    println() {
      this.print("");
    }

    @Override
    public void
    println(boolean b) {
      this.print(b);
    }

    @Override
    public void
    println(char c) {
      this.print(c);
    }

    @Override
    public void
    println(int i) {
      this.print(i);
    }

    @Override
    public void
    println(long l) {
      this.print(l);
    }

    @Override
    public void
    println(float f) {
      this.print(f);
    }

    @Override
    public void
    println(double d) {
      this.print(d);
    }

    @Override
    public void
    println(char[] s) {
      this.print(s);
    }

    @Override
    public void
    println(String s) {
      this.print(s);
    }

    @Override
    public void
    println(Object o) {
      this.print(o);
    }

    @Override
    public PrintStream
    printf(String format, Object... args) {
      throw new UnsupportedOperationException("Not used!!!");
    }

    @Override
    public void
    close() {
      // Closing only detaches the underlying stream, which is neither flushed nor closed.
      out = null;
    }

  }


  /**
   * Collects written bytes, one char per byte, in a buffer that exists only if showLog was set at
   * construction. Flush hands the text to the handler's debugPrint and empties the buffer, but
   * only when a handler is attached and showLog is still set.
   */
  private static final class DummyOutputStream extends OutputStream {
    private ODFFormRequestHandler hReq;
    private StringBuilder buf;

    private DummyOutputStream() {
      this(null);
    }

    private DummyOutputStream(ODFFormRequestHandler hReq) {
      this.hReq = hReq;
      this.buf = ( true == ODFFormRequestHandler.showLog ) ? (new StringBuilder(8192)) : null;

    }

    @Override
    public void write(int b) throws IOException {
      this.buf.append((char)b);
    }

    @Override
    public void flush() throws IOException {
      if( null != this.hReq ) {
        if( true == ODFFormRequestHandler.showLog ) {
          this.hReq.debugPrint(buf.toString());
          this.buf.delete(0, this.buf.length());
        }

      }

    }

    @Override
    public void close() throws IOException {
      // Dropping both references makes later flushes do nothing.
      this.hReq = null;
      this.buf = null;
    }

  }


}
