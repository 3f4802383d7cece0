/*
 * An Android activity that shows a quiz menu in one of two layouts and opens nametopicActivity
 * with two string extras, DATA1 and DATA2. SubMenu records which layout is on screen; class1 and
 * group switch layouts, and onResume and onBackPressed bring the screen back to activity_quiz2.
 * Each topic button sends its own name as DATA1 and the current SubMenu as DATA2, while begin
 * sends "begin" with a code built from seven checkboxes. ShareApp and ReviewApp hand off to other
 * apps through implicit intents.
 */
package o.chemquiz;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

public class MainActivity extends Activity {

	/**
	 * 0 while activity_quiz2 is shown and 1 while activity_quiz1 is shown; onBackPressed reads it,
	 * and the topic buttons send it on as DATA2.
	 */
	int SubMenu = 0;
	
	/**
	 * Shows Msg as a short toast built on the application context, so it does not depend on this
	 * activity's window.
	 */
	void UserMessage( String Msg){
		Context context = getApplicationContext();
		CharSequence text = Msg;
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz2);
		
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // The layout is reset to activity_quiz2 on every resume, including a return from
	    // nametopicActivity, and so is SubMenu.
	    setContentView(R.layout.activity_quiz2);
	    SubMenu = 0;
	}

	@Override
	public void onPause() {
	    super.onPause();
	   
	}
	@Override
	public void onBackPressed() {
        // On the top menu, back does the default and finishes the activity; on the sub menu it
        // only swaps the layout back, so the user stays in the app.
        if (SubMenu == 0) {
        	super.onBackPressed();
        }else{            
        	setContentView(R.layout.activity_quiz2);
        	SubMenu = 0;
        }
    }



	
	/**
	 * Offers the share text from R.string.SpecificShareText as plain text through a chooser titled
	 * "SHARE", so the user picks the target app.
	 */
	public void ShareApp(View view){

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = getString(R.string.SpecificShareText);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, "SHARE"));


	}
         
         
          
 

        public void ReviewApp(View view){
        	// startActivity throws if no installed app handles a market: URI; the user is told so.
        	Intent intent = new Intent(Intent.ACTION_VIEW);
            	intent.setData(Uri.parse("market://details?id=o.chemquiz"));
            	try {
            		startActivity(intent);
            	} catch (ActivityNotFoundException e) {
            		UserMessage("No app store app is installed.");
            	}
        }
 
        
        public void class1(View view){
        	// Back from activity_quiz1 returns to activity_quiz2.
        	SubMenu = 1;
        	setContentView(R.layout.activity_quiz1);
        }
        
        /**
         * Returns to the top menu and keeps SubMenu in step with the layout now shown.
         */
        public void group(View view){
        	SubMenu = 0;
        	setContentView(R.layout.activity_quiz2);
        }
        
        /* builds a 7-character selection code: digit for a checked category, 'b' for an unchecked one */
        public void begin(View view) {
    		String sc = "";
    		
    		// The checkboxes are looked up in whichever layout is currently set, so begin must be
    		// called from the layout that holds all seven ids.
    		CheckBox checkboxA1 = (CheckBox) findViewById(R.id.checkBox1);
    		CheckBox checkboxA2 = (CheckBox) findViewById(R.id.CheckBox01);
    		CheckBox checkboxA3 = (CheckBox) findViewById(R.id.CheckBox02);
    		CheckBox checkboxA4 = (CheckBox) findViewById(R.id.CheckBox03);
    		CheckBox checkboxA5 = (CheckBox) findViewById(R.id.CheckBox04);
    		CheckBox checkboxA6 = (CheckBox) findViewById(R.id.CheckBox05);
    		CheckBox checkboxA7 = (CheckBox) findViewById(R.id.CheckBox06);
    		
    		// Each box adds exactly one character, so the code always has seven; for example, with
    		// boxes 1 and 3 checked the result is "1b3bbbb".
    		if (checkboxA1.isChecked()){ sc = sc+"1"; }
    		else{ sc = sc+"b"; }
    		if (checkboxA2.isChecked()){ sc = sc+"2"; }
    		else{ sc = sc+"b"; }
    		if (checkboxA3.isChecked()){ sc = sc+"3"; }
    		else{ sc = sc+"b"; }
    		if (checkboxA4.isChecked()){ sc = sc+"4"; }
    		else{ sc = sc+"b"; }
    		if (checkboxA5.isChecked()){ sc = sc+"5"; }
    		else{ sc = sc+"b"; }
    		if (checkboxA6.isChecked()){ sc = sc+"6"; }
    		else{ sc = sc+"b"; }
    		if (checkboxA7.isChecked()){ sc = sc+"7"; }
    		else{ sc = sc+"b"; }
    		
    		// With no box checked the user only gets a toast, and nothing is started.
    		if (sc.equals("bbbbbbb")){
    			UserMessage("Choose 1 or more categories.");
    		}
    		else{
        		Intent i = new Intent(MainActivity.this, nametopicActivity.class);
        		// DATA1 names the mode and DATA2 carries the seven-character selection code.
        		i.putExtra("DATA1","begin");
        		i.putExtra("DATA2", sc);
        		
        		startActivity(i);
    		}
    	}
        
        
        public void random(View view) {
	    
	        Intent i = new Intent(MainActivity.this, nametopicActivity.class);
	        i.putExtra("DATA1","random");
	        // SubMenu goes out as the decimal string "0" or "1", which tells the next screen which
	        // menu the tap came from.
	        i.putExtra("DATA2", Integer.toString(SubMenu));
	        
	        startActivity(i);
        
        }
        
        public void hydrocarbon(View view) {
	    
	        // Same pattern as random; the topic methods below differ only in the DATA1 string they
	        // send.
	        Intent i = new Intent(MainActivity.this, nametopicActivity.class);
	        i.putExtra("DATA1","hydrocarbon");
	        i.putExtra("DATA2", Integer.toString(SubMenu));
	        
	        startActivity(i);
        
        }
    	
        public void halogen(View view) {
        
 	        Intent i = new Intent(MainActivity.this, nametopicActivity.class);
 	        i.putExtra("DATA1","halogen");
 	        i.putExtra("DATA2", Integer.toString(SubMenu));
 	        
 	        startActivity(i);
 	        
        }
        
        public void oxygen(View view) {
            
	        Intent i = new Intent(MainActivity.this, nametopicActivity.class);
	        i.putExtra("DATA1","oxygen");
	        i.putExtra("DATA2", Integer.toString(SubMenu));
	        
	        startActivity(i);
	        
        }
        
        public void nitrogen(View view) {
        
	        Intent i = new Intent(MainActivity.this, nametopicActivity.class);
	        i.putExtra("DATA1","nitrogen");
	        i.putExtra("DATA2", Integer.toString(SubMenu));
	        
	        startActivity(i);
	        
        }
        
        public void sulfur(View view) {
        
	        Intent i = new Intent(MainActivity.this, nametopicActivity.class);
	        i.putExtra("DATA1","sulfur");
	        i.putExtra("DATA2", Integer.toString(SubMenu));
	        
	        startActivity(i);
	        
        }
        
        public void phosphorusboron(View view) {
        
 	        Intent i = new Intent(MainActivity.this, nametopicActivity.class);
 	        i.putExtra("DATA1","phosphorusboron");
 	        i.putExtra("DATA2", Integer.toString(SubMenu));
 	        
 	        startActivity(i);
 	        
        }
        
        /**
         * As with the other topics, DATA2 is taken from SubMenu at the moment of the tap, so it
         * reflects the layout on screen then.
         */
        public void heterocycle(View view) {
        
 	        Intent i = new Intent(MainActivity.this, nametopicActivity.class);
 	        i.putExtra("DATA1","heterocycle");
 	        i.putExtra("DATA2", Integer.toString(SubMenu));
 	        
 	        startActivity(i);
 	        
        }
    	
}
