/*
 * One selectable option with a display name name_cn, a field name fld and a value val, plus a
 * selection flag.
 */
package com.valvilin.ucard.bean;

public class CollegeInforOption {
	public String name_cn;
	public String fld;
	public String val;
	public String getName_cn() {
		return name_cn;
	}
	public String getFld() {
		return fld;
	}
	public String getVal() {
		return val;
	}
	public void setName_cn(String name_cn) {
		this.name_cn = name_cn;
	}
	public void setFld(String fld) {
		this.fld = fld;
	}
	public void setVal(String val) {
		this.val = val;
	}
	/**
	 * The flag starts false for every new instance until setSelected or toggle changes it.
	 */
	public boolean isSelected;
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public boolean isSelected() {
        return isSelected;
    }


    /**
     * Flips the flag and returns its new value. For example, an unselected option becomes selected
     * and true is returned, so a caller can update its view from the result.
     */
    public boolean toggle() {
        isSelected = !isSelected;
        return isSelected;
    }
}
