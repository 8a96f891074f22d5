/*
 * Decodes interleaved 2 of 5 rows: each 'P'/'B' row becomes a list of run lengths, the leading
 * start runs are dropped, and each following group of ten runs yields two digits, one from the
 * five bar widths and one from the five space widths. getCodigo marks the two widest of five
 * widths as wide and looks the pattern up through the inherited buscarValor.
 */
package barcodereader;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

public class Code2Int5 extends BarCodeReader {

  /**
   * Both tables are filled on the first getter call and then shared by every instance; index j of
   * one matches index j of the other.
   */
  private static String[] encodingTable = new String[10];

  private static String[] encodingValue = new String[10];

  @Override
  public String[] getEncodingTable() {
    if (encodingTable[0] == null) {
      encodingTable[0] = "nnwwn";
      encodingTable[1] = "wnnnw";
      encodingTable[2] = "nwnnw";
      encodingTable[3] = "wwnnn";
      encodingTable[4] = "nnwnw";
      encodingTable[5] = "wnwnn";
      encodingTable[6] = "nwwnn";
      encodingTable[7] = "nnnww";
      encodingTable[8] = "wnnwn";
      encodingTable[9] = "nwnwn";
    }
    return encodingTable;
  }

  @Override
  public String[] getEncodingValue() {
    if (encodingValue[0] == null) {
      encodingValue[0] = "0";
      encodingValue[1] = "1";
      encodingValue[2] = "2";
      encodingValue[3] = "3";
      encodingValue[4] = "4";
      encodingValue[5] = "5";
      encodingValue[6] = "6";
      encodingValue[7] = "7";
      encodingValue[8] = "8";
      encodingValue[9] = "9";
    }
    return encodingValue;
  }

  /**
   * 2 of 5 - Interleaved
   */
  public Code2Int5(BufferedImage imagem) {
    this.setImagem(imagem);
  }

  @Override
  protected void reconhecerLinhaPorLinha() {
    String[] novo = new String[getLeituras().length];
    List<String> linha = new Vector<String>();
    int cont = 0;
    for (String leitura : getLeituras()) {
      // soma starts at 1 because the current pixel counts toward its run; when the next character
      // differs, or the row ends and is compared with a space, the run is stored and soma resets
      // to 0 before the increment makes it 1. Example: "PPBP" gives runs 2, 1, 1.
      int soma = 1;
      for (int i = 0; i < leitura.length(); i++) {
        char atual = leitura.charAt(i);
        char proximo = (i < (leitura.length() - 1)) ? leitura.charAt(i + 1) : ' ';
        if (atual != proximo) {
          linha.add(soma + "");
          // media is reused as an accumulator here; montarMatriz has already applied the threshold
          // it held.
          setMedia(getMedia() + (soma));
          soma = 0;
        }
        soma++;
      }
      // The first four runs, the start pattern (narrow bar, narrow space, narrow bar, narrow
      // space), are dropped before decoding. A row with five or fewer runs keeps them all.
      if (linha.size() > 5) {
        linha.remove(0);
        linha.remove(0);
        linha.remove(0);
        linha.remove(0);
      }

      int i = 0;
      int[] par = new int[5];
      int[] impar = new int[5];
      novo[cont] = new String();
      // Runs alternate bar and space, so even positions fill par and odd ones impar at index i/2,
      // 0 to 4. Only complete groups of ten are decoded; fewer trailing runs are ignored.
      for (String posicao : linha) {
        if (i % 2 == 0) {
          par[i / 2] = Integer.parseInt(posicao);
        } else {
          impar[i / 2] = Integer.parseInt(posicao);
        }
        if (i == 9) {
          novo[cont] = novo[cont] + getCodigo(par);
          novo[cont] = novo[cont] + getCodigo(impar);
          i = 0;
        } else {
          i++;
        }
      }
      // linha is shared across rows, so it has to be emptied before the next row.
      linha.clear();
      cont++;
    }

    setLeituras(novo);
  }

  @Override
  protected String getCodigo(int[] array) {
    StringBuffer temp = new StringBuffer();
    int maior = 0;
    int posicaoMaior = 0;
    int maior2 = 0;
    int posicaoMaior2 = 0;
    // Strict > gives ties to the earlier index. Example: widths [1, 3, 1, 3, 1] mark positions 1
    // and 3 wide, pattern "nwnwn", value "9".
    for (short i = 0; i < array.length; i++) {
      if (array[i] > maior) {
        maior = array[i];
        posicaoMaior = i;
      }
    }
    for (short i = 0; i < array.length; i++) {
      if (i != posicaoMaior) {
        if (array[i] > maior2) {
          maior2 = array[i];
          posicaoMaior2 = i;
        }
      }
    }
    for (short i = 0; i < array.length; i++) {
      if (i == posicaoMaior || i == posicaoMaior2) {
        temp.append("w");
      } else {
        temp.append("n");
      }
    }
    return buscarValor(temp.toString());
  }

}
