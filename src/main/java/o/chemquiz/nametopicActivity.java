/*
 * Runs a four-choice quiz that pairs the names of chemical groups from seven fixed lists with
 * drawable structure images, keeping right and wrong counts for each item on external storage.
 * Each of the 111 list entries has a flat index from GetItemNumber, and that index picks its image
 * ("item" plus index+1) and its slot in the asked flags and counters. onResume reads the launch
 * extras, loads the counts and calls SetupQuestion, which picks a direction, a weighted unasked
 * item and same-category decoys, then fills the prompt and the four buttons. An answer button
 * scores the item, marks the right choice green and starts NextQuestionCountdown, whose background
 * thread posts the next SetupQuestion back through handler. Counts are saved on pause, on back and
 * from the menu button.
 */
package o.chemquiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Holds all quiz state in fields shared by the UI methods and by the task the countdown thread
 * posts; layouts are swapped with setContentView, so view fields are looked up again after every
 * swap.
 */
public class nametopicActivity extends Activity {
	
	/**
	 * Mode taken from the DATA1 extra: 0 to 6 fixes one category, -1 draws categories at random,
	 * -2 draws only from categories listed in QuestionString.
	 */
	int QuizCategory;
	
	// Strings for each of the 7 categories of questions
	String[] HydrocarbonGroup = {"Anthracene","Naphthalene","Phen-\nanthrene","Toluene","Biphenyl","Xylene","Methyl","Ethyl","Propyl","Isopropyl","Cyclopropyl","Butyl (n-Butyl)","Isobutyl","Sec-Butyl","Tert-Butyl","Pentyl","Cyclopentyl","Cyclohexyl","Cyclobutyl","Alkyl","Alkenyl","Alkynyl","Phenyl","Benzyl"};
	String[] HalogenGroup = {"Halo","Fluoro","Chloro","Bromo","Iodo"};
	String[] OxygenGroup = {"Phenol","Anhydride","Hydroxyl","Ketone","Aldehyde","Acyl Halide","Carbonate ester","Carboxylate","Carboxyl","Ester","Hydroperoxy","Peroxy","Ether","Hemiacetal","Hemiketal","Acetal (Ketal)"};
	String[] NitrogenGroup = {"Aniline","Nitro-\nbenzene","Amide","Primary Amine","Secondary Amine","Tertiary Amine","Quaternary\nAmmonium Cation",
			"Imine\n(Primary ketimine)","Imine\n(Secondary ketimine)","Imine\n(Primary Aldimine)","Imine\n(Secondary Aldimine)","Imide","Azide","Azo (Diimide)","Cyanate","Isocyanate","Nitrate","Nitrile","Isonitrile","Nitrite","Nitro","Nitroso","Pyridyl"};
	String[] SulfurGroup = {"Sulfhydryl","Sulfide\n(Thioether)","Disulfide","Sulfinyl\n(Sulfoxide)","Sulfonyl\n(Sulfone)","Sulfino\n(Sulfinic Acid)","Sulfo\n(Sulfonic Acid)","Thiocyanate","Iso-\nthiocyanate","Thione","Thial"};
	String[] PhosphorusBoronGroup = {"Phosphino","Phosphono","Phosphate","Phosphodiester","Borono","Boronate","Borino","Borinate"};
	String[] HeterocycleGroup = {"Oxirane","Pyrrole","Furan","Pyridine","Triazole","Imidazole","Oxazole","Pyrimidine","Piperidine","Indole","Thiophene","Pyrazole","Isoxazole","Thiazole","Pyridazine","Purine","Piperazine","Morpholine","Isoquinoline","Quinoline","Beta-Lactam","Tetra-\nhydrofuran","Dioxane","Indolizine"};
	
	
	
	volatile boolean CountingDown = false;
	
	
	/**
	 * Field initializers run top to bottom, so these must follow the seven arrays; moved above
	 * them they would read null arrays and throw NullPointerException when the activity is built.
	 */
	int [] QuestionCount = new int [] {HydrocarbonGroup.length,HalogenGroup.length,OxygenGroup.length,NitrogenGroup.length,SulfurGroup.length,PhosphorusBoronGroup.length,HeterocycleGroup.length};
	/**
	 * Sum of the seven lengths, 111 here; it sizes the flag and counter arrays and the saved file,
	 * which holds 2 × TotalCount bytes.
	 */
	int TotalCount = HydrocarbonGroup.length + HalogenGroup.length + OxygenGroup.length + NitrogenGroup.length + SulfurGroup.length + PhosphorusBoronGroup.length + HeterocycleGroup.length;
	
	/**
	 * Category and position of the current question; GetItemNumber turns the pair into its flat
	 * index.
	 */
	int QuestionCategory;
	int QuestionNumber;
	/**
	 * Category and position of the latest decoy drawn by SetButtonQuestionCategory, read right
	 * after each call.
	 */
	int RandomCategory;
	int RandomQuestion;
	
	
	/**
	 * True for items already asked in the current cycle, indexed by flat item number; cleared when
	 * the current category runs out and on every resume.
	 */
	boolean [] LastAsked = new boolean [TotalCount];
	/**
	 * Counters are bytes, each stored as one byte in the file; AddRight and AddWrong stop them at
	 * 127.
	 */
	byte [] CorrectGroup = new byte [TotalCount];
	byte [] CorrectClass = new byte [TotalCount];
	byte [] IncorrectGroup = new byte [TotalCount];
	byte [] IncorrectClass = new byte [TotalCount];
	
	/**
	 * Quiz kinds; Rights, Wrongs, AddRight and AddWrong read or change only the selected kind's
	 * counters.
	 */
	final int GROUPQUIZ = 0;
	final int CLASSQUIZ = 1;
	int QuizMode;
	/**
	 * 0 shows a name with four structure images, 1 shows a structure with four names;
	 * SetupQuestion draws it anew for each question.
	 */
	int QuizDirection = 0;
	/**
	 * Button number, 1 to 4, that carries the correct answer.
	 */
	int WhichCorrect;
		
	
	
	
	/**
	 * Counts unasked items in QuestionCategory's block of flat indexes, e.g. category 1 covers 24
	 * to 28. When SelectQuestion calls it, QuestionCategory still holds the previous question's
	 * category, or 0 before the first question.
	 */
	int CheckRemaining()
	{
		int Remaining = 0;
		
		int Start = GetItemNumber(QuestionCategory,0);
		int End = GetItemNumber(QuestionCategory,0) + QuestionCount[QuestionCategory];
		
		for(int i = Start; i < End; i++)
		{
			if(LastAsked[i] == false)
				Remaining +=1;
		}
		return Remaining;
	}
	
	
	
	/**
	 * Clears every asked flag so all items may be drawn again.
	 */
	void ResetLastAsked()
	{
		for(int i = 0; i < TotalCount; i++)
		{
			LastAsked[i] = false;
		}
	}
	
	/**
	 * Zeroes all four counter arrays; after ResetAll the next save writes these zeros to the file.
	 */
	void ResetAnswerWeights()
	{
		for(int i = 0; i < TotalCount; i++)
		{
			CorrectGroup[i] = 0;
			CorrectClass[i] = 0;
			IncorrectGroup[i] = 0;
			IncorrectClass[i] = 0;
		}
	}
	
	/**
	 * Writes TotalCount bytes of CorrectGroup followed by TotalCount bytes of IncorrectGroup,
	 * replacing the file; LoadAnswerDataBases reads them back in the same order, so the two must
	 * change together. The class counters are not stored.
	 */
	void SaveAnswerDataBases() throws IOException
	{
		// The file sits at the root of external storage, the same path LoadAnswerDataBases opens.
		File file = new File(Environment.getExternalStorageDirectory(),"ochemdata2.dat");				
		FileOutputStream myfile = new FileOutputStream(file);
		
		try {
			myfile.write(CorrectGroup,0,TotalCount);
			myfile.write(IncorrectGroup,0,TotalCount);
		} finally {
			// Closing in finally releases the file even when a write throws; the exception still
			// reaches the caller.
			myfile.close();
		}
	}	
	
	/**
	 * Fills the group counters from the file written by SaveAnswerDataBases; a missing file throws
	 * from the stream constructor before either array is touched.
	 */
	void LoadAnswerDataBases() throws IOException
	{
		File file = new File(Environment.getExternalStorageDirectory(),"ochemdata2.dat");				
		FileInputStream myfile = new FileInputStream(file);
				
		try {
			myfile.read(CorrectGroup,0,TotalCount);
			myfile.read(IncorrectGroup,0,TotalCount);
		} finally {
			myfile.close();
		}
	}
		
	/**
	 * Click handler that clears every counter and redraws the statistics list, which then shows
	 * zeros.
	 */
	public void ResetAll(View view) 
	{
		ResetAnswerWeights();
		PopulateStatisticsList();
	}
	
	/**
	 * Looks up a drawable id by name in this package; Resources.getIdentifier returns 0 when no
	 * drawable has that name.
	 */
	private int getImageResourceByName( String aDrawable )
	{
	   String packageName = "o.chemquiz";
	   
	   int resId = getResources().getIdentifier(aDrawable, "drawable", packageName);
	   return resId;
	}
	
	/**
	 * Milliseconds since boot, including deep sleep, from SystemClock.elapsedRealtime.
	 */
	long  GetMsTime()
	{
		return SystemClock.elapsedRealtime();
	}
		
	/**
	 * Chooses QuestionCategory and QuestionNumber for the next question and marks that item as
	 * asked. A candidate is redrawn while it has already been asked in this cycle; otherwise it is
	 * kept only when a draw from 0 to 2 × correct-count comes out 0, so items answered right more
	 * often come up less.
	 */
	void SelectQuestion()
	{
		// if every question of the category has been asked, start over
		if(CheckRemaining() < 1)
		{
			// Resetting before the draw lets the loop below find an unasked item in the category
			// just used.
			ResetLastAsked();
		}
		
		
		
		// QuizMode is set to GROUPQUIZ on every selection, so the group counters steer the
		// weighting below and GetString returns group names.
		QuizMode = GROUPQUIZ;
		if(QuizMode == CLASSQUIZ)
		{
			do
			{
				if(QuizCategory == -1)
					QuestionCategory = new Random().nextInt(7);
				if(QuizCategory != -1)
					QuestionCategory = QuizCategory;
				QuestionNumber = new Random().nextInt(QuestionCount[QuestionCategory]);
			}
			while(LastAsked[GetItemNumber(QuestionCategory,QuestionNumber)] != false || new Random().nextInt(1 + (2 * CorrectClass[GetItemNumber(QuestionCategory,QuestionNumber)])) != 0);
		}
		
		if(QuizMode == GROUPQUIZ)
		{
			// Worked weighting: with CorrectGroup at 0 the bound is 1 and the item is always kept;
			// with 3 correct the bound is 7, so it is kept one draw in seven. The cap of 127 keeps
			// the bound at most 255.
			do
			{
				// GoAgain turns false only when the QuestionString branch has picked the item,
				// which then skips both branches below.
				boolean GoAgain = true;
				if(QuizCategory == -2)
				{
					// pick a random category among the ones listed in QuestionString ('1'..'7')
					while(GoAgain == true)
					{
						// A '3' in the first seven characters of QuestionString allows category 2.
						// QuestionString must hold at least seven characters and at least one of
						// '1'..'7', or this loop does not end.
						int j = (int)(Math.random() * 7);						
						for(int i = 0; i < 7; i++)
						{
							if(QuestionString.charAt(i) == ('1' + j))
							{
								GoAgain = false;
								QuestionCategory = j;
								QuestionNumber = new Random().nextInt(QuestionCount[QuestionCategory]);
							}							
						}
					}
				}
				// Category -1 takes any of the seven lists; any other value reaching the else
				// branch, 0 to 6, fixes the list.
				if(QuizCategory == -1 && GoAgain == true)
				{
					QuestionCategory = new Random().nextInt(7);
					QuestionNumber = new Random().nextInt(QuestionCount[QuestionCategory]);
				}
				else if(GoAgain == true)
				{
					QuestionCategory = QuizCategory;
					QuestionNumber = new Random().nextInt(QuestionCount[QuestionCategory]);
				}		
			}
			while(LastAsked[GetItemNumber(QuestionCategory,QuestionNumber)] != false || new Random().nextInt(1 + (2 * CorrectGroup[GetItemNumber(QuestionCategory,QuestionNumber)])) != 0);
		}
		
		// Marking after the loop keeps this item out of later draws until ResetLastAsked runs.
		LastAsked[GetItemNumber(QuestionCategory,QuestionNumber)] = true;
	}
	
	/**
	 * Adds the lengths of all earlier lists to the position. Offsets are 0, 24, 29, 45, 68, 79 and
	 * 87, so Fluoro at (1, 1) gives 25. A category outside 0 to 6 gets offset 0, so the result is
	 * just the position.
	 */
	int GetItemNumber(int category, int question)
	{
		int itemnumber = 0;
		if(category == 0){itemnumber = 0 + 0;}
		if(category == 1){itemnumber = 0 + HydrocarbonGroup.length;}
		if(category == 2){itemnumber = 0 + HydrocarbonGroup.length + HalogenGroup.length;}
		if(category == 3){itemnumber = 0 + HydrocarbonGroup.length + HalogenGroup.length + OxygenGroup.length;}
		if(category == 4){itemnumber = 0 + HydrocarbonGroup.length + HalogenGroup.length + OxygenGroup.length + NitrogenGroup.length;}
		if(category == 5){itemnumber = 0 + HydrocarbonGroup.length + HalogenGroup.length + OxygenGroup.length + NitrogenGroup.length + SulfurGroup.length;}
		if(category == 6){itemnumber = 0 + HydrocarbonGroup.length + HalogenGroup.length + OxygenGroup.length + NitrogenGroup.length + SulfurGroup.length + PhosphorusBoronGroup.length;}
		itemnumber += question;
		return itemnumber;
	}
	
	/**
	 * Returns the name at that position; an out-of-range category yields a marker string, while an
	 * out-of-range position throws ArrayIndexOutOfBoundsException.
	 */
	String GetGroupString(int category, int question)
	{
		return (category == 0) ? HydrocarbonGroup[question] :
			   (category == 1) ? HalogenGroup[question] :
			   (category == 2) ? OxygenGroup[question] :
			   (category == 3) ? NitrogenGroup[question] :
			   (category == 4) ? SulfurGroup[question] :
			   (category == 5) ? PhosphorusBoronGroup[question] :
			   (category == 6) ? HeterocycleGroup[question] :
			   "ERROR ERROR ERROR GROUP";				
	}
	
	/**
	 * Names come from the group lists only while QuizMode is GROUPQUIZ; any other mode yields a
	 * marker string.
	 */
	String GetString(int category, int question)
	{
		return (QuizMode == GROUPQUIZ) ? GetGroupString(category, question) :
			   "ERROR STRING ANY";
	}
	
	/**
	 * Shows the current question in the form chosen by QuizDirection and fills the four answer
	 * buttons. It must run after SelectQuestion, since it reads QuestionCategory and
	 * QuestionNumber, and after setContentView, since it looks every view up afresh.
	 */
	void SelectQuestionString()
	{
		// The structure image starts hidden and is shown again only for direction 1.
		NameImageView = (ImageView) findViewById(R.id.imageView1);
		NameTextView = (TextView) findViewById(R.id.PictureChemicalTextview);
		if(NameImageView != null)
			NameImageView.setVisibility(ImageView.GONE);
		
		TitleTextView = (TextView) findViewById(R.id.textView1);
		if(NameTextView != null)
			TitleTextView.setTextColor(Color.WHITE);
		if(NameTextView != null)
			NameTextView.setTextColor(0xFF9999CC);
		
		if(QuizMode == CLASSQUIZ)
		{
			
			if(QuizDirection == 0)
			{
				TitleTextView.setText("Match the chemical class to its structure");
			
				NameTextView.setText(GetString(QuestionCategory,QuestionNumber));
				NameTextView.setTextColor(0xFF9999CC);
				SetButtonImages();
			}
			if(QuizDirection == 1)
			{
				TitleTextView.setText("Match the structure to its chemical class");
				SelectQuestionPic();
				NameImageView.setVisibility(View.VISIBLE);
				NameTextView.setText(" ");
				SetButtonText();
			}
			
			
		}
		
		
		// GROUPQUIZ
		
		if(QuizMode == GROUPQUIZ)
		{
			if(QuizDirection == 0)
			{
				// TransparentFixer is hidden when the buttons hold images and shown when the
				// prompt is an image; findViewById gives null when the layout lacks that id, hence
				// the checks.
				if(TransparentFixer != null)
					TransparentFixer.setVisibility(View.INVISIBLE);
				TitleTextView.setText("Match the chemical group to its structure");
			
				if(NameTextView != null)
					NameTextView.setText(GetString(QuestionCategory,QuestionNumber));
				if(NameTextView != null)
					NameTextView.setTextColor(0xFF9999CC);
				SetButtonImages();
			}
			if(QuizDirection == 1)
			{
				if(TransparentFixer != null)
					TransparentFixer.setVisibility(View.VISIBLE);
				TitleTextView.setText("Match the structure to its chemical group");
				SelectQuestionPic();
				if(NameImageView != null)
					NameImageView.setVisibility(View.VISIBLE);
				
				if(NameTextView != null)
					NameTextView.setText(" ");
				SetButtonText();
			}			
		}
	}


	/**
	 * Shows the current item's structure; drawable names are 1-based, so flat index 87 (Oxirane)
	 * maps to item88.
	 */
	void SelectQuestionPic()
	{
		String PicName =  "item" + String.valueOf(GetItemNumber(QuestionCategory,QuestionNumber)+1);
		if(NameImageView != null)
			NameImageView.setImageResource(getImageResourceByName(PicName));
	}
	
	
	/**
	 * Decoys are always drawn from the question's own category.
	 */
	void SetRandomCategory()
	{
		RandomCategory = QuestionCategory;
	}
	
	
	/**
	 * Draws positions in RandomCategory until the name differs from the correct answer and from
	 * the three earlier picks; the pick is left in RandomQuestion and the return value is always
	 * 0. The text "null" fills unused slots, as no list entry has that name. The category needs at
	 * least five distinct names or the loop never ends; the halogen list has exactly five, so its
	 * fourth decoy is forced.
	 */
	int SetButtonQuestionCategory(String Prev1, String Prev2, String Prev3)
	{
		// pick a wrong answer that differs from the correct one and from the previous picks
		do
		{
			RandomQuestion = new Random().nextInt(QuestionCount[RandomCategory]);
		}
		while( GetString(RandomCategory,RandomQuestion).equals(GetString(QuestionCategory,QuestionNumber)) != false
				|  Prev1.equals(GetString(RandomCategory,RandomQuestion)) !=  false
				|  Prev2.equals(GetString(RandomCategory,RandomQuestion)) !=  false
				|  Prev3.equals(GetString(RandomCategory,RandomQuestion)) !=  false
				);
		
		return 0;
	}	
	
	/**
	 * Direction 0: puts four distinct decoy structures on the buttons, then overwrites button
	 * WhichCorrect with the correct item's structure, so three decoys stay visible.
	 */
	void SetButtonImages()
	{
		Button1 = (ImageButton) findViewById(R.id.ImageButton1);
		Button2 = (ImageButton) findViewById(R.id.ImageButton2);
		Button3 = (ImageButton) findViewById(R.id.ImageButton3);
		Button4 = (ImageButton) findViewById(R.id.ImageButton4);	
		WhichCorrect = new Random().nextInt(4) + 1;
		
		// reset the buttons
		
		ButtonText1 = (TextView) findViewById(R.id.ButtonText1);
		ButtonText2 = (TextView) findViewById(R.id.ButtonText2);
		ButtonText3 = (TextView) findViewById(R.id.ButtonText3);
		ButtonText4 = (TextView) findViewById(R.id.ButtonText4);
		ButtonText1.setText("");
		ButtonText2.setText("");
		ButtonText3.setText("");
		ButtonText4.setText("");
		ButtonText1.setTextSize(15);
		ButtonText2.setTextSize(15);
		ButtonText3.setTextSize(15);
		ButtonText4.setTextSize(15);
		Button1.setBackgroundColor(Color.WHITE);
		Button2.setBackgroundColor(Color.WHITE);
		Button3.setBackgroundColor(Color.WHITE);
		Button4.setBackgroundColor(Color.WHITE);
		
		
		
		// Earlier picks are kept so each later decoy can be checked against their names.
		int [] PreviousCategory = {-1,-1,-1};
		int [] PreviousQuestion = {-1,-1,-1};
		String PicName;		
		
		SetRandomCategory();
		SetButtonQuestionCategory("null","null","null");
		// Each decoy image uses the same 1-based name scheme as SelectQuestionPic, built from the
		// decoy's flat index.
		PicName =  "item" + String.valueOf(GetItemNumber(RandomCategory,RandomQuestion)+1);
		Button1.setImageResource(getImageResourceByName(PicName));
		PreviousCategory[0] = RandomCategory;
		PreviousQuestion[0] = RandomQuestion;
		
		SetButtonQuestionCategory(GetString(PreviousCategory[0],PreviousQuestion[0]),"null","null");
		PicName =  "item" + String.valueOf(GetItemNumber(RandomCategory,RandomQuestion)+1);
		Button2.setImageResource(getImageResourceByName(PicName));		
		PreviousCategory[1] = RandomCategory;
		PreviousQuestion[1] = RandomQuestion;
		
		SetButtonQuestionCategory(GetString(PreviousCategory[0],PreviousQuestion[0]),GetString(PreviousCategory[1],PreviousQuestion[1]),"null");
		PicName =  "item" + String.valueOf(GetItemNumber(RandomCategory,RandomQuestion)+1);
		Button3.setImageResource(getImageResourceByName(PicName));	
		PreviousCategory[2] = RandomCategory;
		PreviousQuestion[2] = RandomQuestion;
		
		SetButtonQuestionCategory(GetString(PreviousCategory[0],PreviousQuestion[0]),GetString(PreviousCategory[1],PreviousQuestion[1]),GetString(PreviousCategory[2],PreviousQuestion[2]));
		PicName =  "item" + String.valueOf(GetItemNumber(RandomCategory,RandomQuestion)+1);
		Button4.setImageResource(getImageResourceByName(PicName));		
		
		
		// Overwriting last means the correct item always replaces one decoy, whichever decoys were
		// drawn.
		if(WhichCorrect == 1)
		{
			PicName =  "item" + String.valueOf(GetItemNumber(QuestionCategory,QuestionNumber)+1);
			Button1.setImageResource(getImageResourceByName(PicName));
		}
		if(WhichCorrect == 2)
		{
			PicName =  "item" + String.valueOf(GetItemNumber(QuestionCategory,QuestionNumber)+1);
			Button2.setImageResource(getImageResourceByName(PicName));
		}
		if(WhichCorrect == 3)
		{
			PicName =  "item" + String.valueOf(GetItemNumber(QuestionCategory,QuestionNumber)+1);
			Button3.setImageResource(getImageResourceByName(PicName));
		}
		if(WhichCorrect == 4)
		{
			PicName =  "item" + String.valueOf(GetItemNumber(QuestionCategory,QuestionNumber)+1);
			Button4.setImageResource(getImageResourceByName(PicName));
		}
	}
	
	
	
	
	/**
	 * Direction 1: blanks the button images, writes four distinct decoy names, then replaces the
	 * text on button WhichCorrect with the correct name.
	 */
	void SetButtonText()
	{
		Button1 = (ImageButton) findViewById(R.id.ImageButton1);
		Button2 = (ImageButton) findViewById(R.id.ImageButton2);
		Button3 = (ImageButton) findViewById(R.id.ImageButton3);
		Button4 = (ImageButton) findViewById(R.id.ImageButton4);	
		
		// Blanking keeps structures from an earlier direction-0 question from staying under the
		// text.
		Button1.setImageResource(R.drawable.blank);
		Button2.setImageResource(R.drawable.blank);
		Button3.setImageResource(R.drawable.blank);
		Button4.setImageResource(R.drawable.blank);

		ButtonText1 = (TextView) findViewById(R.id.ButtonText1);
		ButtonText2 = (TextView) findViewById(R.id.ButtonText2);
		ButtonText3 = (TextView) findViewById(R.id.ButtonText3);
		ButtonText4 = (TextView) findViewById(R.id.ButtonText4);
		ButtonText1.setText("");
		ButtonText2.setText("");
		ButtonText3.setText("");
		ButtonText4.setText("");		
				
		Button1.setBackgroundColor(Color.WHITE);
		Button2.setBackgroundColor(Color.WHITE);
		Button3.setBackgroundColor(Color.WHITE);
		Button4.setBackgroundColor(Color.WHITE);				
				
		// Drawn before the decoys, as in SetButtonImages; the decoy draws do not depend on it.
		WhichCorrect = new Random().nextInt(4) + 1;
		int [] PreviousCategory = {-1,-1,-1};
		int [] PreviousQuestion = {-1,-1,-1};
		
		SetRandomCategory();
		SetButtonQuestionCategory("null","null","null");
		PreviousCategory[0] = RandomCategory;
		PreviousQuestion[0] = RandomQuestion;
		ButtonText1.setText(GetString(RandomCategory,RandomQuestion));
				
		SetButtonQuestionCategory(GetString(PreviousCategory[0],PreviousQuestion[0]),"null","null");
		PreviousCategory[1] = RandomCategory;
		PreviousQuestion[1] = RandomQuestion;
		ButtonText2.setText(GetString(RandomCategory,RandomQuestion));
		
		SetButtonQuestionCategory(GetString(PreviousCategory[0],PreviousQuestion[0]),GetString(PreviousCategory[1],PreviousQuestion[1]),"null");
		PreviousCategory[2] = RandomCategory;
		PreviousQuestion[2] = RandomQuestion;
		ButtonText3.setText(GetString(RandomCategory,RandomQuestion));
		
		SetButtonQuestionCategory(GetString(PreviousCategory[0],PreviousQuestion[0]),GetString(PreviousCategory[1],PreviousQuestion[1]),GetString(PreviousCategory[2],PreviousQuestion[2]));
		ButtonText4.setText(GetString(RandomCategory,RandomQuestion));
		
		if(WhichCorrect == 1)
			ButtonText1.setText(GetString(QuestionCategory,QuestionNumber));
		if(WhichCorrect == 2)
			ButtonText2.setText(GetString(QuestionCategory,QuestionNumber));
		if(WhichCorrect == 3)
			ButtonText3.setText(GetString(QuestionCategory,QuestionNumber));
		if(WhichCorrect == 4)
			ButtonText4.setText(GetString(QuestionCategory,QuestionNumber));
	}
		
	
	/**
	 * Shows Message in a short toast from the application context.
	 */
	void UserMessage(String Message)
	{
		Context context = getApplicationContext();
		CharSequence text = Message;
		int duration = Toast.LENGTH_SHORT;

		Toast toast = Toast.makeText(context, text, duration);
		toast.show();
	}
	
	
	
	
	// putting references here so that there's access to them from each func
	TextView NameTextView;
	TextView TitleTextView;
	ImageView NameImageView;
	/**
	 * Created in onResume on the main thread, so tasks posted from the countdown thread run
	 * SetupQuestion on the main thread.
	 */
	Handler handler;
	ImageButton Button1;
	ImageButton Button2;
	ImageButton Button3;
	ImageButton Button4;
	TextView ButtonText1;
	TextView ButtonText2;
	TextView ButtonText3;
	TextView ButtonText4;

	
	
	
	/**
	 * Draws a direction, then a question, then renders; the order matters because rendering reads
	 * both.
	 */
	void SetupQuestion()
	{
		QuizDirection = new Random().nextInt(2);		
		SelectQuestion();
		SelectQuestionString();
	}
	
	
	
	/**
	 * Wraps SetupQuestion so the countdown thread can hand it to handler instead of touching views
	 * itself.
	 */
	final Runnable nextQuestionTask = new Runnable() {
	    public void run() {	    	
	    	SetupQuestion();
	    }
	};
	
	
	
	/**
	 * True while the statistics layout is shown; back then returns to the quiz, and the countdown
	 * does not post a new question.
	 */
	boolean ViewingStatistics = false;
	
	@Override
	public void onBackPressed() {
		// Quiz layout: save counts, then leave the activity; a failed save is shown as a toast but
		// does not stop the exit.
		if(ViewingStatistics == false)
		{
			try {
				SaveAnswerDataBases();
			} catch (IOException e) {
				UserMessage(e.toString());
				e.printStackTrace();
			}
			super.onBackPressed();
		}
		
		// Statistics layout: rebuild the quiz layout and start a fresh question instead of
		// leaving. The first branch leaves ViewingStatistics false, so only one branch runs per
		// press.
		if(ViewingStatistics == true)
		{
			ViewingStatistics = false;
			setContentView(R.layout.activity_nametopic);
			TransparentFixer = (ImageView) findViewById(R.id.imageView0);
			if(TransparentFixer!=null)
				TransparentFixer.setVisibility(View.INVISIBLE);
			SetupQuestion();
		}
	}
	
	
	/**
	 * Saves counts whenever the activity leaves the foreground, so the file holds the latest
	 * answers.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		try {
			SaveAnswerDataBases();
		} catch (IOException e) {
			e.printStackTrace();
			UserMessage(e.toString());
		}		
	}
	
	
	/**
	 * Looked up by id imageView0 after each swap to the quiz layout; SelectQuestionString toggles
	 * it with the direction.
	 */
	ImageView TransparentFixer;
	
	
	
	
	/**
	 * Seven characters, one per category; the preset values put digit k+1 at index k for each
	 * included category and 'b' elsewhere.
	 */
	String QuestionString;
	
	@Override
	public void onResume()
	{
		super.onResume();		
		
		// The layout is set here rather than in onCreate, so each resume rebuilds the quiz screen
		// and starts a new question.
		setContentView(R.layout.activity_nametopic);
		
		
		TransparentFixer = (ImageView) findViewById(R.id.imageView0);
		
		// Flags and counters are cleared before loading, so if the file can't be opened the counts
		// start at zero.
		ResetLastAsked();
		ResetAnswerWeights();
		
		
		try {
			LoadAnswerDataBases();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		handler = new Handler();
		
		Intent intent = getIntent();
		// DATA1 must be present. A value not listed below leaves QuizCategory unchanged, which is
		// 0 on the first resume. QuestionString lists the categories asked, which the statistics
		// show: DATA2 for "begin", the topic alone for a topic, all seven for "random".
		String DATA1 = intent.getStringExtra("DATA1");
		String DATA2 = intent.getStringExtra("DATA2");
		
		if(DATA1.equals("hydrocarbon"))
			{QuizCategory = 0;QuestionString = "1bbbbbb";}
		if(DATA1.equals("halogen"))
			{QuizCategory = 1;QuestionString = "b2bbbbb";}
		if(DATA1.equals("oxygen"))
			{QuizCategory = 2;QuestionString = "bb3bbbb";}
		if(DATA1.equals("nitrogen"))
			{QuizCategory = 3;QuestionString = "bbb4bbb";}
		if(DATA1.equals("sulfur"))
			{QuizCategory = 4;QuestionString = "bbbb5bb";}
		if(DATA1.equals("phosphorusboron"))
			{QuizCategory = 5;QuestionString = "bbbbb6b";}
		if(DATA1.equals("heterocycle"))
			{QuizCategory = 6;QuestionString = "bbbbbb7";}
		if(DATA1.equals("random"))
			{QuizCategory = -1;QuestionString = "1234567";}
		if(DATA1.equals("begin"))
			{QuizCategory = -2;QuestionString = DATA2;}			
		
		
		SetupQuestion();
	}	
	
	

	
	/**
	 * Layout and views are set up in onResume, which follows onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		TransparentFixer = (ImageView) findViewById(R.id.imageView0);
		
		super.onCreate(savedInstanceState);	
	}
	
	
	
	/**
	 * On a background thread, waits 3000 ms after a wrong answer or 500 ms after a right one, then
	 * posts nextQuestionTask unless statistics are showing. Any exception in the thread is printed
	 * and not rethrown.
	 */
	void NextQuestionCountdown(final boolean correct)
	{
		final Thread Countdown = new Thread(new Runnable()
		    {
		      @Override
		      public void run()
		      {
		    	  
		    	  try
		    	  {
		    	  
		    	  if(correct == false)
		    		  SystemClock.sleep(3000);
		    	  if(correct == true)
		    		  SystemClock.sleep(500);

		      System.out.println("POSTING");
		      if(ViewingStatistics == false)
		    	  handler.post(nextQuestionTask);
		      // Cleared whether or not a question was posted, so answer taps work again.
		      CountingDown = false;
		      
		    	  }	catch (Exception e) {
			          System.out.println("ERROR POSTING: " + e.toString());
						e.printStackTrace();	
					}
		    	  	
		      }
		    });
		// Set before the thread starts, so answer taps are ignored at once; volatile makes the
		// thread's later reset visible to the main thread.
		CountingDown = true;
		  Countdown.start();		
	}
	
	
	
	
	
	/**
	 * Saves, then calls Activity's own onBackPressed, which bypasses this class's override and its
	 * statistics check.
	 */
	public void MenuButton(View view) 
	{			
		try {
			SaveAnswerDataBases();
		} catch (IOException e) 
		{			
			UserMessage(e.toString());
			e.printStackTrace();
		}
		
		super.onBackPressed();
	}
	
	/**
	 * Shows the statistics layout; back returns to the quiz.
	 */
	public void StatsButton(View view) 
	{		
		PopulateStatisticsList();
	}
	
	/**
	 * Counts for the current mode at a flat index; the statistics list and the selection weighting
	 * read these.
	 */
	int Rights(int index)
	{
		return (QuizMode == CLASSQUIZ) ? CorrectClass[index] :
			   (QuizMode == GROUPQUIZ) ? CorrectGroup[index] :
			   0;
	}
	int Wrongs(int index)
	{
		return (QuizMode == CLASSQUIZ) ? IncorrectClass[index] :
			   (QuizMode == GROUPQUIZ) ? IncorrectGroup[index] :
			   0;		
	}
	
	/**
	 * Adds one miss for the item at a flat index in the current mode's array.
	 */
	void AddWrong(int index)
	{
		if(QuizMode == CLASSQUIZ && IncorrectClass[index] < Byte.MAX_VALUE)
			IncorrectClass[index]++;
		if(QuizMode == GROUPQUIZ && IncorrectGroup[index] < Byte.MAX_VALUE)
			IncorrectGroup[index]++;
	}
	
	void AddRight(int index)
	{
		if(QuizMode == CLASSQUIZ && CorrectClass[index] < Byte.MAX_VALUE)
			CorrectClass[index]++;
		if(QuizMode == GROUPQUIZ && CorrectGroup[index] < Byte.MAX_VALUE)
			CorrectGroup[index]++;
	}
	
	
	
	TextView ButtonText[] = new TextView[4];
	ImageButton Button[] = new ImageButton[4];
	
	/**
	 * Swaps to the statistics layout and fills two parallel text columns: names on the left, and
	 * on the right "rights/attempts" plus a floored percentage once there is an attempt. For
	 * example, 3 right and 1 wrong gives "3/4 75.0%", since the floored value prints as a float.
	 * Only categories whose QuestionString character is not 'b' are listed.
	 */
	void PopulateStatisticsList()
	{
		// Set first so a running countdown does not post a question onto this layout.
		ViewingStatistics = true;
		setContentView(R.layout.activity_statistics);
				
		TextView Lists[] = new TextView[2];
		String ListText[] = new String[2];
		Lists[0] = (TextView) findViewById(R.id.TextList1);
		Lists[1] = (TextView) findViewById(R.id.TextList2);
		ListText[0] = "";
		ListText[1] = "";
	
			// Loop index i is both the category number and its position in QuestionString.
			for(int i = 0; i < 7; i++)
			{
				if(QuestionString.charAt(i) != 'b')
				{
					for(int j = 0; j < QuestionCount[i]; j++)
					{
						ListText[0] += GetString(i,j);
						ListText[0] += " : ";
					
						ListText[1] += String.valueOf(Rights(GetItemNumber(i,j)));
						ListText[1] += "/";
					
						ListText[1] += String.valueOf(Rights(GetItemNumber(i,j)) + Wrongs(GetItemNumber(i,j)));
						// The percentage is left out at zero attempts, which avoids printing NaN.
						if(Rights(GetItemNumber(i,j)) + Wrongs(GetItemNumber(i,j)) > 0)
							ListText[1] += " " + String.valueOf((float)Math.floor(100*((float)Rights(GetItemNumber(i,j)) / (Rights(GetItemNumber(i,j)) + Wrongs(GetItemNumber(i,j)))))) + "%";
					
						// keep both columns aligned when the name spans two lines
						if(GetString(i,j).contains("\n"))
							ListText[1] += "\n";
					
						// Both columns end each item with a newline so rows stay paired line for
						// line.
						ListText[1] += "\n";					
						ListText[0] += "\n";
					}
				}
			}
		
		
		
		
		Lists[0].setText(ListText[0]);
		Lists[1].setText(ListText[1]);
	}
	
	/**
	 * Answer handler for the first button; taps are ignored while a countdown runs. A right pick
	 * turns the title and button green and adds a right count; a wrong one shows the incorrect
	 * text in red, turns the correct button green and adds a miss. Either way
	 * NextQuestionCountdown schedules the next question.
	 */
	public void Button1(View view) 
	{
		if(CountingDown == false)
		{
		if(WhichCorrect == 1)
		{
			TitleTextView.setTextColor(Color.GREEN);
			TitleTextView.setText(R.string.CorrectText);
			Button1.setBackgroundColor(Color.GREEN);	
			AddRight(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 2)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button2.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 3)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button3.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 4)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button4.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		
		NameTextView.invalidate();
		Button4.invalidate();
		
		// The short delay follows a correct pick, the long one a wrong pick.
		if(WhichCorrect == 1)
		{
			NextQuestionCountdown(true);
		}
		else
			NextQuestionCountdown(false);
		
		}
	}	
	
	/**
	 * Same scoring as Button1, with the second button as the player's choice.
	 */
	public void Button2(View view) 
	{
		if(CountingDown == false)
		{
		if(WhichCorrect == 1)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button1.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 2)
		{
			TitleTextView.setTextColor(Color.GREEN);
			TitleTextView.setText(R.string.CorrectText);
			Button2.setBackgroundColor(Color.GREEN);
			AddRight(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 3)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button3.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 4)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button4.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		
		// Only WhichCorrect 2 counts as a correct pick here, giving the short delay.
		if(WhichCorrect == 2)
		{
			NextQuestionCountdown(true);
		}
		else
			NextQuestionCountdown(false);
		
		}
	}	
	/**
	 * Same scoring as Button1, with the third button as the player's choice.
	 */
	public void Button3(View view)
	{
		if(CountingDown == false)
		{
		if(WhichCorrect == 1)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button1.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 2)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button2.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 3)
		{
			TitleTextView.setTextColor(Color.GREEN);
			TitleTextView.setText(R.string.CorrectText);
			Button3.setBackgroundColor(Color.GREEN);
			AddRight(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 4)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button4.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		
		if(WhichCorrect == 3)
		{
			NextQuestionCountdown(true);
		}
		else
			NextQuestionCountdown(false);
		
		}
		
	}	
		
	/**
	 * Same scoring as Button1, with the fourth button as the player's choice.
	 */
	public void Button4(View view)
	{
		if(CountingDown == false)
		{
		
		if(WhichCorrect == 1)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button1.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 2)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button2.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 3)
		{
			TitleTextView.setTextColor(Color.RED);
			TitleTextView.setText(R.string.IncorrectText);
			Button3.setBackgroundColor(Color.GREEN);
			AddWrong(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		if(WhichCorrect == 4)
		{
			TitleTextView.setTextColor(Color.GREEN);
			TitleTextView.setText(R.string.CorrectText);
			Button4.setBackgroundColor(Color.GREEN);
			AddRight(GetItemNumber(QuestionCategory,QuestionNumber));
		}
		
		if(WhichCorrect == 4)
		{
			NextQuestionCountdown(true);
		}
		else
			NextQuestionCountdown(false);
		
		}
	}	
	
}
