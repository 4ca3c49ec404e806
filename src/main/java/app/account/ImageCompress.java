/*
 * Turns a file URI into a plain path, picks target dimensions that keep the aspect ratio, clamps
 * quality and hands off to ImageUtils.compress.
 */
package app.account;

/**
 * 按质量和尺寸压缩图片
 */
public class ImageCompress {
    public static String compressImage(String path, String outPath, int quality, int size) {
        ResourceUtils.makeDirs(outPath);
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }
        if(path.startsWith("file:/")) {
                        path = path.replace("file:/", "/");
        }

        int type = ImageUtils.getImageType(path);
        // Type 1 images return the original path: they are neither compressed nor written to
        // outPath.
        if (type == 1) {
            return path;
        }

        // Out-of-range quality falls back to 80, e.g. 0, or 200 from parseQuality("2").
        if (quality <= 0 || quality > 100) {
            quality = 80;
        }

        ImageUtils.ImageSize wh = ImageUtils.getImageSize(path);
        float width  = wh.getWidth();
        float height = wh.getHeight();

        // 宽度大于高度
        if (width > height) {
            // Images more than three times wider than tall cap at 2048 wide instead of size.
            // Normal-ratio example: 4000x3000 with size 0 has limit 1280, so height =
            // 3000/(4000/1280) = 960 and width = 1280.
            if (width / height > 3) {
                if (width > 2048) {
                    height = height / (width / 2048);
                    width  = 2048;
                }
            } else {
                if (width > sizeOrDefault(size)) { height = height / (width / sizeOrDefault(size)); width = sizeOrDefault(size); }
            }
        } else {
            // Tall images cap at 10000 high: 1000x30000 becomes about 333x10000.
            if (height / width > 3) {
                if (height > 10000) {
                    width = width / (height / 10000);
                    height = 10000;
                }
            } else {
                if (height > sizeOrDefault(size))  { width  = width / (height / sizeOrDefault(size));  height = sizeOrDefault(size); }
            }
        }

        return ImageUtils.compress(path, outPath, width, height, quality);
    }

    public static int parseQuality(String quality) {
        int q = 80;
        try {
            // "0.75" gives 75; an unparsable or null string gives 80.
            q = (int)(100 * Float.parseFloat(quality));
        } catch (Exception e) {
            q = 80;
        }
        return q;
    }

    public static String getImageSuffix(String path) {
        if (path.startsWith("file://")) {
            path = path.replace("file://", "");
        }

        if(path.startsWith("file:/")) {
            path = path.replace("file:/", "/");
        }

        // Every type other than 3 gets ".jpg".
        if(ImageUtils.getImageType(path) != 3) {
            return ".jpg";
        }
        return ".png";
    }

    public static int sizeOrDefault(int size) {
        return size > 0 ? size : 1280;
    }
}
