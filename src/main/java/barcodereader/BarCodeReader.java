/*
 * Decodes a one-dimensional barcode from an image by turning it into black and white strings and
 * voting across pixel rows. The static read method picks a subclass by type and calls lerCodigo,
 * which fixes the order of steps: pixel statistics, crop, statistics again on the cropped image,
 * one 'P'/'B' string per pixel row, trimming of white ends, subclass decoding of each row, then
 * the vote. The steps share state through the instance fields: the image, the mean and standard
 * deviation, the row strings in leituras, and codigo, which receives the answer. Subclasses supply
 * the run-to-symbol decoding and the lookup tables that buscarValor searches.
 */
package barcodereader;

import java.awt.image.BufferedImage;
import java.util.Vector;

public abstract class BarCodeReader {

	/**
	 * Leitor de código de barras 2 of 5 - INTERLEAVED
	 */
	public static final int INTERLEAVED_2_5 = 0;

	public static final int CODE_3_9 = 1;

	protected static final boolean LOG = false;

	private BufferedImage imagem;

	/**
	 * One string per pixel row; the content changes through the pipeline, from raw 'P'/'B' pixels,
	 * to trimmed rows, to the decoded symbols a subclass writes back.
	 */
	private String[] leituras;

	/**
	 * Only escolherAResposta appends here; read builds a new reader per call, so each instance
	 * holds a single answer.
	 */
	StringBuffer codigo = new StringBuffer("");

	private float media = 0;

	private double desvioPadrao = 0;

	/**
	 * Each call creates a fresh decoder, so no state carries between calls; a tipo other than the
	 * two constants returns the marker text instead of throwing.
	 */
	public static String read(BufferedImage imagem, int tipo) {
		String codigoBarras;
		switch (tipo) {
		case INTERLEAVED_2_5:
			codigoBarras = new Code2Int5(imagem).lerCodigo();
			break;
		case CODE_3_9:
			codigoBarras = new Code39(imagem).lerCodigo();
			break;
		default:
			codigoBarras = "NOT IMPLEMENTED!";
			break;
		}
		return codigoBarras;
	}

	/**
	 * The second calcularMedia is needed because cropping removes white margins, which would
	 * otherwise pull the mean up and shift the black/white threshold that montarMatriz uses.
	 */
	public String lerCodigo() {

		// Identifica os limites da imagem para cortar
		calcularMedia();

		// Corta imagem
		recortarImagem();

		// Nova media
		calcularMedia();

		// Monta a matriz com a parte cortada
		montarMatriz();

		// Retira os brancos desnecessarios
		removerBrancosDoComecoEFim();

		reconhecerLinhaPorLinha();

		escolherAResposta();

		return codigo.toString();

	}

	/**
	 * Corta a imagem em todos os lados brancos
	 */
	protected void recortarImagem() {
		setImagem(ImageSupport.crop(getImagem(), getMedia(), getDesvioPadrao()));
	}

	protected String buscarValor(String codigoLido) {
		// Linear search over parallel arrays: the pattern at index j of getEncodingTable maps to
		// the value at index j of getEncodingValue. A pattern not in the table yields an empty
		// string, so that symbol drops out of the row.
		for (short j = 0; j < getEncodingTable().length; j++) {
			if (codigoLido.equals(getEncodingTable()[j])) {
				return getEncodingValue()[j];
			}
		}
		return "";
	}

	public static String read(BufferedImage imagem, int tipo, int x, int y, int largura, int altura) {
		// getSubimage throws RasterFormatException when the rectangle does not fit inside the
		// image, and the subimage shares its pixel data with the original.
		BufferedImage imagemRecortada = imagem.getSubimage(x, y, largura, altura);
		return read(imagemRecortada, tipo);
	}

	/**
	 * Escolhe a leitura que mais se repete entre as linhas
	 */
	protected void escolherAResposta() {
		Vector<String> temp = new Vector<String>();
		for (String linha : getLeituras()) {
			if (!temp.contains(linha)) {
				temp.add(linha);
			}
		}

		int[] qtd = new int[temp.size()];

		// indexOf always finds the row here because temp holds every distinct reading.
		for (String linha : getLeituras()) {
			int indice = temp.indexOf(linha);
			qtd[indice]++;
		}
		int maior = -1;
		int indice = -1;
		// Strict > keeps the earliest distinct reading on ties; counts [3, 3, 1] pick the first.
		for (int i = 0; i < qtd.length; i++) {
			if (qtd[i] > maior) {
				maior = qtd[i];
				indice = i;
			}
		}
		codigo.append(temp.get(indice));
	}

	protected abstract String getCodigo(int[] array);

	public abstract String[] getEncodingTable();

	public abstract String[] getEncodingValue();

	/**
	 * Recebe a matriz de strings e é montado um array de inteiro
	 */
	protected abstract void reconhecerLinhaPorLinha();

	/**
	 * Strips leading and trailing 'B' but keeps at least one character: "BBPPBPB" becomes "PPBP"
	 * and "BBB" becomes "B". Rows of length 0 or 1 pass unchanged.
	 */
	protected void removerBrancosDoComecoEFim() {
		for (int i = 0; i < getLeituras().length; i++) {
			String novo = getLeituras()[i];
			if (novo.length() > 1) {
				while (novo.charAt(0) == 'B' && novo.length() > 1) {
					novo = novo.substring(1, novo.length());
				}

				while (novo.charAt(novo.length() - 1) == 'B' && novo.length() > 1) {
					novo = novo.substring(0, novo.length() - 1);
				}
			}
			getLeituras()[i] = novo;
		}
	}

	/**
	 * Cria a matriz de Strings com a imagem lida. P = Preto B = Branco
	 */
	protected void montarMatriz() {
		setLeituras(new String[getImagem().getHeight()]);
		for (int y = 0; y < getImagem().getHeight(); y++) {
			String temp = new String();
			for (int x = 0; x < getImagem().getWidth(); x++) {
				// A pixel is white when its sum exceeds mean minus half the deviation; with mean
				// 600 and deviation 200 the cut is 500, so 520 gives 'B' and 480 gives 'P'.
				if (ImageSupport.getPixel(getImagem(), x, y) > getMedia() - (getDesvioPadrao() / 2)) {
					temp = temp + "B";
				} else {
					temp = temp + "P";
				}
			}
			getLeituras()[y] = temp;
		}
	}

	/**
	 * Calcula a média
	 */
	protected void calcularMedia() {
		long soma = 0;
		long qtd = 0;
		for (int x = 0; x < getImagem().getWidth(); x++) {
			for (int y = 0; y < getImagem().getHeight(); y++) {
				// media
				soma += ImageSupport.getPixel(getImagem(), x, y);
				qtd++;

			}
		}

		// Long division truncates the mean, e.g. soma 1531 and qtd 2 give 765. An image with zero
		// pixels makes qtd zero and the division throws ArithmeticException.
		setMedia((int) (soma / qtd));

		soma = 0;
		for (int x = 0; x < getImagem().getWidth(); x++) {
			for (int y = 0; y < getImagem().getHeight(); y++) {
				// desvio padrao
				soma += ((getMedia() - ImageSupport.getPixel(getImagem(), x, y)) * (getMedia() - ImageSupport.getPixel(
						getImagem(), x, y)));
			}
		}

		// soma / qtd is also long division, so the variance is truncated before the square root.
		setDesvioPadrao(Math.sqrt(soma / qtd));
	}

	public BufferedImage getImagem() {
		return imagem;
	}

	public void setImagem(BufferedImage imagem) {
		this.imagem = imagem;
	}

	public float getMedia() {
		return media;
	}

	public void setMedia(float media) {
		this.media = media;
	}

	public double getDesvioPadrao() {
		return desvioPadrao;
	}

	public void setDesvioPadrao(double desvioPadrao) {
		this.desvioPadrao = desvioPadrao;
	}

	public String[] getLeituras() {
		return leituras;
	}

	public void setLeituras(String[] leituras) {
		this.leituras = leituras;
	}

}
