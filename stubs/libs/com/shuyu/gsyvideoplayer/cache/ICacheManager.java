// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.cache.ICacheManager): decides what the engine opens.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import java.io.File;

/** Turns a video URL into the source the engine opens, caching while playing when asked. */
public interface ICacheManager {

    /**
     * @param cacheWithPlay true to keep the downloaded media
     * @param cachePath     where to keep it (null: the app's cache dir)
     * @return the source for the engine: a local file when the URL is cached, else the URL
     */
    String doCacheLogic(Context context, String url, boolean cacheWithPlay, File cachePath);

    void release();
}
