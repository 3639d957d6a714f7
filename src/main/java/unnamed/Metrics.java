package unnamed;

public final class Metrics {
   /**
    * Top y of the text above the name-entry keypad; the keypad grid starts
    * 3 small and 2 large text lines below it (GameScreen.layoutButtons).
    */
   public static int headerHeight = 16;
}
