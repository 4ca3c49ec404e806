/*
 * Tests image compression through three helpers. image writes a blank picture of a given size and
 * format into a temporary folder. size reads back the dimensions of a file. compress runs a JPEG
 * through compressImage at quality 80 with a given size limit. The cases cover the size cap, long
 * images, GIFs passed through untouched, the chosen suffix and how quality is parsed.
 */
package app.account;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String image(int width, int height, String format) throws IOException {
        File file = folder.newFile();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
        return file.getPath();
    }

    private static String size(String path) throws IOException {
        BufferedImage image = ImageIO.read(new File(path));
        return image.getWidth() + "x" + image.getHeight();
    }

    private String compress(int width, int height, int size) throws IOException {
        return size(ImageCompress.compressImage("file://" + image(width, height, "jpg"), folder.getRoot() + "/out", 80, size));
    }

    @Test
    public void theLongerSideIsCappedAtTheSizeGivenOr1280() throws IOException {
        // With a size of 0 the cap is 1280. For 2000x1500 the longer side 2000 becomes 1280, a
        // scale of 0.64, so 1500 becomes 960. At 800, 900x1200 scales by 2/3 to 600x800, and
        // 300x200 is already under the cap and stays.
        assertEquals("1280x960", compress(2000, 1500, 0));
        assertEquals("600x800", compress(900, 1200, 800));
        assertEquals("300x200", compress(300, 200, 0));
        // a file URI with one slash names the same absolute path
        assertEquals("1280x960", size(ImageCompress.compressImage("file:" + image(2000, 1500, "jpg"), folder.getRoot() + "/out", 80, 0)));
    }

    @Test
    public void longImagesKeepTheirDetailUpTo2048WideOr10000High() throws IOException {
        // 4096x1024 is four times wider than high and is held to 2048 wide rather than 1280.
        // 400x3000 stays as it is, being under 10000 high.
        assertEquals("2048x512", compress(4096, 1024, 0));
        assertEquals("400x3000", compress(400, 3000, 0));
    }

    @Test
    public void gifsAreSentAsTheyAre() throws IOException {
        File gif = folder.newFile("a.gif");
        // Only the GIF header bytes are written. The same path must come back, meaning the file
        // went through unchanged.
        Files.write(gif.toPath(), "GIF89a".getBytes());

        assertEquals(gif.getPath(), ImageCompress.compressImage(gif.getPath(), folder.getRoot().getPath(), 80, 0));
    }

    @Test
    public void pngsKeepTheirSuffixOthersBecomeJpg() throws IOException {
        assertEquals(".png", ImageCompress.getImageSuffix(image(10, 10, "png")));
        assertEquals(".jpg", ImageCompress.getImageSuffix("file://" + image(10, 10, "jpg")));
    }

    @Test
    public void qualityIsReadAsAFractionWith80ForAnythingElse() {
        // "0.6" reads as 60. A null or non-numeric text falls back to 80.
        assertEquals(60, ImageCompress.parseQuality("0.6"));
        assertEquals(80, ImageCompress.parseQuality(null));
        assertEquals(80, ImageCompress.parseQuality("high"));
    }
}
