/*
 * Drives the staged setup of the formula manager's shared state, moving through form, functions,
 * page and execution stages in that order. initialize advances one stage per recursive call: each
 * stage first creates any missing holder objects, then clears and refills them, and finally
 * records the new status. reset clears manager state from a given stage onward by falling through
 * the switch, so resetting an early stage also resets every later one. Later stages use objects
 * built by earlier ones, such as the resolver, detector and operator, so the stages must run in
 * order.
 */
package jp.co.cybelio.formula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.co.cybelio.calculate.Calculate;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.vfreport.AttrOperator;
import jp.co.cybelio.vfreport.FormInfo;
import jp.co.cybelio.vfreport.XmlFormInfo;

public class StatusInitializer {

    public static final String cvsid = "$Revision: 8.4 $";


    /** 初期化ステータス (0: NONE, 1: OK_FORM, 2: OK_FUNCS, 4: OK_PAGE, 8: OK_EXEC, 16: OK_DONE) */
    public static final int INIT_0_NONE = 0;
    /**
     * The stage values are powers of two, but initialize compares them with greater-than, so only
     * their numeric order matters there.
     */
    public static final int INIT_1_FORM = 1;
    public static final int INIT_2_FUNCS= 2;
    public static final int INIT_3_PAGE = 4;
    public static final int INIT_4_EXEC = 8;
    public static final int INIT_5_DONE =16;
    public static final int INIT_6_CURR =32;

    /**
     * The last stage that was completed; it is set only through setInitStatus to one of the stage
     * constants.
     */
    private int initStatus;
    private void setInitStatus(int st) { this.initStatus = st; }
    public int getInitStatus() { return initStatus; }


    /**
     * Holds every collection and flag that this class creates, clears and sets.
     */
    private AttrFormulaManager manager;


    /**
     * Constructor of this class.
     * 
     * @param manager 連結する管理クラス
     */
    public StatusInitializer(AttrFormulaManager manager) {
        this.manager = manager;

        // The constructor runs reset(0) before any holder collection exists, which is why reset
        // checks each getter for null.
        setInitStatus(0);
        reset(0);
    }


    /**
     * 各初期化処理を行う.
     * 
     * @param newStatus 初期化ステータス
     * @param forceReInit 再初期化を強制する
     */
    public void initialize(final int newStatus, final boolean forceReInit) {
        int initStatus = getInitStatus();

        // Example from NONE with newStatus 8: stage 1 runs and the status becomes 1, then the
        // recursive call runs stage 2, then 4, then 8; the call at status 8 is not below 8, and
        // forceReInit is false there, so it returns.
        if (newStatus > initStatus) {
            switch (initStatus) {
            case INIT_0_NONE:
                initInstances1Form();
                initialize1Form(manager.getAttrController().getFormInfo(), forceReInit);
                setInitStatus(INIT_1_FORM);

                // The recursive calls pass false, so forceReInit reaches only the first stage run
                // by the outer call.
                initialize(newStatus, false);
                break;

            case INIT_1_FORM:
                initInstances2Funcs();
                initialize2Funcs(forceReInit);
                setInitStatus(INIT_2_FUNCS);

                initialize(newStatus, false);
                break;

            case INIT_2_FUNCS:
                initInstances3Page();
                initialize3Page(forceReInit);
                setInitStatus(INIT_3_PAGE);

                initialize(newStatus, false);
                break;

            case INIT_3_PAGE:
                initInstances4Exec();
                initialize4Exec(forceReInit);
                setInitStatus(INIT_4_EXEC);

                initialize(newStatus, false);
                break;

            // A target above EXEC, such as DONE (16), reruns the exec setup and stops at EXEC
            // without another recursive call.
            case INIT_4_EXEC:
                initialize4Exec(forceReInit);
                setInitStatus(INIT_4_EXEC);
                break;

            case INIT_5_DONE:
                initialize5Done(forceReInit);
                setInitStatus(INIT_4_EXEC);
                break;

            default:  // NO PROCESS
                break;
            }
        }
        else if (forceReInit) {
            reset(INIT_0_NONE);
            setInitStatus(INIT_0_NONE);

            initialize(newStatus, false);
        }
    }

    /**
     * 各変数をリセット.
     * 指定ステータス以降の段階も続けてリセットする.
     * 
     * @param newStatus 初期化ステータス
     */
    public void reset(final int newStatus) {
        AttrFormulaManager mgr = this.manager;

        // The cases have no break statements, so each case also runs all the cases below it. For
        // example, reset(INIT_2_FUNCS) clears the operand flag, then the exec results, then the
        // current cursor fields.
        switch (newStatus) {
        case INIT_0_NONE:  // 全て初期化
		    mgr.setFromRD(true);
        case INIT_1_FORM:  // 1帳票 + (2機能) + (4ページ）
            mgr.setNeedPageReset(false);

            mgr.setCurForm(null);
            mgr.setPageOfFormNo(1);
            mgr.setOffsetOfRecDataNo(0);
            mgr.setOffsetOfRecOutNo(0);

        	// Collections that are cleared here are kept for reuse, but rstCompile,
        	// rstSpecifyWidth and rstSpecifyNum are set to null as well, so their users must
        	// create them again.
        	if (mgr.getConfirmedOriginals() != null) { mgr.getConfirmedOriginals().clear(); }

        	if (mgr.getItems() != null) { mgr.getItems().clear(); }
    	    if (mgr.getCandsOfComp() != null) { mgr.getCandsOfComp().clear(); }
    	    if (mgr.getEvolveRoots() != null) { mgr.getEvolveRoots().clear(); }

    	    if (mgr.getRefItems() != null) { mgr.getRefItems().clear(); }
    	    if (mgr.getRefVars() != null) { mgr.getRefVars().clear(); }
    	    if (mgr.getRefDatas() != null) { mgr.getRefDatas().clear(); }

    	    if (mgr.getRstCompile() != null) { mgr.getRstCompile().clear(); mgr.setRstCompile(null); }

            mgr.setNeedSplitReference(false);
            mgr.setNeedReSplit(true);

    	    initCandsOfSplit();

            mgr.setNeedRestore(false);
            initRestoreItems();

            initStoredComouts(false);
            mgr.setLinkSubfInitilialized(false);

            // 毎回、再チェック
            mgr.setHasSelfLinkField(false);
            mgr.setHasLinkSubForm(false);

            if (mgr.getRstSpecifyWidth() != null) { mgr.getRstSpecifyWidth().clear(); mgr.setRstSpecifyWidth(null); }
            if (mgr.getRstSpecifyNum() != null) { mgr.getRstSpecifyNum().clear(); mgr.setRstSpecifyNum(null); }

        	if (mgr.getStoredComouts4eofr(true) != null) { mgr.getStoredComouts4eofr(true).clear(); }
        	if (mgr.getRstComouts4eofr(true) != null) { mgr.getRstComouts4eofr(true).clear(); }

            if (mgr.getRefDatas4fc(true) != null) { mgr.getRefDatas4fc(true).clear(); }
            if (mgr.getSubfRects4fc(true) != null) { mgr.getSubfRects4fc(true).clear(); }

            if (mgr.getRefGvars4SuperMode(true) != null) { mgr.getRefGvars4SuperMode(true).clear(); }

            mgr.setHasPluralDetailRec(null);

        case INIT_2_FUNCS:  // (+ 2機能)
            mgr.setOperandExist(false);

        case INIT_3_PAGE: 
        case INIT_4_EXEC:
            // This runs before the cursor fields below are cleared, so the EORD check in
            // resetExecResults still sees the current command and process.
            resetExecResults();

        case INIT_5_DONE:
        case INIT_6_CURR:
            mgr.setCurItem(null);
            mgr.setCurProc(null);
            mgr.setCurCmd(null);
            mgr.setCurUpper(null);
            mgr.setCurRpNo(0);
            break;

        default:
            break;
        }
    }


    /**
     * 分割候補リストを初期化する.
     */
    public void initCandsOfSplit() {
        initCandsOfSplit(false);
    }

    public void initCandsOfSplit(final boolean forceInit) {

        AttrFormulaManager mgr = this.manager;

        List candsOfSplit = mgr.getCandsOfSplit();

        // With forceInit, a missing list is created. Otherwise any existing list is emptied,
        // including when forceInit is set and the list already exists.
        if (forceInit && candsOfSplit == null)  // Instance化
        { mgr.setCandsOfSplit(new ArrayList()); }
        else if (candsOfSplit != null) { candsOfSplit.clear(); }
    }

    /**
     * データ出力したサブフォームを初期化する.
     */
    public void initDataOutputedSubForms() {
        initDataOutputedSubForms(false);
    }

    public void initDataOutputedSubForms(final boolean forceInit) {

        final AttrFormulaManager mgr = this.manager;

        Set dataOutputedSubForms = mgr.getDataOutputedSubForms();

        if (forceInit && dataOutputedSubForms == null) {
        // Instance化
            mgr.setDataOutputedSubForms(new HashSet());
        }
        else if (dataOutputedSubForms != null) {
            dataOutputedSubForms.clear();
        }
    }


    /**
     * リファレンスデータをクリアする.
     */
    public void resetRefDatas() {
        AttrFormulaManager mgr = this.manager;
        if (mgr.getRefDatas() != null) { mgr.getRefDatas().clear(); }
    }

    /**
     * 実行結果をリセットする.
     */
    public void resetExecResults() {
        resetExecResults(false);
    }

    public void resetExecResults(final boolean forceInit) {

        AttrFormulaManager mgr = this.manager;

        // When forceInit is true, only the change maps are cleared, and rstComouts and rstCurrents
        // keep their contents.
        if (! forceInit) {
            // 適用中のEORDでは前回のEORD印字コマンドを消す
            if (mgr.isFromRD()) {
                // The EORD print commands are cleared only while fromRD is set and the current
                // command is EORD with process "applying".
                if (mgr.getCurCmd() != null && mgr.getCurCmd().equals("EORD")) {
                    if (mgr.getCurProc() != null && mgr.getCurProc().equals("applying")) {
                        if (mgr.getRstComouts4eofr(true) != null) { mgr.getRstComouts4eofr(true).clear(); }
                    }
                }
            }

            if (mgr.getRstComouts() != null) {
                mgr.getRstComouts().clear();
            }
        
            if (mgr.getRstCurrents() != null) {
                mgr.getRstCurrents().clear();
            }
        }
        
        if (mgr.getRstChanges() != null) {
            mgr.getRstChanges().clear();
        }
        
        if (mgr.getRstChanges4eofr() != null) {
            mgr.getRstChanges4eofr().clear();
        }
    }


    private void initInstances1Form() {
        AttrFormulaManager mgr = this.manager;

        // Each object is created only when absent, so a forced reinitialization reuses the
        // existing resolver, detector and operator.
        if (mgr.getResolver() == null) {
            mgr.setResolver(new AttrResolverImpl(mgr));
        }
        if (mgr.getDetector() == null) {
            mgr.setDetector(new AttrDetectorImpl(mgr));
        }
	    if (mgr.getOperator() == null) {
            mgr.setOperator(new AttrOperator(mgr));
        }

	    if (mgr.getEvolveRoots() == null) { mgr.setEvolveRoots(new HashMap()); }

        if (mgr.getConfirmedOriginals() == null) { mgr.setConfirmedOriginals(new HashMap()); }
    }

    private void initialize1Form(FormInfo form, boolean forceReInit) {
        if (getInitStatus() >= INIT_2_FUNCS && ! forceReInit) return;

        // Clears the form stage and all later stages before the item map and candidate list are
        // rebuilt.
        reset(INIT_1_FORM);
        AttrFormulaManager mgr = this.manager;

        if (! mgr.hasAttrFormula()) { mgr.hasAttrFormula(); }
        if (! mgr.hasOldAttrChange()) { mgr.hasOldAttrChange(); }

        mgr.setCurForm(form);

        Map items = new HashMap();
        // Forms that are not XmlFormInfo produce an empty item map, and the operator then receives
        // a size of 0.
        if (form != null && form instanceof XmlFormInfo) {
            ((XmlFormInfo)form).originalProps.createItemMap(items);
        }
        mgr.setItems(items);

        List candidates = new ArrayList();
        // The candidate list is built only when the form reports attribute formulas; otherwise an
        // empty list is stored.
        if (((FormInfo)mgr.getCurForm()).hasAttrFormula()) {
            candidates = createCandList(candidates);
        }
        mgr.setCandsOfComp(candidates);

        mgr.getOperator().initialize1Form(items.size());
    }


    private List<AbstractBasicProperties> createCandList(List<AbstractBasicProperties> candidates) {
        final AttrFormulaManager mgr = this.manager;

        FormInfo form = (FormInfo)mgr.getCurForm();
        AttrDetector detector = mgr.getDetector();
        Map items = mgr.getItems();

        if (items != null && items.size() != 0) {
            List<AbstractBasicProperties> hndls = new ArrayList<AbstractBasicProperties>();
            // The result starts as a copy of the given candidates, and items with formulas are
            // added after them in the map's iteration order.
            hndls.addAll(candidates);

            Iterator iter = items.entrySet().iterator();

        // 自己リンクフィールドの有無をチェック
            try {
                // The set rejects repeated link names, while the list keeps them in first-seen
                // order. For example, subforms linked "A", "B", "A" give the list [A, B], so
                // findItem runs twice.
                Set linkNames = new HashSet<String>();
                List linkNames2= new ArrayList<String>();

                while (iter.hasNext()) {
                    Map.Entry pair = (Map.Entry)iter.next();
                    AbstractBasicProperties item = (AbstractBasicProperties)pair.getValue();

                    if (item.hasAttrFormula()) {
                        hndls.add(item);

                        if (form.hasAttrFormulaInRepeat()) {
                            if (detector.isRepeat(item)) {
                                AbstractBasicProperties repeat = item.repeatprop;
                                mgr.outLog("  ----- AttrFormula in Repeat. item=[{0}({1})], repeat=[{2}]", 7, new Object[]{item.getXmlName(), item.toPropName(), repeat != null ? repeat.getXmlName() : "?"});
                            }
                        }
                    }

                    // The self-link flag was cleared by reset, so it is recalculated on each form
                    // initialization.
                    if (item instanceof BasicPropField && detector.isAutoLinkField(item) == true) {
                        mgr.setHasSelfLinkField(true);
                    }

                  //(リンク名称の収集)
                    if (item instanceof BasicPropSubForm) {
                        BasicPropSubForm sbfm = (BasicPropSubForm) item;
                        if (sbfm.linkName != null && sbfm.linkName.length() > 0) {
                            if (! linkNames.contains(sbfm.linkName)) { linkNames2.add(sbfm.linkName); }
                            linkNames.add(sbfm.linkName);
                        }
                    }
                }

            // リンク名称ごとに一度だけアイテムを検索する
                for (int i=0,ii=linkNames2.size(); i<ii; i++) {
                    String linkName = (String) linkNames2.get(i);
                    // The link-subform flag is set only if a link name resolves to an actual item,
                    // not merely because a link name is present.
                    Object item2 = mgr.getResolver().findItem(linkName);  // 実際に取得できるか
                    if (item2 != null) {
                        mgr.setHasLinkSubForm(true);  // この時点でリンクサブフォームの存在をセット
                    }
                }

                mgr.outLog("  ----- AttrFormula control info: hasSelfLinkField=[{0}], hasLinkSubForm=[{1}]", 7, 
                    new Object[]{mgr.hasSelfLinkField(), mgr.hasLinkSubForm()});

            }
            catch (Exception e) {
                // Any failure while scanning items or resolving links is wrapped with code -708.
                throw new FormulaException(-708, e);
            }

            return hndls;
        }
        else {
            // An empty or null item map returns the given list itself, without copying it.
            return candidates;
        }
    }

    private void initInstances2Funcs() {
        AttrFormulaManager mgr = this.manager;

        if (mgr.getCompiler() == null) {
            // The functions object is given the resolver and detector only after the compiler is
            // built, and those were created in stage 1, so stage 1 must come first.
            AttrFunctions fncs = new AttrFunctions(mgr.getAttrController().prop, mgr.getClusteredStringBuilder());

            mgr.setCompiler(new Calculate(fncs));

            fncs.setResolvers(mgr.getResolver(), mgr.getDetector());
        }

        if (mgr.getInvoker() == null) {
            mgr.setInvoker(new AttrFormulaInvoker(mgr));
        }

        // These reference collections are created only when absent, and reset clears them in
        // place.
        if (mgr.getRefItems() == null) { mgr.setRefItems(new HashMap<>()); }
        if (mgr.getRefVars() == null) { mgr.setRefVars(new HashSet()); }
        if (mgr.getRefDatas() == null) { mgr.setRefDatas(new HashMap()); }
    }

    private void initialize2Funcs(boolean forceReInit) {
        if (getInitStatus() >= INIT_3_PAGE && ! forceReInit) return;

        reset(INIT_2_FUNCS);

        // Runs after the reset so that the check starts with the operand flag cleared.
        manager.getInvoker().confirmMethodsRegisted();
    }


    /**
     * 何もしない.
     */
    private void initInstances3Page() {
	}
    private void initialize3Page(boolean forceReInit) {
        // Clears the exec results and the current cursor fields for a new page.
        reset(INIT_3_PAGE);
    }

    /**
     * 実行結果を保持するインスタンスを生成する.
     */
	private void initInstances4Exec() {
	    AttrFormulaManager mgr = this.manager;

        if (mgr.getRstComouts() == null) {
            mgr.setRstComouts(new ArrayList<>());
        }

        if (mgr.getRstCurrents() == null) {
            // LinkedHashMap keeps entries in the order they were added.
            mgr.setRstCurrents(new LinkedHashMap<>());
        }

        if (mgr.getRstChanges() == null) { mgr.setRstChanges(new LinkedHashMap<>()); }
        if (mgr.getRstChanges4eofr() == null) { mgr.setRstChanges4eofr(new LinkedHashMap<>()); }
    }

	private void initialize4Exec(boolean forceReInit) {
	    reset(INIT_4_EXEC);

        // The operator comes from stage 1, and its mode is initialized after the exec results have
        // been cleared.
        manager.getOperator().initialize1Mode();
    }


    /**
     * ページ番号を進めてリセットする.
     */
    private void initialize5Done(boolean forceReInit) {
        AttrFormulaManager mgr = this.manager;

        // Advances the page counter (reset sets it to 1) and then clears the page-level state. The
        // page number survives because reset(INIT_3_PAGE) does not touch it.
        mgr.setPageOfFormNo(mgr.getPageOfFormNo() + 1);
        reset(INIT_3_PAGE);
    }



    /**
     * 復元用アイテムを初期化する.
     */
    public void initRestoreItems() {
        initRestoreItems(false);
    }

    public void initRestoreItems(final boolean forceInit) {

    	final AttrFormulaManager mgr = this.manager;

        Map restoreItems = mgr.getRestoreItems();

        // Same pattern as initCandsOfSplit: the map is created only when forced and missing, and
        // otherwise cleared if present.
        if (forceInit && restoreItems == null) {
            // Instance化
            mgr.setRestoreItems(new HashMap());
        } else {
            if (restoreItems != null) restoreItems.clear();
        }
    }


    /**
     * 保存した印字コマンドを初期化する.
     */
    public void initStoredComouts() {
        initStoredComouts(false);
    }

    public void initStoredComouts(final boolean forceInit) {

        AttrFormulaManager mgr = this.manager;

    	List storedComouts = mgr.getStoredComouts();

    	// The no-argument form called from reset only clears an existing list and never creates
    	// one.
    	if (forceInit && storedComouts == null) {
    	// Instance化
    		mgr.setStoredComouts(new ArrayList());
    	} else if (storedComouts != null) {
    		storedComouts.clear();
    	}
    }


}
