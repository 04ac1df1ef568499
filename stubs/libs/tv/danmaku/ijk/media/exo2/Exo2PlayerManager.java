// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2.Exo2PlayerManager): a media engine that
// renders nothing and keeps the play clock.
package tv.danmaku.ijk.media.exo2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.io.File;

/**
 * The stand-in engine. It renders nothing; it keeps the clock of a playing media:
 * <ul>
 *   <li>prepare: a local file that does not exist fails (what 1, extra -1004); otherwise prepared
 *   is reported on the main thread. The duration of a local file is read from its metadata when
 *   the platform can; a network URL has no known duration (as a live stream).</li>
 *   <li>start / pause move the position with the main-thread clock (SystemClock.uptimeMillis).</li>
 *   <li>With a known duration, the end comes by itself: completion is reported, or the position
 *   goes back to 0 when looping. {@link #playToEnd()} brings the end at once.</li>
 * </ul>
 */
public class Exo2PlayerManager implements IPlayerManager {

    private static final String TAG = "Exo2PlayerManager";
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    private boolean looping;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private long duration;
    private long basePosition;
    private long startedAt;

    private final Runnable endRunnable = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    @Override
    public void initVideoPlayer(Context context, String source, boolean looping, Callback callback) {
        this.callback = callback;
        this.looping = looping;
        final File file = localFile(source);
        if (file != null && !file.isFile()) {
            Log.d(TAG, "no such file " + file);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!released && Exo2PlayerManager.this.callback != null) {
                        Exo2PlayerManager.this.callback.onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                }
            });
            return;
        }
        duration = file != null ? readDuration(file) : 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                prepared = true;
                if (Exo2PlayerManager.this.callback != null) {
                    Exo2PlayerManager.this.callback.onPrepared();
                }
            }
        });
    }

    private static File localFile(String source) {
        if (source == null || source.isEmpty()) {
            return null;
        }
        if (source.startsWith("file://")) {
            return new File(Uri.parse(source).getPath());
        }
        if (source.startsWith("/")) {
            return new File(source);
        }
        return null;
    }

    private static long readDuration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to free
            }
        }
    }

    @Override
    public void start() {
        if (!prepared || released || playing) {
            return;
        }
        if (duration > 0 && basePosition >= duration) {
            basePosition = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleEnd();
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        basePosition = position();
        playing = false;
        handler.removeCallbacks(endRunnable);
    }

    @Override
    public void release() {
        released = true;
        playing = false;
        prepared = false;
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    /** Milliseconds played. */
    private long position() {
        long position = playing ? basePosition + (SystemClock.uptimeMillis() - startedAt) : basePosition;
        return duration > 0 ? Math.min(position, duration) : position;
    }

    @Override
    public void playToEnd() {
        if (!prepared || released) {
            return;
        }
        handler.removeCallbacks(endRunnable);
        onReachedEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endRunnable);
        if (duration > 0) {
            handler.postDelayed(endRunnable, Math.max(0, duration - basePosition));
        }
    }

    private void onReachedEnd() {
        if (looping) {
            basePosition = 0;
            startedAt = SystemClock.uptimeMillis();
            playing = true;
            scheduleEnd();
            return;
        }
        playing = false;
        basePosition = duration;
        if (callback != null) {
            callback.onCompletion();
        }
    }
}
