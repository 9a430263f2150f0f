package jp.co.cybelio.vfreport;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.StringTokenizer;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropField;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.XmlProperties;

/**
 * XMLレポート定義のフォーム情報。属性指定をコンポーネントのプロパティに適用する。
 */
public class XmlFormInfo extends ExtendedFormInfo {
	/**
	 * xmlレポートを読み込んだ結果の元のプロパティ。
	 */
	public XmlProperties originalProps = null;

	/**
	 * Layer指定用の仮想コンポーネント。
	 */
	private static final AbstractBasicProperties virtualLayerComp = new BasicLayerProperties();
	protected ReportWriter rw;
	public XmlAttributeManager attrManager = null;
	private int fAttrScope = 1;

	/**
	 * コンポーネントへのパス探索中に、レコードのコンポーネントが見つかったかどうか。
	 */
	private boolean recFound;
	private String currentRecName;

	private boolean debug = false;

	/**
	 * パス探索の結果のプロパティと属性名。
	 */
	private class AttrToken {
		/**
		 * 属性名
		 */
		String field = null;
		AbstractBasicProperties prop;

		int id;

		AttrToken() {
			this.id = ++XmlFormInfo.this.attrChangeId;
		}

		void applyValue(String value, String attrName, int index, String defaultRecName, int recno, int copyno)
				throws IllegalAccessException {
			if (XmlFormInfo.this.attrManager.toSkipCheck()) {
				this.prop.changeFieldValue(this.field, value);
				XmlFormInfo.this.attrManager.reportAttributeChange(attrName, 0, index, defaultRecName, recno, copyno,
						this.prop);
			} else {
				this.prop.changeAttribute(this.field, value, attrName, index, defaultRecName, recno, copyno,
						new Integer(this.id), XmlFormInfo.this.attrManager);
			}
			XmlFormInfo.this.attrChanged = true;
		}

	}

	/**
	 * props内のプロパティをtokenizerの名前順にたどってプロパティを見つける。
	 * fDeepSubStrが真なら最後のトークンは属性名として残す。
	 */
	private AbstractBasicProperties findCompProp(String recName, XmlProperties props, StringTokenizer tokenizer,
			int recno, boolean fDeepSubStr, String pth, AttrToken at) {
		AbstractBasicProperties result = null;
		AbstractBasicProperties temp = null;
		boolean xfound = false;
		XmlProperties pnt = props;
		String tok = null;
		String ctok = null;
		int numTokens;

		if (tokenizer == null) {
			tokenizer = new StringTokenizer(pth, ".");
		}
		numTokens = tokenizer.countTokens();
		if (fDeepSubStr)
			numTokens--;

		// xfound starts from the state left by the caller, so a record found by an outer search
		// keeps numbering later lookups.
		xfound = this.recFound;

		for (int i = 0; i < numTokens; ++i) {
			tok = tokenizer.nextToken().trim();
			if (i == 0)
				ctok = tok;
			if (i == 0 && tok.equals("Layer")) {
				// Layer指定は仮想コンポーネントで表す
				result = XmlFormInfo.virtualLayerComp;
				i = numTokens;
			} else if (i == 0 && tok.equals(recName)) {
				// 自分のレコード名
				this.recFound = true;
			} else {
				// Once a record has been passed (xfound), lookups are made with the record number;
				// before that -1 is passed so the declared, unnumbered property is returned.
				result = props.getCompProperty(tok, xfound ? recno : -1, ctok);
				if (result != null) {
					// A text frame is remembered in temp so that a following unknown token can be
					// treated as its attribute name; any other component clears that memory and
					// the attribute name.
					if (result instanceof BasicPropTextFrame) {
						temp = result;
					} else {
						temp = null;
						at.field = null;
						if (result instanceof BasicPropRecord) {
							xfound = true;
							this.recFound = true;
						}
					}

					props = result.subProperties;
				} else {
					// 見つからなければテキストフレームの属性名とみなす
					i = numTokens;
					// When no earlier text frame exists, result stays null for an unknown token,
					// so the whole lookup fails rather than guessing an owner.
					if (temp != null) {
						result = temp;
						at.field = tok;
					}
				}
			}
		}
		// When the match belongs to another record number, the lookup is repeated from the
		// starting level with recno; a subform or record box whose parent is a text frame is kept
		// as found.
		if (result != null && result.getRecordNumber() != recno) {
			if (pnt != props) {
				BasicPropBox propBox = null;
				if (result instanceof BasicPropBox)
					propBox = (BasicPropBox) result;
				if (!(propBox != null && propBox.forSubFormOrRecord && propBox.parentProp instanceof BasicPropTextFrame)) {
					// レコード番号が一致しなければ先頭の階層からレコード番号付きで探し直す
					AbstractBasicProperties trywith = result;
					// tok is the last token consumed by the loop, so the retry looks up only the
					// final component name under the first token ctok, not the whole path.
					result = pnt.getCompProperty(tok, recno, ctok);
					if (result == null)
						result = trywith;
					else {
						this.recFound = true;
					}
				}

			}
		}
		return result;
	}

	/**
	 * ドット区切りのパスからコンポーネントのプロパティと属性名を探す。
	 * まずレコードのコンポーネントツリーから探し、該当しなければフォーム全体から探す。
	 */
	private AttrToken findCompProp(String pth, String recNoCurrent, int recno, boolean onlyThisRecord) {
		AbstractBasicProperties oldresult = null;
		StringTokenizer tokenizer = new StringTokenizer(pth, ".");
		AttrToken fm = new AttrToken();

		int ntokens;
		ntokens = tokenizer.countTokens();
		StringTokenizer oldt = null;

		boolean noPathReferRecProp = false;
		if (recNoCurrent != null || !onlyThisRecord) {
			boolean found = false;
			// Records are tried in order and the loop stops at the first acceptable match; a
			// failed record restores the previous result and tokenizer so a later miss does not
			// erase an earlier partial hit.
			for (int i = 0; !found && i < nRecordCnt; ++i) {
				String recName = Records[i].strName;
				this.currentRecName = null;
				oldresult = fm.prop;
				fm.prop = Records[i].original;
				if (fm.prop != null) {
					tokenizer = new StringTokenizer(pth, ".");
					this.recFound = true;
					// ntokens > 1 keeps the last token unread as the attribute name; with a single
					// token the whole path is looked up as a component.
					fm.prop = findCompProp(recName, fm.prop.subProperties, tokenizer, recno, ntokens > 1, pth, fm);
					if (fm.prop != null) {
						oldt = tokenizer;
						if (fm.prop.getRecordNumber() == recno)
							noPathReferRecProp = true;
						else {
							if (fm.prop instanceof BasicPropBox) {
								BasicPropBox bp = (BasicPropBox) fm.prop;
								noPathReferRecProp = bp.forSubFormOrRecord && !(bp.parentProp instanceof BasicPropTextFrame);
							}
						}
						if (this.currentRecName != null) {
							found = this.currentRecName.equals(recName);
						} else if (recName.equals(recNoCurrent))
							found = true;
						else if (fm.prop instanceof BasicLayerProperties)
							found = true;
						else if (!onlyThisRecord) {
							if (!(fm.prop instanceof BasicPropBox))
								found = true;
							else if (!((BasicPropBox) fm.prop).isSubProperty)
								found = true;
						}
					} else {
						fm.prop = oldresult;
						tokenizer = oldt;
					}
				}
			}
		}

		// The form-wide search runs when no record gave a match of this record number, or when the
		// match is a subform or record box not inside a text frame.
		if (fm.prop == null
				|| !noPathReferRecProp
				|| fm.prop instanceof BasicPropBox && ((BasicPropBox) fm.prop).forSubFormOrRecord
						&& !(fm.prop.parentProp instanceof BasicPropTextFrame)) {
			oldresult = fm.prop;
			tokenizer = new StringTokenizer(pth, ".");
			// With a record number the search uses the live properties so the numbered instance is
			// found; otherwise it uses the original read-in properties with -1.
			if (recno >= 0
					&& (!(fm.prop instanceof BasicPropBox) || !((BasicPropBox) fm.prop).forSubFormOrRecord || fm.prop.parentProp instanceof BasicPropTextFrame)) {
				fm.prop = findCompProp(null, (XmlProperties) this.props, tokenizer, recno, ntokens > 1, pth, fm);
				if (fm.prop != null && fm.prop.getRecordNumber() == recno) {
					this.recFound = true;
				} else
					this.recFound = false;
			} else {
				this.recFound = false;
				fm.prop = findCompProp(null, this.originalProps, tokenizer, -1, ntokens > 1, pth, fm);
			}
			// If the form-wide search finds nothing, the record-level result is kept.
			if (fm.prop == null) {
				fm.prop = oldresult;
			}
		}

		// 残りのトークンを属性名とする
		if (ntokens <= 1) {
			// 単一トークンなら属性名はそのまま
		} else if (tokenizer == null) {
			fm.field = null;
		} else if (fm.prop instanceof BasicPropTextFrame) {
			if (tokenizer.hasMoreTokens()) {
				if (fm.field == null)
					fm.field = tokenizer.nextToken();
				else
					fm.field += "." + tokenizer.nextToken();
				while (tokenizer.hasMoreTokens())
					fm.field += "." + tokenizer.nextToken();
			}
		} else {
			while (tokenizer.hasMoreTokens())
				fm.field = tokenizer.nextToken();
		}

		return fm;
	}

	public int checkSingleAttr(String av, String defaultRec, FieldObject fld) {
		int rv = 0;
		// The string is split at the first '='; an av without '=' gives ix -1 and substring
		// throws.
		int ix = av.indexOf("=");
		String attr = av.substring(0, ix).trim();
		String val = av.substring(ix + 1).trim();
		boolean isxfeed = ((XmlAttributeManager) fld).isRecordConcious();
		AttrToken at = findCompProp(attr, defaultRec, -1, isxfeed);

		if (at != null && at.prop != null) {
			rv = XmlAttributeChecker.checkAttr(at.prop, at.field, val, !at.prop.frmCompatible, (XmlAttributeManager) fld, this);

			// -1 means no repeat; a text sub-property takes the repeat count of its parent.
			int repeatSize = -1;
			if (at.prop.repeat != null)
				repeatSize = at.prop.repeat.length;
			else if (at.prop instanceof BasicPropText) {
				BasicPropText proptext = (BasicPropText) at.prop;
				if (proptext.isSubProperty) {
					if (proptext.parentProp != null) {
						if (proptext.parentProp.repeat != null)
							repeatSize = proptext.parentProp.repeat.length;
					}
				}
			}
			((XmlAttributeManager) fld).setItemRepeatCount(repeatSize);

			// A valid attribute returns 0 only when the property lies under a record; otherwise 1
			// marks it as outside any record.
			if (rv == 0) {
				// レコード配下のプロパティでなければ1を返す
				rv = 1;
				AbstractBasicProperties parent = at.prop;
				while (rv == 1 && parent != null) {
					if (parent instanceof BasicPropRecord)
						rv = 0;
					else
						parent = parent.parentProp;
				}
			}
		} else
			rv = -11;
		if (debug) {
			attrManager.debugPrint("checkSingleAttr({0},{1}) rv=[{2}]", new Object[] { av, defaultRec, new Integer(rv) });
		}

		return rv;
	}

	/**
	 * 最上位階層のフィールドのうち、繰り返しのない最初のものの名前をnameStore[0]に、
	 * 繰り返し数の最も多いものの名前をnameStore[1]に入れる。
	 */
	public void getOuterMostField(String nameStore[]) {
		BasicPropField f = null;
		BasicPropField mostRepeatedNumberField = null;
		nameStore[1] = null;
		nameStore[0] = null;

		for (int i = 0; i < nFieldCnt; ++i) {
			AbstractBasicProperties prop = Fields[i].original;
			if (prop instanceof BasicPropField) {
				if (prop.parentProp == null || prop.parentProp instanceof BasicPropFormCopy) {

					if (prop.repeat == null) {
						if (f == null)
							f = (BasicPropField) prop;
					} else {
						if (mostRepeatedNumberField == null)
							mostRepeatedNumberField = (BasicPropField) prop;
						else if (prop.repeat.length >= mostRepeatedNumberField.repeat.length)
							mostRepeatedNumberField = (BasicPropField) prop;
					}
				}
			}
		}
		if (f != null)
			nameStore[0] = f.name;
		if (mostRepeatedNumberField != null)
			nameStore[1] = mostRepeatedNumberField.name;
	}

	/**
	 * 指定コンポーネントのプロパティに属性値を設定する。
	 * 
	 * @return エラーコード
	 * @param av
	 *            属性指定文字列（名前=値）
	 * @param rN
	 *            反復番号
	 * @param pth
	 *            既定のレコード名
	 * @param recNo
	 *            レコード番号
	 * @param copyNo
	 *            フォーム複写番号
	 * @param attrManager
	 *            属性マネージャ
	 */
	public int setSingleAttrAt(String av, int rN, String pth, int recNo, int copyNo, FieldObject attrManager) {
		int rv = -24;
		XmlAttributeManager fld = (XmlAttributeManager) attrManager;
		boolean isxfeed = fld.isRecordConcious();
		if (debug) {
			fld.debugPrint("setSingleAttrAt({0},{1},{2},{3},{4})", new Object[] { av, new Integer(rN), pth, new Integer(recNo),
					new Integer(copyNo) });
		}
		try {
			// copyNo is wrapped into the form-copy count, e.g. copyNo 5 with 3 copies gives 2; no
			// wrap happens when there are no copies.
			if (FormCopies != null && FormCopies.length > 0 && FormCopies[0] != null && FormCopies[0].nCount > 0)
				if (copyNo >= FormCopies[0].nCount)
					copyNo %= FormCopies[0].nCount; // フォーム複写数で折り返す
			int ix = av.indexOf("=");
			String attr = av.substring(0, ix).trim();
			String val = av.substring(ix + 1).trim();
			// The first lookup uses -1 to get the declared property; the numbered instance is
			// looked up again only for record-bound, non-convertible properties.
			AttrToken at = findCompProp(attr, pth, -1, isxfeed);
			if (debug) {
				fld.debugPrint("  found declared prop={0}[{1}] parent={2}", new Object[] {
						at == null || at.prop == null ? null : at.prop.getClass(),
						new Integer(at == null || at.prop == null ? -1 : at.prop.getId()),
						at == null || at.prop == null ? null : at.prop.parentProp });
			}
			if (at == null || at.prop == null) {
				rv = -11;
			} else if (!this.recFound || recNo < 0 || at.prop instanceof BasicPropSubForm) {
				recNo = -1;
			} else if (at.prop.frmComvertible) {
				// 変換対象のプロパティはそのまま使う
			} else {
				at = findCompProp(attr, pth, recNo, isxfeed);
				if (debug) {
					fld.debugPrint("  found instance prop={0}[{1}] parent={2}", new Object[] {
							at == null || at.prop == null ? null : at.prop.getClass(),
							new Integer(at == null || at.prop == null ? -1 : at.prop.getId()),
							at == null || at.prop == null ? null : at.prop.parentProp });
				}
				if (at == null || at.prop == null)
					rv = -24;
			}
			// recFound is captured before setPropertyAttribute, whose nested findCompProp calls
			// may change it.
			boolean isxfeedAtLeast1 = this.recFound;
			if (at != null && at.prop != null) {
				// Repeat number 0 is always accepted; higher numbers need a repeat slot or a text
				// sub-property.
				if (rN == 0
						|| at.prop.repeat != null && rN < at.prop.repeat.length
						|| at.prop instanceof BasicPropText && ((BasicPropText) at.prop).isSubProperty) {
					Boolean subPropSelfAdd = Boolean.TRUE;
					if (at.prop instanceof BasicPropField) {

						// The annotationLevel attribute is applied without adding the sub-property
						// to itself.
						if ("annotationLevel".equals(at.field))
							subPropSelfAdd = Boolean.FALSE;

						AbstractBasicProperties newProp = getPropForSetAttr(at.prop, recNo, rN, copyNo);

						if (newProp != null) {
							newProp.repeat = at.prop.repeat;
							newProp.repeatprop = at.prop.repeatprop;
							newProp.convertedArray = at.prop.convertedArray;
							newProp.converted = at.prop.converted;
							at.prop = newProp;
						}
					}
					ItemData item = null;
					if (at.prop != XmlFormInfo.virtualLayerComp) {
						item = getTargetItemForAttr(at, rN, recNo, copyNo);
						if (debug) {
							fld.debugPrint("  found item={0}[{1}]", new Object[] { item == null ? null : item.getClass(),
									new Integer(item == null ? -1 : item.id) });
						}
						if (item != null) {
							if (debug) {
								fld.debugPrint("      recno={0}", new Object[] { new Integer(item.getMeisaiNumber()) });
							}
							// With attribute scope 0, or with no record and no form copies, the
							// item's own property is changed; otherwise each item gets its own
							// clone so the change stays local to that record.
							if (this.fAttrScope == 0 || recNo < 0 && nFormCopyCnt == 0) {
								at.prop = item.original;
							} else {
								// アイテムごとにプロパティを複製して設定する
								AbstractBasicProperties attrCopy = item.original.getClone();

								// Pending attribute changes move to the clone before it is offset
								// and numbered, so they are not lost when item.original is
								// replaced.
								attrCopy.moveAttrChanges(item.original);
								attrCopy.translate(item.getOffsetX((ItemData) item.original.converted), item
										.getOffsetY((ItemData) item.original.converted));
								item.original = attrCopy;
								at.prop = attrCopy;
								attrCopy.setRecordNumber(recNo, recNo);

								attrCopy.converted = item;
								attrCopy.forPaint = false;
								copyRepeatProp(attrCopy, item, rN);
							}
						}
					}
					if (item == null && at.prop != XmlFormInfo.virtualLayerComp && at.prop.frmComvertible
							&& !(at.prop instanceof BasicPropText && ((BasicPropText) at.prop).isSubProperty)) {
						rv = -24;
					} else {
						rv = setPropertyAttribute(av, rN, pth, isxfeedAtLeast1 ? recNo : -1, copyNo, at, val, fld);

						if (debug) {
							fld.debugPrint("    set attr rv={0}", new Object[] { new Integer(rv) });
						}
						if (rv == 0) {
							if (!at.prop.frmCompatible)
								this.frmCompatible = false;
							if (at.prop.frmComvertible) {
								boolean hasSubForm = false;
								if (at.prop instanceof BasicPropBox)
									hasSubForm = ((BasicPropBox) at.prop).forSubFormOrRecord;
								rv = applyItemAttribute(item, rN, isxfeedAtLeast1 || hasSubForm ? recNo : -1, at, subPropSelfAdd);
								if (debug) {
									fld.debugPrint("    apply attr rv={0} item={1} id={2}", new Object[] {
											new Integer(rv), item, new Integer(item == null ? -1 : item.id) });
								}
							}
						}
					}
				} else if (at.prop.convertedArray != null && rN >= at.prop.convertedArray.length
						&& FormInfo.nPagingMode > 0) {
					rv = -31;
					fld.setRepeatCount(at.prop.convertedArray.length);
				} else
					rv = -24;
			}
		} catch (InvocationTargetException e) {
		} catch (IllegalAccessException e) {
		} catch (InstantiationException e) {
		}

		return rv;
	}

	private void copyRepeatProp(AbstractBasicProperties prop, ItemData item, int rN) {
		if (item.original.repeat != null) {
			int rptLen = item.original.repeat.length;
			prop.convertedArray = new ItemData[rptLen];
			// Every slot gets a clone of the item, but only the property at repeat rN is cloned,
			// so other repeats keep sharing their properties.
			for (int i = rptLen - 1; i >= 0; --i) {
				prop.convertedArray[i] = item.clone();
				if (rN == i)
					prop.repeat[i] = prop.repeat[i].getClone(); // 指定された反復番号のプロパティだけ複製する
				((ItemData) prop.convertedArray[i]).original = prop.repeat[i];
			}
		}
	}

	private AbstractBasicProperties getPropForSetAttr(AbstractBasicProperties prop, int recNo, int rN, int copyID)
			throws InvocationTargetException, IllegalAccessException, InstantiationException {
		AbstractBasicProperties newProp = null;
		try {
			ItemData item = (ItemData) getInstanceForAttr(prop, recNo, rN, copyID);
			if (item != null) {
				Class clazz = prop.getClass();
				String className = clazz.getName();
				Class[] ty = new Class[0];
				Object[] va = new Object[0];
				Constructor constructor = clazz.getConstructor(ty);
				newProp = (AbstractBasicProperties) constructor.newInstance(va);
				newProp.formInfo = this;
				newProp.org = prop.org;
				/* アイテムの内容をPropertyにコピー */
				String mname = "set" + className.substring(29) + "AsOldStyle";
				Class[] argtype = new Class[] { clazz, item.getClass() };
				Method mt = this.getClass().getDeclaredMethod(mname, argtype);
				Object[] args = new Object[] { newProp, item };
				mt.invoke(this, args);
				item.original = newProp;
			}
		} catch (NoSuchMethodException e) {
			newProp = null;
		}
		return newProp;
	}

	/**
	 * コンポーネントのプロパティに属性値を設定する。
	 * 値が'$'で始まればグローバル変数の値を、他のコンポーネント名ならそのフィールドの値を設定する。
	 * 
	 * @param av
	 *            属性指定文字列
	 * @param rN
	 *            反復番号
	 * @param pth
	 *            既定のレコード名
	 * @param recNo
	 *            レコード番号
	 * @param copyNo
	 *            フォーム複写番号
	 * @return エラーコード
	 * @throws IllegalAccessException
	 *             属性値の設定に失敗した場合
	 */
	private int setPropertyAttribute(String av, int rN, String pth, int recNo, int copyNo, AttrToken at, String val,
			XmlAttributeManager callback) throws IllegalAccessException {
		int rv = 0;
		// A value in parentheses is unwrapped up to the first ')', e.g. "(abc)d" gives "abc"; a
		// missing ')' drops only the '('.
		if (val.length() > 0 && val.charAt(0) == '(') {
			int head = val.indexOf(")");
			if (head > 0) {
				val = val.substring(1, head);
			} else {
				val = val.substring(1);
			}
		}
		boolean forFormCopy = false;
		if (at.prop == XmlFormInfo.virtualLayerComp) {
			int layerNo = Integer.parseInt(at.field);
			rw.prohibitLayer(layerNo, val);
		} else if (at.prop != null) {
			AbstractBasicProperties oldProp = at.prop;
			if (oldProp instanceof BasicPropText && ((BasicPropText) oldProp).isSubProperty)
				oldProp = oldProp.parentProp;
			if (formCopyGraphicProps != null) {
				int clen = formCopyGraphicProps.size();
				for (int i = 0; i < clen; ++i) {
					AbstractBasicProperties cp = (AbstractBasicProperties) formCopyGraphicProps.get(i);
					// The last form-copy graphic matching this base and copy number replaces the
					// property.
					if (cp.formCopyBase == oldProp && cp.formCopyNo == copyNo) {
						oldProp = cp;
						forFormCopy = true;
					}
				}
				if (!forFormCopy && !oldProp.frmComvertible && oldProp.getRecordNumber() < 0)
					rv = -24;
			}
			if (rN >= 0) {
				if (oldProp.repeat != null) {
					if (oldProp.repeat.length > rN)
						oldProp = oldProp.repeat[rN];
					else if (FormInfo.nPagingMode > 0 && oldProp.repeat.length > 0)
						oldProp = oldProp.repeat[(rN - 1) % oldProp.repeat.length];
					else
						rv = -24;
				}
			}
			// A text sub-property is reused or created, then made the only sub-property of its
			// owner.
			if (at.prop instanceof BasicPropText && ((BasicPropText) at.prop).isSubProperty) {
				if (oldProp.subProperties.size() > 0) {
					at.prop = (AbstractBasicProperties) oldProp.subProperties.get(0);
				} else
					at.prop = new BasicPropText();
				oldProp.subProperties.clear();
				oldProp.subProperties.add(at.prop);
			} else {
				at.prop = oldProp;
			}
			oldProp = null;
			if (rv == 0) {
				// A '$' value is replaced by the global variable; if the variable is unknown
				// nothing is applied and 0 is returned.
				if (val.length() > 0 && val.charAt(0) == '$') {
					String expanded = callback.getGlobalVariableValue(val);
					if (expanded != null) {
						if (!callback.toSkipCheck())
							rv = XmlAttributeChecker.checkAttr(at.prop, at.field, expanded, !at.prop.frmCompatible, callback, this);
						if (rv == 0) {
							at.applyValue(expanded, av, rN, pth, recNo, copyNo);
						} else if (rv == -13) {
							rv = -23;
						}
					}
				} else {
					// A value naming another component copies that field's current value; when it
					// names none or has no such field, the value is applied literally.
					AttrToken at2 = findCompProp(val, pth, recNo, callback.isRecordConcious());
					if (at2 != null && at2.prop != null) {
						Object obj = null;
						FieldData instance;
						try {
							Class clazz = at2.prop.getClass();
							clazz.getDeclaredField(at2.field);
							Object fv = null;
							if (rN >= 1 && at2.prop.convertedArray != null) {
								if (at2.prop.convertedArray.length > rN)
									fv = at2.prop.convertedArray[rN];
								else if (FormInfo.nPagingMode > 0 && at.prop.repeat.length > 0)
									fv = at2.prop.convertedArray[rN % at2.prop.convertedArray.length];
								else
									rv = -24;
							} else
								fv = at2.prop.converted;

							// 参照先がフィールドならその値を設定する
							if (fv instanceof FieldData) {
								obj = getInstanceForAttr(at2.prop, recNo, rN, copyNo);
								if (obj != null) {
									instance = (FieldData) obj;
									String otherValue = callback.getFieldValue(instance.Base.strFieldName, rN);
									if (otherValue != null) {
										if (!callback.toSkipCheck())
											rv = XmlAttributeChecker.checkAttr(at.prop, at.field, otherValue, !at.prop.frmCompatible,
													callback, this);
										else
											rv = 0;
										if (rv == 0) {
											at.applyValue(otherValue, av, rN, pth, recNo, copyNo);
										} else if (rv == -13) {
											rv = -23;
										}
									} else {
										rv = -24;
									}
								}
							}
						} catch (NoSuchFieldException e) {
							at.applyValue(val, av, rN, pth, recNo, copyNo);
						} catch (NullPointerException e) {
							at.applyValue(val, av, rN, pth, recNo, copyNo);
						}
					} else {
						at.applyValue(val, av, rN, pth, recNo, copyNo);
					}
				}
			}
		} else {
			rv = -11;
		}
		return rv;
	}

}
