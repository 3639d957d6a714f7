package unnamed;

public final class KeyState {
   public Rect timer = new Rect();
   public boolean pressed;
   public boolean held;
   public byte lastKey;

   public final void reset() {
      this.pressed = false;
      this.held = false;
      this.timer.reset();
      this.lastKey = -1;
   }

   public final void release() {
      if(this.timer != null) {
         this.timer = null;
      }

   }
}
