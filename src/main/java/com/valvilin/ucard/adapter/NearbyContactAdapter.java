package com.valvilin.ucard.adapter;

import android.content.Context;

import com.valvilin.ucard.bean.User;

import java.util.List;

/**
 * Lists the contacts of one nearby company. Rows are those of the nearby user list, with the
 * contact's title in place of the company, which the screen's title already shows.
 */
public class NearbyContactAdapter extends ContactAdapter {

	public NearbyContactAdapter(Context context, List<User> contacts) {
		super(context, contacts);
	}

	@Override
	String getDescription(User user) {
		return user.getTitle();
	}
}
