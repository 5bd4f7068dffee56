/*
 * Holds one precomputed reflective Type per response payload, each describing a BasicResponse
 * wrapped around one specific bean, so fastjson can build the wrapper with typed content instead
 * of leaving the inner value as a generic JSON object. All the constants are built once, in
 * declaration order, when the class is initialized, and cannot be reassigned afterwards. The class
 * has nothing besides them and cannot be instantiated. Adding a payload means adding one more line
 * in the same pattern.
 */
package com.valvilin.ucard.bean;

import com.alibaba.fastjson.TypeReference;

/**
 * Being final, together with the private constructor, keeps this a pure constant holder; the
 * unqualified bean names must resolve within this package, since only TypeReference is imported.
 */
public final class TypeReferenceFactory {

	/**
	 * Each initializer declares an anonymous subclass of TypeReference, whose constructor reads
	 * its own generic superclass to recover BasicResponse<ImType> at runtime despite erasure;
	 * getType then returns that parameterized type, which fastjson's parseObject accepts.
	 */
	public static final java.lang.reflect.Type IM_TYPE=new TypeReference<BasicResponse<ImType>>(){}.getType();
	public static final java.lang.reflect.Type NEWS_LIST=new TypeReference<BasicResponse<NewsList>>(){}.getType();
	public static final java.lang.reflect.Type CAPTCHA=new TypeReference<BasicResponse<Captcha>>(){}.getType();
	public static final java.lang.reflect.Type PUBLIC=new TypeReference<BasicResponse<Public>>(){}.getType();
	public static final java.lang.reflect.Type TEMPLATE=new TypeReference<BasicResponse<Template>>(){}.getType();
	public static final java.lang.reflect.Type LOGIN=new TypeReference<BasicResponse<Login>>(){}.getType();
	/**
	 * BASE_BEAN uses BasicResponseObject, a bean of this package, as the content type, unlike
	 * OBJECT below, which leaves the content untyped.
	 */
	public static final java.lang.reflect.Type BASE_BEAN=new TypeReference<BasicResponse<BasicResponseObject>>(){}.getType();
	public static final java.lang.reflect.Type USER=new TypeReference<BasicResponse<User>>(){}.getType();
	/**
	 * OBJECT and STRING use java.lang types, so the content stays whatever fastjson produces for
	 * an untyped value (OBJECT) or is read as text (STRING).
	 */
	public static final java.lang.reflect.Type OBJECT=new TypeReference<BasicResponse<Object>>(){}.getType();
	public static final java.lang.reflect.Type STRING=new TypeReference<BasicResponse<String>>(){}.getType();
	public static final java.lang.reflect.Type MESSAGE=new TypeReference<BasicResponse<Message>>(){}.getType();
	public static final java.lang.reflect.Type MESSAGE_TYPE=new TypeReference<BasicResponse<MessageType>>(){}.getType();
	public static final java.lang.reflect.Type NOTICE_STATUS=new TypeReference<BasicResponse<NoticeStatus>>(){}.getType();
	public static final java.lang.reflect.Type MEMO=new TypeReference<BasicResponse<Memo>>(){}.getType();
	public static final java.lang.reflect.Type DEPARTMENT=new TypeReference<BasicResponse<Department>>(){}.getType();
	public static final java.lang.reflect.Type COMPANY_CATTEGORY=new TypeReference<BasicResponse<CompanyCategory>>(){}.getType();
	public static final java.lang.reflect.Type COMPANY=new TypeReference<BasicResponse<Company>>(){}.getType();
	public static final java.lang.reflect.Type CHECK_IN_INFO=new TypeReference<BasicResponse<CheckInInfo>>(){}.getType();
	public static final java.lang.reflect.Type APPROVAL=new TypeReference<BasicResponse<Approval>>(){}.getType();
	public static final java.lang.reflect.Type MEETING_CONTENT=new TypeReference<BasicResponse<MeetingContent>>(){}.getType();
	public static final java.lang.reflect.Type MEETING_OPTION=new TypeReference<BasicResponse<MeetingOption>>(){}.getType();
	public static final java.lang.reflect.Type ANNOUNCEMENT=new TypeReference<BasicResponse<Announcement>>(){}.getType();
	public static final java.lang.reflect.Type TEMPLATE_CATEGORY=new TypeReference<BasicResponse<TemplateCategory>>(){}.getType();
	public static final java.lang.reflect.Type LOCATION=new TypeReference<BasicResponse<Location>>(){}.getType();
	public static final java.lang.reflect.Type DISCUSS_GROUP=new TypeReference<BasicResponse<DiscussGroup>>(){}.getType();
	public static final java.lang.reflect.Type DISCUSS_CONTENT_ITEM=new TypeReference<BasicResponse<DiscussContentItem>>(){}.getType();
	public static final java.lang.reflect.Type WORK_PLAN_SUMMARY=new TypeReference<BasicResponse<WorkPlanSummary>>(){}.getType();
	/**
	 * The constant name differs from its bean: WORK_PLAN_ITEM yields
	 * BasicResponse<WorkPlanContentItem>, so search by the bean name when looking for the matching
	 * constant.
	 */
	public static final java.lang.reflect.Type WORK_PLAN_ITEM=new TypeReference<BasicResponse<WorkPlanContentItem>>(){}.getType();
	public static final java.lang.reflect.Type SY_CLASSIFY=new TypeReference<BasicResponse<SyClassify>>(){}.getType();
	public static final java.lang.reflect.Type ITEM_FILE=new TypeReference<BasicResponse<ItemFile>>(){}.getType();
	public static final java.lang.reflect.Type BASE_BEAN_IM=new TypeReference<BasicResponse<BasicResponseObjectIm>>(){}.getType();
	//环信数据类型
	public static final java.lang.reflect.Type HX_TYPE=new TypeReference<BasicResponse<HXType>>(){}.getType();
	public static final java.lang.reflect.Type RESUME_OPTION=new TypeReference<BasicResponse<ResumeOption>>(){}.getType();
	public static final java.lang.reflect.Type RESUME_ENTITY=new TypeReference<BasicResponse<ResumeEntity>>(){}.getType();
	public static final java.lang.reflect.Type COLLEGE_INFO=new TypeReference<BasicResponse<CollegeInfo>>(){}.getType();
	public static final java.lang.reflect.Type COLLEGE_INFO_PERSON=new TypeReference<BasicResponse<CollegeInfoPerson>>(){}.getType();
	/**
	 * COLLEGE_INFO_OPTION wraps CollegeInforOption, and the bean name must match its declaration
	 * exactly or this line does not compile.
	 */
	public static final java.lang.reflect.Type COLLEGE_INFO_OPTION=new TypeReference<BasicResponse<CollegeInforOption>>(){}.getType();
	public static final java.lang.reflect.Type DREAM=new TypeReference<BasicResponse<Dream>>(){}.getType();
	public static final java.lang.reflect.Type RECOMMEND=new TypeReference<BasicResponse<Recommend>>(){}.getType();
	public static final java.lang.reflect.Type BUSINESS=new TypeReference<BasicResponse<Business>>(){}.getType();
	/**
	 * Collection here must resolve to a class of this package, not java.util.Collection, because
	 * nothing from java.util is imported.
	 */
	public static final java.lang.reflect.Type COLLECTION=new TypeReference<BasicResponse<Collection>>(){}.getType();
	public static final java.lang.reflect.Type CONTACT_GROUP=new TypeReference<BasicResponse<ContactGroup>>(){}.getType();
	public static final java.lang.reflect.Type COMPANY_APPROVAL=new TypeReference<BasicResponse<CompanyApproval>>(){}.getType();
	public static final java.lang.reflect.Type APPROVAL_COUNT=new TypeReference<BasicResponse<ApprovalCount>>(){}.getType();
	/**
	 * The empty private constructor blocks instantiation, so callers reach every field statically,
	 * for example TypeReferenceFactory.LOGIN.
	 */
	private TypeReferenceFactory() {

	}
}
