/*
 * Blurs the colour channels of a bitmap, either with the RenderScript blur intrinsic or with a
 * software stack blur. doBlur picks the path by API level. From API 17 it calls blurBitmap, which
 * returns a new ARGB_8888 bitmap. Below that it runs two separable passes: a horizontal one into
 * per-channel arrays and a vertical one back into the pixel array. The result lands in the input
 * bitmap or in a mutable copy, depending on reuse.
 */
package telmenix.photolyrical.videostatusmaker.videoeffecttemplate.UtilsFol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

public class FastBlur {
    /**
     * Runs the intrinsic from bmp into a fresh ARGB_8888 bitmap of the same size, so bmp is only
     * read. U8_4 describes four 8-bit channels per pixel, which matches the layout of both
     * allocations.
     */
    @SuppressLint("NewApi")
    public static Bitmap blurBitmap(Bitmap bmp, int radius, Context context) {
        Bitmap output = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript renderScript = null;
        try {
            renderScript = RenderScript.create(context);
            ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation inputAllocation = Allocation.createFromBitmap(renderScript, bmp);
            Allocation outputAllocation = Allocation.createFromBitmap(renderScript, output);
            blur.setRadius(radius);
            blur.setInput(inputAllocation);
            blur.forEach(outputAllocation);
            // The intrinsic writes into the allocation, not the bitmap, so the result must be
            // copied back before it is returned.
            outputAllocation.copyTo(output);
            return output;
        } catch (Exception unused) {
            Log.e("AAA", "");
            return output;
        } finally {
            // Destroying the context frees the script and allocations made with it.
            if (renderScript != null) {
                renderScript.destroy();
            }
        }
    }

    /**
     * Radius is in pixels. From API 17 reuse is not consulted and a new bitmap comes back. Below
     * that, reuse true blurs the given bitmap in place, reuse false blurs a copy, and a radius
     * below 1 yields null.
     */
    public static Bitmap doBlur(Context context, Bitmap bitmap, int radius, boolean reuse) {
        Bitmap output = bitmap;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return blurBitmap(bitmap, radius, context);
        }
        if (!reuse) {
            // The copy is made mutable because the final setPixels needs a mutable bitmap.
            output = bitmap.copy(bitmap.getConfig(), true);
        }
        if (radius < 1) {
            return null;
        }
        // Software stack blur: a horizontal pass into the channel arrays, then a vertical pass back into the pixels
        int width = output.getWidth();
        int height = output.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        // Window width: radius taps on each side plus the centre, so radius 2 gives 5.
        int divisor = radius + radius + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        // Shared by both passes. The horizontal pass fills it with column indices and the vertical
        // pass overwrites it with row offsets, so it needs max(width, height) entries.
        int[] offsets = new int[Math.max(width, height)];
        // halfDivisor works out to radius + 1. The triangular weights radius + 1 - |offset| add up
        // to its square: radius 2 gives 1, 2, 3, 2, 1, summing to 9.
        int halfDivisor = divisor + 1 >> 1;
        int weightSum = halfDivisor * halfDivisor;
        // A weighted channel sum is at most 255 * weightSum, so 256 * weightSum entries cover
        // every index. Looking up divideTable[sum] replaces a division per pixel; radius 2 gives
        // 2304 entries.
        int tableSize = weightSum * 256;
        int[] divideTable = new int[tableSize];
        for (int index = 0; index < tableSize; index++) {
            divideTable[index] = index / weightSum;
        }
        // Ring buffer holding the RGB of the divisor taps now in the window.
        int[][] stack = new int[divisor][3];
        int radiusPlusOne = radius + 1;
        int pixelIndex = 0;
        int rowOffset = 0;
        for (int y = 0; y < height; y++) {
            int greenSum = 0;
            int blueSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            int redInSum = 0;
            int greenInSum = 0;
            int blueInSum = 0;
            int redSum = 0;
            // Fill the window for x = 0. Taps left of the row or past maxX are clamped to the edge
            // pixel, so the edges repeat rather than darken.
            for (int offset = -radius; offset <= radius; offset++) {
                int color = pixels[pixelIndex + Math.min(maxX, Math.max(offset, 0))];
                int[] entry = stack[offset + radius];
                entry[0] = (color & 0xff0000) >> 16;
                entry[1] = (color & 0xff00) >> 8;
                entry[2] = color & 0xff;
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += entry[0] * weight;
                greenSum += entry[1] * weight;
                blueSum += entry[2] * weight;
                // outSum covers the centre and left half of the window, inSum the right half. When
                // the window slides one pixel, the weighted sum drops by outSum and rises by
                // inSum.
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
            }
            int stackPointer = radius;
            for (int x = 0; x < width; x++) {
                reds[pixelIndex] = divideTable[redSum];
                greens[pixelIndex] = divideTable[greenSum];
                blues[pixelIndex] = divideTable[blueSum];
                // Sliding step: take the left half off the weighted sum once, remove the oldest
                // tap from outSum, overwrite its slot with the entering pixel, add that pixel to
                // inSum and then to the sum.
                int redRemaining = redSum - redOutSum;
                int greenRemaining = greenSum - greenOutSum;
                int blueRemaining = blueSum - blueOutSum;
                // Slot stackPointer - radius, taken mod divisor, holds the leftmost tap; adding
                // divisor keeps the index non-negative.
                int[] entry = stack[(stackPointer - radius + divisor) % divisor];
                int redOut = redOutSum - entry[0];
                int greenOut = greenOutSum - entry[1];
                int blueOut = blueOutSum - entry[2];
                // Entering columns depend only on x: the column just past the window, clamped to
                // maxX. They are computed on the first row and reused for every later row.
                if (y == 0) {
                    offsets[x] = Math.min(x + radius + 1, maxX);
                }
                int color = pixels[rowOffset + offsets[x]];
                entry[0] = (color & 0xff0000) >> 16;
                entry[1] = (color & 0xff00) >> 8;
                entry[2] = color & 0xff;
                int redIn = redInSum + entry[0];
                int greenIn = greenInSum + entry[1];
                int blueIn = blueInSum + entry[2];
                redSum = redRemaining + redIn;
                greenSum = greenRemaining + greenIn;
                blueSum = blueRemaining + blueIn;
                stackPointer++;
                stackPointer %= divisor;
                // After the pointer advances, the new centre tap moves from the right half to the
                // left half.
                int[] nextEntry = stack[stackPointer % divisor];
                redOutSum = redOut + nextEntry[0];
                greenOutSum = greenOut + nextEntry[1];
                blueOutSum = blueOut + nextEntry[2];
                redInSum = redIn - nextEntry[0];
                greenInSum = greenIn - nextEntry[1];
                blueInSum = blueIn - nextEntry[2];
                pixelIndex++;
            }
            rowOffset += width;
        }
        for (int x = 0; x < width; x++) {
            int offset = -radius;
            int redInSum = 0;
            int blueSum = 0;
            int greenSum = 0;
            int redSum = 0;
            int redOutSum = 0;
            int greenOutSum = 0;
            int blueOutSum = 0;
            // rowStart begins radius rows above the image, and max(0, rowStart) clamps those taps
            // to row 0.
            int rowStart = offset * width;
            int greenInSum = 0;
            int blueInSum = 0;
            for (; offset <= radius; offset++) {
                int index = Math.max(0, rowStart) + x;
                int[] entry = stack[offset + radius];
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int weight = radiusPlusOne - Math.abs(offset);
                redSum += reds[index] * weight;
                greenSum += greens[index] * weight;
                blueSum += blues[index] * weight;
                if (offset > 0) {
                    redInSum += entry[0];
                    greenInSum += entry[1];
                    blueInSum += entry[2];
                } else {
                    redOutSum += entry[0];
                    greenOutSum += entry[1];
                    blueOutSum += entry[2];
                }
                // rowStart stops at the last row, so when radius reaches past the bottom the
                // remaining taps repeat that row; for height 1 every tap reads row 0.
                if (offset < maxY) {
                    rowStart += width;
                }
            }
            int targetIndex = x;
            int stackPointer = radius;
            for (int y = 0; y < height; y++) {
                // keep the alpha channel, replace the colour channels
                pixels[targetIndex] = pixels[targetIndex] & ~0xffffff | divideTable[redSum] << 16 | divideTable[greenSum] << 8 | divideTable[blueSum];
                int redRemaining = redSum - redOutSum;
                int greenRemaining = greenSum - greenOutSum;
                int blueRemaining = blueSum - blueOutSum;
                int[] entry = stack[(stackPointer - radius + divisor) % divisor];
                int redOut = redOutSum - entry[0];
                int greenOut = greenOutSum - entry[1];
                int blueOut = blueOutSum - entry[2];
                // Entering rows are stored already multiplied by width, filled while column 0 is
                // processed and reused for the other columns. For example, width 100, radius 2 and
                // y 0 give 300 when maxY is at least 3.
                if (x == 0) {
                    offsets[y] = Math.min(y + radiusPlusOne, maxY) * width;
                }
                int index = offsets[y] + x;
                entry[0] = reds[index];
                entry[1] = greens[index];
                entry[2] = blues[index];
                int redIn = redInSum + entry[0];
                int greenIn = greenInSum + entry[1];
                int blueIn = blueInSum + entry[2];
                redSum = redRemaining + redIn;
                greenSum = greenRemaining + greenIn;
                blueSum = blueRemaining + blueIn;
                stackPointer++;
                stackPointer %= divisor;
                int[] nextEntry = stack[stackPointer];
                redOutSum = redOut + nextEntry[0];
                greenOutSum = greenOut + nextEntry[1];
                blueOutSum = blueOut + nextEntry[2];
                redInSum = redIn - nextEntry[0];
                greenInSum = greenIn - nextEntry[1];
                blueInSum = blueIn - nextEntry[2];
                targetIndex += width;
            }
        }
        // Writes into output, which is the caller's own bitmap when the software path runs with
        // reuse true.
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
