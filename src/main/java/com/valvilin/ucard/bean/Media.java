/*
 * Describes one media item by a title, the identifiers tid, qid and orderId, a type, a path and a
 * scene. id is a Long that stays null unless the one- or eight-argument constructor or setId sets
 * it; the seven-argument constructor leaves it unset.
 */
package com.valvilin.ucard.bean;

public class Media {
    /**
     * Boxed, so it can be null until a constructor or setId assigns it.
     */
    private Long id;
    private String title;
    private String tid;
    private String qid;
    private String orderId;
    private String type;
    private String path;
    private String scene;
    public Media() {
    }

    /**
     * Sets only id; every other field stays null.
     */
    public Media(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the order id, title, tid, qid, orderId, type, path, scene. Seven of them
     * are Strings, so swapping two of them still compiles and only misplaces the values.
     */
    public Media(Long id, String title, String tid, String qid, String orderId, String type, String path, String scene) {
        this.id = id;
        this.title = title;
        this.tid = tid;
        this.qid = qid;
        this.orderId = orderId;
        this.type = type;
        this.path = path;
        this.scene = scene;
    }
    /**
     * Takes the same String arguments in the same order as the full constructor, but leaves id
     * null.
     */
    public Media(String title, String tid, String qid, String orderId, String type, String path, String scene) {
        this.title = title;
        this.tid = tid;
        this.qid = qid;
        this.orderId = orderId;
        this.type = type;
        this.path = path;
        this.scene = scene;
    }

    public Long getId() {
        return this.id;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPath() {
        return this.path;
    }

    public String getQid() {
        return this.qid;
    }

    public String getScene() {
        return this.scene;
    }

    public String getTid() {
        return this.tid;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
    
}
