/*
 * Mutable holder for one proof document's status id, two description strings and a modification
 * time kept as text. Each public field has a getter and setter that only read or assign it, and a
 * new instance starts with status 0 and null strings.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class ProofDocsDetails {
    public int iStatusID;
    public String strProofDescription;
    public String strProofDescriptionA;
    /**
     * The modification time is stored as an unparsed String, so its format and any ordering are
     * left to callers.
     */
    public String strModifiedDateTime;

    public int getStatusID() {
        return iStatusID;
    }

    public void setStatusID(int _iStatusID) {
        this.iStatusID = _iStatusID;
    }

    public String getStrProofDescription() {
        return strProofDescription;
    }

    public void setStrProofDescription(String _strProofDescription) {
        this.strProofDescription = _strProofDescription;
    }

    public String getStrProofDescriptionA() {
        return strProofDescriptionA;
    }

    public void setStrProofDescriptionA(String _strProofDescriptionA) {
        this.strProofDescriptionA = _strProofDescriptionA;
    }

    public String getStrModifiedDateTime() {
        return strModifiedDateTime;
    }

    public void setStrModifiedDateTime(String _strModifiedDateTime) {
        this.strModifiedDateTime = _strModifiedDateTime;
    }
}
