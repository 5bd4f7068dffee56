/*
 * Applies memo list updates posted to the memo screen. It holds the screen only through a weak
 * reference, so a queued message does not keep a closed screen alive, and messages that arrive
 * after the screen is gone are ignored. Message 1 reloads the list, 2 copies content and time from
 * the memo with the same id, and 3 removes the memo whose id is sent.
 */
package com.valvilin.ucard;

import android.os.Handler;
import android.os.Message;

import com.valvilin.ucard.bean.Memo;

import java.lang.ref.WeakReference;

public final class MemoHandler extends Handler {
    private WeakReference<MemoActivity> mActivity;

    public MemoHandler(MemoActivity activity) {
        mActivity = new WeakReference<MemoActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        if(mActivity == null)
            return;
        MemoActivity context = mActivity.get();
        if(context != null) {
            switch (msg.what) {
                case 1:
                    context.onRefresh();
                    break;
                case 2:
                    Memo newMemo = (Memo) msg.obj;
                    for (Memo memo : context.memos) {
                        if (memo.getId().equals(newMemo.getId())) {
                            memo.setContent(newMemo.getContent());
                            memo.setAddTime(newMemo.getAddTime());
                            context.memoAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
                case 3:
                    String memoId = (String) msg.obj;
                    for (Memo memo : context.memos) {
                        if (memo.getId().equals(memoId)) {
                            // The break straight after the removal means the for-each iterator
                            // never advances over the changed list.
                            context.memos.remove(memo);
                            context.memoAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    break;
            }
        }
    }
}
