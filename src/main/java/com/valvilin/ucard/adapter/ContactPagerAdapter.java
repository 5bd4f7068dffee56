/*
 * Supplies a fixed set of contact fragments to a pager, one page per entry of the contact_category
 * string array. All fragments are created in the constructor and handed out by position, so
 * getItem returns the same instance every time.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvilin.app.R;
import com.valvilin.ucard.ContactCategoryFragment;
import com.valvilin.ucard.DepartmentFavoriteFragment;
import com.valvilin.ucard.MyFavoriteFragment;

@Deprecated
public class ContactPagerAdapter extends FragmentPagerAdapter {

	private Context context;
	
	private String[] titles;
	private Fragment[] fragments;
	
	public ContactPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.context = context;
		
		titles = this.context.getResources().getStringArray(R.array.contact_category);
		
		initFragments();
	}
	
	private void initFragments() {
		// The array length follows the titles, but slots 0 to 3 are filled by hand, so
		// contact_category needs at least four entries.
		fragments = new Fragment[titles.length];
		fragments[0] = new DepartmentFavoriteFragment();
		fragments[1] = new MyFavoriteFragment();
		fragments[2] = new ContactCategoryFragment(1);
		fragments[3] = new ContactCategoryFragment(2);
	}
	
	
	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

}
