/*
 * Keeps a sprite frame as an ARGB pixel array copied from the source image, and paints it with
 * mirroring and whole-sprite opacity by rewriting that array in place. flipFlags records the
 * orientation the array is in, and appliedOpacity the alpha last written, so pixels are touched
 * only when a paint asks for something different.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PixelSprite extends Sprite {
   private int[] pixels;
   /**
    * Holds the original per-pixel alphas, kept only for images with partly transparent pixels, so
    * opacity is rescaled from these values and not from already scaled ones.
    */
   private byte[] alphaMask;
   /**
    * Holds the requested opacity from 0 to 255 as an unsigned byte; the initial -1 means 255.
    */
   private byte opacity = -1;
   /**
    * Holds the opacity last written into pixels; 0 means the pixels are still as they were copied.
    */
   private byte appliedOpacity;
   private byte flipFlags;

   public PixelSprite(Sprite source) {
      this.x = source.x;
      this.y = source.y;
      this.width = source.width;
      this.height = source.height;
      this.originX = source.originX;
      this.originY = source.originY;
      this.flags = source.flags;
      this.frameCount = source.frameCount;
      this.flip = source.flip;
      this.pixels = new int[this.width * this.height];
      Draw.getRgb(source.image, this.pixels, 0, this.width, source.regionX, source.regionY, this.width, this.height);
   }

   /**
    * Returns this object, so a copy shares its pixels and every flip or opacity change.
    */
   public final Sprite copy() {
      return this;
   }

   public final boolean isStatic() {
      return true;
   }

   public final void paint(Graphics graphics, int left, int top, int transform) {
      // At opacity 0, nothing is drawn and all pixel work is skipped.
      if (this.opacity == 0) {
         return;
      }

      // A horizontal flip (bit 2) mirrors the offset about the anchor: x 2 with width 10 draws at
      // left + 2 unflipped and at left - 12 flipped; bit 1 does the same vertically.
      int drawX = left + ((transform & 2) == 0 ? this.x : -(this.x + this.width));
      int drawY = top + ((transform & 1) == 0 ? this.y : -(this.y + this.height));
      if (this.flipFlags != transform) {
         short w = this.width;
         short h = this.height;
         // Bits that differ from the current orientation: 2 = horizontal, 1 = vertical
         int change = this.flipFlags ^ transform;
         if (change == 3) {
            int end = this.pixels.length - 1;
            for (int start = 0; start < end; start++, end--) {
               int tmp = this.pixels[start];
               this.pixels[start] = this.pixels[end];
               this.pixels[end] = tmp;
            }
         } else {
            // Mirrors each row by swapping pixels from both ends toward the middle; the centre
            // pixel of an odd row stays.
            if ((change & 2) != 0) {
               int rowStart = 0;
               for (int row = 0; row < h; row++) {
                  int leftIndex = rowStart;
                  int rightIndex = rowStart + w - 1;
                  int half = w >>> 1;
                  for (int k = 0; k < half; k++) {
                     int tmp = this.pixels[leftIndex];
                     this.pixels[leftIndex] = this.pixels[rightIndex];
                     this.pixels[rightIndex] = tmp;
                     leftIndex++;
                     rightIndex--;
                  }
                  rowStart += w;
               }
            }

            // Mirrors each column the same way, stepping one row width w per swap.
            if ((change & 1) != 0) {
               for (int col = 0; col < w; col++) {
                  int upper = col;
                  int lower = col + w * (h - 1);
                  int half = h >>> 1;
                  for (int k = 0; k < half; k++) {
                     int tmp = this.pixels[upper];
                     this.pixels[upper] = this.pixels[lower];
                     this.pixels[lower] = tmp;
                     upper += w;
                     lower -= w;
                  }
               }
            }
         }

         // The mask is flipped in the same way so it stays aligned with its pixels.
         if (this.alphaMask != null) {
            byte[] mask = this.alphaMask;
            if (change == 3) {
               int end = mask.length - 1;
               for (int start = 0; start < end; start++, end--) {
                  byte tmp = mask[start];
                  mask[start] = mask[end];
                  mask[end] = tmp;
               }
            } else {
               if ((change & 2) != 0) {
                  int rowStart = 0;
                  for (int row = 0; row < h; row++) {
                     int leftIndex = rowStart;
                     int rightIndex = rowStart + w - 1;
                     int half = w >>> 1;
                     for (int k = 0; k < half; k++) {
                        byte tmp = mask[leftIndex];
                        mask[leftIndex] = mask[rightIndex];
                        mask[rightIndex] = tmp;
                        leftIndex++;
                        rightIndex--;
                     }
                     rowStart += w;
                  }
               }

               if ((change & 1) != 0) {
                  for (int col = 0; col < w; col++) {
                     int upper = col;
                     int lower = col + w * (h - 1);
                     int half = h >>> 1;
                     for (int k = 0; k < half; k++) {
                        byte tmp = mask[upper];
                        mask[upper] = mask[lower];
                        mask[lower] = tmp;
                        upper += w;
                        lower -= w;
                     }
                  }
               }
            }
         }

         this.flipFlags = (byte)transform;
      }

      if (this.opacity != this.appliedOpacity) {
         if (this.opacity != 0) {
            if (this.appliedOpacity == 0) {
               // Unprepared and fully opaque pixels are drawn as copied, and appliedOpacity stays
               // 0.
               if ((this.opacity & 255) == 255) {
                  Draw.drawRgb(graphics, this.pixels, 0, this.width, drawX, drawY, this.width, this.height, true);
                  return;
               }

               boolean translucent = false;
               // Any alpha other than 0 or 255 decides between keeping a mask and using plain
               // opaque and transparent pixels.
               for (int k = this.pixels.length - 1; k >= 0; --k) {
                  int alpha;
                  if ((alpha = this.pixels[k] >>> 24) != 0 && alpha != 255) {
                     translucent = true;
                     break;
                  }
               }

               if (translucent) {
                  this.alphaMask = new byte[this.pixels.length];
                  for (int k = this.pixels.length - 1; k >= 0; --k) {
                     this.alphaMask[k] = (byte)(this.pixels[k] >> 24);
                  }
               } else {
                  // Opaque pixels get full alpha, transparent ones the magenta marker 16711935
                  for (int k = this.pixels.length - 1; k >= 0; --k) {
                     int pixel;
                     if (((pixel = this.pixels[k]) & -16777216) != 0) {
                        this.pixels[k] = -16777216 | pixel & 16777215;
                     } else {
                        this.pixels[k] = 16711935;
                     }
                  }
               }

               // The pixels now carry full alpha, stored as -1, which is 255.
               this.appliedOpacity = -1;
            }

            if (this.alphaMask != null) {
               // The new alpha is the top byte of (alpha × (opacity + 1)) << 16, that is alpha ×
               // (opacity + 1) / 256: alpha 255 at opacity 128 gives 32895 >> 8 = 128.
               int scale = (this.opacity & 255) + 1 << 16;
               for (int k = this.pixels.length - 1; k >= 0; --k) {
                  this.pixels[k] = (this.alphaMask[k] & 255) * scale & -16777216 | this.pixels[k] & 16777215;
               }
            } else {
               // Without a mask, every visible pixel has alpha appliedOpacity, so XOR with the
               // difference swaps in the new value (255 ^ 127 = 128); marker pixels are skipped
               // and stay transparent.
               int xorMask = (this.opacity ^ this.appliedOpacity) << 24;
               for (int k = this.pixels.length - 1; k >= 0; --k) {
                  if (this.pixels[k] != 16711935) {
                     this.pixels[k] ^= xorMask;
                  }
               }
            }

            this.appliedOpacity = this.opacity;
         }
      }

      Draw.drawRgb(graphics, this.pixels, 0, this.width, drawX, drawY, this.width, this.height, true);
   }

   /**
    * Only the low 8 bits are kept, so 255 is stored as -1.
    */
   public final void setOpacity(int value) {
      this.opacity = (byte)value;
   }

   private PixelSprite() {
   }
}
