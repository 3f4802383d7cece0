/*
 * Robolectric tests of the quiz screen, started directly with the DATA1 and DATA2 extras instead
 * of through the main screen. Tests set a question through the public fields and SetupQuestion,
 * answer by clicking a button chosen from WhichCorrect, and then let the main looper run until the
 * countdown brings the next question. They check the title, the colours, the answer and picture
 * contents, the statistics columns and the per-item counters. The counters are also checked as
 * they are stored on disk: in ochemdata2.dat, saved on pause or by the menu button and loaded by
 * the next quiz.
 */
package o.chemquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	static final int[] BUTTONS = {R.id.ImageButton1, R.id.ImageButton2, R.id.ImageButton3, R.id.ImageButton4};
	static final int[] TEXTS = {R.id.ButtonText1, R.id.ButtonText2, R.id.ButtonText3, R.id.ButtonText4};

	static ActivityController<nametopicActivity> start(String data1, String data2) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), nametopicActivity.class)
				.putExtra("DATA1", data1).putExtra("DATA2", data2);
		return Robolectric.buildActivity(nametopicActivity.class, intent).setup();
	}

	static int item(nametopicActivity quiz) {
		// The item number indexes CorrectGroup, IncorrectGroup and the bytes of the saved file.
		return quiz.GetItemNumber(quiz.QuestionCategory, quiz.QuestionNumber);
	}

	/** Taps the right answer, or the button after it. */
	static void answer(nametopicActivity quiz, boolean right) {
		// WhichCorrect counts from 1, so subtracting 1 picks the right button, while leaving it
		// picks the one after it, wrapping: WhichCorrect 4 taps button 1 for a wrong answer.
		quiz.findViewById(BUTTONS[(quiz.WhichCorrect - (right ? 1 : 0)) % 4]).performClick();
	}

	/** Runs what the countdown posts until the next question is asked and the countdown is over. */
	static void awaitNextQuestion(nametopicActivity quiz) throws InterruptedException {
		// At most 100 rounds of 50 ms, so a countdown that never ends stops the loop after about
		// five seconds, and the caller's next assertion then fails.
		for (int wait = 0; wait < 100 && (!title(quiz).startsWith("Match") || quiz.CountingDown); wait++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String title(nametopicActivity quiz) {
		return column(quiz, R.id.textView1);
	}

	/** The name of the drawable that an ImageView or ImageButton shows. */
	static String picture(nametopicActivity quiz, int id) {
		int resource = shadowOf(((ImageView) quiz.findViewById(id)).getDrawable()).getCreatedFromResId();
		return quiz.getResources().getResourceEntryName(resource);
	}

	static int background(nametopicActivity quiz, int button) {
		return ((ColorDrawable) quiz.findViewById(BUTTONS[button - 1]).getBackground()).getColor();
	}

	@Test
	public void answersInBothDirections() throws Exception {
		nametopicActivity quiz = start("random", "0").get();
		// Skips questions until one of direction 0 comes up, so both directions are tested
		// whatever order is drawn.
		do quiz.SetupQuestion(); while (quiz.QuizDirection != 0);
		int asked = item(quiz);
		answer(quiz, true);
		assertEquals(quiz.getString(R.string.CorrectText), title(quiz));
		assertEquals(Color.GREEN, ((TextView) quiz.findViewById(R.id.textView1)).getCurrentTextColor());
		assertEquals(Color.GREEN, background(quiz, quiz.WhichCorrect));
		assertEquals(1, quiz.CorrectGroup[asked]);
		awaitNextQuestion(quiz);
		assertTrue(title(quiz).startsWith("Match"));

		do quiz.SetupQuestion(); while (quiz.QuizDirection != 1);
		asked = item(quiz);
		int right = quiz.WhichCorrect;
		answer(quiz, false);
		assertEquals(quiz.getString(R.string.IncorrectText), title(quiz));
		assertEquals(Color.RED, ((TextView) quiz.findViewById(R.id.textView1)).getCurrentTextColor());
		// After a wrong answer the right button still turns green, while the tapped one, the
		// button after it (right 4 gives 1), stays white.
		assertEquals(Color.GREEN, background(quiz, right));
		assertEquals(Color.WHITE, background(quiz, right % 4 + 1));
		assertEquals(1, quiz.IncorrectGroup[asked]);
		awaitNextQuestion(quiz);
		assertTrue(title(quiz).startsWith("Match"));
	}

	static String column(nametopicActivity quiz, int id) {
		return ((TextView) quiz.findViewById(id)).getText().toString();
	}

	static void assertHalogenStatistics(nametopicActivity quiz, String[] counts) {
		assertEquals("Halo : \nFluoro : \nChloro : \nBromo : \nIodo : \n", column(quiz, R.id.TextList1));
		assertEquals(String.join("\n", counts) + "\n", column(quiz, R.id.TextList2));
	}

	@Test
	public void statisticsOfABeginQuiz() throws Exception {
		nametopicActivity quiz = start("begin", "b2bbbbb").get();
		// QuestionNumber is the position within the category, which is the row of the halogen
		// statistics that this answer should change.
		int right = quiz.QuestionNumber;
		answer(quiz, true);
		awaitNextQuestion(quiz);
		int wrong = quiz.QuestionNumber;
		answer(quiz, false);
		MainActivityTest.tap(quiz, quiz.getString(R.string.StatsString));

		String[] counts = {"0/0", "0/0", "0/0", "0/0", "0/0"};
		// Rows show correct/asked and, once something was asked, the percentage; untouched rows
		// stay 0/0.
		counts[right] = "1/1 100.0%";
		counts[wrong] = "0/1 0.0%";
		assertHalogenStatistics(quiz, counts);

		quiz.onBackPressed();
		// Back from the statistics returns to the question instead of finishing the activity.
		assertFalse(quiz.isFinishing());
		assertTrue(title(quiz).startsWith("Match"));
		assertNotNull(quiz.findViewById(R.id.ImageButton1));
	}

	@Test
	public void statisticsOfATopicQuizListThatTopic() {
		nametopicActivity quiz = start("halogen", "1").get();
		int right = quiz.QuestionNumber;
		answer(quiz, true);
		MainActivityTest.tap(quiz, quiz.getString(R.string.StatsString));

		String[] counts = {"0/0", "0/0", "0/0", "0/0", "0/0"};
		counts[right] = "1/1 100.0%";
		assertHalogenStatistics(quiz, counts);
	}

	@Test
	public void resetAllZeroesTheCountsShown() {
		nametopicActivity quiz = start("begin", "b2bbbbb").get();
		answer(quiz, true);
		MainActivityTest.tap(quiz, quiz.getString(R.string.StatsString));
		assertTrue(column(quiz, R.id.TextList2).contains("1/1"));
		MainActivityTest.tap(quiz, quiz.getString(R.string.ResetString1));
		assertEquals("0/0\n0/0\n0/0\n0/0\n0/0\n", column(quiz, R.id.TextList2));
	}

	@Test
	public void countersSavedOnPauseAreLoadedByTheNextQuiz() {
		ActivityController<nametopicActivity> first = start("begin", "1234567");
		int asked = item(first.get());
		answer(first.get(), false);
		// Pausing writes the counters, so the next quiz reads them back from storage.
		first.pause().stop().destroy();

		nametopicActivity next = start("begin", "1234567").get();
		assertEquals(1, next.IncorrectGroup[asked]);
		assertEquals(0, next.CorrectGroup[asked]);
	}

	/** After long use a count stays at 127, the most that its byte holds, and the quiz goes on asking. */
	@Test
	public void countsStopAtTheirLargestValue() throws Exception {
		// The file holds one block of 111 bytes for correct counts and one for incorrect counts;
		// halogens are bytes 24 to 28 of each, as starts[1] in answersAndPicturesFollowTheCategory
		// shows.
		byte[] saved = new byte[2 * 111];
		for (int halogen = 24; halogen < 29; halogen++)
			saved[halogen] = saved[111 + halogen] = 127;
		Files.write(new File(Environment.getExternalStorageDirectory(), "ochemdata2.dat").toPath(), saved);
		nametopicActivity quiz = start("halogen", "1").get();
		for (int n = 0; n < 5; n++) {
			answer(quiz, true);
			awaitNextQuestion(quiz);
		}
		MainActivityTest.tap(quiz, quiz.getString(R.string.StatsString));
		String[] counts = new String[5];
		// Five more right answers leave every halogen at 127 right out of 127 + 127 = 254
		// answered.
		Arrays.fill(counts, "127/254 50.0%");
		assertHalogenStatistics(quiz, counts);
	}

	@Test
	public void menuButtonSavesAndFinishes() throws Exception {
		nametopicActivity quiz = start("begin", "1234567").get();
		int asked = item(quiz);
		answer(quiz, true);
		MainActivityTest.tap(quiz, quiz.getString(R.string.menutext));
		assertTrue(quiz.isFinishing());
		byte[] saved = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "ochemdata2.dat").toPath());
		assertEquals(2 * 111, saved.length);
		// The first block records the right answer as 1 at the item's position.
		assertEquals(1, saved[asked]);
	}

	/** The four answers are distinct names of the question's category, the right one at WhichCorrect, and item N shows item<N+1>. */
	@Test
	public void answersAndPicturesFollowTheCategory() {
		nametopicActivity quiz = start("random", "0").get();
		String[][] groups = {quiz.HydrocarbonGroup, quiz.HalogenGroup, quiz.OxygenGroup, quiz.NitrogenGroup,
				quiz.SulfurGroup, quiz.PhosphorusBoronGroup, quiz.HeterocycleGroup};
		// First item number of each category, in the order of groups; pictures are numbered from
		// start + 1.
		int[] starts = {0, 24, 29, 45, 68, 79, 87};
		for (int n = 0; n < 60; n++) {
			quiz.SetupQuestion();
			List<String> names = Arrays.asList(groups[quiz.QuestionCategory]);
			int first = starts[quiz.QuestionCategory] + 1;
			Set<String> shown = new HashSet<>();
			for (int b = 0; b < 4; b++) {
				String name;
				if (quiz.QuizDirection == 1) {
					name = column(quiz, TEXTS[b]);
				} else {
					// Picture names are "item" followed by the item number, so with halogens first
					// is 25 and "item27" gives index 2 of HalogenGroup.
					name = names.get(Integer.parseInt(picture(quiz, BUTTONS[b]).substring(4)) - first);
				}
				assertTrue(name, names.contains(name));
				shown.add(name);
				if (b + 1 == quiz.WhichCorrect)
					assertEquals(names.get(quiz.QuestionNumber), name);
			}
			// Four distinct names mean that no answer is repeated among the buttons.
			assertEquals(4, shown.size());
			if (quiz.QuizDirection == 1)
				assertEquals("item" + (first + quiz.QuestionNumber), picture(quiz, R.id.imageView1));
		}
	}
}
