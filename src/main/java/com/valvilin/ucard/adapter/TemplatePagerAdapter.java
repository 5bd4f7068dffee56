/*
 * Pages through template preview images, reusing a pool of three image views. Each position maps
 * to a view by remainder. The view is moved out of its old parent before being added, and it is
 * returned as the page key. Pages are never removed in destroyItem; reuse in loadPage detaches
 * them instead.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.ucard.bean.Template;

import java.util.List;

public class TemplatePagerAdapter extends PagerAdapter {

	private List<Template> templates;
	private ImageView[] pageViews;
	private Context context;

	public TemplatePagerAdapter(Context context, List<Template> templates) {
		this.templates = templates;
		this.context = context;
		pageViews = new ImageView[3];
	}

	// three image views are recycled across all pages
	private ImageView getPageView(int position) {
		// Positions with the same remainder share a view; for example, pages 1, 4 and 7 all use
		// slot 1. Only three consecutive pages can therefore show distinct images at once.
		ImageView view = pageViews[position % 3];
		if (view == null) {
			view = new ImageView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			pageViews[position % 3] = view;
		}

		return view;
	}

	private void loadPage(ViewGroup container, int position) {
		ImageView imageView = getPageView(position);
		// A view can have only one parent, so adding it while it is still attached elsewhere would
		// throw.
		if (imageView.getParent() != null) {
			ViewGroup vg = (ViewGroup) imageView.getParent();
			vg.removeView(imageView);
		}
		ImageLoader.getInstance().displayImage(
				templates.get(position).getTpl_320500(), imageView);
		container.addView(imageView);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// page views are detached when they are reused in loadPage
	}

	@Override
	public int getCount() {
		return templates == null ? 0 : templates.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		loadPage(container, position);
		// This returns the same view loadPage attached, so the identity check in isViewFromObject
		// matches it.
		return getPageView(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
