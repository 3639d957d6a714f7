package unnamed;

/**
 * Queue of pointer events, filled by Draw and read once per frame by GameScreen.
 * Event types: 1 = pressed, 2 = dragged, 3 = released.
 */
public final class Settings {

   private static final int SIZE = 16;

   private static int[] types = new int[SIZE];
   private static int[] xs = new int[SIZE];
   private static int[] ys = new int[SIZE];

   private static int head;
   private static int count;

   private static boolean pointerEnabled;

   private static int type;
   private static int x;
   private static int y;

   public static void setPointerEnabled(boolean enabled) {
      pointerEnabled = enabled;
      // Disabling drops events already queued.
      if (!enabled) {
         clear();
      }
   }

   /**
    * Filled from the UI thread and read from the frame loop, hence synchronized.
    */
   public static synchronized void addEvent(int eventType, int eventX, int eventY) {
      if (!pointerEnabled) {
         return;
      }
      // A drag replaces a drag still waiting at the end of the queue
      if (eventType == 2 && count > 0 && types[(head + count - 1) % SIZE] == 2) {
         int last = (head + count - 1) % SIZE;
         xs[last] = eventX;
         ys[last] = eventY;
         return;
      }
      if (count == SIZE) {
         // Drop the oldest event
         head = (head + 1) % SIZE;
         count--;
      }
      // The queue is circular: head 14 with count 3 puts the new event at 1.
      int tail = (head + count) % SIZE;
      types[tail] = eventType;
      xs[tail] = eventX;
      ys[tail] = eventY;
      count++;
   }

   /**
    * Takes the next event; its values are then read with eventType, eventX and eventY.
    */
   public static synchronized boolean pollEvent() {
      // On false the previous event values stay readable.
      if (count == 0) {
         return false;
      }
      type = types[head];
      x = xs[head];
      y = ys[head];
      head = (head + 1) % SIZE;
      count--;
      return true;
   }

   public static int eventType() {
      return type;
   }

   public static int eventX() {
      return x;
   }

   public static int eventY() {
      return y;
   }

   public static synchronized void clear() {
      // The last polled event values are kept.
      head = 0;
      count = 0;
   }
}
