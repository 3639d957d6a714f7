package unnamed;

// Placeholder type of the unused GameScreen.effects field.
public final class Effects {
}
