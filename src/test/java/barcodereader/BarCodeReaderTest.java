/*
 * Runs Main and BarCodeReader against the sample images 3of9.jpg and 2Int5.jpg, which are read
 * from the working directory. The first test captures what Main prints and checks selected output
 * lines. The second test calls read directly.
 */
package barcodereader;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import javax.imageio.ImageIO;
import org.junit.Test;

/** Reads the sample images shipped in the project's root, where Main looks for them. */
public class BarCodeReaderTest {

	@Test
	public void mainPrintsTheBarcodesOfBothSamples() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			Main.main(new String[0]);
		} finally {
			// Restored in finally so that a throwing Main does not leave later tests printing into
			// the buffer.
			System.setOut(console);
		}
		String[] lines = printed.toString("UTF-8").split("\n");
		assertEquals("Codigo de Barras 1: ABC123", lines[1]);
		assertEquals("Codigo de Barras 1: 123456", lines[3]);
		assertEquals("Codigo de Barras 2: 0042", lines[4]);
	}

	@Test
	public void readDecodesEachTypeAndRefusesAnUnknownOne() throws Exception {
		BufferedImage code39 = ImageIO.read(new File("3of9.jpg"));
		assertEquals("ABC123", BarCodeReader.read(code39, BarCodeReader.CODE_3_9));

		BufferedImage interleaved = ImageIO.read(new File("2Int5.jpg"));
		// The two calls on the same image take different numeric arguments and expect different
		// codes, 123456 and 0042.
		assertEquals("123456", BarCodeReader.read(interleaved, BarCodeReader.INTERLEAVED_2_5, 100, 60, 200, 120));
		assertEquals("0042", BarCodeReader.read(interleaved, BarCodeReader.INTERLEAVED_2_5, 966, 304, 154, 96));

		// Type 2 is not one of the handled types, so read returns the text NOT IMPLEMENTED!
		// instead of a decoded value.
		assertEquals("NOT IMPLEMENTED!", BarCodeReader.read(code39, 2));
	}
}
