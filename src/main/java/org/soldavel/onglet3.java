/*
 * Presents a two-level browser of food additive codes in a single list. The top level lists
 * category names, and tapping one swaps the adapter to that category's array of entries. The field
 * num_classe records which array is shown, and the tap handler uses it to read the tapped label
 * from the matching array. Back returns from a category to the top list; on the top list it asks
 * for confirmation before finishing. Two helpers request a window with no title, one of them also
 * full screen.
 */
package org.soldavel;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

@SuppressLint("ParserError")
public class onglet3 extends ListActivity {

	/**
	 * Each top-level label must be identical to element 0 of its category array and to a literal
	 * tested in onListItemClick, or tapping it opens nothing.
	 */
	String[] classNames = {"Acidifiants", "Anti-oxydants", "Colorants", "Divers", "Émulsifiants", "Épaississants", "Exhausteurs"};
	/**
	 * Each category array starts with its own heading, so the heading shows as the first row of
	 * the sublist and index 0 never names an additive.
	 */
	String[] class_acidifiants = {"Acidifiants", "E334 - Acide L-tartrique","E335 - Tartrate monosodique","E335i - Tartrate monosodique", 
			"E335ii - Tartrate disodique", "E336 - Tartrate monopotassique", "E336i - Tartrate monopotassique", "E336ii - Tartrate dipotassique",
			"E337 - Tartrate double de sodium et de potassium", "E353 - Acide métatartrique", "E354 - Tartrate de calcium", "E470i - Sels de sodium d'acides gras",
			"E542 - Phosphate d'os", "E570 - Acides gras"};
	String[] class_anti = {"Anti-oxydants", "E304 - Palmitate d'ascorbyle", "E387 - Oxystéarine"};
	String[] class_colorants = {"Colorants", "E101 - Vitamine B2","E101i - Vitamine B2","E101ii - Riboflavine 5'-phosphate", 
			"E101iii - Riboflavine de Bacillus subtilis", "E101a - Riboflavine", "E120 - Acide carminique", "E120 - Carmins", "E120 - Cochenille",
			"E120 - Crimson Lake", "E120 - Natural Red 4", "E140 - Chlorophylline", "E141 - Complexes cuivre-chlorophylles", "E141i - Complexes cupriques de chlorophylles",
			"E141ii - Sels de sodium et de potassium de complexes cupriques de chlorophyllines", "E160f - Ester éthylique de l'acide C30-apocaroténique-8", "E161a - Flavoxanthine",
			"E161b - Lutéines", "E161bi - Lutéines de Tagetes erecta", "E161bii - Extraits de tagetes", "E161c - Cryptoxanthine",
			"E161d - Rubixanthine","E161e - Violaxanthine", "E161f - Rhodoxanthine", "E161g - Canthaxanthine", "E161h - Zéaxanthines",
			"E161hi - Zéaxanthine de synthèse", "E161hii - Zéaxanthine riche en extrait de Tagetes erecta", "E162 - Rouge de betterave", "E163 - Anthocyanins",
			"E163ii - Extrait de peau de raisin", "E163iii - Extrait de cassis", "E163iv - Colorant du maïs pourpre", "E163v - Colorant du chou rouge",
			"E170 - Carbonate acide de calcium","E170i - Carbonate de calcium", "E170ii - Carbonate acide de calcium"};
	String[] class_emu = {"Émulsifiants", "E322 - Lécithines","E322i - Lécithine", "E322ii - Lécithine partiellement hydrolysée", 
			"E431 - Stéarate de polyoxyéthylène 40", "E432 - Monolaurate sorbitane de poloxyéthylène 20", "E433 - Monooléate de sorbitane polyoxyèthylène 80",
			"E434 - Monopalmitate de polyoxyéthylène sorbitane", "E435 - Monostéarate de sorbitane polyoxyéthylène 20","E436 - Tristéarate de polyoxyéthylène sorbitane",
			"E462 - Ethylcellulose", "E470 - Sels d'acides gras","E470ii - Sels de magnésium d'acides gras",
			"E472a - Mono- et diglycérides acétylés", "E472b - Esters lactiques des mono- et diglycérides d'acides gras", "E472c - Esters citriques des mono- et diglycérides d'acides gras",
			"E472d - Esters tartriques des mono- et diglycérides d'acides gras", "E472e - Esters glycéroliques de l'acide diacetyltartrique et d'acides gras", "E472f - Esters mixtes acétique et tartrique des mono- et diglycérides d'acides gras",
			"E472g - Monoglycérides succinyles", "E473 - Sucroesters d'acides gras", "E473a - Oligoesters de saccharose de type I et de type II", 
			"E474 - Sucroglycérides", "E475 - Esters polyglycéroliques d'acides gras", "E476 - PGPR",
			"E477 - Ester de propylène glycol d'acides gras", "E478 - Esters glycéroliques et propylène - glycoliques d'acides gras lactyles", "E479 - Huile de soja oxydée par chauffage avec des mono- et diglycérides d'acides gras",
			"E481 - Stéaroyl-2-lactylate de sodium", "E481i - Stéaryl de sodium lactylé", "E481ii - Oléyl de sodium lactylé", 
			"E482 - Stéaroyl-2-lactylate de calcium", "E482i - Stéaryl de calcium lactylé", "E482ii - Oléyl de calcium lactylé",
			"E484 - Citrate de stéaryle", "E491 - Monostéarate de sorbitane", "E492 - Tristéarate de sorbitane",
			"E493 - Monolaurate de sorbitane","E494 - Monooléate de sorbitane", "E495 - Monopalmitate de sorbitane", 
			"E900 - Diméthylpolysiloxane", "E900a - Polydiméthylsiloxane", "E900b - Diméticone"};
	String[] class_divers = {"Divers", "E483 - Palmitryltartrate de stéaryle","E519 - Sulfate cuprique", 
			"E904 - Résine de shellac", "E912 - Ester de l'acide montanique", "E920 - L-cystéine et chlorhydrates"};
	String[] class_epai = {"Épaississants", "E441 - Gélatine", "E572 - Stéarate de magnésium"};
	String[] class_exhau = {"Exhausteurs", "E620 - Acide glutamique", "E627 - Guanylate disodique","E630 - Acide inosinique", 
			"E631 - Inosinate de sodium", "E632 - Inosinate dipotassique", "E633 - Inosinate de calcium", "E634 - 5'-ribonucléotide calcique",
			"E635 - Sodium 5 ribonucléotide", "E640 - Glycinate de sodium"};
	/**
	 * Array currently shown: 0 for classNames, otherwise the tapped label's index in classNames
	 * plus one (1 acidifiants through 7 exhau). It must change together with every setListAdapter
	 * call, because onListItemClick indexes the array chosen by this value.
	 */
	int num_classe = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts on the category list, matching the initial num_classe of 0; no layout is set, so
		// ListActivity supplies its default list view.
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				classNames));
	}

	@Override
	protected void onListItemClick(ListView lv, View v, int position, long id) {
		super.onListItemClick(lv, v, position, id);

		try{

		
			String openClass = "";

			// position indexes the array currently in the adapter, so the array is picked by
			// num_classe first. For example, num_classe 3 with position 5 reads
			// class_colorants[5], "E101a - Riboflavine".
			if (num_classe == 0){
				openClass = classNames[position];
			}
			else if (num_classe == 1){
				openClass = class_acidifiants[position];
			}
			else if (num_classe == 2){
				openClass = class_anti[position];
			}
			else if (num_classe == 3){
				openClass = class_colorants[position];
			}
			else if (num_classe == 4){
				openClass = class_divers[position];
			}
			else if (num_classe == 5){
				openClass = class_emu[position];
			}
			else if (num_classe == 6){
				openClass = class_epai[position];
			}
			else if (num_classe == 7){
				openClass = class_exhau[position];
			}
			
			// Only category labels switch the list. For example, on the top list position 2 gives
			// "Colorants", which loads class_colorants and sets num_classe to 3. An additive row
			// matches no branch, so tapping it changes nothing, and tapping a sublist's heading
			// row reloads that same sublist.
			if (openClass == "Acidifiants") {
			setListAdapter(new ArrayAdapter<String>(this,
			android.R.layout.simple_list_item_1, class_acidifiants));
			num_classe = 1;
			}
			else if (openClass == "Anti-oxydants") {
					setListAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, class_anti));
					num_classe = 2;
			}
			else if (openClass == "Colorants") {
				setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, class_colorants));
				num_classe = 3;
			}
			else if (openClass == "Divers") {
				setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, class_divers));
				num_classe = 4;
			}
			else if (openClass == "Émulsifiants") {
				setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, class_emu));
				num_classe = 5;
			}
			else if (openClass == "Épaississants") {
				setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, class_epai));
				num_classe = 6;
			}
			else if (openClass == "Exhausteurs") {
				setListAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, class_exhau));
				num_classe = 7;
			}	
		}
		catch(Exception e){}
	}	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    Dialog MsgQuit;
	    boolean handled = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	// Inside a category, Back goes up one level instead of leaving. The top adapter is
	    	// restored and num_classe is reset so that later taps read from classNames.
	    	if (num_classe != 0){
	    		setListAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, classNames));
	    		num_classe = 0;
	    	}
	    	else{
	    	// On the top list, Back opens a confirmation dialog. Only the positive button finishes
	    	// the activity; the negative one just dismisses the dialog.
	    	MsgQuit = new AlertDialog.Builder(this)
	    	.setIcon(0)
	    	.setTitle(getText(R.string.quitter))  
	    	.setPositiveButton(getText(R.string.oui), new DialogInterface.OnClickListener() {  
	    		public void onClick(DialogInterface dialog, int which) { 
	    			finish();  
	    		}  
	    	})  
	    	.setNegativeButton(getText(R.string.non), null)  
	    	.setMessage(getText(R.string.confirm_quitter))  
	    	.create();  
	    	MsgQuit.show(); //Le dialog de confirmation pour quitter  
	    	}
	        // Back is reported as handled in both branches, so the default Back behaviour of
	        // finishing the activity never runs.
	        handled = true; 
	    }
	    else{
	        // Any key other than Back goes to the default Activity handling.
	        handled = super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}


	
	  /**
	   * requestWindowFeature must be called before any content view is set, because calling it
	   * afterwards throws, so this has to run early in onCreate.
	   */
	  public void setFullscreen() {
		  requestWindowFeature(Window.FEATURE_NO_TITLE);
		  // Passing FLAG_FULLSCREEN as both the value and the mask sets only that flag and leaves
		  // the other window flags unchanged.
		  getWindow().setFlags(
		  WindowManager.LayoutParams.FLAG_FULLSCREEN,
		  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
		  
	/**
	 * The same ordering rule as setFullscreen applies: call it before any content is set.
	 */
	public void setNoTitle() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);      	
	}

	
}
