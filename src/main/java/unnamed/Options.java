package unnamed;

public final class Options {
   public long duration = 10L;
   public boolean visible = false;
   public boolean enabled = true;
   public boolean focusable = true;
   public boolean pressed = false;
   public boolean dirty = true;
}
