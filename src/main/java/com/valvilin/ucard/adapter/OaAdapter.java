package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valvilin.app.R;
import com.valvilin.ucard.api.ApiEndpoints;
import com.valvilin.ucard.bean.HXType;
import com.valvilin.ucard.bean.OAFragmentItem;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.ApiClient;
import com.valvilin.ucard.net.RequestParamsFactory;
import com.valvilin.util.AppUtils;
import com.valvilin.util.UserPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * OA grid: the built-in office entries, then one web entry per stored OAFragmentItem. Meeting,
 * discussion and work plan entries get an unread dot once the chat group types have arrived.
 */
public class OaAdapter extends BaseAdapter {
  /**
   * Intent extra set on the web viewer opened from this grid; the viewer then hides its share
   * button.
   */
  public static final String OA_IN_KEY = "OA_IN";
  /**
   * HXType.type values of the chat groups behind meetings, discussions and work plans.
   */
  static final String HX_TYPE_MEETING = "1";
  static final String HX_TYPE_DISCUSS = "2";
  static final String HX_TYPE_WORK_PLAN = "3";

  Context context;
  /**
   * Filled by HxTypeCallback; null until the reply arrives.
   */
  List<HXType> hxTypes;
  private List<ActionItem> items;
  private ImageLoader imageLoader = ImageLoader.getInstance();

  public OaAdapter(Context context) {
    this.context = context;
    // The bound flag is read once; entries built here keep it.
    boolean bound = UserPrefs.isCardBinded(context);
    items = new ArrayList<ActionItem>();
    items.add(new MeetingItem(this, this, R.drawable.oa_meeting, R.string.oa_meeting, bound));
    items.add(new DiscussItem(this, this, R.drawable.oa_discuss, R.string.oa_discuss, bound));
    items.add(new WorkPlanItem(this, this, R.drawable.oa_work_plan, R.string.oa_work_plan, bound));
    items.add(new ApprovalItem(this, this, R.drawable.oa_approval, R.string.oa_approval, bound));
    items.add(new CheckInItem(this, this, R.drawable.oa_check_in, R.string.oa_check_in, bound));
    items.add(new AnnouncementItem(this, this, R.drawable.oa_announcement, R.string.oa_announcement, bound));
    items.add(new MessageItem(this, this, R.drawable.oa_message, R.string.oa_message));
    items.add(new MemoItem(this, this, R.drawable.oa_memo, R.string.oa_memo));
    items.add(new ResumeItem(this, this, R.drawable.oa_resume, R.string.oa_resume));
    items.add(new SynergyItem(this, this, R.drawable.oa_synergy, context.getString(R.string.oa_synergy)));
    // A permission level above 0 marks a company administrator, as it does for posting
    // announcements; only they get the administrator entry.
    User user = UserPrefs.loadUser(context);
    if (user != null && user.getLevel() != null && user.getLevel() > 0)
      items.add(new AdministratorItem(this, this, R.drawable.oa_admin, R.string.administrator, bound));

    // The stored JSON comes from the "oa" field of the user info reply; without it only the
    // built-in entries appear.
    String oaJson = UserPrefs.getOAItem(context);
    if (null != oaJson) {
      List<OAFragmentItem> oaItems = JSON.parseArray(oaJson, OAFragmentItem.class);
      if (null != oaItems) {
        for (OAFragmentItem oaItem : oaItems) {
          // Language 0 takes oa_title; any other value takes oa_title_en.
          String title = 0 == AppUtils.getLanguage(context) ? oaItem.getOa_title() : oaItem.getOa_title_en();
          items.add(new OaWebItem(this, oaItem.getOa_url(), title, oaItem.getOa_img()));
        }
      }
    }

    // The reply stores hxTypes and asks CardListFragment.stateHelper to redraw the grid.
    ApiClient.getInstance().post(ApiEndpoints.getHXmidUrl,
        RequestParamsFactory.buildUidOnlyParams(context, UserPrefs.getUid(context)),
        new HxTypeCallback(this, context));
  }

  public ActionItem getMenuItem(int position) {
    return items.get(position);
  }

  /**
   * True when a chat group of the given type has unread messages. False until hxTypes arrives.
   */
  final boolean hasUnread(String type) {
    if (hxTypes == null || type == null)
      return false;
    for (HXType hxType : hxTypes) {
      if (type.equals(hxType.getType())
          && EMChatManager.getInstance().getConversation(hxType.getHx_id()).getUnreadMsgCount() > 0) {
        return true;
      }
    }
    return false;
  }

  private String hxTypeOf(ActionItem item) {
    if (item instanceof MeetingItem)
      return HX_TYPE_MEETING;
    if (item instanceof DiscussItem)
      return HX_TYPE_DISCUSS;
    if (item instanceof WorkPlanItem)
      return HX_TYPE_WORK_PLAN;
    return null;
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return getMenuItem(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (null == convertView) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_oa, null);
    }
    ImageView icon = (ImageView) convertView.findViewById(R.id.iv_oa_item);
    TextView name = (TextView) convertView.findViewById(R.id.tv_oa_item);
    View unread = convertView.findViewById(R.id.v_unread);
    ActionItem item = items.get(position);

    // Web entries load their icon by url; built-in ones use a drawable.
    if (item instanceof OaWebItem) {
      imageLoader.displayImage(((OaWebItem) item).imageUrl, icon);
    } else {
      icon.setImageResource(item.iconRes);
    }
    // Entries built with a label resource leave title null, and the others leave labelRes 0.
    if (item.labelRes != 0) {
      name.setText(item.labelRes);
    } else {
      name.setText(item.title);
    }
    unread.setVisibility(hasUnread(hxTypeOf(item)) ? View.VISIBLE : View.GONE);
    return convertView;
  }
}
