package unnamed;

public final class Limits {
   public static int memoryLimit = 22528;
}
