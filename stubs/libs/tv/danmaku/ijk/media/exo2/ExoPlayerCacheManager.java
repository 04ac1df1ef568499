// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager): the engine-side cache.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;

/** Same lookup as {@link ProxyCacheManager}: a cached copy of the URL if one is there, else the URL. */
public class ExoPlayerCacheManager extends ProxyCacheManager {
}
