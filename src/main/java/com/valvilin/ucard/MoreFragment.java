package com.valvilin.ucard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.MoreAdapter;
import com.valvilin.ucard.api.ApiEndpoints;

/**
 * Fragment showing the "more" menu list.
 */
public class MoreFragment extends Fragment implements AdapterView.OnItemClickListener {

    private MoreAdapter adapter = null;
    private ListView listView;

    public MoreFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more, null);
    }

    /**
     * Opens the screen that belongs to the clicked menu entry.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (adapterView == listView) {
            Intent intent;
            switch (position) {
                case 0:
                    intent = new Intent(getActivity(), ContactsRoomHomeActivity.class);
                    startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(getActivity(), NearbyCompanyActivity.class);
                    startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(getActivity(), NearbyUserActivity.class);
                    startActivity(intent);
                    break;
                case 3:
                    intent = new Intent(getActivity(),
                            WebViewerActivity.class);
                    intent.putExtra("WEBSITE", ApiEndpoints.appMyWifiUrl);
                    intent.putExtra("OPEN_NFC", false);
                    intent.putExtra("IS_CARD", false);
                    intent.putExtra("IS_SHARE", false);
                    intent.putExtra("TITLE", getResources().getString(R.string.my_wifi));
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(getActivity(),
                            WebViewerActivity.class);
                    intent.putExtra("WEBSITE",
                            ApiEndpoints.appMyUcardUrl);
                    intent.putExtra("OPEN_NFC", false);
                    intent.putExtra("IS_CARD", false);
                    intent.putExtra("IS_SHARE", false);
                    intent.putExtra("TITLE", getResources().getString(R.string.more_my_ucard));
                    startActivity(intent);
                    break;
                case 5:
                    if (!adapter.isNfcEnabled()) {
                        intent = new Intent(getActivity(), UploadArrayActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), NFCTagMakerActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 6:
                    intent = new Intent(getActivity(), UploadArrayActivity.class);
                    startActivity(intent);
                    break;
            }


        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.lv_more_main);
        listView.setOnItemClickListener(this);
        adapter = new MoreAdapter(getActivity(), false);
        listView.setAdapter(adapter);
    }

}
