// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.player.PlayerFactory): picks the media engine class.
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;

/** Holds the engine class the manager creates for each video; Exo2PlayerManager unless set. */
public class PlayerFactory {

    private static Class<? extends IPlayerManager> sPlayManager;

    public static void setPlayManager(Class<? extends IPlayerManager> playManager) {
        sPlayManager = playManager;
    }

    /** A new engine of the chosen class. */
    public static IPlayerManager getPlayManager() {
        Class<? extends IPlayerManager> cls = sPlayManager != null ? sPlayManager : Exo2PlayerManager.class;
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create player manager " + cls.getName(), e);
        }
    }
}
