/*
 * STAND-IN for the IJK player library (tv.danmaku.ijk.media.player), which no registry serves.
 * Only the members this app calls. It decodes and shows nothing; it keeps the player's state.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer player);
    }
}
