/*
 * Builds the home-screen grid from six fixed entries taken from resources, followed by one entry
 * per IndexItem saved as JSON in UserPrefs, titled by the app language. reorderItems then
 * interleaves the list. getView uses the resulting positions to tell fixed entries, which show a
 * drawable, from downloaded ones, whose icon loads by URL.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.bean.IndexItem;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class IndexAdapter extends BaseAdapter {
  Context context;
  String[] mainPageTitles;
  private int[] iconResIds;
  private List<ItemAction> items;

  List<IndexItem> indexItems;

  public IndexAdapter(Context context) {
    this.context = context;
    mainPageTitles = context.getResources().getStringArray(R.array.main_page_setting);
    iconResIds = new int[] {
        R.drawable.index_exchange,
        R.drawable.index_scan, 
        R.drawable.index_setting, 
        R.drawable.index_recuriment, 
        R.drawable.index_news,
        R.drawable.index_card_bag
    };
    items = new ArrayList<ItemAction>();
    indexItems = new ArrayList<IndexItem>();
    // With no saved JSON, indexItems stays an empty list; a parse that yields null is skipped by
    // the loop guard.
    String indexJson = UserPrefs.getIndexItem(context);
    if (null != indexJson) {
      indexItems = JSON.parseArray(indexJson, IndexItem.class);
    }
    items.add(new ExchangeContactItem(this, this, iconResIds[0], mainPageTitles[0], context));
    items.add(new QrCodeItem(this, this, iconResIds[1], mainPageTitles[1], context));
    items.add(new SettingItem(this, this, iconResIds[2], mainPageTitles[2], context));
    items.add(new JobsNewsItem(this, this, iconResIds[3], mainPageTitles[3]));
    items.add(new NewsItemAction(this, iconResIds[4], mainPageTitles[4]));
    items.add(new CardsItemAction(this, iconResIds[5], mainPageTitles[5]));
    if (null != indexItems && indexItems.size() != 0) {
      for (IndexItem indexItem : indexItems) {
        // Language 0 takes index_title; any other value takes index_title_en.
        if (0 == AppUtils.getLanguage(context)) {
          items.add(new IndexTitleAction(this, indexItem.index_img, indexItem.index_title, indexItem));
        } else {
          items.add(new IndexTitleEnAction(this, indexItem.index_img, indexItem.index_title_en, indexItem));
        }
      }
    }
    reorderItems();
  }

  public ItemAction getEntry(int index) {
    return items.get(index);
  }

  /**
   * Even positions move to the front and odd ones to the back: for 8 entries the order becomes
   * 0,2,4,6,1,3,5,7. The position ranges in getView assume this ran exactly once on the filled
   * list.
   */
  public void reorderItems() {
    int size = getCount();
    List<ItemAction> reorderedItems = new ArrayList<ItemAction>();
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        if (i % 2 == 0) {
          reorderedItems.add(items.get(i));
        }
      }
      for (int i = 0; i < size; i++) {
        if (i % 2 != 0) {
          reorderedItems.add(items.get(i));
        }
      }

      items = reorderedItems;
    }
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int arg0) {
    return getEntry(arg0);
  }

  @Override
  public long getItemId(int arg0) {
    return arg0;
  }

  @Override
  public View getView(int arg0, View arg1, ViewGroup arg2) {
    if (null == arg1) {
      // Views are reused without a holder, so both children are looked up on every call.
      arg1 = LayoutInflater.from(context).inflate(R.layout.item_fragment_my_card, null);
    }
    ImageView icon = (ImageView) arg1.findViewById(R.id.iv_setting_item);
    TextView name = (TextView) arg1.findViewById(R.id.tv_setting_item);
    // mid is the number of even-positioned originals, size/2 rounded up: 8 entries give 4, and 9
    // give 5.
    int mid = 0;
    if (items.size() % 2 == 0) {
      mid = items.size() / 2 - 1 + 1;
    } else {
      mid = items.size() / 2 + 1 - 1 + 1;
    }
    boolean left = false;
    boolean right = false;
    // Positions 0–2 hold originals 0, 2 and 4, and positions mid to mid+2 hold 1, 3 and 5, so
    // together they cover the six fixed entries. With 8 entries, positions 4–6 form the right
    // group.
    if (arg0 < 3) {
      left = true;
    } else {
      left = false;
    }
    if (arg0 < mid) {
      right = false;
    } else if (arg0 <= mid + 2) {
      right = true;
    } else {
      right = false;
    }

    // built-in entries use a drawable, the downloaded ones load their icon by url
    if (left | right) {
      icon.setImageResource(items.get(arg0).index);
      name.setText(items.get(arg0).title);
    } else {
      name.setText(items.get(arg0).title);
      ImageLoader.getInstance().displayImage(items.get(arg0).name, icon);
    }
    return arg1;
  }
}
