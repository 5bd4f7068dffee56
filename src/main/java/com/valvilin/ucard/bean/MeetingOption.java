package com.valvilin.ucard.bean;

/**
 * One choice for a meeting. option tells which list it belongs to: "type" for the meeting types,
 * "room" for the meeting places. The fields are public, as the editor reads them directly.
 */
public class MeetingOption {
	public int id;
	public String name;
	public String option;
}
