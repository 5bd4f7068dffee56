/*
 * Maps each emoticon code to a drawable. It turns message text into a Spannable where every
 * occurrence of a code is covered by an ImageSpan of that drawable. getSmiledText copies the text
 * into a new Spannable, and addSmiles scans it once per code in map order. containsKey tells
 * whether a string is exactly one known code.
 */
package com.valvilin.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.valvilin.app.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情：消息里的表情写作 "[名称]" 文字，显示时换成同名图片。字段名即表情面板的条目名
 * （表情面板按名称反射取这里的字段），图片是 res/drawable 下同名的 ee_N。
 */
public final class SmileUtils {

	public static final String ee_1 = "[微笑]";
	public static final String ee_2 = "[撇嘴]";
	public static final String ee_3 = "[色]";
	public static final String ee_4 = "[发呆]";
	public static final String ee_5 = "[得意]";
	public static final String ee_6 = "[流泪]";
	public static final String ee_7 = "[害羞]";
	public static final String ee_8 = "[闭嘴]";
	public static final String ee_9 = "[睡]";
	public static final String ee_10 = "[大哭]";
	public static final String ee_11 = "[尴尬]";
	public static final String ee_12 = "[发怒]";
	public static final String ee_13 = "[调皮]";
	public static final String ee_14 = "[呲牙]";
	public static final String ee_15 = "[惊讶]";
	public static final String ee_16 = "[难过]";
	public static final String ee_17 = "[酷]";
	public static final String ee_18 = "[冷汗]";
	public static final String ee_19 = "[抓狂]";
	public static final String ee_20 = "[吐]";

	/**
	 * LinkedHashMap keeps the codes in ee_1 to ee_20 order for scanning; a new emoticon needs both
	 * a field and an entry here.
	 */
	private static final Map<String, Integer> smiles = new LinkedHashMap<String, Integer>();

	static {
		smiles.put(ee_1, R.drawable.ee_1);
		smiles.put(ee_2, R.drawable.ee_2);
		smiles.put(ee_3, R.drawable.ee_3);
		smiles.put(ee_4, R.drawable.ee_4);
		smiles.put(ee_5, R.drawable.ee_5);
		smiles.put(ee_6, R.drawable.ee_6);
		smiles.put(ee_7, R.drawable.ee_7);
		smiles.put(ee_8, R.drawable.ee_8);
		smiles.put(ee_9, R.drawable.ee_9);
		smiles.put(ee_10, R.drawable.ee_10);
		smiles.put(ee_11, R.drawable.ee_11);
		smiles.put(ee_12, R.drawable.ee_12);
		smiles.put(ee_13, R.drawable.ee_13);
		smiles.put(ee_14, R.drawable.ee_14);
		smiles.put(ee_15, R.drawable.ee_15);
		smiles.put(ee_16, R.drawable.ee_16);
		smiles.put(ee_17, R.drawable.ee_17);
		smiles.put(ee_18, R.drawable.ee_18);
		smiles.put(ee_19, R.drawable.ee_19);
		smiles.put(ee_20, R.drawable.ee_20);
	}

	/**
	 * 把文字中的表情代码换成图片，返回可直接显示的 Spannable。
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}

	public static boolean containsKey(String key) {
		return smiles.containsKey(key);
	}

	private static void addSmiles(Context context, Spannable spannable) {
		// Spans do not change characters, so indexes found in this snapshot stay valid while spans
		// are added.
		String text = spannable.toString();
		// Icon side of 20 dp in pixels, for example 60 px at density 3.
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		for (Map.Entry<String, Integer> entry : smiles.entrySet()) {
			String key = entry.getKey();
			int start = text.indexOf(key);
			while (start >= 0) {
				int end = start + key.length();
				// Skips a range already overlapped by an ImageSpan, so no spot gets two images,
				// for example when the input already carried image spans.
				if (spannable.getSpans(start, end, ImageSpan.class).length == 0) {
					Drawable drawable = context.getResources().getDrawable(entry.getValue());
					drawable.setBounds(0, 0, size, size);
					spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start, end,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Searching resumes after the match, so "[睡][睡]" gets two separate spans.
				start = text.indexOf(key, end);
			}
		}
	}
}
