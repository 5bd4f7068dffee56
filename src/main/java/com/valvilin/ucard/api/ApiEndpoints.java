/*
 * Defines the app's web page and REST addresses as public static final strings, each made by
 * appending a fixed path segment to AppConfig.rootUrl, AppConfig.serviceUrl or
 * AppConfig.fileServerUrl. Those bases come from a method call in AppConfig, so none of these
 * fields is a compile-time constant. The concatenations run once, when ApiEndpoints is first
 * initialized, and reading AppConfig there makes the JVM initialize AppConfig first if it has not
 * been already. Any change to an AppConfig base, or to the ucard.server property it reads, must
 * happen before that point; later changes leave these strings as they were. Nothing here
 * normalises the strings, so slashes and letter case reach callers exactly as written.
 */
package com.valvilin.ucard.api;

/**
 * API说明 保存API地址
 */
public class ApiEndpoints {
	/**
	 * Web URLs
	 */
	public final static String appLoginUrl = AppConfig.rootUrl + "apps/Login/";
	public final static String appMyUcardUrl = AppConfig.rootUrl
			+ "apps/Myucard/";
	public final static String appMyWifiUrl = AppConfig.rootUrl + "apps/MyWIFI/";
	public final static String appDownloadUrl = AppConfig.rootUrl
			+ "apps/Download/";
	/**
	 * Unlike its neighbours, this value ends in "apps/Guide" with no trailing slash, so anything
	 * appended to it joins the Guide segment directly instead of starting a new segment.
	 */
	public final static String appGuideUrl = AppConfig.rootUrl + "apps/Guide";
	public final static String appLogoUrl = AppConfig.rootUrl
			+ "Public/Uploads/logo/logo20140510141927.jpg";

	/**
	 * Rest APIS
	 */
	public final static String loginUrl = AppConfig.serviceUrl + "Login/";
	public final static String forgetPwdUrl = AppConfig.serviceUrl
			+ "Forgetpwd/";
	public final static String captchaUrl = AppConfig.serviceUrl + "Captcha/";
	/**
	 * The letter case of segments varies (Login/ and Captcha/ above, getAll/ here) and is passed
	 * on exactly as written, so keep a segment's case unchanged when adding or editing a field.
	 */
	public final static String getAllUrl = AppConfig.serviceUrl + "getAll/";
	public final static String getAllCompanyImtypeUrl = AppConfig.serviceUrl
			+ "getAllCompanyImtype/";
	public final static String getAllCollegeImtypeUrl = AppConfig.serviceUrl
			+ "getAllCollegeImtype/";
	public final static String getDepartUrl = AppConfig.serviceUrl
			+ "getDepart/";
	public final static String getDepartDetailUrl = AppConfig.serviceUrl
			+ "getDepartDetail/";
	public final static String getClassroomUrl = AppConfig.serviceUrl
			+ "getClassroom/";
	public final static String getClassroomDetailUrl = AppConfig.serviceUrl
			+ "getClassroomDetail/";
	public final static String getContactUrl = AppConfig.serviceUrl
			+ "getContact/";
	public final static String getComCompanyUrl = AppConfig.serviceUrl
			+ "getComCompany/";
	public final static String getComCompanyDetailUrl = AppConfig.serviceUrl
			+ "getComCompanyDetail/";
	public final static String getComCollegeUrl = AppConfig.serviceUrl
			+ "getComCollege/";
	public final static String getComCollegeDetailUrl = AppConfig.serviceUrl
			+ "getComCollegeDetail/";
	public final static String setOftenUrl = AppConfig.serviceUrl + "setOften/";
	public final static String getComUrl = AppConfig.serviceUrl + "getCom/";
	public final static String setCardFavUrl = AppConfig.serviceUrl
			+ "setCardFav/";
	public final static String delCardFavUrl = AppConfig.serviceUrl
			+ "delCardFav/";
	public final static String getCompanyMsgTypeUrl = AppConfig.serviceUrl
			+ "getCompanyMsgType/";
	public final static String getCompanyMsgUrl = AppConfig.serviceUrl
			+ "getCompanyMsg/";
	public final static String getCollegeMsgTypeUrl = AppConfig.serviceUrl
			+ "getCollegeMsgType/";
	public final static String getCollegeMsgUrl = AppConfig.serviceUrl
			+ "getCollegeMsg/";
	public final static String setCompanyMsgUrl = AppConfig.serviceUrl
			+ "setCompanyMsg/";
	public final static String setCollegeMsgUrl = AppConfig.serviceUrl
			+ "setCollegeMsg/";
	public final static String setPraiseUrl = AppConfig.serviceUrl
			+ "setPraise/";
	public final static String getAllCategoryUrl = AppConfig.serviceUrl
			+ "getAllCategory/";
	public final static String getCategroyUrl = AppConfig.serviceUrl
			+ "getCategroy/";
	public final static String setPersonUrl = AppConfig.serviceUrl
			+ "setPerson/";
	public final static String globalSearchUrl = AppConfig.serviceUrl
			+ "GlobalSearch/";
	public final static String favSearchUrl = AppConfig.serviceUrl
			+ "FavSearch/";
	public final static String getGlobalDetailUrl = AppConfig.serviceUrl
			+ "getGlobalDetail/";
	public final static String getNewUrl = AppConfig.serviceUrl + "getNew/";
	public final static String registrationUrl = AppConfig.serviceUrl
			+ "Registration/";
	/**
	 * The field name drops the trailing M of the path segment cardBindNeedCodeM/. When matching
	 * this constant to a server route, search for the segment text rather than the field name.
	 */
	public final static String cardBindNeedCodeUrl = AppConfig.serviceUrl
			+ "cardBindNeedCodeM/";
	public final static String setIconAndUrl = AppConfig.serviceUrl
			+ "setIconAnd/";
	public final static String getVersionAndUrl = AppConfig.serviceUrl
			+ "getVersionAnd/";
	public final static String updateLngAndLatUrl = AppConfig.serviceUrl
			+ "updateLngAndLat/";
	public final static String getNearCompanyUrl = AppConfig.serviceUrl
			+ "getNearCompany/";
	public final static String getNearCompanyDetailUrl = AppConfig.serviceUrl
			+ "getNearCompanyDetail/";
	public final static String getNearUrl = AppConfig.serviceUrl + "getNear/";
	public final static String getPublicUrl = AppConfig.serviceUrl
			+ "getPublic/";
	public final static String setPublicUrl = AppConfig.serviceUrl
			+ "setPublic/";
	public final static String getNoticeUrl = AppConfig.serviceUrl
			+ "getNotice/";
	public final static String setNoticeUrl = AppConfig.serviceUrl
			+ "setNotice/";
	public final static String cleanCollegeMsgUrl = AppConfig.serviceUrl
			+ "cleanCollegeMsg/";
	public final static String cleanCompanyMsgUrl = AppConfig.serviceUrl
			+ "cleanCompanyMsg/";
	public final static String statisticsUrl = AppConfig.serviceUrl
			+ "Statistics/";
	public final static String getAlltplTypeUrl = AppConfig.serviceUrl
			+ "getAlltplType/";
	public final static String getAlltplTypeDetailUrl = AppConfig.serviceUrl
			+ "getAlltplTypeDetail/";
	public final static String setTplUrl = AppConfig.serviceUrl + "setTpl/";
	/**
	 * The field name ends in UrlPath and says Uid, while the segment is getUidurl/ in lower case.
	 * It is built from serviceUrl like the fields around it.
	 */
	public final static String getUidUrlPath = AppConfig.serviceUrl
			+ "getUidurl/";
	/**
	 * The field name spells Nfc while the segment is getNFCurl/; callers only ever see the string
	 * value.
	 */
	public final static String getNfcUrl = AppConfig.serviceUrl + "getNFCurl/";
	public final static String getUiduUrl = AppConfig.serviceUrl + "getUidu/";
	/**
	 * Holds the same text as getUiduUrl above. Both are concatenated at run time, so they are two
	 * distinct String objects: compare them with equals, not ==. Changing one literal leaves the
	 * other as it is.
	 */
	public final static String getUiduAltUrl = AppConfig.serviceUrl
			+ "getUidu/";
	public final static String sendCardRevUrl = AppConfig.serviceUrl
			+ "sendCardRev/";
	public final static String insertNotesUrl = AppConfig.serviceUrl
			+ "insertNotes/";
	public final static String getNotesUrl = AppConfig.serviceUrl + "getNotes/";
	public final static String delNotesUrl = AppConfig.serviceUrl + "delNotes/";
	public final static String updateNotesUrl = AppConfig.serviceUrl
			+ "updateNotes/";
	public final static String updateDevAndUrl = AppConfig.serviceUrl
			+ "updateDevAnd/";
	public final static String delDevAndUrl = AppConfig.serviceUrl
			+ "delDevAnd/";
	public final static String getAlleUrl = AppConfig.serviceUrl + "getAlle/";
	public final static String getAllrevUrl = AppConfig.serviceUrl
			+ "getAllrev/";
	public final static String setPasswordUrl = AppConfig.serviceUrl
			+ "setPassword/";
	public final static String setUsernameUrl = AppConfig.serviceUrl
			+ "setUsername/";
	/**
	 * The segment is getClassroomDetaile/, one letter longer than the getClassroomDetail/ used by
	 * getClassroomDetailUrl, so these two fields address different paths despite the Alt naming.
	 */
	public final static String getClassroomDetailAltUrl = AppConfig.serviceUrl
			+ "getClassroomDetaile/";
	/**
	 * Same pattern as the field above: getDepartDetaile/ here versus getDepartDetail/ in
	 * getDepartDetailUrl.
	 */
	public final static String getDepartDetailAltUrl = AppConfig.serviceUrl
			+ "getDepartDetaile/";
	public final static String sendNotesRevUrl = AppConfig.serviceUrl
			+ "sendNotesRev/";
	public final static String timeUrl = AppConfig.serviceUrl + "Time/";
	public final static String getAllcountXUrl = AppConfig.serviceUrl
			+ "getAllcountX/";
	public final static String getAllcountQUrl = AppConfig.serviceUrl
			+ "getAllcountQ/";
	// ~ oa
	public final static String addOACheckInAndUrl = AppConfig.serviceUrl
			+ "AddOACheckInAnd/";
	/**
	 * From the oa marker on, most segments start with a capital letter (GetOAApproval/,
	 * AddOAApproval/). Some keep a lower-case first letter, such as getOACheckIn/ here and
	 * setOAMeeting/ further down, and each is kept exactly as written.
	 */
	public final static String getOACheckInUrl = AppConfig.serviceUrl
			+ "getOACheckIn/";
	public final static String getOANoticeUrl = AppConfig.serviceUrl
			+ "getOANotice/";
	public final static String getOAApprovalUrl = AppConfig.serviceUrl
			+ "GetOAApproval/";
	public final static String addOAApprovalUrl = AppConfig.serviceUrl
			+ "AddOAApproval/";
	public final static String setOAApprovalUrl = AppConfig.serviceUrl
			+ "SetOAApproval/";
	public final static String getOAAdminCountUrl = AppConfig.serviceUrl
			+ "GetOAAdminCount/";
	public final static String getOAAdminCheckInUrl = AppConfig.serviceUrl
			+ "GetOAAdminCheckIn/";
	public final static String getOAAdminApprovalUrl = AppConfig.serviceUrl
			+ "GetOAAdminApproval/";
	/**
	 * The field is named create while its segment reads CreatMeeting/; callers receive the string
	 * value, not the field name.
	 */
	public final static String createMeetingUrl = AppConfig.serviceUrl
			+ "CreatMeeting/";
	public final static String joinMeetingUrl = AppConfig.serviceUrl
			+ "JoinMeeting/";
	public final static String meetingFavUrl = AppConfig.serviceUrl
			+ "MeetingFav/";
	public final static String leaveMeetingUrl = AppConfig.serviceUrl
			+ "LeaveMeeting/";
	public final static String statisticsShareUrl = AppConfig.serviceUrl
			+ "StatisticsShare/";
	public final static String getCompanyMapUrl = AppConfig.serviceUrl
			+ "GetCompanyMap/";
	public final static String addOATalkingImUrl = AppConfig.serviceUrl
			+ "AddOATalkingIM/";
	public final static String setOATalkingImUrl = AppConfig.serviceUrl
			+ "SetOATalkingIM/";
	public final static String getOATalkingUrl = AppConfig.serviceUrl
			+ "GetOATalking/";
	public final static String setOATalkingMesUrl = AppConfig.serviceUrl
			+ "SetOATalkingMes/";
	public final static String replyOATalkingUrl = AppConfig.serviceUrl
			+ "ReplyOATalking/";
	public final static String getOATalkingDetailUrl = AppConfig.serviceUrl
			+ "GetOATalkingDetail/";
	public final static String deleteOATalkingUrl = AppConfig.serviceUrl
			+ "DeleteOATalking/";
	public final static String addOAProjectImUrl = AppConfig.serviceUrl
			+ "AddOAProjectIM/";
	public final static String setOAProjectImUrl = AppConfig.serviceUrl
			+ "SetOAProjectIM/";
	public final static String getOAProjectUrl = AppConfig.serviceUrl
			+ "GetOAProject/";
	public final static String setOAProjectMesUrl = AppConfig.serviceUrl
			+ "SetOAProjectMes/";
	public final static String replyOAProjectUrl = AppConfig.serviceUrl
			+ "ReplyOAProject/";
	/**
	 * Same text as replyOAProjectUrl just above. The two fields are equal by equals but are
	 * separate objects, and neither is derived from the other.
	 */
	public final static String replyOAProjectAltUrl = AppConfig.serviceUrl
			+ "ReplyOAProject/";
	public final static String getOAProjectDetailUrl = AppConfig.serviceUrl
			+ "GetOAProjectDetail/";
	public final static String getOAProjectReplyDetailUrl = AppConfig.serviceUrl
			+ "GetOAProjectReplyDetail/";
	public final static String deleteOAProjectUrl = AppConfig.serviceUrl
			+ "DeleteOAProject/";
	public final static String setContactUrl = AppConfig.serviceUrl
			+ "setContact/";
	public final static String getSYCompanyUrl = AppConfig.serviceUrl
			+ "getSYCompany/";
	public final static String getSYclassifyUrl = AppConfig.serviceUrl
			+ "getSYclassify/";
	public final static String getAllmoreUrl = AppConfig.serviceUrl
			+ "getAllmore/";
	public final static String matchSnUrl = AppConfig.serviceUrl + "matchSn/";
	public final static String androidErrorUrl = AppConfig.serviceUrl
			+ "AndroidError/";
	public final static String memberUrl = AppConfig.serviceUrl + "Member/";
	public final static String memberXXUrl = AppConfig.serviceUrl + "MemberXX/";
	public final static String getOAMeetingUrl = AppConfig.serviceUrl
			+ "GetOAMeeting/";
	public final static String getOAMeetingOptionUrl = AppConfig.serviceUrl
			+ "GetOAMeetingOption/";
	public final static String addOAMeetingUrl = AppConfig.serviceUrl
			+ "AddOAMeeting/";
	/**
	 * This segment starts with a lower-case set, while the meeting segments around it start with a
	 * capital (AddOAMeeting/, DelOAMeeting/).
	 */
	public final static String setOAMeetingUrl = AppConfig.serviceUrl
			+ "setOAMeeting/";
	public final static String addOAMeetingMemberUrl = AppConfig.serviceUrl
			+ "AddOAMeetingMember/";
	public final static String delOAMeetingMemberUrl = AppConfig.serviceUrl
			+ "DelOAMeetingMember/";
	public final static String delOAMeetingUrl = AppConfig.serviceUrl
			+ "DelOAMeeting/";
	public final static String getOAMeetingFileUrl = AppConfig.serviceUrl
			+ "GetOAMeetingFile/";
	public final static String closeIMStatusUrl = AppConfig.serviceUrl
			+ "CloseIMStatus/";
	public final static String addOATalkingMemberUrl = AppConfig.serviceUrl
			+ "AddOATalkingMember/";
	public final static String delOATalkingMemberUrl = AppConfig.serviceUrl
			+ "DelOATalkingMember/";
	public final static String addOAProjectMemberUrl = AppConfig.serviceUrl
			+ "AddOAProjectMember/";
	public final static String delOAProjectMemberUrl = AppConfig.serviceUrl
			+ "DelOAProjectMember/";
	public final static String getHXmidUrl = AppConfig.serviceUrl
			+ "GetHXmid/";
	public final static String delMemberUrl = AppConfig.serviceUrl
			+ "DelMember/";
	public final static String getCollegeInforUrl = AppConfig.serviceUrl
			+ "GetCollegeInfor/";
	public final static String getCollegeInforDetailUrl = AppConfig.serviceUrl
			+ "GetCollegeInforDetail/";
	public final static String getCollegeInforPersonUrl = AppConfig.serviceUrl
			+ "GetCollegeInforPerson/";
	/**
	 * Repeats the path of getCollegeInforDetailUrl two fields up: equal text, but a separate
	 * String object.
	 */
	public final static String getCollegeInforDetailAltUrl = AppConfig.serviceUrl
			+ "GetCollegeInforDetail/";
	public final static String getCollegeInforOptionUrl = AppConfig.serviceUrl
			+ "GetCollegeInforOption/";
	/**
	 * Starts with a lower-case get, while the matching segment two fields below begins
	 * CancelCollegecardBlacklist/.
	 */
	public final static String getCollegecardBlacklistUrl = AppConfig.serviceUrl
			+ "getCollegecardBlacklist/";
	public final static String cancelCollegecardBlacklistUrl = AppConfig.serviceUrl
			+ "CancelCollegecardBlacklist/";
	public final static String addCollegeInforRecommentAndUrl = AppConfig.serviceUrl
			+ "AddCollegeInforRecommentAnd/";
	public final static String setCollegeInforRecommentAndUrl = AppConfig.serviceUrl
			+ "SetCollegeInforRecommentAnd/";
	public final static String addCollegeInforDreamAndUrl = AppConfig.serviceUrl
			+ "AddCollegeInforDreamAnd/";
	public final static String setCollegeInforDreamAndUrl = AppConfig.serviceUrl
			+ "SetCollegeInforDreamAnd/";
	public final static String addCollegeInforPioneerAndUrl = AppConfig.serviceUrl
			+ "AddCollegeInforPioneerAnd/";
	public final static String setCollegeInforPioneerAndUrl = AppConfig.serviceUrl
			+ "SetCollegeInforPioneerAnd/";
	public final static String getMyProfileUrl = AppConfig.serviceUrl
			+ "GetMyProfile/";
	/**
	 * The three profile segments mix case: GetMyProfile/ above, getProfileOption/ here and
	 * setMyProfile/ below.
	 */
	public final static String getProfileOptionUrl = AppConfig.serviceUrl
			+ "getProfileOption/";
	public final static String setMyProfileUrl = AppConfig.serviceUrl
			+ "setMyProfile/";
	/**
	 * The lower-case addOANotice/ differs from the capitalised add segments earlier in the class,
	 * such as AddOAApproval/ and AddOAMeeting/.
	 */
	public final static String addOANoticeUrl = AppConfig.serviceUrl
			+ "addOANotice/";
	public final static String setCollegecardReviewUrl = AppConfig.serviceUrl
			+ "SetCollegecardReview/";
	public final static String setCollegeInforFavUrl = AppConfig.serviceUrl
			+ "SetCollegeInforFav/";
	public final static String getCollegeInforSearchUrl = AppConfig.serviceUrl
			+ "GetCollegeInforSearch/";
	public final static String delCollegeInforUrl = AppConfig.serviceUrl
			+ "DelCollegeInfor/";
	public final static String getContactGroupUrl = AppConfig.serviceUrl
			+ "getContactGroup/";
	public final static String getContactGroupDetailUrl = AppConfig.serviceUrl
			+ "getContactGroupDetail/";
	public final static String addContactGroupUrl = AppConfig.serviceUrl
			+ "AddContactGroup/";
	public final static String getContactGroupIconUrl = AppConfig.serviceUrl
			+ "getContactGroupIcon/";
	/**
	 * Same path as getContactGroupIconUrl just above, held in its own field.
	 */
	public final static String getContactGroupIconAltUrl = AppConfig.serviceUrl
			+ "getContactGroupIcon/";
	public final static String delContactGroupUrl = AppConfig.serviceUrl
			+ "DelContactGroup/";
	public final static String setContactGroupUrl = AppConfig.serviceUrl
			+ "SetContactGroup/";
	public final static String uploadListAndUrl = AppConfig.fileServerUrl
			+ "UploadListAND/";
	public final static String sendMsgUrl = AppConfig.serviceUrl + "SendMsg/";
	public final static String checkMobileUrl = AppConfig.serviceUrl
			+ "CheckMobile/";
	public final static String registrationPhoneUrl = AppConfig.serviceUrl
			+ "RegistrationPhone/";

	// 删除名片
	public final static String delCardUrl = AppConfig.serviceUrl + "DelCard/";

	// 申请名片列表
	public final static String getOAApplyCardlistUrl = AppConfig.serviceUrl
			+ "GetOAApplyCardlist/";
	public final static String setOAApplyCardUrl = AppConfig.serviceUrl
			+ "SetOAApplyCard/";
	/**
	 * The segment SearchCompanyByNamecn/ is copied as written, including the lower-case cn at its
	 * end.
	 */
	public final static String searchCompanyByNamecnUrl = AppConfig.serviceUrl
			+ "SearchCompanyByNamecn/";
	// 申请名片
	public final static String applyCardAndUrl = AppConfig.serviceUrl
			+ "ApplyCardAND/";
	// 清除申请记录
	public final static String cleanOAApplyCardUrl = AppConfig.serviceUrl
			+ "CleanOAApplyCard/";
}
