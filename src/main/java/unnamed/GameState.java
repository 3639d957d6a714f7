/*
 * Holds the public, mutable state of one game entity: bounds, kind, lane, flags, counters, timers,
 * two overlays and a shot list.
 */
package unnamed;

import java.util.Vector;

public final class GameState {
   public Rect bounds = new Rect();
   public byte type;
   public byte lane;
   public boolean active;
   public boolean inPlay;
   public boolean armed;
   public byte hitPoints;
   public int ammo;
   public int speed;
   public int sideSpeed;
   public int shotTimer;
   public int hitTimer;
   public int blinkTicks;
   public byte shield;
   public byte direction;
   public byte state;
   public byte dropKind;
   public byte killReason;
   public Overlay overlay = new Overlay();
   public Overlay explosion = new Overlay();
   public Vector shots;

   /**
    * Marks the entity unused: ids and counts become -1, speeds and timers 0; shield, direction,
    * state, the overlays and shots are kept.
    */
   public final void reset() {
      bounds.reset();
      type = -1;
      lane = -1;
      active = false;
      inPlay = false;
      armed = false;
      hitPoints = -1;
      ammo = -1;
      speed = 0;
      sideSpeed = 0;
      shotTimer = 0;
      hitTimer = 0;
      blinkTicks = 0;
      killReason = 0;
      dropKind = 0;
   }
}
