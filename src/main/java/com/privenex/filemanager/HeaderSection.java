package com.privenex.filemanager;

/**
 * A titled group of a sorted file list: it starts at firstPosition of the list and holds
 * groupCount items. sectionedPosition is its row once headers are counted in.
 */
public class HeaderSection {
    public int firstPosition;
    public int sectionedPosition;
    public CharSequence titleString;
    private final int mGroupCount;

    public HeaderSection(int firstPosition, CharSequence title, int groupCount) {
        this.firstPosition = firstPosition;
        this.sectionedPosition = firstPosition;
        this.titleString = title;
        mGroupCount = groupCount;
    }

    public int getGroupCount() {
        return mGroupCount;
    }
}
