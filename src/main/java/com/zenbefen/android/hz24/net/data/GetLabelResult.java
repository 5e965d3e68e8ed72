/*
 * Holds a help label block from a response in the nested LabelVo: a list of label strings, a
 * default label and an int selection flag array.
 */
package com.zenbefen.android.hz24.net.data;

import java.io.Serializable;
import java.util.List;

public class GetLabelResult extends BaseResult{

	private LabelVo helpLabel;

	public LabelVo getHelpLabel() {
		return helpLabel;
	}

	public void setHelpLabel(LabelVo helpLabel) {
		this.helpLabel = helpLabel;
	}
	
	public class LabelVo implements Serializable{
		
		public int[] selectFlg;//0未选 1选中
		
		public int[] getSelectFlg() {
			// A null array is replaced with three zeros and stored, so later reads share that
			// array and writes into it persist.
			if (selectFlg == null) {
				selectFlg = new int[]{0,0,0};
			}
			return selectFlg;
		}

		public void setSelectFlg(int[] selectFlg) {
			this.selectFlg = selectFlg;
		}

		List<String> label;
		
		String defaultlabel;

		public List<String> getLabel() {
			return label;
		}

		public void setLabel(List<String> label) {
			this.label = label;
		}

		public String getDefaultlabel() {
			return defaultlabel;
		}

		public void setDefaultlabel(String defaultlabel) {
			this.defaultlabel = defaultlabel;
		}
		
	}
	
	
	
}
