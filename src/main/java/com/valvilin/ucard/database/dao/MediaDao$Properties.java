package com.valvilin.ucard.database.dao;

import de.greenrobot.dao.Property;

/** 
 * Properties of entity Media.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class MediaDao$Properties {
    /**
     * The first argument is the column ordinal and must match MediaDao's cursor offsets. true
     * marks the primary key, and the last argument is the column name used in queries.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
    public final static Property Tid = new Property(2, String.class, "tid", false, "TID");
    public final static Property Qid = new Property(3, String.class, "qid", false, "QID");
    public final static Property OrderId = new Property(4, String.class, "orderId", false, "ORDER_ID");
    public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
    public final static Property Path = new Property(6, String.class, "path", false, "PATH");
    public final static Property Scene = new Property(7, String.class, "scene", false, "SCENE");
};
