// Stand-in for the UMeng share SDK, which no registry serves: the share callback. The app only passes it
// through ShareManager; the stand-in answers every share with onError (no share app on this device).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Only onError here; UMeng's listener also declares onStart, onResult and onCancel.
 */
public interface UMShareListener {
    void onError(SHARE_MEDIA platform, Throwable t);
}
