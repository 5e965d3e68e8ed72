/*
 * Groups a share URL, one subject and a list of SubColumnBean entries for a subject-detail
 * response.
 */
package com.zenbefen.android.hz24.net.data;

import java.util.List;

/**
 * @Description:用来盛装专题 栏目新闻集合
 */
public class SubjectDetailListResult extends BaseResult {
    private String subjectShareUrl;
    /**
     * The subject reuses the nested SubjectBean type from GetSubjectDetailResult, so both
     * responses share one subject shape.
     */
    private GetSubjectDetailResult.SubjectBean subject;
    private List<SubColumnBean> subColumnList;

    public String getSubjectShareUrl() {
        return subjectShareUrl;
    }

    public void setSubjectShareUrl(String subjectShareUrl) {
        this.subjectShareUrl = subjectShareUrl;
    }

    public GetSubjectDetailResult.SubjectBean getSubject() {
        return subject;
    }

    public void setSubject(GetSubjectDetailResult.SubjectBean subject) {
        this.subject = subject;
    }

    public List<SubColumnBean> getSubColumnList() {
        return subColumnList;
    }

    public void setSubColumnList(List<SubColumnBean> subColumnList) {
        this.subColumnList = subColumnList;
    }

}
