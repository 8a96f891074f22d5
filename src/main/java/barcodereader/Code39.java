/*
 * Decodes Code 39 rows: each 'P'/'B' row becomes run lengths, which are read nine at a time with
 * the following gap run skipped, and each group goes to getCodigo, which marks its three widest
 * elements as wide and looks the pattern up in a 44-entry table of digits, letters and symbols.
 * After all rows are decoded, the first and last decoded symbol of each row are removed in place
 * in the inherited leituras array, which the base class then votes on.
 */
package barcodereader;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

public class Code39 extends BarCodeReader {

  /**
   * Filled on the first getter call and shared by every instance; entry j of the table decodes to
   * entry j of the values.
   */
  private static String[] encodingTable = new String[44];

  private static String[] encodingValue = new String[44];

  public Code39(BufferedImage imagem) {
    this.setImagem(imagem);
  }

  /**
   * @return the encodingTable
   */
  @Override
  public String[] getEncodingTable() {
    if (encodingTable[0] == null) {
      encodingTable[0] = "nnnwwnwnn";
      encodingTable[1] = "wnnwnnnnw";
      encodingTable[2] = "nnwwnnnnw";
      encodingTable[3] = "wnwwnnnnn";
      encodingTable[4] = "nnnwwnnnw";
      encodingTable[5] = "wnnwwnnnn";
      encodingTable[6] = "nnwwwnnnn";
      encodingTable[7] = "nnnwnnwnw";
      encodingTable[8] = "wnnwnnwnn";
      encodingTable[9] = "nnwwnnwnn";
      encodingTable[10] = "wnnnnwnnw";
      encodingTable[11] = "nnwnnwnnw";
      encodingTable[12] = "wnwnnwnnn";
      encodingTable[13] = "nnnnwwnnw";
      encodingTable[14] = "wnnnwwnnn";
      encodingTable[15] = "nnwnwwnnn";
      encodingTable[16] = "nnnnnwwnw";
      encodingTable[17] = "wnnnnwwnn";
      encodingTable[18] = "nnwnnwwnn";
      encodingTable[19] = "nnnnwwwnn";
      encodingTable[20] = "wnnnnnnww";
      encodingTable[21] = "nnwnnnnww";
      encodingTable[22] = "wnwnnnnwn";
      encodingTable[23] = "nnnnwnnww";
      encodingTable[24] = "wnnnwnnwn";
      encodingTable[25] = "nnwnwnnwn";
      encodingTable[26] = "nnnnnnwww";
      encodingTable[27] = "wnnnnnwwn";
      encodingTable[28] = "nnwnnnwwn";
      encodingTable[29] = "nnnnwnwwn";
      encodingTable[30] = "wwnnnnnnw";
      encodingTable[31] = "nwwnnnnnw";
      encodingTable[32] = "wwwnnnnnn";
      encodingTable[33] = "nwnnwnnnw";
      encodingTable[34] = "wwnnwnnnn";
      encodingTable[35] = "nwwnwnnnn";
      encodingTable[36] = "nwnnnnwnw";
      encodingTable[37] = "wwnnnnwnn";
      encodingTable[38] = "nwwnnnwnn";
      encodingTable[39] = "nwnnwnwnn";
      encodingTable[40] = "nwnwnwnnn";
      encodingTable[41] = "nwnwnnnwn";
      encodingTable[42] = "nwnnnwnwn";
      encodingTable[43] = "nnnwnwnwn";
    }
    return encodingTable;
  }

  /**
   * @return the encodingValue
   */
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
      encodingValue[10] = "A";
      encodingValue[11] = "B";
      encodingValue[12] = "C";
      encodingValue[13] = "D";
      encodingValue[14] = "E";
      encodingValue[15] = "F";
      encodingValue[16] = "G";
      encodingValue[17] = "H";
      encodingValue[18] = "I";
      encodingValue[19] = "J";
      encodingValue[20] = "K";
      encodingValue[21] = "L";
      encodingValue[22] = "M";
      encodingValue[23] = "N";
      encodingValue[24] = "O";
      encodingValue[25] = "P";
      encodingValue[26] = "Q";
      encodingValue[27] = "R";
      encodingValue[28] = "S";
      encodingValue[29] = "T";
      encodingValue[30] = "U";
      encodingValue[31] = "V";
      encodingValue[32] = "W";
      encodingValue[33] = "X";
      encodingValue[34] = "Y";
      encodingValue[35] = "Z";
      encodingValue[36] = "-";
      encodingValue[37] = ".";
      encodingValue[38] = " ";
      encodingValue[39] = "*";
      encodingValue[40] = "$";
      encodingValue[41] = "/";
      encodingValue[42] = "+";
      encodingValue[43] = "%";
    }
    return encodingValue;
  }

  @Override
  protected void reconhecerLinhaPorLinha() {
    String[] novo = new String[getLeituras().length];
    List<String> linha = new Vector<String>();
    int cont = 0;
    for (String leitura : getLeituras()) {
      // Same run-length step as the interleaved reader: "PPBP" gives runs 2, 1, 1, and each run
      // length is also added to media after thresholding is done.
      int soma = 1;
      for (int i = 0; i < leitura.length(); i++) {
        char atual = leitura.charAt(i);
        char proximo = (i < (leitura.length() - 1)) ? leitura.charAt(i + 1) : ' ';
        if (atual != proximo) {
          linha.add("" + soma);
          setMedia(getMedia() + (soma));
          soma = 0;
        }
        soma++;
      }

      // digito is fully overwritten by each group of nine, so it needs no reset between groups;
      // trailing runs fewer than nine are dropped.
      int i = 0;
      int[] digito = new int[9];
      novo[cont] = new String();
      for (int j = 0; j < linha.size(); j++) {
        String posicao = linha.get(j);
        digito[i] = Integer.parseInt(posicao);
        // After the ninth run of a group, the extra j++ below skips one run so the next group
        // starts on a bar.
        if (i == 8) {
          String parcial = getCodigo(digito);
          novo[cont] += parcial;
          i = 0;
          j++;// despreza gap
        } else {
          i++;
        }
      }
      // linha is reused for every row and must be emptied first.
      linha.clear();
      cont++;
    }
    // Removes the first and last decoded symbol of each row, e.g. "*AB*" becomes "AB"; rows of two
    // or fewer symbols become empty. Results are written into the existing leituras array, which
    // has the same length since novo was sized from it.
    for (short i = 0; i < getLeituras().length; i++) {
      if (novo[i].length() > 2) {
        getLeituras()[i] = novo[i].substring(1, novo[i].length() - 1);
      } else {
        getLeituras()[i] = "";
      }
    }
  }

  @Override
  protected String getCodigo(int[] array) {
    StringBuffer temp = new StringBuffer("");
    int maior = 0;
    int posicaoMaior = 0;
    int maior2 = 0;
    int posicaoMaior2 = 0;
    int maior3 = 0;
    int posicaoMaior3 = 0;
    // Three passes each find the widest element not yet chosen, with ties going to the earlier
    // index. Example: [1, 1, 1, 3, 3, 1, 3, 1, 1] marks positions 3, 4 and 6 wide, pattern
    // "nnnwwnwnn", value "0".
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
      if (i != posicaoMaior && i != posicaoMaior2) {
        if (array[i] > maior3) {
          maior3 = array[i];
          posicaoMaior3 = i;
        }
      }
    }
    for (short i = 0; i < array.length; i++) {
      if (i == posicaoMaior || i == posicaoMaior2 || i == posicaoMaior3) {
        temp.append("w");
      } else {
        temp.append("n");
      }
    }
    return buscarValor(temp.toString());
  }

}
