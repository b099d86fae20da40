/*
 * Plain mutable holder for the display data of one wizard page: app name, step information, an
 * operation comment, one parameter described by a name, an integer type code and a unit string,
 * and the back and next labels. No setter validates its input, so strings stay null and the type
 * code stays 0 until set.
 */
package com.telravo.motool.Beans.HmcCalPage;

public class HmcPage {
    private String appName;
    private String stepInfo;
    private String operationComment;
    private String parameterName;
    /**
     * Integer type code that this class never interprets; it defaults to 0 when no setter has run.
     */
    private int parameterType;
    /**
     * Unit text for the parameter, stored separately from parameterName so the two can be shown
     * apart.
     */
    private String parameterUnity;
    private String backText;
    private String nextText;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(String stepInfo) {
        this.stepInfo = stepInfo;
    }

    public String getOperationComment() {
        return operationComment;
    }

    public void setOperationComment(String operationComment) {
        this.operationComment = operationComment;
    }

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public int getParameterType() {
        return parameterType;
    }

    public void setParameterType(int parameterType) {
        this.parameterType = parameterType;
    }

    public String getParameterUnity() {
        return parameterUnity;
    }

    public void setParameterUnity(String parameterUnity) {
        this.parameterUnity = parameterUnity;
    }

    public String getBackText() {
        return backText;
    }

    public void setBackText(String backText) {
        this.backText = backText;
    }

    public String getNextText() {
        return nextText;
    }

    public void setNextText(String nextText) {
        this.nextText = nextText;
    }
}
