/*
 * Lets the user look up a product by barcode, typed into a field or read by an external scanner
 * app, then switches to a result layout showing an origin label and flag chosen from the code's
 * leading digits, a verdict read line by line from a remote check service, and a product picture
 * downloaded for the same code. Typed codes go through traitementDesDonnees and scanned codes
 * through onActivityResult, and each path builds its own prefix table and repeats the same
 * lookups. The fields act and vue carry state between calls: act tells onActivityResult whether
 * the camera or the scanner returned, and vue tells onKeyDown whether a result screen has been
 * shown. All network reads run synchronously on the UI thread, which onCreate allows by relaxing
 * the thread policy.
 */
package org.soldavel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class onglet1 extends Activity {
	/**
	 * Set to 1 by traitementDesDonnees and whenever the camera returns; onKeyDown reads it to
	 * choose between a quit prompt (0) and relaunching the app (1). Nothing in this class sets it
	 * back to 0, so only a new instance starts at 0.
	 */
	int vue = 0;
	/**
	 * Records which external activity was launched last, 1 for the scanner and 2 for the camera;
	 * onActivityResult branches on this value rather than on the request code, and any value other
	 * than 2 takes the scan path.
	 */
	int act = 0;
	private static final int CAMERA_PIC_REQUEST = 2500;

	/**
	 * Request codes passed with the two intents; onActivityResult never compares reqCode against
	 * them and relies on act instead.
	 */
	protected static final int REQUEST_SCAN = 0;
	

	/**
	 * Last code taken from the text field or from the scanner; the origin step and both downloads
	 * read it.
	 */
	String codebarre = "";
	
	/**
	 * Opens the platform camera from the result screen, where its button is visible unless a known
	 * verdict arrived. act is set to 2 before launching so the result is routed to the camera
	 * branch; if no app can take the intent, the exception is dropped and nothing happens.
	 */
	View.OnClickListener OnClick_bt_photo = new View.OnClickListener() {
		public void onClick(View v) {
			Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			act=2;
			
			try { startActivityForResult(cameraIntent, CAMERA_PIC_REQUEST);
			} catch (Exception e) { }
			}
	};
	
	/**
	 * Opens a fixed web page in whatever app handles ACTION_VIEW for that address; both the entry
	 * and the result layout use this listener.
	 */
	View.OnClickListener OnClick_bt_facebook = new View.OnClickListener() {
		public void onClick(View v) {
			String url = "http://www.facebook.com/ExamplePage";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			}
	};
	
	/**
	 * Builds the entry screen with the text field, its validate button, the scan button and the
	 * page button. onActivityResult repeats the same wiring whenever it restores this layout,
	 * because setContentView replaces every view and the listeners set on the old views go with
	 * them.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onglet1);
		
		// The lookups read the server on this thread, which the platform forbids by default.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(StrictMode.getThreadPolicy()).permitNetwork().build());
		
		Button buttonValider = (Button) this.findViewById(R.id.buttonValider);
		buttonValider.setOnClickListener(clickListenerValider);
		
		ImageButton bt_chariot = (ImageButton) this.findViewById(R.id.bt_chariot);
		bt_chariot.setOnClickListener(clickListenerChariot);
		
		ImageButton bt_facebook = (ImageButton) this.findViewById(R.id.bt_facebook);
		bt_facebook.setOnClickListener(OnClick_bt_facebook);
		
		
		// This background stays until the result screen swaps in a neutral or verdict-specific
		// drawable.
		getWindow().setBackgroundDrawableResource(R.drawable.fond);

	}
	
	/**
	 * Back button of the result screen: asks the package manager for this app's launch intent and
	 * starts it with NEW_TASK and CLEAR_TOP, so the launch activity is brought to the front and
	 * activities above it in its task are cleared. onKeyDown does the same after a result.
	 */
	View.OnClickListener clickListenerRetour = new View.OnClickListener() {
		public void onClick(View v) {
			Intent i = getBaseContext().getPackageManager().
				     getLaunchIntentForPackage( getBaseContext().getPackageName() );
				   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				   startActivity(i);
			}
	};
	
	
	/**
	 * Starts an external scanner through its public intent action; act is set to 1 before
	 * launching so onActivityResult takes the scan path.
	 */
	View.OnClickListener clickListenerChariot = new View.OnClickListener() {
		public void onClick(View v) {
			try	{
				Intent scanBarcode = new Intent("com.google.zxing.client.android.SCAN");
				// PRODUCT_MODE restricts the scanner to retail product formats; the intent
				// resolves to any installed app that declares this action in the default category.
				scanBarcode.putExtra("SCAN_MODE", "PRODUCT_MODE");
				scanBarcode.addCategory(Intent.CATEGORY_DEFAULT);
				act=1;
				startActivityForResult(scanBarcode, REQUEST_SCAN);
			}

			catch (Exception e) {

			    // When no installed app answers the scan action, startActivityForResult throws and
			    // this dialog offers to open the scanner's store page; the negative button only
			    // closes the dialog.
			    Dialog MsgBarcode = new AlertDialog.Builder(onglet1.this)
			    .setIcon(0)
			    .setTitle(getText(R.string.barcode_scanner))
			    .setPositiveButton(getText(R.string.oui), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int whichButton) {
			        String url = "market://details?id=com.google.zxing.client.android&hl=fr";
			        Intent i = new Intent(Intent.ACTION_VIEW);
			        i.setData(Uri.parse(url));
			        startActivity(i);
			    }} )
			    .setNegativeButton(getText(R.string.non), null)
			    .setMessage(getText(R.string.msg_barcode))
			    .create();
			    MsgBarcode.show();
		}
		}
	};
	
	/**
	 * Validate button for a typed code; all the work happens in traitementDesDonnees.
	 */
	View.OnClickListener clickListenerValider = new View.OnClickListener() {
		public void onClick(View v) {
			traitementDesDonnees();
			}
	};
	

	
	/**
	 * Receives results from both external activities and dispatches on act. For the camera, a
	 * cancelled capture restores the entry layout, while a successful one leaves the screen as it
	 * was and never reads the photo. For the scanner, a successful scan runs the same origin,
	 * verdict and picture steps as traitementDesDonnees on the SCAN_RESULT extra, and a cancelled
	 * one goes back to the entry layout.
	 */
	@SuppressLint("ParserError") public void onActivityResult(int reqCode, int resCode, Intent data) 
	{
		
		// vue becomes 1 whether or not the capture succeeded, so from here the back key relaunches
		// the app even if the entry layout is restored below.
		if (act==2){
		vue=1;
		 if (Activity.RESULT_OK != resCode ) {

			 // Rebuilds the entry screen and its listeners exactly as onCreate does.
			 setContentView(R.layout.activity_onglet1);
				Button buttonValider = (Button) this.findViewById(R.id.buttonValider);
				buttonValider.setOnClickListener(clickListenerValider);
				
				ImageButton bt_chariot = (ImageButton) this.findViewById(R.id.bt_chariot);
				bt_chariot.setOnClickListener(clickListenerChariot);
				
				ImageButton bt_facebook = (ImageButton) this.findViewById(R.id.bt_facebook);
				bt_facebook.setOnClickListener(OnClick_bt_facebook);
			
			 
		 }
		}
		
		else{
		// The result layout is set before the result code is checked; on cancel the else branch at
		// the end replaces it with the entry layout again.
		setContentView(R.layout.resultat);
		if (Activity.RESULT_OK == resCode ) {
			
			///////////liste des pays///////
			
			String[] pays = new String[1000];
			// Prefix table: the index is the numeric value of a code's leading digits (0 to 999)
			// and the entry is the origin name to display. Slots never assigned stay null, for
			// example 140 to 199. traitementDesDonnees builds an identical table of its own, so
			// any change must be made in both places.
			pays[0]="America"; pays[1]="America"; pays[2]="America"; pays[3]="America"; pays[4]="America"; pays[5]="America"; pays[6]="America"; pays[7]="America"; pays[8]="America"; pays[9]="America"; pays[10]="America"; pays[11]="America"; pays[12]="America"; pays[13]="America"; pays[14]="America"; pays[15]="America"; pays[16]="America"; pays[17]="America"; pays[18]="America"; pays[19]="America"; pays[20]="this country"; pays[21]="this country"; pays[22]="this country"; pays[23]="this country"; pays[24]="this country"; pays[25]="this country"; pays[26]="this country"; pays[27]="this country"; pays[28]="this country"; pays[29]="this country"; 
			pays[30]="America"; pays[31]="America"; pays[32]="America"; pays[33]="America"; pays[34]="America"; pays[35]="America"; pays[36]="America"; pays[37]="America"; pays[38]="America"; pays[39]="America"; pays[40]="this country"; pays[41]="this country"; pays[42]="this country"; pays[43]="this country"; pays[44]="this country"; pays[45]="this country"; pays[46]="this country"; pays[47]="this country"; pays[48]="this country"; pays[49]="this country";
			pays[50]="this country"; pays[51]="this country"; pays[52]="this country"; pays[53]="this country"; pays[54]="this country"; pays[55]="this country"; pays[56]="this country"; pays[57]="this country"; pays[58]="this country"; pays[59]="this country";
			
			// Ranged entries are filled by loops with exclusive upper bounds; this one covers 60
			// through 139.
			int i=60;
			while (i<140){
				pays[i] = "America";
				i++;
			}
			i=200;
			while (i<300){
				pays[i] = "this country";
				i++;
			}
			
			i=300;
			while (i<380){
				pays[i] = "France";
				i++;
			}
			pays[380]="Bulgaria"; pays[383]="Slovenia"; pays[385]="Croatia"; pays[387]="Bosnia and Herzegovina";
			i=400;
			while (i<441){
				pays[i] = "Germany";
				i++;
			}
			i=450;
			while (i<460){
				pays[i] = "Japan";
				i++;
			}
			i=460;
			while (i<470){
				pays[i] = "Russia";
				i++;
			}
			pays[470]="Kyrgyzstan"; pays[471]="Taiwan"; pays[474]="Estonia"; pays[475]="Latvia"; pays[476]="Azerbaijan"; pays[477]="Lithuania"; pays[478]="Uzbekistan"; pays[479]="Sri Lanka"; pays[480]="Philippines"; pays[481]="Belarus"; pays[482]="Ukraine"; pays[484]="Moldova"; pays[485]="Armenia"; pays[486]="Georgia"; pays[487]="Kazakhstan"; pays[489]="Hong Kong"; 
			i=490;
			while (i<500){
				pays[i] = "Japan";
				i++;
			}
			i=500;
			while (i<510){
				pays[i] = "United Kingdom";
				i++;
			}
			pays[520]="Greece"; pays[528]="Lebanon"; pays[529]="Cyprus"; pays[530]="Albania"; pays[531]="Macedonia"; pays[535]="Malta"; pays[539]="Ireland";
			i=540;
			while (i<550){
				pays[i] = "Belgium or Luxembourg";
				i++;
			}
			pays[560]="Portugal"; pays[569]="Iceland";
			i=570;
			while (i<580){
				pays[i] = "Denmark";
				i++;
			}
			// Single entries leave gaps, such as 602 or 610; a 13-digit code with such a prefix
			// gets no label and an empty num.
			pays[590]="Poland"; pays[594]="Romania"; pays[599]="Hungary"; pays[600]="South Africa"; pays[601]="South Africa"; pays[603]="Ghana"; pays[608]="Bahrain"; pays[609]="Mauritius"; pays[611]="Morocco"; pays[613]="Algeria"; pays[616]="Kenya"; pays[618]="Ivory Coast"; pays[619]="Tunisia"; pays[621]="Syria"; pays[622]="Egypt"; pays[624]="Lybia"; pays[625]="Jordan"; pays[626]="Iran"; pays[627]="Kuwait"; pays[628]="Saudi Arabia"; pays[629]="United Arab Emirates";
			i=640;
			while (i<650){
				pays[i] = "Finland";
				i++;
			}
			i=690;
			while (i<696){
				pays[i] = "China";
				i++;
			}
			i=700;
			while (i<710){
				pays[i] = "Norway";
				i++;
			}
			pays[729]="Israel";
			i=730;
			while (i<740){
				pays[i] = "Sweden";
				i++;
			}
			pays[740]="Guatemala"; pays[741]="Salvador"; pays[742]="Honduras"; pays[743]="Nicaragua"; pays[744]="Costa Rica"; pays[745]="Panama"; pays[746]="Dominican Republic"; pays[750]="Mexico"; pays[754]="Canada"; pays[755]="Canada"; pays[759]="Venezuela"; 
			i=760;
			while (i<770){
				pays[i] = "Switzerland";
				i++;
			}
			pays[770]="Colombia"; pays[773]="Uruguay"; pays[775]="Peru"; pays[777]="Bolivia"; pays[779]="Argentina"; pays[780]="Chile"; pays[784]="Paraguay"; pays[786]="Ecuador"; pays[789]="Brazil"; pays[790]="Brazil";
			i=800;
			while (i<840){
				pays[i] = "Italy";
				i++;
			}
			i=840;
			while (i<850){
				pays[i] = "Spain";
				i++;
			}
			pays[850]="Cuba"; pays[858]="Slovakia"; pays[859]="Czech Republic"; pays[860]="Serbia"; pays[865]="Mongolia"; pays[867]="North Korea"; pays[869]="Turkey"; 
			i=870;
			while (i<880){
				pays[i] = "Netherlands";
				i++;
			}
			pays[880]="South Korea"; pays[884]="Cambodia"; pays[885]="Thailand"; pays[888]="Singapore"; pays[890]="India"; pays[893]="Vietnam"; pays[899]="Indonesia";
			i=900;
			while (i<920){
				pays[i] = "Austria";
				i++;
			}
			i=930;
			while (i<940){
				pays[i] = "Australia";
				i++;
			}
			i=940;
			while (i<950){
				pays[i] = "New Zealand";
				i++;
			}
			// 978 and 979 get a label here, but the check after the length branches rewrites the
			// label for 977, 978 and 979, so these two entries never reach the screen.
			pays[955]="Malaysia"; pays[958]="Macao";  pays[978]="Livre"; pays[979]="Livre"; 	

			
			// Neutral background until a verdict line from the server picks another one.
			getWindow().setBackgroundDrawableResource(R.drawable.bg_neutre);
			TextView text_madein = (TextView) this.findViewById(R.id.text_madein);
			text_madein.setText("");
			String num = "";
			// getStringExtra gives null when the extra is absent; the first length() call then
			// throws and the catch below skips the origin label and the flag entirely.
			codebarre = data.getStringExtra("SCAN_RESULT");
			
			// made in
									try {
										// The origin is chosen by code length. With 13 digits the
										// first three index the table directly, for example
										// 3017620422003 gives index 301, the label Made In France.
										// and num 301; a null slot leaves both the label and num
										// empty.
										if (codebarre.length() == 13){
										if (pays[(Integer.parseInt(codebarre.substring(0, 3)))] == null){
											
										}
										else{
											text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(0, 3)))] + ".");
											num = codebarre.substring(0, 3);
											
										}
										}
										else if (codebarre.length() == 12){
											// 12-digit codes use a one- or two-digit index
											// instead: 00 at the start uses the first digit, 0X
											// uses X, anything else the first two digits. Example:
											// 036000291452 starts with 03, which is not 0, but its
											// first digit is 0, so index 3 (America) and num 3;
											// 123456789012 uses index 12.
											if ((Integer.parseInt(codebarre.substring(0, 2)))==0)
											{
												text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(0, 1)))] + ".");
												num = codebarre.substring(0, 1);
											}
											else if ((Integer.parseInt(codebarre.substring(0, 1)))==0)
											{
												text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(1, 2)))] + ".");
												num = codebarre.substring(1, 2);
											}
											else{
												text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(0, 2)))] + ".");
												num = codebarre.substring(0, 2);
												}
										}
										else if (codebarre.length() == 8){
											// 8-digit codes strip leading zeros from their first
											// three digits: 000 gives index 0, 00X gives X, 0XY
											// gives XY, anything else uses all three. Example:
											// 04012345 reaches the 0XY case, so index 40 (this
											// country) and num 40; 50112345 uses 501, United
											// Kingdom.
											if ((Integer.parseInt(codebarre.substring(0, 3)))==0){
												text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(0, 1)))] + ".");
												num = codebarre.substring(0, 1);
											}
											else if ((Integer.parseInt(codebarre.substring(0, 2)))==0)
											{
												text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(2, 3)))] + ".");
												num = codebarre.substring(2, 3);
											}
											else if ((Integer.parseInt(codebarre.substring(0, 1)))==0)
											{
												text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(1, 3)))] + ".");
												num = codebarre.substring(1, 3);
											}
											else{
												// The first setText is overwritten at once by the
												// second, so only the origin label shows.
												text_madein.setText(codebarre.substring(0, 8));
												text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(0, 3)))] + ".");
												num = codebarre.substring(0, 3);
												}	
										}
										// Runs for every length, including lengths no branch above
										// handles, and rewrites the label when the first three
										// digits are 977, 978 or 979. A code shorter than three
										// characters, or with a non-digit among them, throws here
										// or earlier, and the catch then skips the flag as well.
										if (Integer.parseInt(codebarre.substring(0, 3)) == 977 || Integer.parseInt(codebarre.substring(0, 3)) == 978 || Integer.parseInt(codebarre.substring(0, 3)) == 979){
											text_madein.setText("Made In " + "this country" + ".");
											num = codebarre.substring(0, 3);
										}
									ImageView imgdrapeau = (ImageView) this.findViewById(R.id.imgdrapeau);

									
									// The flag drawable name is dp plus the digits kept in num,
									// for example dp301; getIdentifier returns 0 when no drawable
									// has that name.
									String imageName = "dp" + num;
							         int resID = getResources().getIdentifier(imageName , "drawable", "org.soldavel");
							         imgdrapeau.setImageResource(resID);
							         imgdrapeau.setVisibility(View.VISIBLE);
									}
									
									catch (Exception e) {
									}
			
			

			// The back and page buttons exist only in the result layout, so they can be wired only
			// after setContentView switched to it.
			Button bt_retour = (Button) this.findViewById(R.id.bt_retour);
			bt_retour.setOnClickListener(clickListenerRetour);
			
			
			
			ImageButton bt_fb = (ImageButton) this.findViewById(R.id.bt_fb);
			bt_fb.setOnClickListener(OnClick_bt_facebook);
			
			TextView text_resultat = (TextView) this.findViewById(R.id.text_resultat);
			

			// The photo button starts visible and is hidden only when a known verdict line
			// arrives.
			ImageButton bt_photo = (ImageButton) this.findViewById(R.id.bt_photo);
			bt_photo.setVisibility(View.VISIBLE);
			bt_photo.setOnClickListener(OnClick_bt_photo);
			
			text_resultat.setText("");
			
			
			// The code line is filled only after getInputStream succeeds, so a network failure
			// leaves both texts blank and is dropped silently by the outer catch.
			TextView text_cb = (TextView) this.findViewById(R.id.text_cb);
			text_cb.setText("");
			try{
					    // The code is URL-encoded as UTF-8 and sent as the code query parameter;
					    // String.valueOf turns a null code into the text null.
					    URL url = new URL("http://www.app-server.example/check.php?code=" + URLEncoder.encode(String.valueOf(codebarre), "UTF-8"));
					    URLConnection conn = url.openConnection();
					    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

					      ImageView imageresultat = (ImageView) this.findViewById(R.id.imageresultat);
					
							
							
							text_cb.setText(getText(R.string.codebarre)+ codebarre);
						  
					      String line;
					      // Each response line is classified on its own and overwrites the
					      // previous text, image, color and background, so when there are several
					      // lines the last one decides. An empty response leaves the verdict text
					      // empty.
					      while ((line = rd.readLine()) != null) {

					    	  

					    	  try {
					    		  	  String result = "";
					    		  // Verdict lines are matched exactly, case and spaces included.
					    		  // The halal line gets the green style; the six NON lines share
					    		  // the same red style and image and differ only in their text;
					    		  // anything else, a blank line included, is treated as
					    		  // unreferenced.
					    		  if ("OUI Hallal".equals(line)) {
					    			  result = (String)getText(R.string.halal);
								      imageresultat.setImageResource(R.drawable.halal);
								    
								      text_resultat.setTextColor(Color.parseColor("#e3f7e2"));
					    			  bt_photo.setVisibility(View.GONE);
					    			  getWindow().setBackgroundDrawableResource(R.drawable.halalres);
				                  } else if ("NON Hallal".equals(line)) { 
				                		  result = (String)getText(R.string.haram);
				                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
				                		  imageresultat.setImageResource(R.drawable.haram);
				                		  bt_photo.setVisibility(View.GONE);
				      					  getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
				                  } else if ("NON Colorant".equals(line)) { 
		                		  result = (String)getText(R.string.colorant);
		                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
	                		  	  imageresultat.setImageResource(R.drawable.haram);
	                		  	  bt_photo.setVisibility(View.GONE);
	                		  	getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
				                  } else if ("NON Emulsifiant".equals(line)) { 
		                		  result = (String)getText(R.string.emulsifiant);
		                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
	                		  	  imageresultat.setImageResource(R.drawable.haram);
	                		  	  bt_photo.setVisibility(View.GONE);
	                		  	getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
				                  } else if ("NON Anti".equals(line)) { 
		                		  result = (String)getText(R.string.anti);
		                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
	                		  	  imageresultat.setImageResource(R.drawable.haram);
	                		  	  bt_photo.setVisibility(View.GONE);
	                		  	getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
				                  } else if ("NON Alcool".equals(line)) { 
		                		  result = (String)getText(R.string.alcool);
		                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
	                		  	  imageresultat.setImageResource(R.drawable.haram);
	                		  	  bt_photo.setVisibility(View.GONE);
	                		  	getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
				                  } else if ("NON Tabac".equals(line)) { 
		                		  result = (String)getText(R.string.tabac);
		                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
	                		  	  imageresultat.setImageResource(R.drawable.haram);
	                		  	  bt_photo.setVisibility(View.GONE);
	                		  	getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
				                  } else {
				                	  // Unreferenced products switch to a smaller text size and
				                	  // bring the photo button back; that size stays in place if a
				                	  // later line turns out to be a known verdict.
				                	  result = (String)getText(R.string.nonref);
				                	  text_resultat.setTextColor(Color.parseColor("#a2652d"));
				                	  text_resultat.setTextSize(14);
				                	  imageresultat.setImageResource(R.drawable.nonconnu);
				                	  bt_photo.setVisibility(View.VISIBLE);
				                	  getWindow().setBackgroundDrawableResource(R.drawable.bg_neutre);
				                	  
				                  }
					    		  text_resultat.setText(result);
										    	  
					    	  } catch (Exception ex) {
					              // A failure while handling one line, such as a
					              // ClassCastException when a styled resource text is cast to
					              // String, is logged and the loop continues with the next line.
					              Log.e(getClass().getName(), "Error on onClick buttonHallale ", ex);
					          }
					     
					      }
					      rd.close();
			
			}
			catch (Exception e) {
			}
			
			
			//IMAGE PROD
			
			ImageView imageprod = (ImageView) findViewById(R.id.imageprod);
		    // The product picture is fetched from an address built from the encoded code plus
		    // .jpg; getContent is cast to InputStream and decoded. Any IO failure leaves bitmap
		    // null, and decodeStream also gives null for data it cannot decode, so the view then
		    // shows no picture.
		    Bitmap bitmap = null;
		    try {
		        bitmap = BitmapFactory.decodeStream((InputStream)new URL("http://app-server.example/produits/img_prod/"+URLEncoder.encode(String.valueOf(codebarre), "UTF-8")+".jpg").getContent());
		    } catch (MalformedURLException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		    imageprod.setImageBitmap(bitmap);
		    // The padding is applied only on the scan path; traitementDesDonnees leaves it unset.
		    imageprod.setPadding(1, 1, 1, 1);
			
		}
		else {
		
			// Scan cancelled or failed: back to the entry screen with fresh listeners, vue
			// unchanged.
			setContentView(R.layout.activity_onglet1);
			
			Button buttonValider = (Button) this.findViewById(R.id.buttonValider);
			buttonValider.setOnClickListener(clickListenerValider);
			
			ImageButton bt_chariot = (ImageButton) this.findViewById(R.id.bt_chariot);
			bt_chariot.setOnClickListener(clickListenerChariot);
			
			ImageButton bt_facebook = (ImageButton) this.findViewById(R.id.bt_facebook);
			bt_facebook.setOnClickListener(OnClick_bt_facebook);
			

		}
		}
		} 
	
	/**
	 * Handles a typed code: reads it, switches to the result layout and runs the same origin,
	 * verdict and picture steps as the scan path in onActivityResult. It differs in two ways: it
	 * sets vue to 1, and the verdict text shows the raw code as soon as the connection opens.
	 */
	private void traitementDesDonnees() {
		/*
		 On récupère la valeur présente dans le champs texte
		 */
		EditText text_codebarre = (EditText) this.findViewById(R.id.text_codebarre);
		 // Must be read before the setContentView below, because the result layout has no
		 // text_codebarre view and the field could no longer be found. An empty field gives an
		 // empty code, which fails the origin step silently and still sends an empty query to the
		 // server.
		 codebarre = text_codebarre.getText().toString();
		 
		// The back, page and photo buttons looked up next belong to this result layout.
		setContentView(R.layout.resultat);
		Button bt_retour = (Button) this.findViewById(R.id.bt_retour);
		bt_retour.setOnClickListener(clickListenerRetour);
		
		
		ImageButton bt_fb = (ImageButton) this.findViewById(R.id.bt_fb);
		bt_fb.setOnClickListener(OnClick_bt_facebook);
		
		// From here the back key relaunches the app instead of asking to quit.
		vue = 1;
		
		

		ImageButton bt_photo = (ImageButton) this.findViewById(R.id.bt_photo);
		bt_photo.setVisibility(View.VISIBLE);
		bt_photo.setOnClickListener(OnClick_bt_photo);
		
		
		
		
		// Same prefix table as in onActivityResult, rebuilt on every call.
		String[] pays = new String[1000];
		pays[0]="America"; pays[1]="America"; pays[2]="America"; pays[3]="America"; pays[4]="America"; pays[5]="America"; pays[6]="America"; pays[7]="America"; pays[8]="America"; pays[9]="America"; pays[10]="America"; pays[11]="America"; pays[12]="America"; pays[13]="America"; pays[14]="America"; pays[15]="America"; pays[16]="America"; pays[17]="America"; pays[18]="America"; pays[19]="America"; pays[20]="this country"; pays[21]="this country"; pays[22]="this country"; pays[23]="this country"; pays[24]="this country"; pays[25]="this country"; pays[26]="this country"; pays[27]="this country"; pays[28]="this country"; pays[29]="this country";
		pays[30]="America"; pays[31]="America"; pays[32]="America"; pays[33]="America"; pays[34]="America"; pays[35]="America"; pays[36]="America"; pays[37]="America"; pays[38]="America"; pays[39]="America"; pays[40]="this country"; pays[41]="this country"; pays[42]="this country"; pays[43]="this country"; pays[44]="this country"; pays[45]="this country"; pays[46]="this country"; pays[47]="this country"; pays[48]="this country"; pays[49]="this country";
		pays[50]="this country"; pays[51]="this country"; pays[52]="this country"; pays[53]="this country"; pays[54]="this country"; pays[55]="this country"; pays[56]="this country"; pays[57]="this country"; pays[58]="this country"; pays[59]="this country";
		
		int i=60;
		while (i<140){
			pays[i] = "America";
			i++;
		}
		i=200;
		while (i<300){
			pays[i] = "this country";
			i++;
		}
		
		i=300;
		while (i<380){
			pays[i] = "France";
			i++;
		}
		pays[380]="Bulgaria"; pays[383]="Slovenia"; pays[385]="Croatia"; pays[387]="Bosnia and Herzegovina";
		i=400;
		while (i<441){
			pays[i] = "Germany";
			i++;
		}
		i=450;
		while (i<460){
			pays[i] = "Japan";
			i++;
		}
		i=460;
		while (i<470){
			pays[i] = "Russia";
			i++;
		}
		pays[470]="Kyrgyzstan"; pays[471]="Taiwan"; pays[474]="Estonia"; pays[475]="Latvia"; pays[476]="Azerbaijan"; pays[477]="Lithuania"; pays[478]="Uzbekistan"; pays[479]="Sri Lanka"; pays[480]="Philippines"; pays[481]="Belarus"; pays[482]="Ukraine"; pays[484]="Moldova"; pays[485]="Armenia"; pays[486]="Georgia"; pays[487]="Kazakhstan"; pays[489]="Hong Kong"; 
		i=490;
		while (i<500){
			pays[i] = "Japan";
			i++;
		}
		i=500;
		while (i<510){
			pays[i] = "United Kingdom";
			i++;
		}
		pays[520]="Greece"; pays[528]="Lebanon"; pays[529]="Cyprus"; pays[530]="Albania"; pays[531]="Macedonia"; pays[535]="Malta"; pays[539]="Ireland";
		i=540;
		while (i<550){
			pays[i] = "Belgium or Luxembourg";
			i++;
		}
		pays[560]="Portugal"; pays[569]="Iceland";
		i=570;
		while (i<580){
			pays[i] = "Denmark";
			i++;
		}
		pays[590]="Poland"; pays[594]="Romania"; pays[599]="Hungary"; pays[600]="South Africa"; pays[601]="South Africa"; pays[603]="Ghana"; pays[608]="Bahrain"; pays[609]="Mauritius"; pays[611]="Morocco"; pays[613]="Algeria"; pays[616]="Kenya"; pays[618]="Ivory Coast"; pays[619]="Tunisia"; pays[621]="Syria"; pays[622]="Egypt"; pays[624]="Lybia"; pays[625]="Jordan"; pays[626]="Iran"; pays[627]="Kuwait"; pays[628]="Saudi Arabia"; pays[629]="United Arab Emirates";
		i=640;
		while (i<650){
			pays[i] = "Finland";
			i++;
		}
		i=690;
		while (i<696){
			pays[i] = "China";
			i++;
		}
		i=700;
		while (i<710){
			pays[i] = "Norway";
			i++;
		}
		pays[729]="Israel";
		i=730;
		while (i<740){
			pays[i] = "Sweden";
			i++;
		}
		pays[740]="Guatemala"; pays[741]="Salvador"; pays[742]="Honduras"; pays[743]="Nicaragua"; pays[744]="Costa Rica"; pays[745]="Panama"; pays[746]="Dominican Republic"; pays[750]="Mexico"; pays[754]="Canada"; pays[755]="Canada"; pays[759]="Venezuela"; 
		i=760;
		while (i<770){
			pays[i] = "Switzerland";
			i++;
		}
		pays[770]="Colombia"; pays[773]="Uruguay"; pays[775]="Peru"; pays[777]="Bolivia"; pays[779]="Argentina"; pays[780]="Chile"; pays[784]="Paraguay"; pays[786]="Ecuador"; pays[789]="Brazil"; pays[790]="Brazil";
		i=800;
		while (i<840){
			pays[i] = "Italy";
			i++;
		}
		i=840;
		while (i<850){
			pays[i] = "Spain";
			i++;
		}
		pays[850]="Cuba"; pays[858]="Slovakia"; pays[859]="Czech Republic"; pays[860]="Serbia"; pays[865]="Mongolia"; pays[867]="North Korea"; pays[869]="Turkey"; 
		i=870;
		while (i<880){
			pays[i] = "Netherlands";
			i++;
		}
		pays[880]="South Korea"; pays[884]="Cambodia"; pays[885]="Thailand"; pays[888]="Singapore"; pays[890]="India"; pays[893]="Vietnam"; pays[899]="Indonesia";
		i=900;
		while (i<920){
			pays[i] = "Austria";
			i++;
		}
		i=930;
		while (i<940){
			pays[i] = "Australia";
			i++;
		}
		i=940;
		while (i<950){
			pays[i] = "New Zealand";
			i++;
		}
		pays[955]="Malaysia"; pays[958]="Macao";  pays[978]="Livre"; pays[979]="Livre"; 			
		// Neutral background until a verdict line picks another one.
		getWindow().setBackgroundDrawableResource(R.drawable.bg_neutre);
		TextView text_madein = (TextView) this.findViewById(R.id.text_madein);
		text_madein.setText("");
		
		// made in
		try {
			String num = "";
				// Same length rules as the scan path: 13 digits use the three-digit prefix, 12 and
				// 8 digits strip leading zeros, and 977 to 979 rewrite the label afterwards; any
				// exception skips both label and flag.
				if (codebarre.length() == 13){
				if (pays[(Integer.parseInt(codebarre.substring(0, 3)))] == null){
					
				}
				else{
					text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(0, 3)))] + ".");
					num = codebarre.substring(0, 3);
					
				}
				}
				else if (codebarre.length() == 12){
					if ((Integer.parseInt(codebarre.substring(0, 2)))==0)
					{
						text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(0, 1)))] + ".");
						num = codebarre.substring(0, 1);
					}
					else if ((Integer.parseInt(codebarre.substring(0, 1)))==0)
					{
						text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(1, 2)))] + ".");
						num = codebarre.substring(1, 2);
					}
					else{
						text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(0, 2)))] + ".");
						num = codebarre.substring(0, 2);
						}
				}
				else if (codebarre.length() == 8){
					if ((Integer.parseInt(codebarre.substring(0, 3)))==0){
						text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(0, 1)))] + ".");
						num = codebarre.substring(0, 1);
					}
					else if ((Integer.parseInt(codebarre.substring(0, 2)))==0)
					{
						text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(2, 3)))] + ".");
						num = codebarre.substring(2, 3);
					}
					else if ((Integer.parseInt(codebarre.substring(0, 1)))==0)
					{
						text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(1, 3)))] + ".");
						num = codebarre.substring(1, 3);
					}
					else{
						text_madein.setText(codebarre.substring(0, 8));
						text_madein.setText("Made In " + pays[(Integer.parseInt(codebarre.substring(0, 3)))] + ".");
						num = codebarre.substring(0, 3);
						}	
				}
				if (Integer.parseInt(codebarre.substring(0, 3)) == 977 || Integer.parseInt(codebarre.substring(0, 3)) == 978 || Integer.parseInt(codebarre.substring(0, 3)) == 979){
					text_madein.setText("Made In " + "this country" + ".");
					num = codebarre.substring(0, 3);
				}
			ImageView imgdrapeau = (ImageView) this.findViewById(R.id.imgdrapeau);

			
			// Flag drawable named dp plus num, for example dp40 for the 8-digit code 04012345.
			String imageName = "dp" + num;
	         int resID = getResources().getIdentifier(imageName , "drawable", "org.soldavel");
	         imgdrapeau.setImageResource(resID);
	         imgdrapeau.setVisibility(View.VISIBLE);
			}
			
			catch (Exception e) {
			}
		
			
		TextView text_resultat = (TextView) this.findViewById(R.id.text_resultat);
	
		text_resultat.setText("");
		
		TextView text_cb = (TextView) this.findViewById(R.id.text_cb);
		text_cb.setText("");
		try{
			    URL url = new URL("http://www.app-server.example/check.php?code=" + URLEncoder.encode(String.valueOf(codebarre), "UTF-8"));
			    URLConnection conn = url.openConnection();
			    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));

			  	// Shows the raw code until a response line replaces it; with an empty response the
			  	// code stays as the verdict text.
			  	text_resultat.setText(codebarre);
			  	
			      ImageView imageresultat = (ImageView) this.findViewById(R.id.imageresultat);
			
					
					
					text_cb.setText(getText(R.string.codebarre)+ codebarre);
				  
			      String line;
			      // Line handling matches the scan path exactly, with the last line deciding the
			      // verdict.
			      while ((line = rd.readLine()) != null) {

			    	  

			    	  try {
									    		  	  String result = "";
									    		  if ("OUI Hallal".equals(line)) {
									    			  result = (String)getText(R.string.halal);
												      imageresultat.setImageResource(R.drawable.halal); 
												      text_resultat.setTextColor(Color.parseColor("#e3f7e2"));
									    			  bt_photo.setVisibility(View.GONE);
									    			  getWindow().setBackgroundDrawableResource(R.drawable.halalres);
								                  } else if ("NON Hallal".equals(line)) { 
								                		  result = (String)getText(R.string.haram);
								                		  
								                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
								                		  imageresultat.setImageResource(R.drawable.haram);
								                		  bt_photo.setVisibility(View.GONE);
								            			  getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
								                  } else if ("NON Colorant".equals(line)) { 
						                		  result = (String)getText(R.string.colorant);
						                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
					                		  	  imageresultat.setImageResource(R.drawable.haram);
					                		  	  bt_photo.setVisibility(View.GONE);
					                		  	getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
								                  } else if ("NON Emulsifiant".equals(line)) { 
						                		  result = (String)getText(R.string.emulsifiant);
						                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
					                		  	  imageresultat.setImageResource(R.drawable.haram);
					                		  	  bt_photo.setVisibility(View.GONE);
					                		  	getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
								                  } else if ("NON Anti".equals(line)) { 
						                		  result = (String)getText(R.string.anti);
						                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
					                		  	  imageresultat.setImageResource(R.drawable.haram);
					                		  	  bt_photo.setVisibility(View.GONE);
					                		  	getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
								                  } else if ("NON Alcool".equals(line)) { 
						                		  result = (String)getText(R.string.alcool);
						                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
					                		  	  imageresultat.setImageResource(R.drawable.haram);
					                		  	  bt_photo.setVisibility(View.GONE);
					                		  	getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
								                  } else if ("NON Tabac".equals(line)) { 
						                		  result = (String)getText(R.string.tabac);
						                		  text_resultat.setTextColor(Color.parseColor("#e3bd9d"));
					                		  	  imageresultat.setImageResource(R.drawable.haram);
					                		  	  bt_photo.setVisibility(View.GONE);
					                		  	getWindow().setBackgroundDrawableResource(R.drawable.bg_haram);
								                  } else {
								                	  result = (String)getText(R.string.nonref);
								                	  text_resultat.setTextColor(Color.parseColor("#a2652d"));
								                	  imageresultat.setImageResource(R.drawable.nonconnu);
								                	  text_resultat.setTextSize(14);
								                	  bt_photo.setVisibility(View.VISIBLE);
								                	  getWindow().setBackgroundDrawableResource(R.drawable.bg_neutre);
								                  }
									    		  text_resultat.setText(result);
									    		  
									    	  } catch (Exception ex) {
									              Log.e(getClass().getName(), "Error on onClick buttonHallale ", ex);
									          }
									      }
			      // The reader is closed here once every line has been handled.
			      rd.close();
					
					}
					catch (Exception e) {
					}
			
					//IMAGE PROD
					
					ImageView imageprod = (ImageView) findViewById(R.id.imageprod);
				    Bitmap bitmap = null;
				    try {
				        bitmap = BitmapFactory.decodeStream((InputStream)new URL("http://app-server.example/produits/img_prod/"+URLEncoder.encode(String.valueOf(codebarre), "UTF-8")+".jpg").getContent());
				    } catch (MalformedURLException e) {
				        e.printStackTrace();
				    } catch (IOException e) {
				        e.printStackTrace();
				    }
				    // No padding is set here.
				    imageprod.setImageBitmap(bitmap);
	}
	
	
	/**
	 * Intercepts only the back key. On the entry screen (vue 0) it shows a quit confirmation and
	 * returns true, so the activity closes only when the user confirms; after a result it
	 * relaunches the app's launch activity the same way as clickListenerRetour.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if (vue == 0){
        		Dialog MsgQuit = new AlertDialog.Builder(onglet1.this).setIcon(0).setTitle(getText(R.string.quitter))
        		.setPositiveButton(getText(R.string.oui), new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int which) {finish();}})
        		.setNegativeButton(getText(R.string.non), null)
        		.setMessage(getText(R.string.confirm_quitter)).create();
        		MsgQuit.show();
        		handled = true;
        	}
        	else {
        	Intent i = getBaseContext().getPackageManager().
    			     getLaunchIntentForPackage( getBaseContext().getPackageName() );
    			   i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			   startActivity(i);
        	}
        }
		
	// False for every key other than back, and for the relaunch case.
	return handled ;
	}


}
