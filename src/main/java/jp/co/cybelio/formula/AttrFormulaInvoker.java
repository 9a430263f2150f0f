/*
 * Connects script formulas to the attributes of report items: it answers references to items and
 * variables, and it runs attribute get and set methods on item property objects by reflection. In
 * externalAttrFormulaRefer, receive=false is a registration pass that only records dependencies in
 * the manager and returns a type, while receive=true fetches the actual data.
 * externalAttrFormulaMethod looks up a ScriptMethod, decides the target item, builds a key of
 * class name, method name and argument count into the register's method map, and invokes the Java
 * method. externalAttrChangeMethod does the same from plain string arguments.
 * confirmMethodsRegisted has to run before externalAttrFormulaMethod, because it fills the script
 * table that method reads.
 */
package jp.co.cybelio.formula;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

import jp.co.cybelio.calculate.IFOperand;
import jp.co.cybelio.calculate.Operand;
import jp.co.cybelio.calculate.ScriptMethod;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBarcode;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropGS1DataBar;
import jp.co.cybelio.util.NumberString;
import jp.co.cybelio.util.UnicodeCharacter;
import jp.co.cybelio.vfreport.FieldObject;
import jp.co.cybelio.vfreport.FormInfo;
import jp.co.cybelio.vfreport.PrintDriverWrapper;
import jp.co.cybelio.vfreport.RepeatRecordObject;
import jp.co.cybelio.vfreport.SuperDriverImpl;
import jp.co.cybelio.vfreport.VfrPrintDriver;

/**
 * 属性計算式メソッド呼び出しクラス。
 * 
 */
public class AttrFormulaInvoker {

    public static final String cvsid = "$Revision: 8.5 $";

    /**
     * Supplies the current item, repeat number, command, reference maps, print driver and logging;
     * every method reads its state through this object, so results depend on the manager's current
     * position in processing.
     */
    private AttrFormulaManager manager;

    /**
     * Taken from the manager at construction; turns names and operands into item definitions, item
     * sources and current values.
     */
    private AttrResolver resolver;

    /**
     * Handles system variables; it is consulted before external variables and controller data
     * whenever a name does not resolve to a typed item.
     */
    private AttrSysVars attrSysVars;

    /**
     * Owns the register whose method map holds the reflective Java methods, looked up with the
     * strings built by decideMethodKey.
     */
    private AttrFunctions attrFunctions;

    /**
     * Script method descriptors keyed by name; this is null until confirmMethodsRegisted copies it
     * from attrFunctions, and externalAttrFormulaMethod reads it directly, so that call depends on
     * the copy having been made.
     */
    private Hashtable<String,ScriptMethod> scriptTable;

    /**
     * システム変数処理オブジェクトを提供します。
     * 
     * @return AttrSysVars
     */
    public AttrSysVars getAttrSysVars() {
        return attrSysVars;
    }

    /**
     * コンストラクタ。
     * 
     * @param manager 属性計算式制御オブジェクト
     */
    public AttrFormulaInvoker(AttrFormulaManager manager) {
        this.manager = manager;
        // A null manager is rejected at once with error -736, because every later call reads
        // through it.
        if (manager != null) {
            this.resolver = manager.getResolver();
            this.attrSysVars = new AttrSysVars(manager);
            // The compiler's functions object is cast to AttrFunctions; the register and the
            // script table used later are reached only through it.
            this.attrFunctions = (AttrFunctions) manager.getCompiler().
                    getFunctions();
        } else {
            throw new FormulaException(
                    -736,"AttrFormulaManager==null : set at [AttrFormulaInvoker].");
        }
    }

    /**
     * メソッド登録済みか否かを確認する。
     */
    protected void confirmMethodsRegisted() {
        // Registration runs only when isRegisted reports false; any failure inside
        // registMethodsAll is wrapped as FormulaException -738.
        AttrFuncRegister register = attrFunctions.getRegister();
        if (register.isRegisted() == false) {
            try {
                register.registMethodsAll();
            } catch (Exception e) {
                throw new FormulaException(
                        -738, e);
            }
        }

        // The script table is cached on the first call and reused on every later call.
        if (this.scriptTable == null) {
            this.scriptTable = attrFunctions.getScripts();
        }
    }

    /**
     * 外部呼出し（属性値参照）。
     * 
     * @param receive 有効／無効
     * @param name 属性項目名（小文字も可）
     * @param arguments 引数
     * @return Object 既存項目のデータ、フォーム変数、or null
     */
    public Object externalAttrFormulaRefer(boolean receive, String name,
            Operand[] arguments) {
        Object data = null, type = null;

        AttrFormulaManager manager = this.manager;

        PrintDriverWrapper controller = manager.getAttrController().
                getDataController();

        // 既存の項目か？
        AbstractBasicProperties item = (AbstractBasicProperties) resolver
                .findItem(name);

        // type stays null when no item is found or when a BasicPropField has a type code other
        // than 0, 1 or 2; in both cases the name is then handled as a system or external variable
        // below.
        if (item != null) {
            type = resolveReferItem(item);
        }
        // 引数なし（getHogeItem()）：登録処理
        if (receive == false) {
            if (item != null && type != null) {
                String curItemName = manager.getDetector().getItemName(
                        manager.getCurItem());
                // An item is not added to the refer list of its own formula, so it records no
                // dependency on itself; the variable entry is still added.
                if (curItemName.equals(item.getXmlName()) == false) {
                    manager.addReferItem(item); // 参照リストへ登録
                }
                manager.addReferVariable(item, name); // 参照変数リストへ登録
                // Returns the type string ("string", "number" or "item") in place of data, since
                // nothing is read in this pass.
                return type;
            } else {
                // For names that are not items, system variables are tried first, then the
                // controller's external variables; only a variable that resolves to "string" is
                // registered, with a null item, and it also marks the manager as having referenced
                // global variables.
                data = attrSysVars.externalAttrSysVar(false, name, arguments);
                if (data == null) {
                    if (controller != null) {
                        data = controller.resolveExternalVariable(name,
                                manager);
                    }
                    if (data != null) {
                        // 型判定（Resolver）
                        if (data.toString().equals("string")) {
                            // 文字列型変数のみバッファリング対象
                            manager.addReferVariable(item, name);
                            manager.setHasRefGvars(true);
                        }
                    }
                }

                return data; // not item
            }
        } else {
            // 引数あり（getHogeItem("AAA")）：データ取得
            if (item != null && type != null) {
                // Without a controller no item data is fetched, and data stays null.
                if (controller != null) {
                    data = getFieldData(controller, item); // ユーザ個別項目
                    // For "number" items, checkType makes sure the text parses as a number, or
                    // else raises -732.
                    data = checkType(data, type);
                }
            } else {
                // Execution pass for names that are not items: system variables first, then the
                // controller's external field data.
                data = attrSysVars.externalAttrSysVar(true, name, arguments);
                if (data == null && controller != null) {
                    data = getExternalFieldData(controller, name, arguments);
                    // スーパーモード中は変数の値を別途取得する
                    if (controller.isSuperMode() && isVariable(name)) {
                        Object ret = getVariableData4SuperMode(name,
                                (SuperDriverImpl) controller);
                        if (ret != null)
                            data = ret;
                    }
                }
            }
        }
        // With no controller, the result is passed through NumberString.toString with an empty
        // default.
        return controller != null ? data : NumberString.toString(data, "");
    }

    /**
     * 数値型項目のデータが数値として扱えるかを確認する。
     * 
     * @param data 項目データ
     * @param type 項目のデータ型
     * @return 項目データ
     */
    private Object checkType(Object data, Object type) {
        // Only "number" items are checked. When Double.valueOf fails, the text is normalised with
        // NumberString.getNumberString; if that gives a non-zero negative value the original data
        // is returned unchanged, and otherwise the first parse failure is raised as -732.
        if (type.toString().equals("number")) {
            try {
                Double.valueOf(data.toString());
            } catch (Exception nfe) {
                String str = data.toString();
                // 空白文字
                str = NumberString.getNumberString(str, true);
                if (!str.equals("0") && Double.valueOf(str) < 0) {
                    return data;
                }
                /*
                 * 数字にできない場合には、エラー処理。
                 */
                throw new FormulaException(
                        -732, nfe);

            }
        }
        return data;
    }

    /**
     * 属性項目のデータ型を判定する。
     * 
     * @param item
     * @return Object：type
     */
    private Object resolveReferItem(AbstractBasicProperties item) {
        // Field type codes 0 and 2 map to "string" and code 1 maps to "number", while any other
        // code leaves null. Barcode and GS1 DataBar items map to "string", and every other item
        // class maps to "item".
        Object type = null;
        if (item instanceof BasicPropField) {
            switch (((BasicPropField) item).type) {
            case 0:
                type = "string";
                break;
            case 1:
                type = "number";
                break;
            case 2:
                type = "string";
                break;
            }
        } else if (item instanceof BasicPropBarcode
                || item instanceof BasicPropGS1DataBar) {
            type = "string";
        } else {
            type = "item";
        }

        return type;
    }


    /**
     * 既存項目のデータ取得。
     * 
     * @param controller 通信制御オブジェクト（PGから呼び出されるプリントドライバ）
     * @param item 属性項目オブジェクト
     * @return Object データ
     */
    private Object getFieldData(PrintDriverWrapper controller,
            AbstractBasicProperties item) {
        Object obj = null;
        AttrFormulaManager manager = this.manager;
        Map refDatas = manager.getRefDatas();
        Object refData = null;
        // Reference data is keyed by the upper-cased item name, a separator and a repeat number.
        // For example, repeat item "abc" at repeat 3 gives "ABC" + separator + "3". A non-repeat
        // item, or any item while the current repeat is 0, uses 0.
        int rpno = manager.getCurRpNo();
        String itemName = UnicodeCharacter.toUpperCase(item.getXmlName());
        String refDataKey = null;
        if (rpno > 0 && manager.getDetector().isRepeat(item)) {
            // repeat項目はキーにRPnoをつける
            refDataKey = itemName + FormulaDef.SEPS_REFDATAS_KEY
                    + rpno;
            refData = refDatas.get(refDataKey);
        } else {
            refDataKey = itemName + FormulaDef.SEPS_REFDATAS_KEY + 0;
            refData = refDatas.get(refDataKey);
        }

        // フォームコピー用の参照データからも探す
        if (refData == null && manager.getOperator().hasFormCopy) {
            Map refDatas_fc = manager.getRefDatas4fc(true);
            if (refDatas_fc != null && refDataKey != null) {
                refData = refDatas_fc.get(refDataKey);
            }
        }

        // With no reference data at all, the value falls back to the field definition found in the
        // form object.
        if (refData == null) {
            FieldObject field = controller.getFormObject()
                    .findFieldObjectAll(item.getXmlName());
            // 非配列フィールド
            if (field.isArray() == false) {
                // 繰り返しレコード内の項目は既定値を返す
                if (field.getParent() instanceof RepeatRecordObject) {
                    if ("number".equals(item != null ? resolveReferItem(item)
                            : null)) {
                        obj = "0";
                    } else {
                        obj = "";
                    }
                    return obj;
                }
                obj = field.getValueDef();
            } else {
                // RPnoは1始まりなので配列の添字に変換する
                int n = manager.getCurRpNo();
                if (n>0){
                    n--;
                }
                obj = field.getValueDefAt(n);
            }
        } else {
            obj = refData;
        }
        // Both reference data and field defaults pass through NumberString.toString with an empty
        // default.
        return NumberString.toString(obj, "");
    }

    /**
     * 外部項目のデータ取得。
     * 
     * @param controller 通信制御オブジェクト（PGから呼び出されるプリントドライバ）
     * @param item 外部項目名
     * @param arguments 引数
     * @return Object データ
     */
    private Object getExternalFieldData(PrintDriverWrapper controller,
            String item, Operand[] arguments) {
        Object data = null;
        String cmd = this.manager.getCurCmd();
        // The data is requested with a null first argument, by item name and script arguments.
        data = controller.getExternalFieldData(null, item,
                arguments);
        if (data != null) {
            // 外部項目のデータ取得時の補正
            if (cmd != null && (cmd.equals("EOPG") || cmd.equals("EOFC"))) {
                data = controller.getCorrectExternalFieldData(data, item);
            }
        }
        return data;
    }

    /**
     * 外部呼出し（属性値設定／属性メソッド実行）。
     * 
     * @param receive 有効／無効
     * @param name 属性メソッド名（小文字も可）
     * @param args 引数
     * @param helper ダミー
     * @return Object 設定値又は処理結果
     */
    public Object externalAttrFormulaMethod(boolean receive, String name,
            Operand[] args, String helper) {

        AttrFormulaManager manager = this.manager;

        Object result = null;
        Object operand = null;

        // stm is found by the exact name passed in; decideCaller, decideMethodKey and the later
        // set/get branches all depend on it.
        ScriptMethod stm = this.scriptTable.get(name);

        // 属性メソッド実行対象項目を決定する。
        Object callerItem= decideCaller(receive, stm, args);
        // Method呼出用のキーを生成する。
        String methodKey = decideMethodKey(stm, callerItem, name, args);
        // javaメソッドを戻す
        Method method = (Method) this.attrFunctions.getRegister()
                .getMethodMap().get(methodKey);

        // A missing Java method is error -720 only for scripts marked as attribute methods, and
        // the message names the method and the target property.
        if (method == null) {
            if (stm.isAttr()) {
                String curName = (manager.takeItemProp(callerItem)).toPropName();
                throw new FormulaException(-720, "Can't call [" + name + "] from [" + curName+"]");
            }
        }
        // Registration pass: the helper is returned unchanged, and no argument conversion or
        // invocation takes place.
        if (receive == false) {
            // 属性メソッド（戻値あり）取得は、ただ登録だけ
            return helper;
        }
        // 属性メソッド実行
        Object[] convertedArguments = convertParameter(method, args);
        // The print driver is set on the target and on each of its repeat children before the
        // call, so the attribute method can read values through it.
        try {
            VfrPrintDriver driver = this.manager.getCenter().getPrintDriver();
            AbstractBasicProperties basicProperties = (AbstractBasicProperties) callerItem;
            basicProperties.setPrintDriver(driver);
            if (basicProperties.repeat != null)
                for (int i = 0; i < basicProperties.repeat.length; i++) {
                    basicProperties.repeat[i].setPrintDriver(driver);
                }
            operand = method.invoke(callerItem, convertedArguments);
            // Rstへの登録
            if (stm.isAttrSet() && callerItem instanceof AbstractBasicProperties) {
                if (((AbstractBasicProperties) callerItem).bFormulaChanged) {
                    manager.putToRstChanges(name, convertedArguments,
                            ((AbstractBasicProperties) callerItem).bConcernFrame);
                }
            }
        } catch (Exception e) {
            // Set-method failures are tolerated while scriptErrorMode is below 2: the error is
            // logged with the item, method and arguments, counted in the exec status, and the
            // target is returned. Get methods, and set methods at higher modes, rethrow a
            // FormulaException as is and wrap anything else as -723.
            if ((stm.isAttrSet())
                    && this.manager.getProps().scriptErrorMode < 2) {
                
                // set・・のみスキップ可能にし、get・・は全体をコケさせる
                String itemName = manager.takeItemProp(
                        this.manager.getCurItem()).getXmlName();
                this.manager.outLog(
                        "  ***** execute set function error. item=[{0}], func=[{1}({2})]",
                        1,
                        new Object[] {
                                itemName,
                                name,
                                createAttrSetErrorString(convertedArguments) });
                if (this.manager.getProps().traceException) {
                    this.manager.outLog(e, 1);
                }
                // 実行エラー数を数える
                if (callerItem != null
                        && callerItem instanceof AbstractBasicProperties) {
                    this.manager.setCurExecStatus(this.manager
                            .getCurExecStatus() + 1);
                }
                // Each exit after the invocation attempt, whether skipped, rethrown or successful,
                // resets the concern-frame flag on the target.
                AbstractBasicProperties.resetConcernFrame(callerItem);
                return callerItem;
            }
            AbstractBasicProperties.resetConcernFrame(callerItem);
            if (e instanceof FormulaException) {
                throw (FormulaException) e;
            }

            throw new FormulaException(-723, e);
        }
        // Non-null results are logged through createAttrGetResultString; a null result is returned
        // without logging.
        if (operand != null) {
            result = operand;
            this.manager.outLog(
                    createAttrGetResultString(name, callerItem, result),
                    7, null);
        } else {
            result = operand;
        }

        AbstractBasicProperties.resetConcernFrame(callerItem);
        //返却値は、確定値か計算式実行後の変更された属性情報
        return stm.isAttrSet()?callerItem:result;
    }

    /**
     * 属性設定エラーのログ用に引数を文字列化する。
     * 
     * @param args 引数リスト
     * @return カンマ区切りの引数文字列
     */
    private String createAttrSetErrorString(Object[] args) {
        // For example, the arguments (item X, 5, "red") give "X,5,red": items are shown by their
        // XML name, and other values by their string form.
        StringBuilder sb = new StringBuilder();
        boolean begin = true;
        for (Object arg : args) {
            if (begin == true) {
                begin = false;
            } else {
                sb.append(",");
            }
            if (arg instanceof AbstractBasicProperties) {
                sb.append(((AbstractBasicProperties) arg).getXmlName());
            } else {
                sb.append(arg);
            }
        }
        return sb.toString();
    }

    /**
     * 属性取得結果のログ用文字列を生成する。
     * 
     * @param name 属性メソッド名
     * @param callerItem 実行対象項目
     * @param result 実行結果
     * @return ログ文字列
     */
    private String createAttrGetResultString(String name, Object callerItem,
            Object result) {
        StringBuilder sb = new StringBuilder();
        // The method name is upper-cased, and the target appears twice, once by XML name and once
        // by property name.
        sb.append(" === ").append(name.toUpperCase()).append("(")
                .append(manager.takeItemProp(callerItem).getXmlName())
                .append(")=").append(result).append(", item=[")
                .append(manager.takeItemProp(callerItem).toPropName())
                .append("]");
        return sb.toString();
    }

    // 属性メソッド実行のキー
    /**
     * 属性メソッドMethodの検索キーを合成します
     * 
     * @param item
     *            AbstractBasicPropertiesまたはItemProperties
     * @param name
     *            "getFont"
     * @param args
     *            引数部
     * @return"itemClassName_getColor_0"
     */
    private String decideMethodKey(ScriptMethod stm, Object item, String name,
            Operand[] args) {
        // The key is the property class name, the method name and the argument count, joined by
        // "_". A get method called with a trailing target argument (count different from the cut
        // count) does not count that argument: with cut count 1, getColor(a, item) gives
        // "Class_getColor_1". Any null or empty input yields an empty string.
        final String sep = "_";
        StringBuilder sb = new StringBuilder();
        if (item != null && name != null && name.length() > 0 && args != null) {
            sb.append((manager.takeItemProp(item)).getClass().getName());
            sb.append(sep);
            sb.append(name);
            sb.append(sep);
            int arglen = args.length;
            if (stm.isAttrGet()) {
                if (isCutArgs(stm, args) == false) {
                    arglen--;
                }
            }
            sb.append(arglen);
        }
        return sb.toString();
    }

    // 同上
    private String decideMethodKey(Object item, String name, Object[] args) {
        // Unlike the overload above, no separator is placed between class name and method name,
        // the separator follows the name, and an empty argument array also yields an empty string:
        // class C, "setX" and one argument give "CsetX_1".
        final String sep = "_";
        StringBuilder sb = new StringBuilder();
        if (item != null && name != null && name.length() > 0 && args != null
                && args.length > 0) {
            sb.append((manager.takeItemProp(item)).getClass().getName());
            sb.append(name).append(sep);
            sb.append(args.length);
        }
        return sb.toString();
    }

    /**
     * 属性メソッドの最終引数が対象属性インスタンスか否かを判定する。 1. 属性取得メソッドであること。 2.
     * 引数の数が省略時の引数数と一致すること。
     * 
     * @param stm
     *            属性スクリプトメソッド
     * @param args
     *            引数リスト
     * @return 引数で対象属性インスタンスを渡さない属性メソッドであればtrue
     */
    private boolean isCutArgs(ScriptMethod stm, Operand[] args) {
        // True only for get methods called with exactly the cut argument count, meaning no
        // trailing target argument was given; a null stm gives false.
        boolean attrmet = (stm != null && stm.isAttrGet()) ? true : false;
        if (!attrmet)
            return false;
        return args.length == stm.getCutArgNum();
    }

    /**
     * 属性メソッド実行対象項目（属性項目オブジェクト）を取得する。
     * 
     * @param receive
     *            有効／無効
     * @param stm
     *            スクリプトメソッド
     * @param args
     *            引数
     * @return 実行対象項目（属性項目オブジェクト）
     */
    private Object decideCaller(boolean receive, ScriptMethod stm,
            Operand[] args) {
        AttrFormulaManager manager = this.manager;
        Object item = manager.getCurItem();
        AbstractBasicProperties self = manager.takeItemProp(item);
        Object callerItem = null;

        // Set methods, and get methods without a trailing target, act on the current item; in the
        // execution pass, an Rst current recorded for that item takes precedence over the item's
        // own properties.
        if (isCutArgs(stm, args) || stm.isAttrSet()) {
            // 対象属性インスタンスを引数で渡さないメソッド：自項目を対象とする
            if (receive) {
                String itemName = this.manager.getDetector().getItemName(item);
                Object inputItem = identifyCurrent(itemName);
                if (inputItem != null) {
                    // 自項目のカレント値があればそれを対象とする
                    callerItem = inputItem;
                } else {
                    callerItem = self;
                }
            } else {
                callerItem = self;
            }
        } else {
            int argLen = args.length;
            // Only get methods can name their target as the last argument; with no arguments, or
            // for any other method, the current item is used.
            if (argLen > 0 && stm.isAttrGet()) {
                // 最終引数が対象属性インスタンス：取得のときのみ
                Operand lastArg = args[argLen - 1];
                if (receive) {
                    // A plain operand resolves to the item source for non-positional gets.
                    // Positional gets try the Rst current first, then the item's current value,
                    // and convert the result to properties.
                    if (!lastArg.isOperation()) {
                        if (!stm.isAttrPos()) {
                            callerItem = resolver.getItemSource(lastArg);
                        } else {
                            // rstCurrentsから取得を試し、無ければ項目のカレントを取得する
                            Object value = identifyCurrent(lastArg);
                            if (value == null) {
                                value = resolver.getItemCurrent(lastArg);
                            }
                            callerItem = this.manager.convertToProp(value, true);
                        }
                    } else {
                        // 最終引数が演算（if/select）の場合
                        String identifier = lastArg.getName();
                        Operand[] passOperands = lastArg.getArguments();
                        Object source = identifySource(identifier, passOperands);
                        if (!stm.isAttrPos()) {
                            // 同じITEMだと仮定してsourceを返す。
                            callerItem = source;
                        } else {
                            // 項目名からカレントを取得する
                            String itemName = this.manager.getDetector()
                                    .getItemName(source);
                            Object value = resolver.findCurrent(itemName);
                            callerItem = this.manager.convertToProp(value, true);
                        }
                    }
                } else {
                    // 登録時はソース項目を対象とする
                    callerItem = resolver.getItemSource(lastArg);
                }
            } else {
                // 対象属性取得不可：常に自項目へ適用
                callerItem = self;
            }
        }

        return callerItem;
    }

    /**
     * For if, operand 0 is the condition, and operand 1 is chosen when it is true, operand 2 when
     * it is false. For select, the integer value of operand 0 indexes the operand array directly,
     * so select(2, a, b) picks b. Any other identifier returns null.
     */
    private Object identifySource(String identifier, Operand[] passedOperands) {
        Object source = null;
        if (identifier.equalsIgnoreCase("if")) {
            // 条件が真なら第2引数、偽なら第3引数
            if (passedOperands[0].booleanValue()) {
                source = resolver.getItemSource(passedOperands[1]);
            } else {
                source = resolver.getItemSource(passedOperands[2]);
            }
        } else if (identifier.equalsIgnoreCase("select")) {
            // 第1引数の値を添字として選択する
            int idx = passedOperands[0].intValue();
            source = resolver.getItemSource(passedOperands[idx]);
        }
        return source;
    }

    private Object identifyCurrent(Operand lastArg) {
        return identifyCurrent(lastArg.getName());
    }

    /**
     * rstCurrentsから項目のカレントを取得する。
     */
    public Object identifyCurrent(String itemname) {
        return identifyCurrent(itemname, null);
    }

    /**
     * Returns null when the Rst currents map is null or empty or lacks the key; because the key is
     * built only when the map has entries, an empty name raises -734 only in that case.
     */
    public Object identifyCurrent(String itemname, Integer idx) {
        Object ret = null;
        Map rstCurrents = this.manager.getRstCurrents();
        if (rstCurrents != null && rstCurrents.size() > 0) {
            String key = decideCurrentKey(itemname, idx);
            if (rstCurrents.containsKey(key)) {
                ret = rstCurrents.get(key);
            }
        }
        return ret;
    }

    /**
     * The key is the name as given (not upper-cased), a separator, and the current repeat number
     * if the item has repeatprop or 0 otherwise, followed by a separator and idx when idx is
     * given. For example, non-repeat item "A" with idx 2 gives "A" + sep + "0" + sep + "2".
     */
    private String decideCurrentKey(String itemname, Integer index) {
        String sep = FormulaDef.SEPS_REFCURRENTS_KEY;
        StringBuilder sb = new StringBuilder();
        if (itemname != null && itemname.length() > 0) {
            sb.append(itemname);
            sb.append(sep);
            AbstractBasicProperties item = (AbstractBasicProperties) resolver
                    .findItem(itemname);
            sb.append((item != null && item.repeatprop != null) ? this.manager
                    .getCurRpNo() : 0);
            if (index != null) {
                sb.append(sep);
                sb.append(index.intValue());
            }
        } else {
            throw new FormulaException(-734,"failed to decideCurrentKey.");
        }
        return sb.toString();
    }

    /**
     * 属性メソッドの引数設定。
     * 
     * @param method
     *            属性メソッド（Javaの）
     * @param args
     *            スクリプト引数
     * @return Javaオブジェクト型の引数リスト
     */
    private Object[] convertParameter(Method method, Operand[] args) {
        // Empty script arguments give an empty array whatever the Java signature is. Otherwise the
        // Java parameter list drives the loop, so a trailing target argument beyond it is ignored;
        // primitives other than int, double and boolean, and reference types other than String and
        // Object, are left null.
        if (args != null && args.length == 0) {
            return new Object[0];
        }

        Class[] paraTypes = method.getParameterTypes();
        int length = paraTypes.length;
        Object[] paras = new Object[length];

        AttrDetector detector = this.manager.getDetector();

        for (int i = 0; i < length; i++) {
            Class paraType = paraTypes[i];
            Operand arg = args[i];
            if (paraType.isPrimitive()) {
                if (paraType == int.class) {
                    paras[i] = arg.intValue();
                } else if (paraType == double.class) {
                    paras[i] = arg.doubleValue();
                } else if (paraType == boolean.class) {
                    paras[i] = arg.booleanValue();
                }
            } else {
                if (paraType == java.lang.String.class) {
                    paras[i] = arg.stringValue();
                } else if (paraType == java.lang.Object.class) {
                    // Object parameters receive the item name taken from the operand's source; an
                    // operand that is not an item raises -724.
                    if (arg.isItem()) {
                        String name = detector
                                .getItemName(((IFOperand) arg).getSource());
                        paras[i] = name;
                    } else {
                        throw new FormulaException(-724, new IllegalArgumentException(
                                        "unexpected method parameter: type=["
                                                + paraType.toString() + "]"));
                    }

                }
            }
        }
        return paras;
    }

    /**
     * 外部変更対応（属性値設定／属性メソッド実行(指定呼び出し)）。
     * 
     * @param methodName 属性メソッド名
     * @param args 引数
     * @return Object 処理後の属性項目
     */
    public Object externalAttrChangeMethod(String methodName, Object[] args) {
        // manager
        AttrFormulaManager manager = this.manager;
        // 自項目のオブジェクト
        Object item = manager.getCurItem();
        // Method検索キー生成
        String methodKey = decideMethodKey(item, methodName, args);
        // The key comes from the Object[] overload of decideMethodKey, keyed on the current item,
        // and an unknown method raises -720.
        Method m = (Method) this.attrFunctions.getRegister().getMethodMap()
                .get(methodKey);
        if (m == null) {
            // 標準の属性メソッドリストに含まれなかったときは不正エラーにする
            String name = (manager.takeItemProp(item)).toPropName();
            throw new FormulaException(-720,"Can't call [" + methodName
                            + "] from [" + name + "]");
        }

        // 後のValue取得のためPrintDriverを求める
        VfrPrintDriver driver = this.manager.getCenter().getPrintDriver();
        AbstractBasicProperties basicProperties = (AbstractBasicProperties) item;
        basicProperties.setPrintDriver(driver);
        // 繰り返し項目にもPrintDriverを設定する
        if (basicProperties.repeat != null) {
            for (int i = 0; i < basicProperties.repeat.length; i++) {
                basicProperties.repeat[i].setPrintDriver(driver);
            }
        }

        Object result = null;
        Object[] convertedArguments = convertParameter(m, args);
        try {
            // Method実行（属性値更新)
            m.invoke(item, convertedArguments);

            // Rstへの登録（RDからの呼び出し時のみ）
            if (manager.isFromRD()) {
                String curCmd = manager.getCurCmd();
                AbstractBasicProperties basicProps = (AbstractBasicProperties) item;
                if (curCmd != null && curCmd.equals("EORD")) {
                    // 識別対象項目＝自項目
                    if (basicProps.bConcernFrame
                            && basicProps.bFormulaChanged) {
                        manager.putToRstChanges(methodName.substring(1), convertedArguments,
                                basicProps.bConcernFrame);
                    }
                }
            }
        } catch (Exception e) {
            // Unlike externalAttrFormulaMethod, a FormulaException thrown inside the invoked
            // method is unwrapped from InvocationTargetException and rethrown as is, and no error
            // tolerance applies here.
            AbstractBasicProperties.resetConcernFrame(item);
            if (e instanceof FormulaException) {
                throw (FormulaException) e;
            }
            // 内部例外発生時
            if (e instanceof InvocationTargetException) {
                Throwable target = ((InvocationTargetException) e)
                        .getTargetException();
                if (target != null && target instanceof FormulaException) {
                    throw (FormulaException) target;
                }
            }
            throw new FormulaException(-723, e);
        }
        return item;
    }

    /**
     * スクリプト引数からJavaオブジェクトの引数を生成する。
     * 
     * @param method
     *            属性メソッド
     * @param args
     *            スクリプト引数
     * @return 引数リスト
     */
    private Object[] convertParameter(Method method, Object[] args) {
        AttrFormulaManager manager = this.manager;
        if (args != null && args.length == 0) {
            return new Object[0];
        }

        Class[] paraTypes = method.getParameterTypes();
        int length = paraTypes.length;
        Object[] paras = new Object[length];
        for (int i = 0; i < length; i++) {
            Class paraType = paraTypes[i];
            // Each argument is cast to String, and numeric parameters are parsed with valueOf, so
            // non-numeric text for an int or double parameter raises NumberFormatException.
            String arg = (String) args[i];
            if (paraType.isPrimitive()) {
                if (paraType == int.class) {
                    paras[i] = Integer.valueOf(arg);
                } else if (paraType == double.class) {
                    paras[i] = Double.valueOf(arg);
                } else if (paraType == boolean.class) {
                    paras[i] = Boolean.valueOf(arg);
                }
            } else {
                if (paraType == java.lang.String.class) {
                    paras[i] = arg;
                } else if (paraType == java.lang.Object.class) {
                    // 項目名から現在の繰り返し番号のカレントを取得する
                    Object obj = resolver.findCurrent(arg, manager.getCurRpNo());
                    if (obj != null) {
                        paras[i] = manager.convertToProp(obj, true);
                    } else {
                        throw new FormulaException(-731, new IllegalArgumentException(
                                        "unexpected method parameter: content=[" + arg + "]"));
                    }
                } else {
                    throw new FormulaException(-724, new IllegalArgumentException(
                                    "unexpected method parameter: type=["+ paraType.toString() + "]"));
                }
            }
        }
        return paras;
    }

    /**
     * 名前が $XXX$ 形式の変数か否かを判定する。
     * 
     * @param name 名前
     * @return 変数であればtrue
     */
    private boolean isVariable(String name) {
        String prefix = "$";
        String suffix = "$";
        int minLength = prefix.length() + suffix.length();
        // The name must be longer than the two dollar signs: "$A$" (length 3) is a variable, while
        // "$$" is not.
        return name.length() > minLength && name.startsWith(prefix) && name.endsWith(suffix);
    }

    /**
     * スーパーモード中の変数データを取得する。
     * 
     * @param name 変数名
     * @param driver スーパーモードのドライバ
     * @return 変数データ、無ければnull
     */
    public Object getVariableData4SuperMode(String name, SuperDriverImpl driver) {
        Object data = null;
        AttrFormulaManager manager = this.manager;
        // Returns null when the manager has no super-mode global variable map. Otherwise the key
        // depends on the upper-cased name, on whether the current command is EORD or EOSF, and on
        // whether the current form has sub forms or form copies.
        Map refGvars = manager.getRefGvars4SuperMode(true);
        if (refGvars != null) {
            String curCmd = manager.getCurCmd();
            boolean inRecord = curCmd != null && (curCmd.equals("EORD") || curCmd.equals("EOSF"));
            FormInfo curForm = (FormInfo) manager.getCurForm();
            boolean hasSubForm = curForm.nSubFormCnt > 0;
            boolean hasFormCopy = curForm.nFormCopyCnt > 0;
            data = refGvars.get(driver.decideGvarKey(name.toUpperCase(), inRecord, hasSubForm, hasFormCopy, false));
        }
        return data;
    }
}
