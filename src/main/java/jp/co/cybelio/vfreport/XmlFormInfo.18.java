package jp.co.cybelio.vfreport;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import jp.co.cybelio.component.AbstractBasicProperties;
import jp.co.cybelio.component.BasicPropBox;
import jp.co.cybelio.component.BasicPropFormCopy;
import jp.co.cybelio.component.BasicPropLine;
import jp.co.cybelio.component.BasicPropMask;
import jp.co.cybelio.component.BasicPropQRCode;
import jp.co.cybelio.component.BasicPropRecord;
import jp.co.cybelio.component.BasicPropSubForm;
import jp.co.cybelio.component.BasicPropText;
import jp.co.cybelio.component.BasicPropTextFrame;
import jp.co.cybelio.component.XY12d4FF;

public class XmlFormInfo extends ExtendedFormInfo {
	protected VfrPrintDriver driver = null;
	protected boolean prepareDA = false;
	public boolean hasSearchField = false;
	public boolean forExternal = false;
	public XmlAttributeManager attrManager = null;

	//***** BEGIN FF-collaboration *****
	private boolean isProcessingSetXml4FF = false;
	private boolean traceException4FF = false;
	private int depthOfPick4FF;
	//***** END FF-collaboration *****

    private class AttrToken{
		AbstractBasicProperties prop = null;
		String field = null;
		int id;

		/**
		 * Every token takes the next value of the shared counter, so ids are unique per form and
		 * increase in creation order, starting at 1.
		 */
		AttrToken(){ id = ++attrChangeId; }

        void applyValue(String val, String pfx, int pfxInd, String frm, int frmInd, int delim)
		  throws IllegalAccessException {
			// In skip-check mode the value is written directly and reported afterwards; otherwise
			// changeAttribute receives the id so the manager can tell changes apart.
			if(attrManager.toSkipCheck()){
				prop.changeFieldValue(field, val);
				attrManager.reportAttributeChange(pfx, 0,
				  pfxInd, frm, frmInd, delim, prop);
			}else{
				prop.changeAttribute(field, val, pfx, pfxInd, frm, frmInd, delim, new Integer(id), attrManager);
			}
			// Set on both paths, but only when no exception was thrown above.
			attrChanged = true;
		}
	}

	public class Variable implements Cloneable{
		String name = null;
		String value = null;
		boolean applied;
		boolean init = false;

		/**
		 * applied always starts false; init records the iVI flag given by the caller.
		 */
		Variable(String nm, String val, boolean iVI){
			name = nm;
			value = val;
			init = iVI;
			applied = false;
		}

		public Object clone() throws CloneNotSupportedException{
			return super.clone();
		}
	}

	/**
	 * All setXmlDoublePos4FF overloads act only while an external setXml is in progress; otherwise
	 * they leave the target untouched.
	 */
	private void setXmlDoublePos4FF(BasicPropLine propLine, LineData lineData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = lineData.xy12d;
				
				propLine.x1 = xy12d.getX1(); 
				propLine.y1 = xy12d.getY1();
				propLine.x2 = xy12d.getX2();
				propLine.y2 = xy12d.getY2();
				// Coordinates are copied before this check, so a bad point count only logs a
				// warning and the copied values stay.
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropLine propLine, FormLine formLine){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = formLine.xy12d;
				
				propLine.x1 = xy12d.getX1(); 
				propLine.y1 = xy12d.getY1();
				propLine.x2 = xy12d.getX2();
				propLine.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	private void setXmlDoublePos4FF(BasicPropBox propBox, BoxData boxData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = boxData.xy12d;
				propBox.x1 = xy12d.getX1();
				propBox.y1 = xy12d.getY1();
				propBox.x2 = xy12d.getX2();
				propBox.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropBox propBox, FormBox formBox){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = formBox.xy12d;
				propBox.x1 = xy12d.getX1();
				propBox.y1 = xy12d.getY1();
				propBox.x2 = xy12d.getX2();
				propBox.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	/**
	 * Point-type items take only the first point, and exactly one point is expected.
	 */
	private void setXmlDoublePos4FF(BasicPropText propText, TextData textData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = textData.xy12d;
				propText.x = xy12d.getX1();
				propText.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropText propText, FormText formText){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = formText.xy12d;
				propText.x = xy12d.getX1();
				propText.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	private void setXmlDoublePos4FF(BasicPropQRCode propDim2ITms, QRCodeData qrCode){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = qrCode.xy12d;
				propDim2ITms.x = xy12d.getX1();
				propDim2ITms.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropQRCode propDim2ITms, MaxiCodeData maxiCode){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = maxiCode.xy12d;
				propDim2ITms.x = xy12d.getX1();
				propDim2ITms.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropQRCode propDim2ITms, PDF417Data pdf417Code){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = pdf417Code.xy12d;
				propDim2ITms.x = xy12d.getX1();
				propDim2ITms.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropQRCode propDim2ITms, DataMatrixData dmtxCode){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = dmtxCode.xy12d;
				propDim2ITms.x = xy12d.getX1();
				propDim2ITms.y = xy12d.getY1();
				if(xy12d.getInitPointNum() !=1){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=1)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	private void setXmlDoublePos4FF(BasicPropMask propMask, MaskData maskData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = maskData.xy12d;
				propMask.x1 = xy12d.getX1();
				propMask.y1 = xy12d.getY1();
				propMask.x2 = xy12d.getX2();
				propMask.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	/**
	 * Copies straight from the subform's own box, so no point-count check applies.
	 */
	private void setXmlDoublePos4FF(BasicPropBox propBox, BasicPropSubForm subFormItem){
		if(forExternal && isProcessingSetXml4FF){
			try{
				propBox.x1 = subFormItem.x1;
				propBox.y1 = subFormItem.y1;
				propBox.x2 = subFormItem.x2;
				propBox.y2 = subFormItem.y2;
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	private void setXmlDoublePos4FF(BasicPropBox propBox, BasicPropRecord intermediateRecord){
		if(forExternal && isProcessingSetXml4FF){
			try{
				propBox.x1 = intermediateRecord.x1;
				propBox.y1 = intermediateRecord.y1;
				propBox.x2 = intermediateRecord.x2;
				propBox.y2 = intermediateRecord.y2;
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	private String getExceptionString4FF(Exception e){
		StringBuilder sb = new StringBuilder();
		if(e!=null){
			sb.append(e.toString());
			StackTraceElement[] els = e.getStackTrace();
			if(els!=null){
				int nEls = els.length;
				// At most depthOfPick4FF frames are listed, joined with " <- "; a depth of zero or
				// less gives only the exception text with no " @ ".
				int ub = Math.min(nEls, depthOfPick4FF);
				if(ub>0) sb.append(" @ ");
				for(int i=0;i<ub;i++){
					sb.append(els[i]);
					if(i<ub-1) sb.append(" <- ");
				}
			}
		}
		return sb.toString();
	}

	private void setXmlDoublePos4FF(BasicPropFormCopy propCopies, FormCopyData formCopyData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = formCopyData.xy12d;
				propCopies.x1 = xy12d.getX1(); 
				propCopies.y1 = xy12d.getY1();
				propCopies.x2 = xy12d.getX2();
				propCopies.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}

	private void setXmlDoublePos4FF(BasicPropSubForm propSubForm, SubForm subFormObj){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = subFormObj.xy12d;
				propSubForm.x1 = xy12d.getX1(); 
				propSubForm.y1 = xy12d.getY1();
				propSubForm.x2 = xy12d.getX2();
				propSubForm.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}
	
	private void setXmlDoublePos4FF(BasicPropRecord propRecord, RecordData recordData){
		if(forExternal && isProcessingSetXml4FF){
			try{
				XY12d4FF xy12d = recordData.xy12d;
				propRecord.x1 = xy12d.getX1();
				propRecord.y1 = xy12d.getY1();
				propRecord.x2 = xy12d.getX2();
				propRecord.y2 = xy12d.getY2();
				if(xy12d.getInitPointNum() !=2){
					driver.warningPrint("***[FF-collabo]*** illegal xy12d (initPointNum!=2)");
				}
			}catch(Exception e){
				driver.warningPrint("***[FF-collabo]*** setXmlDoublePos4FF Exception: "+getExceptionString4FF(e));
				if(traceException4FF) driver.warningPrint(e);
			}
		}
	}


	/**
	 * Only the position comes from tfd; the width and height already on bptf are kept. Fractional
	 * sizes are truncated, e.g. x1=10.5, x2=30.9 gives width 20. fds is not read.
	 */
	private void setTextFrameAsOldStyle(BasicPropTextFrame bptf, TextFrameData tfd, FieldData[] fds){
		bptf.formInfo = this;
		// keep the frame size, move it to the new position
		int orgW = (int)(bptf.x2 - bptf.x1);
		int orgH = (int)(bptf.y2 - bptf.y1);
		bptf.x1 = tfd.pos.nX;
		bptf.y1 = tfd.pos.nY;
		bptf.x2 = bptf.x1 + orgW;
		bptf.y2 = bptf.y1 + orgH;
	}
	
	/**
	 * Returns null when prop is null, not flagged isDim2OrTxFr, of another type, or has a kind
	 * outside 0 to 3.
	 */
	protected ItemData convertD2ToOldStyle(AbstractBasicProperties prop, boolean shouldConvertFit4DA){
		ItemData item = null;
		if(prop!=null && prop.isDim2OrTxFr){
			if(prop instanceof BasicPropQRCode){
				BasicPropQRCode bpqrc = (BasicPropQRCode)prop;
				switch(bpqrc.kind){
				  case 0:
					item = convertD2ToQR(bpqrc, shouldConvertFit4DA);
					break;
				  case 1:
					item = convertD2ToMaxi(bpqrc, shouldConvertFit4DA);
					break;
				  case 2:
					item = convertD2ToPDF417(bpqrc, shouldConvertFit4DA);
					break;
				  case 3:
					item = convertD2ToDMTX(bpqrc, shouldConvertFit4DA);
					break;
				  default:
					break;
				}
			}else if(prop instanceof BasicPropTextFrame){
				BasicPropTextFrame bptf = (BasicPropTextFrame)prop;
				item = convertD2ToTextFrame(bptf, shouldConvertFit4DA);
			}
		}
		return item;
	}

	/**
	 * Any exception during conversion is swallowed and null is returned, so callers must handle
	 * null. Position is truncated to int.
	 */
	private ItemData convertD2ToTextFrame(BasicPropTextFrame bptf, boolean shouldConvertFit4DA){
		try{
			TextFrameData tfd = new TextFrameData(this, shouldConvertFit4DA);
			setTextFrameDataAsNewStyle(tfd, bptf, shouldConvertFit4DA);
			tfd.pos.nX = (int)bptf.x1;
			tfd.pos.nY = (int)bptf.y1;
			return tfd;
		}catch(Exception e){}
		return null;
	}

	/**
	 * Same contract as the other converters: null on any exception, position truncated to int.
	 */
	private ItemData convertD2ToDMTX(BasicPropQRCode bpqrc, boolean shouldConvertFit4DA){
		try{
			DataMatrixData dmtxd = new DataMatrixData(this, shouldConvertFit4DA);
			setDataMatrixDataAsNewStyle(dmtxd, bpqrc, shouldConvertFit4DA);
			dmtxd.pos.nX = (int)bpqrc.x;
			dmtxd.pos.nY = (int)bpqrc.y;
			return dmtxd;
		}catch(Exception e){}
		return null;
	}

	private ItemData convertD2ToPDF417(BasicPropQRCode bpqrc, boolean shouldConvertFit4DA){
		try{
			PDF417Data pdf417d = new PDF417Data(this, shouldConvertFit4DA);
			setPDF417DataAsNewStyle(pdf417d, bpqrc, shouldConvertFit4DA);
			pdf417d.pos.nX = (int)bpqrc.x;
			pdf417d.pos.nY = (int)bpqrc.y;
			return pdf417d;
		}catch(Exception e){}
		return null;
	}

	private ItemData convertD2ToMaxi(BasicPropQRCode bpqrc, boolean shouldConvertFit4DA){
		try{
			MaxiCodeData maxid = new MaxiCodeData(this, shouldConvertFit4DA);
			setMaxiCodeDataAsNewStyle(maxid, bpqrc, shouldConvertFit4DA);
			maxid.pos.nX = (int)bpqrc.x;
			maxid.pos.nY = (int)bpqrc.y;
			return maxid;
		}catch(Exception e){}
		return null;
	}

	private ItemData convertD2ToQR(BasicPropQRCode bpqrc, boolean shouldConvertFit4DA){
		try{
			QRCodeData qrcd = new QRCodeData(this, shouldConvertFit4DA);
			setQRCodeDataAsNewStyle(qrcd, bpqrc, shouldConvertFit4DA);
			qrcd.pos.nX = (int)bpqrc.x;
			qrcd.pos.nY = (int)bpqrc.y;
			return qrcd;
		}catch(Exception e){}
		return null;
	}

	private HashMap<String, Integer> itemOrderForFF;

	private void storeItemOrder(Iterator<String> itemNamesItr){
		// Positions start at 1 in iteration order; a duplicate name keeps the later position, e.g.
		// names a, b, a give a=3, b=2.
		itemOrderForFF = new HashMap<String, Integer>();
		int pos = 1;
		while(itemNamesItr.hasNext()){
			String fieldName = (String)itemNamesItr.next();
			itemOrderForFF.put(fieldName, new Integer(pos++));
		}
	}

	private void applyOrderForEachItem(Vector<AbstractBasicProperties> propVector, Map<String, Integer> itemOrder){
		int propCount = propVector.size();
		for(int i=0;i<propCount;i++){
			AbstractBasicProperties prop = (AbstractBasicProperties)propVector.get(i);
			if(prop!=null){
				if(!prop.isSubProperty){
					String id = prop.getXmlName();
					if(id!=null && id.length()>0){
						Integer pos = (Integer)itemOrder.get(id);
						if(pos!=null) prop.layerOrder = pos.intValue();
						// Sub-properties are handled in the recursive call, where each takes its
						// parent's layerOrder; the parent's order must be set first, which is why
						// this follows the lookup above.
						if(prop.subProperties!=null) applyOrderForEachItem(prop.subProperties, itemOrder);
						// Repeated copies share the item's order only when the name was found in
						// the map; unmatched items keep their existing layerOrder.
						if(prop.repeat!=null && pos!=null){
							for(int j=0;j<prop.repeat.length;j++){
								if(prop.repeat[j]!=null) prop.repeat[j].layerOrder = pos.intValue();
							}
						}
					}
				}else if(prop.parentProp!=null){
					// A sub-property only inherits the order already on its parent, so it reads
					// whatever the parent held when this loop reached it.
					prop.layerOrder = prop.parentProp.layerOrder;
				}
			}
		}
		// Sorting happens after every order is assigned; each recursive call also sorts its own
		// sub-property vector.
		VfrPrintDriver.sortGraphics(propVector);
	}

	public void notifyDA(){ prepareDA = true; }

	public boolean prepareDA(){ return prepareDA; }

	public void mergeLayers(boolean[] dstLayerStates){
		// The active-layer array only grows, never shrinks; new slots start false, e.g. 3 active
		// states merged with 5 give a length-5 array with slots 3 and 4 false before the merge.
		if(fActiveLayers.length < dstLayerStates.length){
			boolean[] newArray = new boolean[dstLayerStates.length];
			System.arraycopy(fActiveLayers, 0, newArray, 0, fActiveLayers.length);
			for(int i=fActiveLayers.length; i<dstLayerStates.length; i++){
				newArray[i] = false;
			}
			fActiveLayers = newArray;
		}
		// Merge is a logical OR: a layer active on either side stays active, and nothing is
		// switched off here.
		for(int i=0; i<fActiveLayers.length; i++){
			if(i<dstLayerStates.length && dstLayerStates[i]){
				fActiveLayers[i] = true;
			}
		}
	}

	public boolean hasSearchField(){ return hasSearchField; }
	
	private int attrChangeId = 0;

	/**
	 * Each symbology is sorted on its own; a failure in one is logged and leaves that array as it
	 * was, without stopping the rest.
	 */
	private void tsortDim2Barcodes(){
		try{
			QRCodes = (QRCodeData[])(QRCodeData[])Dim2BarcodeHandler.tsort(QRCodes, nQRCodeCnt, "QRCode");
		}catch(VfrException ve){
			driver.warningPrint(ve);
		}
		try{
			MaxiCodes = (MaxiCodeData[])(MaxiCodeData[])Dim2BarcodeHandler.tsort(MaxiCodes, nMaxiCodeCnt, "MaxiCode");
		}catch(VfrException ve){
			driver.warningPrint(ve);
		}
		try{
			PDF417Codes = (PDF417Data[])(PDF417Data[])Dim2BarcodeHandler.tsort(PDF417Codes, nPDF417CodeCnt, "PDF417");
		}catch(VfrException ve){
			driver.warningPrint(ve);
		}
		try{
			DataMatrixCodes = (DataMatrixData[])(DataMatrixData[])Dim2BarcodeHandler.tsort(DataMatrixCodes, nDataMatrixCodeCnt, "DataMatrix");
		}catch(VfrException ve){
			driver.warningPrint(ve);
		}
	}
	
	private static class SubFormComparator implements Comparator{
		public int compare(Object obj1, Object obj2){
			int result = 0;
			if(obj1 instanceof SubForm && obj2 instanceof SubForm){
				SubForm s1 = (SubForm)obj1;
				SubForm s2 = (SubForm)obj2;
				// Orders a subform after the one it links to: s1 sorts after s2 when s1's name is
				// s2's link name; unrelated pairs compare equal, so this is not a total order and
				// a general sort may not place chains correctly.
				if(s1.strName.equals(s2.strLinkName)){
					result = 1;
				}else if(s2.strName.equals(s1.strLinkName)){
					result = -1;
				}
			}
			return result;
		}
	}

}
