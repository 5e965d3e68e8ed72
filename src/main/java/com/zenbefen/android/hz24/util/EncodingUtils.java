/*
 * Builds QR code bitmaps with a small QR encoder of its own, and rescales bitmaps. createQRCode
 * passes the UTF-8 bytes to QrCode, which picks the smallest version from 1 to 10 that holds them.
 * QrCode lays out the fixed patterns, the data and Reed–Solomon codewords, the mask and the format
 * bits, and returns a grid of dark modules. createQRCode scales that grid, with a quiet border, to
 * the requested size and draws the logo over the centre. BitBuffer collects the data bits, most
 * significant first.
 */
package com.zenbefen.android.hz24.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;

import java.nio.charset.StandardCharsets;

/**
 * Share-card pictures: QR codes of links (with the app logo in the middle) and scaling of the
 * captured card.
 */
public class EncodingUtils {

    /**
     * A QR code of the text, width x height pixels, with the logo (may be null) in its centre.
     * Null when the text is empty or too long for a QR code of version 10.
     */
    public static Bitmap createQRCode(String content, int width, int height, Bitmap logo) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        boolean[][] modules = QrCode.encode(content.getBytes(StandardCharsets.UTF_8));
        if (modules == null) {
            return null;
        }
        int size = modules.length;
        // There are two light border modules on each side, and each pixel maps to a module by
        // integer scaling. With 21 modules (total 25) and width 250, pixels 0 to 19 are border and
        // pixel 20 is module 0.
        int quiet = 2;
        int total = size + quiet * 2;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int my = y * total / height - quiet;
            for (int x = 0; x < width; x++) {
                int mx = x * total / width - quiet;
                boolean dark = mx >= 0 && my >= 0 && mx < size && my < size && modules[my][mx];
                pixels[y * width + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            Canvas canvas = new Canvas(bitmap);
            // The logo box is a fifth of each side, so about 4% of the area, and the logo is
            // stretched to fill it.
            int logoW = width / 5;
            int logoH = height / 5;
            int left = (width - logoW) / 2;
            int top = (height - logoH) / 2;
            canvas.drawBitmap(logo, null, new Rect(left, top, left + logoW, top + logoH), null);
        }
        return bitmap;
    }

    /** The bitmap scaled to newWidth x newHeight. */
    public static Bitmap getNewBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio changes when the target's differs.
        // Filtering is on for smoother scaling.
        matrix.postScale(newWidth / (float) bitmap.getWidth(), newHeight / (float) bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A QR code encoder: byte mode, error correction level M, versions 1 to 10, mask 0.
     */
    private static final class QrCode {

        /** Per version: total codewords, EC codewords per block, blocks. */
        private static final int[][] TABLE = {
                {26, 10, 1}, {44, 16, 1}, {70, 26, 1}, {100, 18, 2}, {134, 24, 2},
                {172, 16, 4}, {196, 18, 4}, {242, 22, 4}, {292, 22, 5}, {346, 26, 5}};
        /**
         * Alignment pattern centre coordinates per version, used for both x and y. Version 1 has
         * none.
         */
        private static final int[][] ALIGN = {
                {}, {6, 18}, {6, 22}, {6, 26}, {6, 30}, {6, 34}, {6, 22, 38}, {6, 24, 42}, {6, 26, 46}, {6, 28, 50}};

        private final int version;
        private final int size;
        /**
         * Dark (true) or light per module, indexed [y][x].
         */
        private final boolean[][] modules;
        /**
         * Marks modules held by fixed patterns, so that data placement and masking leave them
         * alone.
         */
        private final boolean[][] function;

        private QrCode(int version) {
            this.version = version;
            // Version 1 is 21 modules a side and version 10 is 57.
            this.size = version * 4 + 17;
            this.modules = new boolean[size][size];
            this.function = new boolean[size][size];
        }

        static boolean[][] encode(byte[] data) {
            for (int v = 1; v <= 10; v++) {
                int[] row = TABLE[v - 1];
                int dataCodewords = row[0] - row[1] * row[2];
                int countBits = v < 10 ? 8 : 16;
                // The bits needed are 4 for the mode, the count field, and 8 per byte. Version 1
                // holds 16 data codewords, so up to 14 bytes. Version 10 uses a 16-bit count and
                // holds up to 213 bytes.
                if (4 + countBits + data.length * 8 <= dataCodewords * 8 && data.length < (1 << countBits)) {
                    QrCode qr = new QrCode(v);
                    qr.build(data, dataCodewords, countBits);
                    return qr.modules;
                }
            }
            return null;
        }

        private void build(byte[] data, int dataCodewords, int countBits) {
            // Function patterns go first so that function[][] is filled before codewords are
            // placed. The mask (x + y even, mask 0) flips only data modules, and the format bits
            // are written last.
            drawFunctionPatterns();
            byte[] codewords = addErrorCorrection(makeDataCodewords(data, dataCodewords, countBits));
            drawCodewords(codewords);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (!function[y][x] && (x + y) % 2 == 0) {
                        modules[y][x] = !modules[y][x];
                    }
                }
            }
            drawFormatBits();
        }

        private static byte[] makeDataCodewords(byte[] data, int capacity, int countBits) {
            BitBuffer bb = new BitBuffer(capacity * 8);
            // Mode indicator 0100 (byte mode), then the byte count in countBits bits.
            bb.append(4, 4);
            bb.append(data.length, countBits);
            for (byte b : data) {
                bb.append(b & 0xFF, 8);
            }
            // A terminator of up to four zero bits, shortened when less room is left, then zeros
            // up to a byte boundary. (8 - 0) % 8 adds nothing when already aligned.
            bb.append(0, Math.min(4, capacity * 8 - bb.length));
            bb.append(0, (8 - bb.length % 8) % 8);
            // Fills the rest with pad bytes alternating 0xEC and 0x11; XOR with 0xEC ^ 0x11 swaps
            // one for the other.
            for (int pad = 0xEC; bb.length < capacity * 8; pad ^= 0xEC ^ 0x11) {
                bb.append(pad, 8);
            }
            return bb.toBytes();
        }

        private byte[] addErrorCorrection(byte[] data) {
            int[] row = TABLE[version - 1];
            int total = row[0];
            int ecLen = row[1];
            int blocks = row[2];
            // Blocks share the codewords as evenly as possible, and the last total % blocks blocks
            // hold one more data byte. Version 10: 346 / 5 gives shortLen 69 and numShort 4, so
            // four blocks of 43 data bytes and one of 44, each with 26 EC bytes.
            int shortLen = total / blocks;
            int numShort = blocks - total % blocks;
            byte[] generator = rsGenerator(ecLen);
            byte[][] dataBlocks = new byte[blocks][];
            byte[][] ecBlocks = new byte[blocks][];
            int k = 0;
            for (int i = 0; i < blocks; i++) {
                int len = shortLen - ecLen + (i < numShort ? 0 : 1);
                dataBlocks[i] = new byte[len];
                System.arraycopy(data, k, dataBlocks[i], 0, len);
                k += len;
                ecBlocks[i] = rsRemainder(dataBlocks[i], generator);
            }
            byte[] result = new byte[total];
            int n = 0;
            // Interleaves data one index at a time across blocks. The last index exists only in
            // the longer blocks, so shorter ones are skipped there. EC bytes follow, interleaved
            // the same way.
            for (int i = 0; i <= shortLen - ecLen; i++) {
                for (int j = 0; j < blocks; j++) {
                    if (i < dataBlocks[j].length) {
                        result[n++] = dataBlocks[j][i];
                    }
                }
            }
            for (int i = 0; i < ecLen; i++) {
                for (int j = 0; j < blocks; j++) {
                    result[n++] = ecBlocks[j][i];
                }
            }
            return result;
        }

        /**
         * Multiplies in GF(256) with reduction polynomial 0x11D, shifting and adding over y's bits
         * from the top. The reduction XORs 0x11D whenever a shift carries into bit 8.
         */
        private static int gfMultiply(int x, int y) {
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z & 0xFF;
        }

        /**
         * Builds the coefficients of the product of (x - 2^i) for i from 0 to degree-1, highest
         * degree first, with the leading 1 left out. root walks 1, 2, 4, ... by GF multiplication.
         */
        private static byte[] rsGenerator(int degree) {
            byte[] result = new byte[degree];
            result[degree - 1] = 1;
            int root = 1;
            for (int i = 0; i < degree; i++) {
                for (int j = 0; j < degree; j++) {
                    result[j] = (byte) gfMultiply(result[j] & 0xFF, root);
                    if (j + 1 < degree) {
                        result[j] ^= result[j + 1];
                    }
                }
                root = gfMultiply(root, 0x02);
            }
            return result;
        }

        /**
         * Computes the remainder of data times x^degree divided by the generator, kept as a shift
         * register. Each data byte XORed with the leading remainder byte gives the factor by which
         * the generator is added in.
         */
        private static byte[] rsRemainder(byte[] data, byte[] generator) {
            byte[] result = new byte[generator.length];
            for (byte b : data) {
                int factor = (b ^ result[0]) & 0xFF;
                System.arraycopy(result, 1, result, 0, result.length - 1);
                result[result.length - 1] = 0;
                for (int i = 0; i < result.length; i++) {
                    result[i] ^= (byte) gfMultiply(generator[i] & 0xFF, factor);
                }
            }
            return result;
        }

        private void set(int x, int y, boolean dark) {
            modules[y][x] = dark;
            function[y][x] = true;
        }

        /**
         * The timing lines on row and column 6 alternate, starting dark. The finders drawn
         * afterwards overwrite their ends.
         */
        private void drawFunctionPatterns() {
            for (int i = 0; i < size; i++) {
                set(6, i, i % 2 == 0);
                set(i, 6, i % 2 == 0);
            }
            drawFinder(3, 3);
            drawFinder(size - 4, 3);
            drawFinder(3, size - 4);
            // Alignment patterns sit at every pair of listed centres except the three that would
            // overlap finders. Each one is a dark centre, a light ring and a dark ring.
            int[] align = ALIGN[version - 1];
            for (int i = 0; i < align.length; i++) {
                for (int j = 0; j < align.length; j++) {
                    boolean corner = (i == 0 && j == 0) || (i == 0 && j == align.length - 1)
                            || (i == align.length - 1 && j == 0);
                    if (!corner) {
                        for (int dy = -2; dy <= 2; dy++) {
                            for (int dx = -2; dx <= 2; dx++) {
                                set(align[i] + dx, align[j] + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                            }
                        }
                    }
                }
            }
            // Called here to reserve the format modules as function modules; build writes them
            // again after masking.
            drawFormatBits();
            // Version information, from version 7 up: the six version bits plus a 12-bit BCH
            // remainder (generator 0x1F25). The 18 bits go into a 3-wide block beside the
            // top-right finder and its mirror beside the bottom-left finder.
            if (version >= 7) {
                int rem = version;
                for (int i = 0; i < 12; i++) {
                    rem = (rem << 1) ^ ((rem >>> 11) * 0x1F25);
                }
                int bits = version << 12 | rem;
                for (int i = 0; i < 18; i++) {
                    boolean bit = ((bits >>> i) & 1) != 0;
                    int a = size - 11 + i % 3;
                    int b = i / 3;
                    set(a, b, bit);
                    set(b, a, bit);
                }
            }
        }

        /**
         * Draws a finder centred at (cx, cy): a dark 3x3 core, a light ring, a dark ring, then a
         * light separator ring at distance 4, clipped to the grid.
         */
        private void drawFinder(int cx, int cy) {
            for (int dy = -4; dy <= 4; dy++) {
                for (int dx = -4; dx <= 4; dx++) {
                    int dist = Math.max(Math.abs(dx), Math.abs(dy));
                    int x = cx + dx;
                    int y = cy + dy;
                    if (x >= 0 && x < size && y >= 0 && y < size) {
                        set(x, y, dist != 2 && dist != 4);
                    }
                }
            }
        }

        /** Format information: level M (00) and mask 0. */
        private void drawFormatBits() {
            // Level M is 00 and mask 0 is 000, so the five data bits are zero and the BCH
            // remainder stays 0. As a result, bits equals 0x5412, the fixed format mask itself.
            int data = 0;
            int rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ ((rem >>> 9) * 0x537);
            }
            int bits = (data << 10 | rem) ^ 0x5412;
            // One copy of the 15 bits runs around the top-left finder, skipping the timing modules
            // in row and column 6.
            for (int i = 0; i <= 5; i++) {
                set(8, i, bit(bits, i));
            }
            set(8, 7, bit(bits, 6));
            set(8, 8, bit(bits, 7));
            set(7, 8, bit(bits, 8));
            for (int i = 9; i < 15; i++) {
                set(14 - i, 8, bit(bits, i));
            }
            // The second copy is split between the right end of row 8 and the bottom of column 8,
            // followed by the always-dark module at (8, size - 8).
            for (int i = 0; i < 8; i++) {
                set(size - 1 - i, 8, bit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                set(8, size - 15 + i, bit(bits, i));
            }
            set(8, size - 8, true);
        }

        private static boolean bit(int value, int i) {
            return ((value >>> i) & 1) != 0;
        }

        /**
         * Places codeword bits, most significant first, in two-column strips from the right edge,
         * alternating up and down. Column 6 is a timing line, so that strip shifts to columns 5
         * and 4. Function modules are skipped, and modules left after the last bit stay light
         * until masking.
         */
        private void drawCodewords(byte[] data) {
            int i = 0;
            for (int right = size - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                for (int vert = 0; vert < size; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        // size is odd, so the first strip starts at an even column and goes up.
                        // For size 21, (20 + 1) & 2 is 0, so it goes upward; (18 + 1) & 2 is 2, so
                        // it goes downward.
                        boolean upward = ((right + 1) & 2) == 0;
                        int y = upward ? size - 1 - vert : vert;
                        if (!function[y][x] && i < data.length * 8) {
                            modules[y][x] = bit(data[i >>> 3] & 0xFF, 7 - (i & 7));
                            i++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Packs bits most significant first into a byte array sized for the capacity; length counts
     * the bits written. Appends past capacity would overrun the array, and encode's size check
     * keeps makeDataCodewords within it.
     */
    private static final class BitBuffer {
        private final byte[] bytes;
        int length;

        BitBuffer(int capacityBits) {
            bytes = new byte[(capacityBits + 7) / 8];
        }

        void append(int value, int count) {
            for (int i = count - 1; i >= 0; i--, length++) {
                if (((value >>> i) & 1) != 0) {
                    bytes[length >>> 3] |= (byte) (0x80 >>> (length & 7));
                }
            }
        }

        byte[] toBytes() {
            return bytes;
        }
    }
}
