/*
 * Writes and reads a SurveyActivity.SurveyResponse to and from an Android Parcel as six strings:
 * the three questions, then the three answers. writeFieldsToParcel and CREATOR must keep the same
 * field order, because a Parcel is read back strictly in the sequence it was written.
 */
package com.lorrora.bruce.app;

import paperparcel.internal.StaticAdapters;

import android.os.Parcel;
import android.os.Parcelable;

final class SurveyParcelHelper {

    static final Parcelable.Creator<SurveyActivity.SurveyResponse> CREATOR
            = new Parcelable.Creator<SurveyActivity.SurveyResponse>() {
        // Reads follow the exact order of writeFieldsToParcel; swapping any two would silently put
        // one question or answer into another's field.
        @Override public SurveyActivity.SurveyResponse createFromParcel(Parcel in) {
            String firstQuestion = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String secondQuestion = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String thirdQuestion = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String firstQuestionAnswer = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String secondQuestionAnswer = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            String thirdQuestionAnswer = StaticAdapters.STRING_ADAPTER.readFromParcel(in);
            SurveyActivity.SurveyResponse survey = new SurveyActivity.SurveyResponse();
            survey.setFirstQuestion(firstQuestion);
            survey.setSecondQuestion(secondQuestion);
            survey.setThirdQuestion(thirdQuestion);
            survey.setFirstAnswer(firstQuestionAnswer);
            survey.setSecondAnswer(secondQuestionAnswer);
            survey.setThirdAnswer(thirdQuestionAnswer);
            return survey;
        }
        // Used by the framework to allocate arrays of responses; every entry starts as null.
        @Override public SurveyActivity.SurveyResponse[] newArray(int size) { return new SurveyActivity.SurveyResponse[size]; }
    };

    /**
     * Each value goes through the paperparcel string adapter with the caller's flags; a new field
     * added here needs its matching read at the same place in createFromParcel.
     */
    static void writeFieldsToParcel(SurveyActivity.SurveyResponse value, Parcel dest, int flags) {
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.getFirstQuestion(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.getSecondQuestion(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.getThirdQuestion(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.getFirstAnswer(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.getSecondAnswer(), dest, flags);
        StaticAdapters.STRING_ADAPTER.writeToParcel(value.getThirdAnswer(), dest, flags);
    }

}
