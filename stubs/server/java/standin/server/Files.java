// Part of the stand-in for the content server that can't be had: the files it serves under
// /files/ (placeholder pictures, a tiny video, the update package) and the files users upload.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Files {

    /** A served file: its bytes and content type. */
    public static final class Blob {
        public final byte[] bytes;
        public final String type;

        public Blob(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    private final Map<String, Blob> uploads = new ConcurrentHashMap<>();
    private final Map<String, Blob> generated = new ConcurrentHashMap<>();

    /** Stores an uploaded file and returns its path under /files/upload/. */
    public String putUpload(String dir, String fileName, byte[] bytes, String contentType) {
        String safe = fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        if (safe.isEmpty() || safe.startsWith(".")) {
            safe = "file" + safe;
        }
        String path = "/files/upload/" + dir + "/" + safe;
        String type = contentType;
        if (type == null || type.isEmpty() || type.equals("application/octet-stream")) {
            type = typeFor(safe);
        }
        uploads.put(path, new Blob(bytes, type));
        return path;
    }

    public int uploadCount() {
        return uploads.size();
    }

    /** The file for a path under /files/, or null. */
    public Blob get(String path) {
        Blob up = uploads.get(path);
        if (up != null) {
            return up;
        }
        Blob g = generated.get(path);
        if (g != null) {
            return g;
        }
        g = generate(path);
        if (g != null) {
            generated.put(path, g);
        }
        return g;
    }

    private Blob generate(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String stem = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        String lower = name.toLowerCase();
        if (path.startsWith("/files/img/")) {
            if (!(lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg"))) {
                return null;
            }
            int w = 320;
            int h = 180;
            if (path.startsWith("/files/img/low/")) {
                w = 160;
                h = 90;
            } else if (path.startsWith("/files/img/head/") || path.startsWith("/files/img/icon/")) {
                w = 96;
                h = 96;
            } else if (path.startsWith("/files/img/ad/")) {
                w = 360;
                h = 640;
            }
            return new Blob(Png.solid(w, h, Png.colourFor(stem)), "image/png");
        }
        if (path.startsWith("/files/video/") && (lower.endsWith(".mp4"))) {
            return new Blob(tinyMp4(), "video/mp4");
        }
        if (path.startsWith("/files/app/") && lower.endsWith(".apk")) {
            return new Blob(tinyPackage(), "application/vnd.android.package-archive");
        }
        return null;
    }

    public static String typeFor(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".bmp")) return "image/bmp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".mov")) return "video/quicktime";
        if (n.endsWith(".3gp")) return "video/3gpp";
        if (n.endsWith(".avi")) return "video/x-msvideo";
        if (n.endsWith(".html")) return "text/html; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    public static boolean isVideoName(String name) {
        String n = name == null ? "" : name.toLowerCase();
        return n.endsWith(".mp4") || n.endsWith(".avi") || n.endsWith(".3gp") || n.endsWith(".wmv")
                || n.endsWith(".mpg") || n.endsWith(".mpeg") || n.endsWith(".mov");
    }

    /** A one-second, trackless ISO media file: ftyp + moov(mvhd) + an empty mdat. */
    static byte[] tinyMp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ftyp
        int32(out, 24);
        ascii(out, "ftyp");
        ascii(out, "isom");
        int32(out, 0x200);
        ascii(out, "isom");
        ascii(out, "mp41");
        // moov > mvhd
        int32(out, 8 + 108);
        ascii(out, "moov");
        int32(out, 108);
        ascii(out, "mvhd");
        int32(out, 0);          // version + flags
        int32(out, 0);          // creation time
        int32(out, 0);          // modification time
        int32(out, 1000);       // timescale
        int32(out, 1000);       // duration: 1 s
        int32(out, 0x00010000); // rate 1.0
        out.write(0x01);
        out.write(0x00);        // volume 1.0
        for (int k = 0; k < 10; k++) {
            out.write(0);       // reserved
        }
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            int32(out, m);
        }
        for (int k = 0; k < 6; k++) {
            int32(out, 0);      // pre-defined
        }
        int32(out, 1);          // next track id
        // mdat (empty)
        int32(out, 8);
        ascii(out, "mdat");
        return out.toByteArray();
    }

    /** A small zip standing in for the update package (it carries no real app). */
    static byte[] tinyPackage() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("stand-in update package\n".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return bytes.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write((v >>> 24) & 0xff);
        out.write((v >>> 16) & 0xff);
        out.write((v >>> 8) & 0xff);
        out.write(v & 0xff);
    }

    private static void ascii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }
}
