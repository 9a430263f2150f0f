/*
 * Contract for one named script command: it resolves the reflective Method on a target class,
 * exposes parameter types and per-argument check kinds, and validates operands before
 * CommandManager invokes that Method.
 */
package jp.co.cybelio.formula;

import java.lang.reflect.Method;

import jp.co.cybelio.calculate.Operand;

public interface Command {
  /**
   * Check-kind codes for getCheckTypes: NO_CHECK is 0 and the remaining kinds run from 1 to 9.
   */
  public static final int NO_CHECK = 0;
  public static final int BOOLEAN = 1;
  public static final int GRID_TYPE = 2;
  public static final int COLOR = 3;
  public static final int POINT = 4;
  public static final int AXIS_INDEX = 5;
  public static final int GRIDLINE_DIVISION = 6;
  public static final int SECONDARY_MARKER_TYPE = 7;
  public static final int STROKE_WIDTH = 8;
  public static final int GRIDLINE_UNIT = 9;

  public Method getMethod(Class<?> clazz) throws NoSuchMethodException;

  public Class[] getParameters();
  
  public int[] getCheckTypes();

  public void checkData(Object obj, Operand[] ops);
}
