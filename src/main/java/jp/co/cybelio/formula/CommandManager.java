/*
 * Keeps one process-wide registry of script commands, keyed first by target class and then by
 * command name, and dispatches calls through it. invoke finds the Command for the receiver's
 * runtime class and lets it check the operands. getConvertDatas then turns the operands into the
 * Method's String, int, double or boolean arguments, and the Method is called reflectively.
 * Registration and lookup share the same per-class maps, and a lookup creates an empty map on
 * first touch. Only getInstance is synchronized; the maps themselves are plain HashMaps.
 */
package jp.co.cybelio.formula;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import jp.co.cybelio.calculate.Operand;

public class CommandManager {
  private static CommandManager singleton = null;
  private Map<Class, Map<String, Command>> manager = null;

  /**
   * Synchronized so that two first callers cannot each build a separate instance.
   */
  public static final synchronized CommandManager getInstance() {
    if (singleton == null) {
      singleton = new CommandManager();
    }
    return singleton;
  }

  private CommandManager() {
    manager = new HashMap<Class, Map<String, Command>>();
  }
  
  public Map<String, Command> getCommandNameMap(Class clazz) {
    Map<String, Command> commandNameMap = manager.get(clazz);
    // An unknown class gets an empty map inserted, so even read-only queries add one registry
    // entry per class asked about.
    if (commandNameMap == null) {
      commandNameMap = new HashMap<String, Command>();
      manager.put(clazz, commandNameMap);
    }
    return commandNameMap;
  }

  public Command getCommand(Class clazz, String commandName) {
    Map<String, Command> commandNameMap = getCommandNameMap(clazz);
    if (commandNameMap.containsKey(commandName)) {
      return commandNameMap.get(commandName);
    }
    return null;
  }
  
  /**
   * Returns null when no command is registered under that name; otherwise the Command decides
   * which Method of clazz the name maps to.
   */
  public Method getMethod(Class clazz, String commandName) throws NoSuchMethodException {
    Command command = getCommand(clazz, commandName);
    if (command != null) {
      return command.getMethod(clazz);
    }
    return null;
  }

  public Object invoke(Object obj, String commandName, Operand... ops) 
  throws NoSuchMethodException, IllegalAccessException, 
  	IllegalArgumentException, InvocationTargetException {
    // Keyed by the exact runtime class, so a command registered for a superclass is not found for
    // a subclass instance.
    Method method = getMethod(obj.getClass(), commandName);
    if (method != null) {
      Command command = getCommand(obj.getClass(), commandName);
      // Validation runs on the raw operands, before any conversion.
      command.checkData(obj, ops);
      return method.invoke(obj, getConvertDatas(method, ops));
    }
    // Null means no such command; a void method that did run also yields null from Method.invoke.
    return null;
  }

  public Command registerCommand(Class clazz, String commandName, Command command) {
    Map<String, Command> commandNameMap = getCommandNameMap(clazz);
    // Returns the command previously stored under this name, or null; a duplicate name replaces
    // the old entry.
    return commandNameMap.put(commandName, command);
  }

  public Command unregisterCommand(Class clazz, String commandName) {
    Map<String, Command> commandNameMap = getCommandNameMap(clazz);
    return commandNameMap.remove(commandName);
  }

  /**
   * Converts operands by position. For example, parameters (String, int) with operands A and B
   * give {A.stringValue(), B.intValue()}. Any other parameter type throws
   * IllegalArgumentException. Operands beyond the parameter count are ignored, and too few
   * operands raise ArrayIndexOutOfBoundsException.
   */
  public Object[] getConvertDatas(Method method, Operand... ops) {
    Class[] clz = method.getParameterTypes();
    Object[] obj = new Object[clz.length];
    if (clz.length == obj.length) {
      for (int i = 0; i < clz.length; i++) {
        Class type = clz[i];
        Operand op = ops[i];
        if (type == String.class) {
          obj[i] = op.stringValue();
        } else if (type == int.class) {
          obj[i] = op.intValue();
        } else if (type == double.class) {
          obj[i] = op.doubleValue();
        } else if (type == boolean.class) {
          obj[i] = op.booleanValue();
        } else {
          throw new IllegalArgumentException("Invalid argument type : " + type.getName());
        }
      }
      return obj;
    }
    throw new IllegalArgumentException("Invalid argument length : " + method.getName());
  }

  public boolean isRegister(Class clazz, String commandName, Operand[] ops) {
    // True once a non-null command is stored under this name for this exact class.
    return (getCommand(clazz, commandName) != null);  
  }
}
