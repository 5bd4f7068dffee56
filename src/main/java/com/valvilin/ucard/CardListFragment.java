/*
 * Shows a grid of menu items from OaAdapter and runs the item tapped at that position. The adapter
 * and stateHelper are static, so every instance shares them and each new view replaces them;
 * onDestroyView clears the adapter again. The click listener is attached in onResume, after
 * onViewCreated has found the grid, and taps go through the static adapter.
 */
package com.valvilin.ucard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valvilin.app.R;
import com.valvilin.ucard.adapter.OaAdapter;
import com.valvilin.ucard.bean.User;
import com.valvilin.util.UserPrefs;

public class CardListFragment extends Fragment implements
		AdapterView.OnItemClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once when the fragment is created, so later changes to the stored prefs are not
		// seen until it is created again.
		hasPermission = UserPrefs.isCardBinded(getActivity());
		currentUser = UserPrefs.loadUser(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_oa, null);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		adapter = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.getMenuItem(position).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 初始化项目
		stateHelper = new OaHelper();
		gridView = (GridView) view.findViewById(R.id.gv_oa);
		adapter = new OaAdapter(getActivity());
		gridView.setAdapter(adapter);
	}

	private GridView gridView;
	boolean hasPermission;
	User currentUser;
	static OaAdapter adapter;
	public static OaHelper stateHelper;

}
