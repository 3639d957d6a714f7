package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

/**
 * Static loader over the resource banks. Entry formats (big-endian):
 * image = PNG bytes; sprite set = int sheet image id (-1 = none),
 * short frame count, then 10 shorts per frame ({@link Sprite#readFrame});
 * animation = short sequence count, then per sequence short loops
 * (0 = forever), short length, and length pairs of short frame index,
 * short time in ms; string table = short count, then count UTF strings.
 */
public final class ImageLoader {

    private static final ResourceArchive archive = new ResourceArchive();

    public static Image loadImage(int id) {
        return archive.loadImage(id, null);
    }

    public static Image decode(int id, byte[] scratch) {
        return archive.loadImage(id, scratch);
    }

    /**
     * Reads a sprite set and gives every frame its sheet image. A set with
     * no frames gives null, so a glyph set without glyphs makes
     * TextRenderer draw with the system font.
     */
    public static Sprite[] loadSprites(int id) {
        try {
            DataInputStream dis = archive.openStream(id);
            int sheetId = dis.readInt();
            int count = dis.readShort();
            if (count <= 0) {
                return null;
            }
            Sprite[] sprites = new Sprite[count];
            short[] info = new short[10];
            for (int i = 0; i < count; i++) {
                for (int k = 0; k < 10; k++) {
                    info[k] = dis.readShort();
                }
                sprites[i] = new Sprite();
                sprites[i].readFrame(info);
            }
            if (sheetId != -1) {
                Sprite.loadImages(sprites, sheetId, null);
            }
            return sprites;
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    public static Animation loadAnimation(int id) {
        try {
            DataInputStream dis = archive.openStream(id);
            int count = dis.readShort();
            Animation anim = new Animation();
            anim.loops = new short[count];
            anim.indices = new short[count][];
            anim.times = new short[count][];
            for (int s = 0; s < count; s++) {
                anim.loops[s] = dis.readShort();
                int length = dis.readShort();
                anim.indices[s] = new short[length];
                anim.times[s] = new short[length];
                for (int i = 0; i < length; i++) {
                    anim.indices[s][i] = dis.readShort();
                    anim.times[s][i] = dis.readShort();
                }
            }
            return anim;
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    public static StringTable loadStringTable(int id) {
        try {
            DataInputStream dis = archive.openStream(id);
            String[] texts = new String[dis.readShort()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = dis.readUTF();
            }
            return new StringTable(texts);
        } catch (Exception ex) {
            throw new RuntimeException(ex.toString());
        }
    }

    public static byte[] loadBytes(int id) {
        return archive.loadBytes(id);
    }

    public static DataInputStream openStream(byte[] data, int off, int len) {
        return new DataInputStream(new ByteArrayInputStream(data, off, len));
    }

    public static Image createImage(byte[] data, int off, int len) {
        return Image.createImage(data, off, len);
    }

    /** Image entries are stored plain: nothing to unmask. */
    public static void applyMask(byte[] data, int off, byte[] scratch) {
    }

    /** Frees the bank held in memory. */
    public static void finishLoading() {
        archive.clear();
    }
}
