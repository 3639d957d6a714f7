package unnamed;

/** The UI texts of resource 5120, by id. */
public final class StringTable {

    private String[] texts;

    public StringTable(String[] texts) {
        this.texts = texts;
    }

    /** @return the text with this id, or null when there is none */
    public final String get(int id) {
        return id >= 0 && id < texts.length ? texts[id] : null;
    }
}
