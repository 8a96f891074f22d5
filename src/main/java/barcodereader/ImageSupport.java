/*
 * Pixel helpers used by the readers: a brightness value that is the plain sum of the four ARGB
 * channels, a test that counts dark pixels around a point, and crop, which uses both to find the
 * bounding box of dark pixels that have dark neighbours.
 */
package barcodereader;

import java.awt.image.BufferedImage;

public class ImageSupport {

	/**
	 * Soma os componentes alfa, vermelho, verde e azul do pixel; retorna 0 se a imagem for nula.
	 */
	public static int getRGB(int x, int y, BufferedImage bufferedImage) {
		int resultado;
		if (bufferedImage == null) {
			resultado = 0;
		} else {
			int rgb = bufferedImage.getRGB(x, y);
			int a = ((rgb >> 24) & 0xff);
			int r = ((rgb >> 16) & 0xff);
			int g = ((rgb >> 8) & 0xff);
			int b = ((rgb >> 0) & 0xff);

			// Each channel is 0 to 255, so the sum spans 0 to 1020: opaque white gives 1020 and
			// opaque black 255. The means and thresholds in BarCodeReader are on this same scale.
			resultado = a + r + g + b;

		}

		return resultado;
	}

	public static int getPixel(BufferedImage buffy, int x, int y) {
		return getRGB(x, y, buffy);
	}

	/**
	 * O ponto é considerado válido se existirem pelo menos duas células vizinhas com o valor abaixo do corte
	 * 
	 * <pre>
	 *  i-1,j-1  i,j-1  i+1,j-1
	 *  i-1,j    i,j    i+1,j
	 *  i-1,j+1  i,j+1  i+1,j+1
	 * </pre>
	 */
	public static boolean pontoValido(int x, int y, float razao, BufferedImage bufferedImage) {
		// A neighbour outside the image makes getRGB throw; each check has its own catch, so that
		// neighbour counts as not dark and the rest are still tested. A corner pixel has only
		// three real neighbours.
		int contagem = 0;
		try {
			if (getRGB(x - 1, y - 1, bufferedImage) < razao) {
				contagem++;
			}
		} catch (Exception e) {
		}
		try {
			if (getRGB(x, y - 1, bufferedImage) < razao) {
				contagem++;
			}
		} catch (Exception e) {
		}
		try {
			if (getRGB(x + 1, y - 1, bufferedImage) < razao) {
				contagem++;
			}
		} catch (Exception e) {
		}
		try {
			if (getRGB(x - 1, y, bufferedImage) < razao) {
				contagem++;
			}
		} catch (Exception e) {
		}
		try {
			if (getRGB(x + 1, y, bufferedImage) < razao) {
				contagem++;
			}
		} catch (Exception e) {
		}
		try {
			if (getRGB(x - 1, y + 1, bufferedImage) < razao) {
				contagem++;
			}
		} catch (Exception e) {
		}
		try {
			if (getRGB(x, y + 1, bufferedImage) < razao) {
				contagem++;
			}
		} catch (Exception e) {
		}
		try {
			if (getRGB(x + 1, y + 1, bufferedImage) < razao) {
				contagem++;
			}
		} catch (Exception e) {
		}
		return contagem > 1;
	}

	public static BufferedImage crop(BufferedImage imagem, float media, double desvioPadrao) {
		// Each bound starts at 0, and 0 also means not found, so a match in column or row 0 does
		// not end its outer loop.
		int xi = 0;
		int xf = 0;
		int yi = 0;
		int yf = 0;
		// Left edge: the first column holding a pixel darker than media with at least two
		// neighbours below media plus desvioPadrao.
		for (int x = 0; x < imagem.getWidth(); x++) {
			for (int y = 0; y < imagem.getHeight(); y++) {
				if (ImageSupport.getPixel(imagem, x, y) < media && ImageSupport.pontoValido(x, y, (int) (media + desvioPadrao), imagem)) {
					xi = x;
					break;
				}
			}
			if (xi != 0) {
				break;
			}
		}

		// Right edge: x runs down from the width and tests column x - 1, so xf is an exclusive
		// bound.
		for (int x = imagem.getWidth(); x > 0; x--) {
			for (int y = 0; y < imagem.getHeight(); y++) {
				if (ImageSupport.getPixel(imagem, x - 1, y) < media && ImageSupport.pontoValido(x, y, media, imagem)) {
					xf = x;
					break;
				}
			}
			if (xf != 0) {
				break;
			}
		}

		// Top and bottom are searched only within columns xi to xf - 1.
		for (int y = 0; y < imagem.getHeight(); y++) {
			for (int x = xi; x < xf; x++) {
				if (ImageSupport.getPixel(imagem, x, y) < media && ImageSupport.pontoValido(x, y, media, imagem)) {
					yi = y;
					break;
				}
			}
			if (yi != 0) {
				break;
			}
		}

		for (int y = imagem.getHeight(); y > 0; y--) {
			for (int x = xi; x < xf; x++) {
				if (ImageSupport.getPixel(imagem, x, y - 1) < media && ImageSupport.pontoValido(x, y, media, imagem)) {
					yf = y;
					break;
				}
			}
			if (yf != 0) {
				break;
			}
		}

		int largura = xf - xi;
		int altura = yf - yi;
		// If no dark pixel was found, or the bounds give zero or negative width or height,
		// getSubimage throws and the uncropped image is returned.
		try {
			imagem = imagem.getSubimage(xi, yi, largura, altura);
		} catch (Exception e) {

		}
		return imagem;
	}

}
