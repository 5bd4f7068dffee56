package com.valvilin.ucard.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the item_my_resume row views: the five section layouts and the texts of each section.
 */
class ResumeViewHolder extends ViewHolder {
  LinearLayout personInfoLayout, educationInfoLayout, workExperienceLayout, applyForLayout,
      languageLayout;
  // person info
  TextView nameText, genderText, heightText, politicsStatusText, nationText, emailText,
      yearsOfWorkingText, telphoneText, statusOfHuntingText, idCardText, registerPlaceText,
      residenceText, personalWebsiteText;
  // education
  TextView graduateSchoolText, educationLevelText, studyTimeText, majorText, majorDescriptionText;
  // work experience
  TextView companyNameText, durationText, departmentText, positionText, companyScaleText,
      jobDescriptionText, workOverseasText, kindOfCompanyText;
  // apply for
  TextView workTypeText, workPlaceText, workSalaryText, workTimeText, selfAssessmentText;
  // language
  TextView languageTypeText, languageLevelText, readWriteText, speakText;

  final ResumeAdapter adapter;

  ResumeViewHolder(ResumeAdapter adapter) {
    this.adapter = adapter;
  }
}
