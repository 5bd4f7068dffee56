/*
 * Applies one page of contact groups to ContactGroupFragment, whose loadNextPage sent the request.
 * Any reply sets loadable back to true and stops the spinner, so scrolling can ask for the next
 * page. The server's page and page count replace the fragment's own values.
 */
package com.valvilin.ucard;

import android.content.Context;
import android.widget.Toast;

import com.valvilin.ucard.bean.BasicResponse;
import com.valvilin.ucard.bean.ContactGroup;
import com.valvilin.ucard.bean.TypeReferenceFactory;
import com.valvilin.ucard.net.BaseResponseHandler;

class ContactGroupCallback extends BaseResponseHandler<ContactGroup> {

    final ContactGroupFragment fragment;

    public ContactGroupCallback(ContactGroupFragment fragment, Context context) {
        super(context, TypeReferenceFactory.CONTACT_GROUP);
        this.fragment = fragment;
    }

    @Override
    public void onResponse(BasicResponse<ContactGroup> response) {
        fragment.loadable = true;
        fragment.refreshLayout.setRefreshing(false);
        fragment.allPage = response.getAllpage();
        fragment.page = response.getPage();
        // When the reply has no result, the old rows are kept even for page 1, and the adapter is
        // not refreshed.
        if (response.getResult() != null) {
            if (fragment.page == 1) {
                fragment.contacts.clear();
            }
            fragment.contacts.addAll(response.getResult());
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBusinessError(String message, BasicResponse<ContactGroup> response) {
        fragment.loadable = true;
        // This undoes the increment made in loadNextPage, e.g. page 2 goes back to 1, so the same
        // page is asked for again on the next scroll or refresh.
        if (fragment.page > 1) {
            fragment.page--;
        }
        fragment.refreshLayout.setRefreshing(false);
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }
}
