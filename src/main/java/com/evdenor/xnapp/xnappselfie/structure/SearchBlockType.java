/*
 * Pairs a numeric block type with its description text. The constructor sets both values and the
 * class offers only getters, but the fields are public and non-final, so other code can still
 * reassign them directly.
 */
package com.evdenor.xnapp.xnappselfie.structure;

public class SearchBlockType
{
    public int blockType;

    public String strBlockDescription;

    public SearchBlockType(int blockType, String strBlockDescription)
    {
        this.blockType = blockType;
        this.strBlockDescription = strBlockDescription;
    }

    public int getBlockType()
    {
        return blockType;
    }

    public String getStrBlockDescription()
    {
        return strBlockDescription;
    }
}
