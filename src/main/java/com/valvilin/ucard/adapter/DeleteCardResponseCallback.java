/*
 * Handles the server's reply to a card delete by switching on the code of the first result entry.
 * On code 1 it removes the card from the adapter's list and redraws the list. It then sends
 * message 4081 to PickCardActivity's handler if the card matches the saved user, and if the list
 * is now empty it clears the stored bound flag and sends 4082. Code 0 only shows a failure toast,
 * and other codes do nothing.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.app.R;
import com.valvilin.ucard.PickCardActivity;
import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.BasicResponseObject;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.bean.User;
import com.valvilin.ucard.net.BaseResponseHandler;
import com.valvilin.util.LogUtil;
import com.valvilin.util.UserPrefs;

class DeleteCardResponseCallback extends BaseResponseHandler<BasicResponseObject> {
    final HistoryUserAdapter adapter;
    private final User deletedItem;

    public DeleteCardResponseCallback(HistoryUserAdapter adapter, Context context, User deletedItem) {
        super(context, TypeReferenceFactory.BASE_BEAN);
        this.adapter = adapter;
        this.deletedItem = deletedItem;
    }

    @Override
    public void onResponse(BasicResponse<BasicResponseObject> response) {
        // An empty result list makes get(0) throw here.
        switch (response.getResult().get(0).getCode()) {
            case 0://删除失败
                Toast.makeText(context, R.string.delete_failed, Toast.LENGTH_SHORT).show();
                break;
            case 1://删除成功
                Toast.makeText(context, R.string.delete_succeeded, Toast.LENGTH_SHORT).show();
                //删除被点击的名片
                adapter.items.remove(deletedItem);
                adapter.notifyDataSetChanged();

                //如果删除的名片是上次登录名片，清空记录
                if (UserPrefs.loadUser(context).getWid().equals(adapter.wid)
                        && UserPrefs.loadUser(context).getBid().equals(adapter.bid)) {
                    // The card counts as the saved user's only when both wid and bid match the
                    // values DeleteCardClickListener stored on the adapter.
                    PickCardActivity.cardLoader.sendEmptyMessage(4081);
                }
                //如果取到的集合的count为0，说明没有已绑定的名片，清空绑定状态
                LogUtil.log("getCount", adapter.getCount() + "");
                // getCount is read after the removal, so deleting the last card gives 0 here; 4082
                // is then sent in addition to any 4081 above.
                if (adapter.getCount() == 0) {
                    UserPrefs.saveCardBinded(context, false);
                    PickCardActivity.cardLoader.sendEmptyMessage(4082);
                    LogUtil.log("getCount", adapter.getCount() + "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBusinessError(String errorMessage, BasicResponse<BasicResponseObject> response) {
        // A business error shows the server's message as given and leaves the list unchanged.
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT)
                .show();
    }
}
