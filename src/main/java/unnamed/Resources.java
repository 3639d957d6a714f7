package unnamed;

// Holder created at load step 7 (GameScreen.resources); it keeps no data of its own.
public final class Resources {
}
