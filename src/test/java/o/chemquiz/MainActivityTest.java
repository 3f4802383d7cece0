/*
 * Robolectric tests of the main screen: each test taps its buttons and checkboxes by their shown
 * text, then checks what starts, which toast appears or what the next screen is. A tap that starts
 * a quiz is followed into nametopicActivity by categoriesAsked, which builds the started activity
 * from the same intent and gathers the categories of its questions. Because JUnit makes a new
 * instance for every test, each test gets its own freshly set-up MainActivity in main.
 */
package o.chemquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

	/** Taps the view that shows this label, as a user would. */
	static void tap(Activity activity, String label) {
		// The search starts at the decor view so dialogs and replaced content are found too; a
		// missing label fails here with the label as its message rather than as a
		// NullPointerException later.
		View view = find(activity.getWindow().getDecorView(), label);
		assertNotNull(label, view);
		view.performClick();
	}

	/**
	 * Depth-first search for the first TextView, which includes buttons and checkboxes, whose text
	 * equals the label; null when none matches.
	 */
	static View find(View view, String label) {
		if (view instanceof TextView && label.contentEquals(((TextView) view).getText()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Runs the quiz that the last tap started and gives the categories of its first questions. */
	Set<Integer> categoriesAsked(int questions) {
		// Takes the intent that the last tap queued, so it must follow the tap that started a
		// quiz.
		Intent started = shadowOf(main).getNextStartedActivity();
		nametopicActivity quiz = Robolectric.buildActivity(nametopicActivity.class, started).setup().get();
		Set<Integer> asked = new HashSet<>();
		for (int n = 0; n < questions; n++) {
			// The freshly set-up quiz already holds its first question, so the category is read
			// before SetupQuestion moves on to the next one.
			asked.add(quiz.QuestionCategory);
			quiz.SetupQuestion();
		}
		return asked;
	}

	@Test
	public void beginAsksOnlyTheCheckedCategories() {
		tap(main, "Halogens");
		tap(main, "Heterocycles");
		tap(main, main.getString(R.string.StartQuiz1Text));
		// Forty questions make it very likely that both checked categories appear, and none of the
		// unchecked ones may.
		assertEquals(new HashSet<>(Arrays.asList(1, 6)), categoriesAsked(40));
	}

	@Test
	public void beginWithNothingCheckedOnlyAsks() {
		tap(main, main.getString(R.string.StartQuiz1Text));
		assertEquals("Choose 1 or more categories.", ShadowToast.getTextOfLatestToast());
		// With nothing checked, only the toast appears and no quiz is started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void randomAsksAllCategories() {
		tap(main, main.getString(R.string.RandomAllQuizzesText));
		assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5, 6)), categoriesAsked(150));
	}

	@Test
	public void topicLauncherAsksThatTopicAlone() {
		tap(main, main.getString(R.string.ChooseQuizText));
		tap(main, "Heterocycles");
		assertEquals(new HashSet<>(Arrays.asList(6)), categoriesAsked(20));
	}

	@Test
	public void backFromTopicsShowsMainScreenThenLeaves() {
		tap(main, main.getString(R.string.ChooseQuizText));
		// The topic list replaces the main layout, so its checkboxes are gone until back is
		// pressed.
		assertNull(main.findViewById(R.id.checkBox1));
		main.onBackPressed();
		assertNotNull(main.findViewById(R.id.checkBox1));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void shareAndReview() {
		tap(main, main.getString(R.string.ShareText));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.SpecificShareText), share.getStringExtra(Intent.EXTRA_TEXT));

		tap(main, main.getString(R.string.ReviewRateText));
		assertEquals("market://details?id=o.chemquiz", shadowOf(main).getNextStartedActivity().getDataString());

		// With activity checking on, starting an intent that no installed app resolves throws,
		// which sends the review tap down its no-store path.
		shadowOf(main.getApplication()).checkActivities(true);
		tap(main, main.getString(R.string.ReviewRateText));
		assertEquals("No app store app is installed.", ShadowToast.getTextOfLatestToast());
	}
}
