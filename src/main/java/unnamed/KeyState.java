/*
 * Holds a key area's bounds, visibility, active flag and type; reset clears them for reuse, and
 * release drops the bounds.
 */
package unnamed;

public final class KeyState {
   public Rect bounds = new Rect();
   public boolean visible;
   public boolean active;
   public byte type;

   public final void reset() {
      this.visible = false;
      this.active = false;
      this.bounds.reset();
      this.type = -1;
   }

   public final void release() {
      if(this.bounds != null) {
         this.bounds = null;
      }

   }
}
