// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.cache.ProxyCacheManager): play-time cache of video URLs.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;

/**
 * Looks for a cached copy of a URL: a file named after the URL's hash in the cache path (or the
 * app's cache dir under "video-cache"). When one exists the engine opens it; otherwise the URL.
 * Nothing is downloaded here (the stand-in engine renders nothing), so only copies placed there
 * before are found.
 */
public class ProxyCacheManager implements ICacheManager {

    private static final String TAG = "ProxyCacheManager";

    @Override
    public String doCacheLogic(Context context, String url, boolean cacheWithPlay, File cachePath) {
        if (url == null || !url.startsWith("http")) {
            return url;
        }
        File dir = cachePath != null ? cachePath : new File(context.getCacheDir(), "video-cache");
        String name = Integer.toHexString(url.hashCode());
        String last = Uri.parse(url).getLastPathSegment();
        if (last != null && last.contains(".")) {
            name += last.substring(last.lastIndexOf('.'));
        }
        File cached = new File(dir, name);
        if (cached.isFile() && cached.length() > 0) {
            Log.d(TAG, "play from cache " + cached + " for " + url);
            return cached.getAbsolutePath();
        }
        Log.d(TAG, "play " + url + (cacheWithPlay ? " (cache to " + cached + ")" : ""));
        return url;
    }

    @Override
    public void release() {
    }
}
