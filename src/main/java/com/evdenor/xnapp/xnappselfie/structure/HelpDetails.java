/*
 * Holds one help entry keyed by a form code and a view code. It also stores a page sequence
 * number, an arrow type, an arrow start type, three arrow lengths, a help text and a text offset.
 * All fields are public, and each accessor reads or writes one field directly with no range
 * checks.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class HelpDetails {

    public String Form_Code;
    public String View_Code;
    public int Arrow_Type;
    /**
     * Its getter sits above the Form_Code accessors and its setter further down; both still touch
     * this one field.
     */
    public int pageSeqNo;
    public int Arrow_Start_Type;
    /**
     * The three lengths are independent ints with no relation enforced between them, and each is 0
     * until set.
     */
    public int Arrow_Length1;
    public int Arrow_Length2;
    public int Arrow_Length3;
    /**
     * Null until set, so callers that display it must allow for a missing text.
     */
    public String HelpText;
    public int Text_Offset;

    public int getPageSeqNo() {
        return pageSeqNo;
    }

    public String getForm_Code() {
        return Form_Code;
    }

    public void setForm_Code(String form_Code) {
        Form_Code = form_Code;
    }

    public String getView_Code() {
        return View_Code;
    }

    public void setView_Code(String view_Code) {
        View_Code = view_Code;
    }

    public int getArrow_Type() {
        return Arrow_Type;
    }

    public void setArrow_Type(int arrow_Type) {
        Arrow_Type = arrow_Type;
    }

    public void setPageSeqNo(int pageSeqNo) {
        this.pageSeqNo = pageSeqNo;
    }

    public int getArrow_Start_Type() {
        return Arrow_Start_Type;
    }

    public void setArrow_Start_Type(int arrow_Start_Type) {
        Arrow_Start_Type = arrow_Start_Type;
    }

    public int getArrow_Length1() {
        return Arrow_Length1;
    }

    public void setArrow_Length1(int arrow_Length1) {
        Arrow_Length1 = arrow_Length1;
    }

    public int getArrow_Length2() {
        return Arrow_Length2;
    }

    public void setArrow_Length2(int arrow_Length2) {
        Arrow_Length2 = arrow_Length2;
    }

    public int getArrow_Length3() {
        return Arrow_Length3;
    }

    public void setArrow_Length3(int arrow_Length3) {
        Arrow_Length3 = arrow_Length3;
    }

    public String getHelpText() {
        return HelpText;
    }

    public void setHelpText(String helpText) {
        HelpText = helpText;
    }

    public int getText_Offset() {
        return Text_Offset;
    }

    public void setText_Offset(int text_Offset) {
        Text_Offset = text_Offset;
    }

}
