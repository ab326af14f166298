/*
 * Produces a blurred copy of a bitmap using a stack blur of radius 20. A horizontal pass writes
 * per-pixel channel averages into r, g and b; a vertical pass over those writes the result back
 * into the pixel buffer, keeping each pixel's alpha. Each pass slides a window of 41 samples whose
 * weights rise from 1 at the edges to 21 at the centre. Running sums are updated as the window
 * moves rather than re-summed, and samples beyond the image edges are clamped to the border pixel.
 * The input bitmap is left unchanged.
 */
package com.elderix.sdk.util;

import android.graphics.Bitmap;

public final class ImageBlur {
   public static Bitmap blur(Bitmap inBitmap) {
      // The copy is mutable, which setPixels requires.
      Bitmap bitmap = inBitmap.copy(inBitmap.getConfig(), true);
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      int count = 20;
      int[] in = new int[width * height];
      bitmap.getPixels(in, 0, width, 0, 0, width, height);
      int widthMinus1 = width - 1;
      int heightMinus1 = height - 1;
      int total = width * height;
      int divide = count * 2 + 1;
      // sum of the triangular weights: (radius + 1)^2
      int divsum = (count + 1) * (count + 1);
      int[] r = new int[total];
      int[] g = new int[total];
      int[] b = new int[total];
      int max = Math.max(width, height);
      // A lookup table that replaces division by divsum (441 here) for weighted sums up to 256 ×
      // 441; e.g. a sum of 882 maps to 2.
      int[] div = new int[256 * divsum];

      int radiusPlus1;
      // radiusPlus1 serves only as a loop index: here it indexes the table, and below it is the
      // row number.
      for(radiusPlus1 = 0; radiusPlus1 < 256 * divsum; ++radiusPlus1) {
         div[radiusPlus1] = radiusPlus1 / divsum;
      }

      int[][] stack = new int[divide][3];
      int[] vmin = new int[max];
      int sp = 0;

      int x;
      int yi;
      for(radiusPlus1 = 0; radiusPlus1 < height; ++radiusPlus1) {
         int routsum = 0;
         int goutsum = 0;
         int boutsum = 0;
         int rinsum = 0;
         int ginsum = 0;
         int binsum = 0;
         int rsum = 0;
         int gsum = 0;
         int bsum = 0;

         // Fills the window for the row's first pixel, with left positions clamped to column 0;
         // e.g. yi = -5 weights column 0 by 16.
         for(yi = -count; yi <= count; ++yi) {
            int i = in[sp + Math.min(widthMinus1, Math.max(yi, 0))];
            int[] sir = stack[yi + count];
            sir[0] = (i & 16711680) >> 16;
            sir[1] = (i & '\uff00') >> 8;
            sir[2] = i & 255;
            int rbs = count + 1 - Math.abs(yi);
            rsum += sir[0] * rbs;
            gsum += sir[1] * rbs;
            bsum += sir[2] * rbs;
            // Positive offsets start in the incoming sum; the centre and the left side start in
            // the outgoing sum.
            if(yi > 0) {
               rinsum += sir[0];
               ginsum += sir[1];
               binsum += sir[2];
            } else {
               routsum += sir[0];
               goutsum += sir[1];
               boutsum += sir[2];
            }
         }

         int stackPointer = count;

         for(x = 0; x < width; ++x) {
            // Writes the average, then slides the window. It drops the outgoing half's total,
            // replaces the oldest stack slot with the pixel radius + 1 to the right, and moves the
            // new centre sample from the incoming sum to the outgoing sum.
            r[sp] = div[rsum];
            g[sp] = div[gsum];
            b[sp] = div[bsum];
            rsum -= routsum;
            gsum -= goutsum;
            bsum -= boutsum;
            int[] rbs1 = stack[(stackPointer - count + divide) % divide];
            routsum -= rbs1[0];
            goutsum -= rbs1[1];
            boutsum -= rbs1[2];
            if(radiusPlus1 == 0) {
               // Clamped column offsets are computed on row 0 and reused for every later row.
               vmin[x] = Math.min(x + count + 1, widthMinus1);
            }

            int pixel = in[vmin[x] + radiusPlus1 * width];
            rbs1[0] = (16711680 & pixel) >> 16;
            rbs1[1] = (65280 & pixel) >> 8;
            rbs1[2] = 255 & pixel;
            rinsum += rbs1[0];
            ginsum += rbs1[1];
            binsum += rbs1[2];
            rsum += rinsum;
            gsum += ginsum;
            bsum += binsum;
            stackPointer = (stackPointer + 1) % divide;
            rbs1 = stack[stackPointer % divide];
            routsum += rbs1[0];
            goutsum += rbs1[1];
            boutsum += rbs1[2];
            rinsum -= rbs1[0];
            ginsum -= rbs1[1];
            binsum -= rbs1[2];
            ++sp;
         }
      }

      for(x = 0; x < width; ++x) {
         // Starts 20 rows above the top, where yp stays negative, so Math.max clamps those reads
         // to row 0.
         int yp = -count * width;
         int i = 0;
         int gsum = 0;
         int bsum = 0;
         int rinsum = 0;
         int ginsum = 0;
         int binsum = 0;
         int rsum = 0;
         int ginsum1 = 0;
         int binsum1 = 0;

         for(yi = -count; yi <= count; ++yi) {
            sp = x + Math.max(0, yp);
            int[] rbs1 = stack[yi + count];
            rbs1[0] = r[sp];
            rbs1[1] = g[sp];
            rbs1[2] = b[sp];
            int rbs2 = count + 1 - Math.abs(yi);
            i += r[sp] * rbs2;
            gsum += g[sp] * rbs2;
            bsum += b[sp] * rbs2;
            if(yi > 0) {
               rsum += rbs1[0];
               ginsum1 += rbs1[1];
               binsum1 += rbs1[2];
            } else {
               rinsum += rbs1[0];
               ginsum += rbs1[1];
               binsum += rbs1[2];
            }

            // yp stops advancing once yi reaches heightMinus1, which clamps reads to the last row
            // in short images.
            if(yi < heightMinus1) {
               yp += width;
            }
         }

         sp = x;
         int stackPointer = count;

         for(int y = 0; y < height; ++y) {
            // The mask keeps the original alpha byte and replaces the three colour bytes with the
            // vertical averages.
            in[sp] = in[sp] & -16777216 | div[i] << 16 | div[gsum] << 8 | div[bsum];
            i -= rinsum;
            gsum -= ginsum;
            bsum -= binsum;
            int[] sir = stack[(stackPointer - count + divide) % divide];
            rinsum -= sir[0];
            ginsum -= sir[1];
            binsum -= sir[2];
            if(x == 0) {
               // Clamped row offsets, premultiplied by width, are computed in column 0 and reused
               // for later columns.
               vmin[y] = Math.min(y + count + 1, heightMinus1) * width;
            }

            int index = x + vmin[y];
            sir[0] = r[index];
            sir[1] = g[index];
            sir[2] = b[index];
            rsum += sir[0];
            ginsum1 += sir[1];
            binsum1 += sir[2];
            i += rsum;
            gsum += ginsum1;
            bsum += binsum1;
            stackPointer = (stackPointer + 1) % divide;
            sir = stack[stackPointer];
            rinsum += sir[0];
            ginsum += sir[1];
            binsum += sir[2];
            rsum -= sir[0];
            ginsum1 -= sir[1];
            binsum1 -= sir[2];
            sp += width;
         }
      }

      bitmap.setPixels(in, 0, width, 0, 0, width, height);
      return bitmap;
   }
}
