/*
 * Loads resources out of banked pack files on the class path. An id keeps the bank number in id >>
 * 10 and the entry index in its low 10 bits. selectBank reads a bank's size table, tag table and
 * whole data blob into memory and records it in the static currentBank, so moving to another bank
 * throws away the previous one. Entry bytes are then cut out of the blob at an offset found by
 * adding up the sizes of the entries before it. Ids in bank 0 never load anything and use
 * whichever bank is already loaded.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceArchive {

    /**
     * Static, so it is shared by every instance, while each instance keeps its own tables.
     */
    private static int currentBank = -1;

    private boolean hasBlob;

    private boolean inMemory;

    /**
     * Byte length of each entry in the loaded bank.
     */
    private int[] sizes;

    private byte[] blob;

    /**
     * One tag byte per entry in the loaded bank.
     */
    private byte[] tags;

    private static StringBuffer nameBuf = new StringBuffer(8);

    public final Image loadImage(int id, byte[] scratch) {
        selectBank(id);

        // For example, id 2053 = 2*1024 + 5 is entry 5 of bank 2.
        int index = id & 0x3FF;
        byte[] data = bankBytes(index);
        int offset = offsetOf(index);
        // applyMask is called on the entry's bytes both before and after createImage.
        ImageLoader.applyMask(data, offset, scratch);
        Image img = ImageLoader.createImage(data, offset, sizes[index]);
        ImageLoader.applyMask(data, offset, scratch);
        return img;
    }

    public final byte[] loadBytes(int id) {
        selectBank(id);

        int index = id & 0x3FF;
        byte[] bytes = new byte[sizes[index]];

        // From memory, the bytes are copied out of the blob; otherwise the entry is read from its
        // own part file.
        if (inMemory) {
            System.arraycopy(blob, offsetOf(index), bytes, 0, bytes.length);
        } else {
            DataInputStream dis;
            dis = openResource(bankPath(currentBank, index));

            try {
                dis.readFully(bytes, 0, bytes.length);
            } catch (Exception ex) {
                // Read errors come back as a RuntimeException that carries the original message.
                throw new RuntimeException(ex.toString());
            } finally {
                try {
                    dis.close();
                } catch (Exception ignore) { }
            }
        }

        return bytes;
    }

    public final DataInputStream openStream(int id) {
        selectBank(id);
        int index = id & 0x3FF;
        return ImageLoader.openStream(bankBytes(index),
                offsetOf(index), sizes[index]);
    }

    /**
     * Adds up the sizes before the index: with sizes {10, 20, 30}, index 2 gives 30. Outside
     * memory the offset is 0, because each part file starts with its own entry.
     */
    private int offsetOf(int id) {
        selectBank(id);

        int index = id & 0x3FF;
        int offset = 0;

        if (inMemory) {
            while (--index >= 0) {
                offset += sizes[index];
            }
            return offset;
        } else {
            return offset;
        }
    }

    public final byte tagOf(int id) {
        selectBank(id);
        return tags[id & 0x3FF];
    }

    public final int sizeOf(int id) {
        selectBank(id);
        return sizes[id & 0x3FF];
    }

    private byte[] bankBytes(int id) {
        selectBank(id);
        if (inMemory) {
            return blob;
        } else {
            return loadBytes(id);
        }
    }

    // Ids carry the bank number above bit 10 and the entry index below it.
    private void selectBank(int id) {
        int bank;
        // Bank 0 and the bank already loaded are skipped. A missing or unreadable file leaves the
        // tables null while currentBank still records the bank, so the load is not tried again.
        if ((bank = id >> 10) != 0 && bank != currentBank) {
            clear();
            if (bank > 0) {
                try {
                    DataInputStream dis;
                    // Both flags are set before reading so that readBank also reads the blob.
                    hasBlob = true;
                    inMemory = true;
                    if ((dis = openResource(bankPath(bank, -1)))
                            != null) {
                        readBank(dis);
                        dis.close();
                    }
                } catch (Exception ignore) { }

                currentBank = bank;
            }
        }
    }

    /**
     * Bank layout: a flag byte, an unsigned 16-bit count, the big-endian sizes, one tag byte per
     * entry, then an int length followed by the blob.
     */
    private boolean readBank(DataInputStream dis) {
        clear();

        currentBank = 0;
        try {
            // Because + binds tighter than <<, this is (1 + bit) << 1, which gives 2 or 4 bytes
            // per size.
            int bytesPerSize = 1 + (dis.read() & 1) << 1;
            char count = dis.readChar();
            byte[] raw = new byte[bytesPerSize * count];
            dis.readFully(raw);

            sizes = new int[count];
            int pos = 0;
            for (int index = 0; index < count; index++) {
                for (int shift = bytesPerSize - 1; shift >= 0; shift--) {
                    // shift << 3 is shift * 8, so sizes are big-endian: bytes 0x01, 0x2C give 300.
                    sizes[index] |= (0xFF & raw[pos++]) << (shift << 3);
                }
            }
            tags = new byte[count];
            dis.readFully(tags);

            if (hasBlob) {
                blob = new byte[dis.readInt()];
                dis.readFully(blob);
            }

            return true;
        } catch (Exception ex) {
            clear();
            return false;
        }
    }

    /**
     * Resetting currentBank makes the next selectBank reload even the same bank; hasBlob and
     * inMemory are kept.
     */
    public final void clear() {
        sizes = null;
        tags = null;
        blob = null;
        currentBank = -1;
    }

    /**
     * Returns null when the resource does not exist.
     */
    private DataInputStream openResource(String path) {
        InputStream rs;
        if ((rs = getClass().getResourceAsStream(path)) != null) {
            return new DataInputStream(rs);
        }
        return null;
    }

    /**
     * Builds "/RP<bank>.rp", or "/RP<bank>part<part>.rp" when a part is given, in one shared
     * static buffer whose contents each call replaces.
     */
    private static String bankPath(int bank, int part) {
        nameBuf.setLength(0);
        nameBuf.append('/');
        nameBuf.append("RP");
        Draw.appendNumber(nameBuf, bank);
        if (part != -1) {
            nameBuf.append("part");
            Draw.appendNumber(nameBuf, part);
        }
        nameBuf.append('.');
        nameBuf.append("rp");
        return nameBuf.toString();
    }
}
