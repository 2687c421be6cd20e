/*
 * Describes one norm by a bit position, an icon URL and a display name. Its setters return this,
 * so a definition can be built in one chained expression, such as new
 * NormDefinition().setBinaryPosition(3).setDisplayName(name).
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class NormDefinition
{
    /**
     * Stored exactly as given, and 0 until setBinaryPosition is called.
     */
    public int binaryPosition;
    public String normIconURL;
    public String displayName;


    public int getBinaryPosition() {
        return binaryPosition;
    }

    public NormDefinition setBinaryPosition(int binaryPosition) {
        this.binaryPosition = binaryPosition;
        return  this;
    }

    public String getNormIconURL() {
        return normIconURL;
    }

    public NormDefinition setNormIconURL(String normIconURL) {
        this.normIconURL = normIconURL;
        return this;
    }

    public String getDisplayName() {
        return displayName;
    }

    public NormDefinition setDisplayName(String displayName) {
        this.displayName = displayName;
        return this;
    }
}
