/*
 * Three selection states for a multi-select control: nothing selected, everything selected, or
 * only some items selected.
 */
package com.valvilin.ucard.bean;

/**
 * 多选的选中状态
 */
public enum MultiselectorStatus {
	NoSelected, AllSelected, SelectedPartOf
}
