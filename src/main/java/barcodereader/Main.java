/*
 * Loads two images from the working directory, prints each absolute path, then decodes fixed
 * rectangles (two interleaved 2 of 5 regions and one Code 39 region) and prints each result.
 */
package barcodereader;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class Main {

	public static void main(String[] arg) throws Exception {

		ler3of9();
		ler2Int5();

	}

	private static void ler2Int5() throws Exception {
		File arquivo = new File("2Int5.jpg");
		System.out.println(arquivo.getAbsolutePath() + ";");
		BufferedImage bufferedImage = ImageIO.read(arquivo);
		// The last four arguments are x, y, width and height in pixels; a rectangle outside the
		// image makes getSubimage throw.
		System.out.println("Codigo de Barras 1: " + BarCodeReader.read(bufferedImage, BarCodeReader.INTERLEAVED_2_5, 100, 60, 200, 120));
		System.out.println("Codigo de Barras 2: " + BarCodeReader.read(bufferedImage, BarCodeReader.INTERLEAVED_2_5, 966, 304, 154, 96));
	}

	private static void ler3of9() throws Exception {
		File arquivo = new File("3of9.jpg");
		System.out.println(arquivo.getAbsolutePath() + ";");
		BufferedImage bufferedImage = ImageIO.read(arquivo);
		System.out.println("Codigo de Barras 1: " + BarCodeReader.read(bufferedImage, BarCodeReader.CODE_3_9,0,0, 240, 50));
	}
}
