package com.valvilin.ucard.database.dao;

import de.greenrobot.dao.Property;

/** 
 * Properties of entity User.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class UserDao$Properties {
    /**
     * The first argument must equal the cursor offset read in UserDao.readEntity. The third
     * argument is the User property and the last is the column, for example name_cn maps to
     * companyName. Only uid is marked as the key.
     */
    public final static Property uid = new Property(0, String.class, "uid", true, "uid");
    public final static Property _uid = new Property(1, String.class, "urlUid", false, "_uid");
    public final static Property b_id = new Property(2, String.class, "bid", false, "b_id");
    public final static Property c_id = new Property(3, String.class, "cid", false, "c_id");
    public final static Property d_id = new Property(4, String.class, "did", false, "d_id");
    public final static Property t_id = new Property(5, String.class, "tid", false, "t_id");
    public final static Property tc_id = new Property(6, String.class, "tcid", false, "tc_id");
    public final static Property w_id = new Property(7, String.class, "wid", false, "w_id");
    public final static Property isBindCard = new Property(8, Boolean.class, "isBindCard", false, "isBindCard");
    /**
     * Declared Integer to match the INTEGER column; UserDao converts User's string value to a
     * number when binding. im_type is handled the same way.
     */
    public final static Property card_type = new Property(9, Integer.class, "cardType", false, "card_type");
    public final static Property college = new Property(10, Integer.class, "college", false, "college");
    public final static Property company = new Property(11, Integer.class, "company", false, "company");
    public final static Property level = new Property(12, Integer.class, "level", false, "level");
    public final static Property semester = new Property(13, String.class, "semester", false, "semester");
    public final static Property country = new Property(14, String.class, "country", false, "country");
    public final static Property sn = new Property(15, String.class, "sn", false, "sn");
    public final static Property synergy = new Property(16, Integer.class, "synergy", false, "synergy");
    public final static Property synergy_cn = new Property(17, String.class, "synergyCn", false, "synergy_cn");
    public final static Property synergy_en = new Property(18, String.class, "synergyEn", false, "synergy_en");
    public final static Property user_name = new Property(19, String.class, "userName", false, "user_name");
    /**
     * email is ordinal 20. Each ordinal from here on binds at ordinal + 1 in UserDao.bindValues,
     * for example web_site is 30 and binds at 31.
     */
    public final static Property email = new Property(20, String.class, "email", false, "email");
    public final static Property icon_thumb = new Property(21, String.class, "icon", false, "icon_thumb");
    public final static Property name_cn = new Property(22, String.class, "companyName", false, "name_cn");
    public final static Property title = new Property(23, String.class, "title", false, "title");
    public final static Property mobile = new Property(24, String.class, "mobile", false, "mobile");
    public final static Property im = new Property(25, String.class, "im", false, "im");
    public final static Property im_type = new Property(26, Integer.class, "imType", false, "im_type");
    public final static Property im_type_format = new Property(27, String.class, "imName", false, "im_type_format");
    public final static Property serial = new Property(28, String.class, "serial", false, "serial");
    public final static Property url = new Property(29, String.class, "url", false, "url");
    public final static Property web_site = new Property(30, String.class, "webSite", false, "web_site");
};
