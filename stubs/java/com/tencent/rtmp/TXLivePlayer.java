/* Stand-in for Tencent LiteAV's TXLivePlayer (no video engine here): only its snapshot listener. */
package com.tencent.rtmp;

import android.graphics.Bitmap;

public class TXLivePlayer {
    public interface ITXSnapshotListener {
        void onSnapshot(Bitmap bmp);
    }
}
