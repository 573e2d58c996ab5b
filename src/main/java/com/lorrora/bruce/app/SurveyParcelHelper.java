package com.lorrora.bruce.app;

import serializers.Serializers;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes a survey response's three questions and three answers for a Parcel.
 */
final class SurveyParcelHelper {

    static final Parcelable.Creator<SurveyActivity.Survey.SurveyResponse> CREATOR
            = new Parcelable.Creator<SurveyActivity.Survey.SurveyResponse>() {
        @Override public SurveyActivity.Survey.SurveyResponse createFromParcel(Parcel in) {
            // Fields must be read in exactly the order writeFieldsToParcel writes them: three
            // questions, then three answers. Changing either side alone shifts every later field.
            String firstQuestion = Serializers.STRING.read(in);
            String secondQuestion = Serializers.STRING.read(in);
            String thirdQuestion = Serializers.STRING.read(in);
            String firstQuestionAnswer = Serializers.STRING.read(in);
            String secondQuestionAnswer = Serializers.STRING.read(in);
            String thirdQuestionAnswer = Serializers.STRING.read(in);
            SurveyActivity.Survey.SurveyResponse survey = new SurveyActivity.Survey.SurveyResponse();
            survey.setFirstQuestion(firstQuestion);
            survey.setSecondQuestion(secondQuestion);
            survey.setThirdQuestion(thirdQuestion);
            survey.setFirstAnswer(firstQuestionAnswer);
            survey.setSecondAnswer(secondQuestionAnswer);
            survey.setThirdAnswer(thirdQuestionAnswer);
            return survey;
        }
        @Override public SurveyActivity.Survey.SurveyResponse[] newArray(int size) { return new SurveyActivity.Survey.SurveyResponse[size]; }
    };

    static void writeFieldsToParcel(SurveyActivity.Survey.SurveyResponse value, Parcel dest, int flags) {
        Serializers.STRING.write(value.getFirstQuestion(), dest, flags);
        Serializers.STRING.write(value.getSecondQuestion(), dest, flags);
        Serializers.STRING.write(value.getThirdQuestion(), dest, flags);
        Serializers.STRING.write(value.getFirstAnswer(), dest, flags);
        Serializers.STRING.write(value.getSecondAnswer(), dest, flags);
        Serializers.STRING.write(value.getThirdAnswer(), dest, flags);
    }

}
