/*
 * Keeps the texts of one MAS wizard page in seven string fields, each with a getter and setter
 * pair. No field depends on another, and nothing in the class sets a default value.
 */
package com.telravo.motool.Beans.MasCalPage;

/**
 * Plain holder for one MAS wizard page's texts. Nothing is validated: every field stays null
 * until its setter runs.
 */
public class MasPage {
    /**
     * Each getter returns exactly what its setter last stored, with no trimming or copying.
     * Setters accept null or empty strings. A second call overwrites the first, so the last write
     * wins.
     */
    private String title;
    private String stepInfo;
    private String explain;
    private String parameterName;
    private String parameterUnit;
    /**
     * The start and end button texts are independent fields. Setting one leaves the other as it
     * was, which may still be null.
     */
    private String startButtonText;
    private String endButtonText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(String stepInfo) {
        this.stepInfo = stepInfo;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public String getParameterUnit() {
        return parameterUnit;
    }

    public void setParameterUnit(String parameterUnit) {
        this.parameterUnit = parameterUnit;
    }

    public String getStartButtonText() {
        return startButtonText;
    }

    public void setStartButtonText(String startButtonText) {
        this.startButtonText = startButtonText;
    }

    public String getEndButtonText() {
        return endButtonText;
    }

    public void setEndButtonText(String endButtonText) {
        this.endButtonText = endButtonText;
    }
}
