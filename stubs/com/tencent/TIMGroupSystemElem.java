/* Stand-in for the IM service's SDK, which can't be had here: only the members the app calls. */
package com.tencent;

public class TIMGroupSystemElem extends TIMElem {
    private final TIMGroupSystemElemType subtype;
    private final String groupId;

    /** The service's side: a group system notice. */
    public TIMGroupSystemElem(TIMGroupSystemElemType subtype, String groupId) {
        type = TIMElemType.GroupSystem;
        this.subtype = subtype;
        this.groupId = groupId;
    }

    public TIMGroupSystemElemType getSubtype() {
        return subtype;
    }

    public String getGroupId() {
        return groupId;
    }
}
