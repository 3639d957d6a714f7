/*
 * Frame of a sprite sheet: readFrame unpacks a ten-value record into offsets, a source region and
 * flags, and paint draws that region of the shared image relative to an anchor point, honouring
 * the mirror bits.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends SpriteBase {
   public short x;
   public short y;
   public short width;
   public short height;
   public short originX;
   public short originY;
   public short flags;
   public short frameCount;
   public byte flip;
   public short regionX;
   public short regionY;
   public Image image;

   /**
    * Bit 2 of transform mirrors horizontally and bit 1 vertically. A mirrored offset becomes -(x +
    * width), so x 3 and width 10 give -13 and the frame lands on the opposite side of the anchor.
    * A frame with zero width or height draws nothing.
    */
   public void paint(Graphics graphics, int posX, int posY, int transform) {
      posX += (transform & 2) == 0?this.x:-(this.x + this.width);
      posY += (transform & 1) == 0?this.y:-(this.y + this.height);
      if(this.width > 0 && this.height > 0) {
         graphics.drawRegion(this.image, this.regionX, this.regionY, this.width, this.height, transform, posX, posY, Graphics.TOP | Graphics.LEFT);
      }

   }

   /**
    * Every sprite in the array receives the same decoded image.
    */
   public static void loadImages(Sprite[] sprites, int sourceId, byte[] imageData) {
      Image sharedImage = ImageLoader.decode(sourceId, imageData);

      for(int i = 0; i < sprites.length; ++i) {
         sprites[i].image = sharedImage;
      }

   }

   public final void readFrame(short[] info) {
      this.x = info[0];
      this.y = info[1];
      this.regionX = info[2];
      this.regionY = info[3];
      this.width = info[4];
      this.height = info[5];
      this.originX = info[6];
      this.originY = info[7];
      // the top bit of info[8] holds the flip flag
      this.flags = (short)(info[8] & '\u7fff');
      this.frameCount = info[9];
      // Example: an info[8] of 0x8005 gives flags 5 and flip 1.
      this.flip = (byte)(info[8] >>> 15);
   }

   public Sprite copy() {
      return new PixelSprite(this);
   }

   public boolean isStatic() {
      return false;
   }

   public void setOpacity(int value) {
   }

   /**
    * Replaces each sprite with its copy() unless the first one reports isStatic; an empty array is
    * left alone.
    */
   public static void copyAll(Sprite[] sprites) {
      if(sprites.length > 0) {
         boolean staticSprite = sprites[0].isStatic();
         if(!staticSprite) {
            for(int i = 0; i < sprites.length; ++i) {
               sprites[i] = sprites[i].copy();
            }
         }

      }
   }

   static {
      short[] matrix = new short[4];
      matrix[1] = 16384;
      matrix[2] = 8192;
      matrix[3] = 24576;
   }
}
