/*
 * Holds a principle's number, name and code as public fields with matching getters and setters.
 * There is no explicit constructor, so the number starts at 0 and both strings start as null until
 * a setter or a direct write assigns them.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class SupportPrincipleDetails {
    public int principleNumber;
    public String principleName;
    public String principleCode;

    public int getPrincipleNumber() {
        return principleNumber;
    }

    public void setPrincipleNumber(int principleNumber) {
        this.principleNumber = principleNumber;
    }

    public String getPrincipleName() {
        return principleName;
    }

    public void setPrincipleName(String principleName) {
        this.principleName = principleName;
    }

    public String getPrincipleCode() {
        return principleCode;
    }

    public void setPrincipleCode(String principleCode) {
        this.principleCode = principleCode;
    }
}
