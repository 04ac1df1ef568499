// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.cache.CacheFactory): picks the cache manager class.
package com.shuyu.gsyvideoplayer.cache;

/** Holds the cache manager class the manager creates for each video; ProxyCacheManager unless set. */
public class CacheFactory {

    private static Class<? extends ICacheManager> sCacheManager;

    public static void setCacheManager(Class<? extends ICacheManager> cacheManager) {
        sCacheManager = cacheManager;
    }

    /** A new cache manager of the chosen class. */
    public static ICacheManager getCacheManager() {
        Class<? extends ICacheManager> cls = sCacheManager != null ? sCacheManager : ProxyCacheManager.class;
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create cache manager " + cls.getName(), e);
        }
    }
}
