/*
 * Renders resume sections in a list where every row inflates the same item_my_resume layout, which
 * holds five section blocks. getView picks one block by the entity's profile_type, hides the other
 * four, and fills only that block's text views. Each inflated row looks up its views once and
 * keeps them in a ResumeViewHolder stored in the row's tag.
 */
package com.valvilin.ucard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvilin.app.R;
import com.valvilin.ucard.bean.ResumeEntity;

import java.util.List;

/**
 * Any row can show any section, so a single row type serves all entries.
 */
public class ResumeAdapter extends BaseListAdapter<ResumeEntity> {

  /**
   * Holds no state of its own; the context and list go to BaseListAdapter.
   */
  public ResumeAdapter(Context context, List<ResumeEntity> list) {
    super(context, list);
  }

  @Override
  public View getView(int arg0, View convertView, ViewGroup arg2) {
    ResumeViewHolder holder;
    // The entity is read before the view is prepared, and getItem must return a non-null entity
    // for the branch tests below.
    ResumeEntity entity = getItem(arg0);
    // Only a freshly inflated row pays for the forty findViewById lookups; a recycled row skips
    // them.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_my_resume, null);
      holder = new ResumeViewHolder(this);
      // These five containers are the blocks that the branches below show and hide.
      holder.personInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_person_info);
      holder.educationInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_education_info);
      holder.workExperienceLayout = (LinearLayout) convertView.findViewById(R.id.ll_work_experience);
      holder.applyForLayout = (LinearLayout) convertView.findViewById(R.id.ll_apply_for);
      holder.languageLayout = (LinearLayout) convertView.findViewById(R.id.ll_language);
      // person info
      holder.nameText = (TextView) convertView.findViewById(R.id.name);
      // Fields of every section are looked up whatever this row's type is, because a recycled row
      // can later show any section.
      holder.genderText = (TextView) convertView.findViewById(R.id.gender);
      holder.heightText = (TextView) convertView.findViewById(R.id.height);
      holder.politicsStatusText = (TextView) convertView.findViewById(R.id.politics_status);
      holder.nationText = (TextView) convertView.findViewById(R.id.nation);
      holder.emailText = (TextView) convertView.findViewById(R.id.my_email);
      holder.yearsOfWorkingText = (TextView) convertView.findViewById(R.id.years_of_working);
      holder.telphoneText = (TextView) convertView.findViewById(R.id.telphone);
      holder.statusOfHuntingText = (TextView) convertView.findViewById(R.id.status_of_hunting);
      holder.idCardText = (TextView) convertView.findViewById(R.id.id_card);
      holder.registerPlaceText = (TextView) convertView.findViewById(R.id.register_place);
      holder.residenceText = (TextView) convertView.findViewById(R.id.residence);
      holder.personalWebsiteText = (TextView) convertView.findViewById(R.id.pernal_website);
      // education
      holder.graduateSchoolText = (TextView) convertView.findViewById(R.id.graduate_school);
      holder.educationLevelText = (TextView) convertView.findViewById(R.id.education_level);
      holder.studyTimeText = (TextView) convertView.findViewById(R.id.study_time);
      holder.majorText = (TextView) convertView.findViewById(R.id.major);
      holder.majorDescriptionText = (TextView) convertView.findViewById(R.id.major_description);
      // work experience
      holder.companyNameText = (TextView) convertView.findViewById(R.id.company_name);
      holder.durationText = (TextView) convertView.findViewById(R.id.duration);
      holder.departmentText = (TextView) convertView.findViewById(R.id.department);
      holder.positionText = (TextView) convertView.findViewById(R.id.position);
      holder.companyScaleText = (TextView) convertView.findViewById(R.id.company_scale);
      holder.jobDescriptionText = (TextView) convertView.findViewById(R.id.job_describtion);
      holder.workOverseasText = (TextView) convertView.findViewById(R.id.work_overseas);
      holder.kindOfCompanyText = (TextView) convertView.findViewById(R.id.kind_of_company);
      // apply for
      holder.workTypeText = (TextView) convertView.findViewById(R.id.work_type);
      holder.workPlaceText = (TextView) convertView.findViewById(R.id.work_place);
      holder.workSalaryText = (TextView) convertView.findViewById(R.id.work_salary);
      holder.workTimeText = (TextView) convertView.findViewById(R.id.work_time);
      holder.selfAssessmentText = (TextView) convertView.findViewById(R.id.self_assessment);
      // language
      holder.languageTypeText = (TextView) convertView.findViewById(R.id.language_type);
      holder.languageLevelText = (TextView) convertView.findViewById(R.id.language_level);
      holder.readWriteText = (TextView) convertView.findViewById(R.id.read_write);
      holder.speakText = (TextView) convertView.findViewById(R.id.speak);

      // Storing the holder in the tag is what lets the else branch recover it when the row is
      // recycled.
      convertView.setTag(holder);
    } else {
      holder = (ResumeViewHolder) convertView.getTag();
    }
    // A recycled row may still show another section, so each branch hides all four others before
    // showing its own; dropping any GONE call would leave two blocks visible.
    if (entity.getProfile_type() == 1) {// person info
      holder.educationInfoLayout.setVisibility(View.GONE);
      holder.workExperienceLayout.setVisibility(View.GONE);
      holder.applyForLayout.setVisibility(View.GONE);
      holder.languageLayout.setVisibility(View.GONE);
      holder.personInfoLayout.setVisibility(View.VISIBLE);
      // The birthdate follows the name in parentheses: name N and birthdate B give "N (B)".
      // String.valueOf turns a null name into the text null.
      holder.nameText.setText(new StringBuilder(String.valueOf(entity.getName()))
          .append(" (").append(entity.getBirthdate()).append(")").toString());
      holder.genderText.setText(entity.getGender_cn());
      holder.heightText.setText(entity.getHeight());
      holder.telphoneText.setText(entity.getPhone());
      holder.politicsStatusText.setText(entity.getPoliticalstatus_cn());
      holder.nationText.setText(entity.getRace());
      holder.yearsOfWorkingText.setText(entity.getWorks_cn());
      holder.emailText.setText(entity.getEmail());
      holder.statusOfHuntingText.setText(entity.getStatus_cn());
      holder.idCardText.setText(entity.getIdCardNo());
      holder.registerPlaceText.setText(entity.getDomicile());
      holder.residenceText.setText(entity.getResidence());
      holder.personalWebsiteText.setText(entity.getWeb_site());
    } else if (entity.getProfile_type() == 2) {// education info
      holder.applyForLayout.setVisibility(View.GONE);
      holder.personInfoLayout.setVisibility(View.GONE);
      holder.languageLayout.setVisibility(View.GONE);
      holder.workExperienceLayout.setVisibility(View.GONE);
      holder.educationInfoLayout.setVisibility(View.VISIBLE);
      holder.graduateSchoolText.setText(entity.getE_name());
      holder.majorText.setText(entity.getMajor());
      holder.majorDescriptionText.setText(entity.getDes());
      holder.educationLevelText.setText(entity.getEducation());
      holder.studyTimeText.setText(entity.getE_date());
    } else if (entity.getProfile_type() == 3) {// work experience
      holder.applyForLayout.setVisibility(View.GONE);
      holder.personInfoLayout.setVisibility(View.GONE);
      holder.languageLayout.setVisibility(View.GONE);
      holder.educationInfoLayout.setVisibility(View.GONE);
      holder.workExperienceLayout.setVisibility(View.VISIBLE);
      holder.companyNameText.setText(entity.getCompany());
      holder.durationText.setText(entity.getAt_date());
      holder.departmentText.setText(entity.getDepart());
      holder.jobDescriptionText.setText(entity.getJobdes());
      holder.companyScaleText.setText(entity.getScale());
      holder.positionText.setText(entity.getJob());
      holder.kindOfCompanyText.setText(entity.getQuality());
      holder.workOverseasText.setText(entity.getOversea());
    } else if (entity.getProfile_type() == 4) {// apply for
      holder.educationInfoLayout.setVisibility(View.GONE);
      holder.personInfoLayout.setVisibility(View.GONE);
      holder.languageLayout.setVisibility(View.GONE);
      holder.workExperienceLayout.setVisibility(View.GONE);
      holder.applyForLayout.setVisibility(View.VISIBLE);
      holder.workTypeText.setText(entity.getWorktype_cn());
      holder.workPlaceText.setText(entity.getPlace());
      holder.workSalaryText.setText(entity.getSalary());
      holder.workTimeText.setText(entity.getArrive());
      holder.selfAssessmentText.setText(entity.getEvaluate());
    } else if (entity.getProfile_type() == 5) {// language
      holder.educationInfoLayout.setVisibility(View.GONE);
      holder.personInfoLayout.setVisibility(View.GONE);
      holder.applyForLayout.setVisibility(View.GONE);
      holder.workExperienceLayout.setVisibility(View.GONE);
      holder.languageLayout.setVisibility(View.VISIBLE);
      holder.languageTypeText.setText(entity.getLan_name());
      holder.languageLevelText.setText(entity.getLan_level());
      holder.readWriteText.setText(entity.getLiteracy());
      holder.speakText.setText(entity.getAbility());
    }
    // The row is returned directly, not through the base getView as in CheckInHistoryAdapter and
    // CollegeAdapter.
    return convertView;
  }
}
