/* Stand-in for the IM service's SDK, which can't be had here: only the members the app calls. */
package com.tencent;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
