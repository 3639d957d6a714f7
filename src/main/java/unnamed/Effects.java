package unnamed;

// Type of the unused GameScreen.effects field; it has no members.
public final class Effects {
}
