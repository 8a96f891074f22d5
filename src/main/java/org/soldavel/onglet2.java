/*
 * Shows a text screen filled from a string resource over a drawable background, with an image
 * button that opens a fixed web address in whatever app can view it. The Back key is intercepted
 * so that leaving goes through a yes/no dialog, and only the positive answer finishes the
 * activity.
 */
package org.soldavel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class onglet2 extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_onglet2);
        
        final TextView textovic = (TextView) findViewById(R.id.textassoc);	
        String pres = (String) getText(R.string.apropos);
        textovic.setText(pres);
        // setPadding takes raw pixels, so this margin looks smaller on denser screens.
        textovic.setPadding(50, 50, 50, 50); //en pixels
        getWindow().setBackgroundDrawableResource(R.drawable.fond);
        
        ImageButton bt_fb2 = (ImageButton) findViewById(R.id.bt_fb2);
    	bt_fb2.setOnClickListener(OnClick_bt_facebook);
        
	}
	
	View.OnClickListener OnClick_bt_facebook = new View.OnClickListener() {
        public void onClick(View v) {
        	String url = "http://page.example/ExamplePage";
        	// ACTION_VIEW with an http Uri lets the system pick a browser or other handler; if
        	// none is installed, startActivity throws.
        	Intent i = new Intent(Intent.ACTION_VIEW);
        	i.setData(Uri.parse(url));
        	startActivity(i);	
        }
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    Dialog MsgQuit;
	    boolean handled = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	// The negative button has no listener, so choosing it only dismisses the dialog and
	    	// the activity stays open.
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
	        // Marking Back as handled keeps the default Back behaviour, which would finish the
	        // activity at once, from running.
	        handled = true; 
	    }
	    return handled;
	}
}
