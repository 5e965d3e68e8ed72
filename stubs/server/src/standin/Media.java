/*
 * Stand-in of the app's servers (stubs/server): pictures and videos. A picture URL of a record (any path on the app's
 * hosts ending in .png/.jpg/.jpeg/.gif/.webp/.bmp) gets a plain placeholder: one solid colour, taken from the path,
 * at the size that a "<w>x<h>" piece of the path gives (else 640x360). A video URL (.mp4/.m3u8/.flv/.mov) gets a
 * short placeholder MP4 container. Uploaded files are kept under target/stand-in/uploads and served back at the URL
 * that the upload answered.
 */
package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class Media {
    static final String UPLOAD_PATH = "/stand-in/uploads/";
    private static final Pattern SIZE = Pattern.compile("(\\d{1,4})x(\\d{1,4})");
    private final File uploads;
    private final AtomicInteger count = new AtomicInteger();

    Media(File uploads) {
        this.uploads = uploads;
        uploads.mkdirs();
    }

    /** The stored file's URL on the host the upload came to. */
    String store(Request request, Request.Part part) throws IOException {
        String name = count.incrementAndGet() + "-" + (part.filename == null || part.filename.isEmpty() ? "file" : new File(part.filename).getName());
        Files.write(new File(uploads, name).toPath(), part.data);
        return "http://" + request.host + UPLOAD_PATH + name;
    }

    /** A stored upload, a placeholder picture or video for a GET of such a path, else null. */
    Response serve(Request request) throws IOException {
        String path = request.path.toLowerCase(Locale.ROOT);
        if (path.startsWith(UPLOAD_PATH)) {
            File f = new File(uploads, new File(request.path.substring(UPLOAD_PATH.length())).getName());
            if (f.isFile()) {
                return new Response(200, type(path), Files.readAllBytes(f.toPath()));
            }
            return null;
        }
        if (path.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
            return new Response(200, "image/png", picture(request.path));
        }
        if (path.matches(".*\\.(mp4|m3u8|flv|mov)$")) {
            return new Response(200, "video/mp4", video());
        }
        return null;
    }

    private static String type(String path) {
        if (path.matches(".*\\.(png|jpe?g|gif|webp|bmp)$")) {
            return "image/" + path.substring(path.lastIndexOf('.') + 1).replace("jpg", "jpeg");
        }
        return path.matches(".*\\.(mp4|mov)$") ? "video/mp4" : "application/octet-stream";
    }

    private static byte[] picture(String path) throws IOException {
        int w = 640, h = 360;
        Matcher m = SIZE.matcher(path);
        if (m.find()) {
            w = Math.max(1, Math.min(2000, Integer.parseInt(m.group(1))));
            h = Math.max(1, Math.min(2000, Integer.parseInt(m.group(2))));
        }
        // a mid-dark colour of the path's own, so that pictures side by side are told apart
        float hue = (path.hashCode() & 0xffff) / 65535f;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(hue, 0.45f, 0.75f));
        g.fillRect(0, 0, w, h);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** An MP4 container: its file type box and a movie header of one second with no tracks. */
    private static byte[] video() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", new byte[]{'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        byte[] header = new byte[100];
        header[15] = (byte) 0xe8; header[14] = 0x03; // timescale 1000
        header[18] = 0x03; header[19] = (byte) 0xe8; // duration 1000: one second
        header[20] = 0x00; header[21] = 0x01; // rate 1.0
        header[24] = 0x01; // volume 1.0
        header[36] = 0x00; header[37] = 0x01; header[52] = 0x00; header[53] = 0x01; header[68] = 0x40; // unity matrix
        header[99] = 0x01; // next track id
        box(mvhd, "mvhd", header);
        box(out, "moov", mvhd.toByteArray());
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] content) {
        int size = content.length + 8;
        out.write(size >>> 24);
        out.write(size >>> 16);
        out.write(size >>> 8);
        out.write(size);
        out.write(type.charAt(0));
        out.write(type.charAt(1));
        out.write(type.charAt(2));
        out.write(type.charAt(3));
        out.write(content, 0, content.length);
    }
}
