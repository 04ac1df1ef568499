// Part of the stand-in for the content server that can't be had: draws the placeholder pictures
// and the image codes, and encodes them as PNG with java.util.zip (no imaging library needed).
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Png {

    private Png() {
    }

    /** 5x7 pixel font for the digits 0-9, one string of 7 rows per digit. */
    private static final String[][] DIGITS = {
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"11111", "00010", "00100", "00010", "00001", "10001", "01110"},
            {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "00010", "01100"},
    };

    private static final int[] PALETTE = {
            0xE5533D, 0x3D7FE5, 0x38A169, 0xD69E2E, 0x805AD5, 0x319795, 0xDD6B20, 0x4A5568,
            0xC53030, 0x2B6CB0, 0x2F855A, 0xB7791F, 0x6B46C1, 0x2C7A7B, 0xC05621, 0x718096,
    };

    /** A solid colour picked from the name, so the same path always gives the same picture. */
    public static int colourFor(String name) {
        int h = name.hashCode();
        return PALETTE[(h & 0x7fffffff) % PALETTE.length];
    }

    public static byte[] solid(int w, int h, int rgb) {
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, rgb);
        return encode(w, h, px);
    }

    /** The picture of an image code: the digits drawn with the pixel font over light noise. */
    public static byte[] captcha(String code, long seed) {
        int scale = 4;
        int w = 24 + code.length() * 6 * scale;
        int h = 7 * scale + 20;
        int[] px = new int[w * h];
        Random r = new Random(seed);
        for (int k = 0; k < px.length; k++) {
            int g = 235 + r.nextInt(20);
            px[k] = (g << 16) | (g << 8) | g;
        }
        // a few noise lines
        for (int n = 0; n < 4; n++) {
            int y0 = r.nextInt(h);
            int y1 = r.nextInt(h);
            int c = 0x999999 + r.nextInt(0x333333);
            for (int x = 0; x < w; x++) {
                int y = y0 + (y1 - y0) * x / Math.max(1, w - 1);
                px[y * w + x] = c;
            }
        }
        int x0 = 12;
        for (int d = 0; d < code.length(); d++) {
            char ch = code.charAt(d);
            if (ch < '0' || ch > '9') {
                x0 += 6 * scale;
                continue;
            }
            String[] glyph = DIGITS[ch - '0'];
            int yOff = 6 + r.nextInt(8);
            int colour = PALETTE[r.nextInt(PALETTE.length)];
            for (int gy = 0; gy < 7; gy++) {
                for (int gx = 0; gx < 5; gx++) {
                    if (glyph[gy].charAt(gx) != '1') {
                        continue;
                    }
                    for (int sy = 0; sy < scale; sy++) {
                        for (int sx = 0; sx < scale; sx++) {
                            int x = x0 + gx * scale + sx;
                            int y = yOff + gy * scale + sy;
                            if (x < w && y < h) {
                                px[y * w + x] = colour;
                            }
                        }
                    }
                }
            }
            x0 += 6 * scale;
        }
        return encode(w, h, px);
    }

    /** Encodes 0xRRGGBB pixels as an 8-bit RGB PNG. */
    public static byte[] encode(int w, int h, int[] px) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0); // filter: none
                for (int x = 0; x < w; x++) {
                    int c = px[y * w + x];
                    raw.write((c >> 16) & 0xff);
                    raw.write((c >> 8) & 0xff);
                    raw.write(c & 0xff);
                }
            }
            Deflater def = new Deflater(Deflater.BEST_COMPRESSION);
            def.setInput(raw.toByteArray());
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!def.finished()) {
                int n = def.deflate(buf);
                z.write(buf, 0, n);
            }
            def.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, w);
            writeInt(ihdr, h);
            ihdr.write(8);  // bit depth
            ihdr.write(2);  // colour type: RGB
            ihdr.write(0);  // compression
            ihdr.write(0);  // filter
            ihdr.write(0);  // interlace
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }
}
