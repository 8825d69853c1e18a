// Stub replacement for the app's REST server: builds the bytes it serves (small PNG images,
// short WAV tones, the offline panorama zip, the apk) and reads the size of uploaded images.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    static final Charset UTF8 = Charset.forName("UTF-8");

    private Media() {
    }

    /** A 16x16 PNG in one colour taken from the name. */
    static byte[] png(String name) {
        int w = 16, h = 16, rgb = name.hashCode() & 0xffffff;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, k = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                raw[k++] = (byte) (rgb >> 16);
                raw[k++] = (byte) (rgb >> 8);
                raw[k++] = (byte) rgb;
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream hd = new DataOutputStream(ihdr);
            hd.writeInt(w);
            hd.writeInt(h);
            hd.write(new byte[] {8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream o = new DataOutputStream(out);
        o.writeInt(data.length);
        byte[] t = type.getBytes(UTF8);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }

    /** Half a second of a mono 8 kHz 8-bit tone, pitch taken from the name. */
    static byte[] wav(String name) {
        int rate = 8000, n = rate / 2;
        double hz = 300 + (name.hashCode() & 0xff);
        byte[] out = new byte[44 + n];
        System.arraycopy("RIFF".getBytes(UTF8), 0, out, 0, 4);
        le(out, 4, 36 + n);
        System.arraycopy("WAVEfmt ".getBytes(UTF8), 0, out, 8, 8);
        le(out, 16, 16);
        out[20] = 1;                    // PCM
        out[22] = 1;                    // mono
        le(out, 24, rate);
        le(out, 28, rate);              // byte rate
        out[32] = 1;                    // block align
        out[34] = 8;                    // bits per sample
        System.arraycopy("data".getBytes(UTF8), 0, out, 36, 4);
        le(out, 40, n);
        for (int k = 0; k < n; k++) out[44 + k] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * k / rate));
        return out;
    }

    private static void le(byte[] b, int at, int v) {
        for (int k = 0; k < 4; k++) b[at + k] = (byte) (v >> (8 * k));
    }

    /** A zip of the given entries, in order; a name ending in "/" is a directory entry. */
    static byte[] zip(Object... nameThenBytes) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream z = new ZipOutputStream(bytes);
            for (int k = 0; k < nameThenBytes.length; k += 2) {
                ZipEntry e = new ZipEntry((String) nameThenBytes[k]);
                e.setTime(1400000000000L);
                z.putNextEntry(e);
                if (nameThenBytes[k + 1] != null) z.write((byte[]) nameThenBytes[k + 1]);
                z.closeEntry();
            }
            z.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** {width, height} of a PNG or JPEG, or {0, 0} when the bytes are neither. */
    static int[] imageSize(byte[] b) {
        if (b.length > 24 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return new int[] {be(b, 16, 4), be(b, 20, 4)};
        if (b.length > 4 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            int k = 2;
            while (k + 9 < b.length && (b[k] & 0xff) == 0xff) {
                int marker = b[k + 1] & 0xff, len = be(b, k + 2, 2);
                if (marker >= 0xc0 && marker <= 0xcf && marker != 0xc4 && marker != 0xc8 && marker != 0xcc) {
                    return new int[] {be(b, k + 7, 2), be(b, k + 5, 2)};
                }
                k += 2 + len;
            }
        }
        return new int[] {0, 0};
    }

    private static int be(byte[] b, int at, int n) {
        int v = 0;
        for (int k = 0; k < n; k++) v = (v << 8) | (b[at + k] & 0xff);
        return v;
    }
}
