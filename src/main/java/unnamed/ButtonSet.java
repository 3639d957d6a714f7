/*
 * Plays WAV sounds kept as byte arrays, one per slot, through MMAPI players. load reads a slot's
 * bytes once, and play builds or reuses that slot's Player, rewinds it, starts it and marks the
 * slot as playing. The player listener clears that flag when the media ends, stops, closes or
 * fails. stopAll stops every player and clears all flags, and while setEnabled(false) is in force
 * play does nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * The sound player: one WAV sound per slot, loaded from the resources (bank 7).
 */
public final class ButtonSet implements PlayerListener {

   private GameScreen owner;
   private boolean[] loaded;
   private byte[][] sounds;
   private int[] loopCounts;
   private Player[] players;
   private boolean[] playing;
   private boolean enabled = true;

   public ButtonSet(GameScreen owner, int slots) {
      this.owner = owner;
      loaded = new boolean[slots];
      sounds = new byte[slots][];
      loopCounts = new int[slots];
      players = new Player[slots];
      playing = new boolean[slots];
   }

   public final boolean isLoaded(int i) {
      return loaded[i];
   }

   /**
    * Loads sound i from resource resId; loopCount -1 loops forever.
    */
   public final void load(int i, int resId, int loopCount, int x) {
      loaded[i] = true;
      loopCounts[i] = loopCount;
      try {
         sounds[i] = ImageLoader.loadBytes(resId);
      } catch (Throwable e) {
         sounds[i] = null;
      }
   }

   /**
    * True while sound i is playing
    */
   public final boolean isPlaying(int i) {
      return playing[i];
   }

   /**
    * Plays sound i from the start.
    */
   public final void play(int i) {
      if (!enabled || i < 0 || i >= sounds.length || sounds[i] == null) {
         return;
      }
      // A slot set to loop forever is not restarted while it plays, so calling play again each
      // frame does not rewind the music.
      if (playing[i] && loopCounts[i] == -1) {
         return; // The music is already playing
      }
      try {
         Player player = players[i];
         // A running player is stopped first so that setMediaTime(0) and start play it again from
         // the beginning.
         if (player != null && player.getState() == Player.STARTED) {
            player.stop();
         }
         // A new player is built only when the slot has none or its old one is closed; otherwise
         // the existing player is reused.
         if (player == null || player.getState() == Player.CLOSED) {
            if (player != null) {
               players[i] = null;
               player.close();
            }
            player = Manager.createPlayer(new ByteArrayInputStream(sounds[i]), "audio/x-wav");
            player.addPlayerListener(this);
            players[i] = player;
         }
         player.realize();
         player.prefetch();
         player.setMediaTime(0);
         playing[i] = true;
         // A loop count of 1 is the player's default, so only other counts are set, e.g. -1 for
         // endless play.
         if (loopCounts[i] != 1) {
            player.setLoopCount(loopCounts[i]);
         }
         player.start();
      } catch (Throwable e) {
         // Any failure to create or start the player leaves the slot marked as not playing.
         playing[i] = false;
      }
   }

   /**
    * Stops every sound.
    */
   public final void stopAll() {
      for (int i = 0; i < players.length; i++) {
         playing[i] = false;
         if (players[i] != null) {
            try {
               players[i].stop();
            } catch (Throwable e) { }
         }
      }
   }

   public final void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public final void playerUpdate(Player player, String event, Object data) {
      if (PlayerListener.END_OF_MEDIA.equals(event) || PlayerListener.STOPPED.equals(event)
            || PlayerListener.CLOSED.equals(event) || PlayerListener.ERROR.equals(event)) {
         // Matches players by identity, so only the slot that owns this player is cleared.
         for (int i = 0; i < players.length; i++) {
            if (players[i] == player) {
               playing[i] = false;
            }
         }
      }
   }
}
