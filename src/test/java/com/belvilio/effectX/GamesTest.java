package com.belvilio.effectX;

import static com.belvilio.effectX.ImageEffectsTest.rect;
import static com.belvilio.effectX.ImageEffectsTest.strings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import com.belvilio.effect.ResourceIds;
import com.belvilio.effectX.salmon.MatchingGameViewController.MatchingGameViewController;
import com.belvilio.effectX.salmon.PokeStackView.PokeStackView;
import com.belvilio.effectX.salmon.PuzzleNewGameViewController.Puzzle;
import com.belvilio.effectX.salmon.PuzzleNewGameViewController.PuzzleNewGameViewController;
import com.belvilio.effectX.salmon.SamePictureViewController.SamePictureViewController;
import com.belvilio.effectX.salmon.views.SalmonContentView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The games built from page JSON, played through their own touches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class GamesTest extends EffectPageHost {
    private static final String MEMORY = "{\"SamePictureViewController\": {\"frame\": " + rect(0, 0, 400, 400) + ", \"config\": {\"NSDictionary\": {"
            + "\"default_image\": \"c.png\", \"per_line\": 2, \"begin_time\": 0, \"finish_image\": \"b.png\", \"need_match\": 2, \"start_image\": \"a.png\","
            + " \"start_image_frame\": \"{0, 0, 100, 100}\", \"view_frame\": \"{0, 0, 200, 200}\", \"data\": [{\"id\": 1, \"image\": \"a.png\"},"
            + " {\"id\": 1, \"image\": \"a.png\"}, {\"id\": 2, \"image\": \"b.png\"}, {\"id\": 2, \"image\": \"b.png\"}]}}}}";

    @Test
    public void thePuzzleIsSolvedPieceByPieceAndTheMemoryPairsAreMatched() {
        SalmonContentView page = ImageEffectsTest.show(host, callback, "[{\"PuzzleNewGameViewController\": {\"frame\": " + rect(0, 0, 900, 400)
                + ", \"imageNames\": " + strings("a.png") + ", \"titles\": " + strings("b.png")
                + ", \"levelButtons\": {\"array\": [{\"SalmonButton\": {\"frame\": " + rect(0, 350, 60, 40) + "}}]}"
                + ", \"pauseButton\": {\"SalmonButton\": {\"frame\": " + rect(100, 350, 60, 40) + "}}"
                + ", \"sourceRect\": " + rect(0, 0, 300, 300) + ", \"targetRect\": " + rect(300, 0, 300, 300) + "}}, " + MEMORY + "]");
        PuzzleNewGameViewController game = (PuzzleNewGameViewController) page.getChildAt(0);
        Puzzle puzzle = game.puzzle;
        List<View> pieces = new ArrayList<View>();
        waitFor(() -> {
            pieces.clear();
            for (int i = 0; i < puzzle.getChildCount(); i++) {
                if (puzzle.getChildAt(i).getTag(ResourceIds.tag_puzzle_game_piece_index_right) != null) {
                    pieces.add(puzzle.getChildAt(i));
                }
            }
            return pieces.size() == 9;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        for (View piece : pieces) {
            assertTrue(piece.getLeft() >= 300);
            int right = (Integer) piece.getTag(ResourceIds.tag_puzzle_game_piece_index_right);
            drag(piece, piece.getLeft(), piece.getTop(), 100 * (right % 3) + 1, 100 * (right / 3) + 1);
        }
        assertEquals(View.VISIBLE, game.getChildAt(game.getChildCount() - 1).getVisibility());

        SamePictureViewController memory = (SamePictureViewController) page.getChildAt(1);
        ((ViewGroup) memory.getChildAt(0)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (int group = 1; group <= 2; group++) {
            for (View cover : covers(memory, group)) {
                cover.performClick();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        }
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void twoDifferentCardsTurnFaceDownAgainAndCountNoPair() {
        SamePictureViewController memory = (SamePictureViewController) ImageEffectsTest.show(host, callback, MEMORY).getChildAt(0);
        memory.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        covers(memory, 1).get(0).performClick();
        covers(memory, 2).get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(0, memory.matchedPairs);
        View cover = covers(memory, 1).get(0);
        assertEquals(1, cover.getTag(ResourceIds.tag_same_picture_image_match_flag));
        assertEquals(View.INVISIBLE, ((View) cover.getTag(ResourceIds.tag_same_picture_image)).getVisibility());
    }

    @Test
    public void aMatchingAnswerCountsOnlyWhenEachPictureLiesOnItsOwnFrame() {
        MatchingGameViewController matching = (MatchingGameViewController) ImageEffectsTest.show(host, callback, "{\"MatchingGameViewController\": {\"frame\": "
                + rect(0, 0, 600, 400) + ", \"config\": {\"NSDictionary\": {\"data\": [" + matchCell(0) + ", " + matchCell(1) + "]}}"
                + ", \"replayButton\": {\"SalmonButton\": {\"frame\": " + rect(0, 350, 60, 40) + "}}"
                + ", \"submitButton\": {\"SalmonButton\": {\"frame\": " + rect(100, 350, 60, 40) + "}}"
                + ", \"hintView\": {\"UIView\": {\"frame\": " + rect(200, 350, 60, 40) + "}}}}").getChildAt(0);
        View first = select(matching, 0), second = select(matching, 1);
        drag(first, 0, 0, 300, 100);
        drag(second, 0, 100, 300, 0);
        matching.submitButton.performClick();
        assertFalse((Boolean) ImageEffectsTest.field(matching, MatchingGameViewController.class, "matched"));
        assertEquals(View.VISIBLE, matching.hintView.getVisibility());
        drag(first, 300, 100, 300, 0);
        drag(second, 300, 0, 300, 100);
        matching.submitButton.performClick();
        assertTrue((Boolean) ImageEffectsTest.field(matching, MatchingGameViewController.class, "matched"));
        assertEquals(View.VISIBLE, matching.replayButton.getVisibility());
    }

    @Test
    public void aTappedCardGoesToTheBottomOfTheStack() {
        StringBuilder pokes = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            pokes.append(i > 0 ? ", " : "").append("{\"PokeView\": {\"title\": {\"string\": \"card").append(i)
                    .append("\"}, \"image\": {\"UIImageView\": {\"backgroundImage\": {\"string\": \"a.png\"}}}}}");
        }
        PokeStackView stack = (PokeStackView) ImageEffectsTest.show(host, callback, "{\"PokeStackView\": {\"frame\": " + rect(0, 0, 400, 400)
                + ", \"spacing\": {\"size\": \"{10, 20}\"}, \"pokeSize\": {\"size\": \"{100, 150}\"}, \"origin\": {\"point\": \"{10, 10}\"}"
                + ", \"pokes\": {\"array\": [" + pokes + "]}}}").getChildAt(0);
        View top = stack.getChildAt(2);
        top.performClick();
        assertEquals(top, stack.getChildAt(0));
        assertEquals(List.of(2, 0, 1), ImageEffectsTest.field(stack, PokeStackView.class, "order"));
    }

    private static String matchCell(int i) {
        return "{\"kRightImage\": \"a.png\", \"kRightImageBg\": \"b.png\", \"kRightImageFrame\": \"{300, " + 100 * i + ", 100, 100}\","
                + " \"kSelectImage\": \"c.png\", \"kSelectImageBg\": \"b.png\", \"kSelectImageFrame\": \"{0, " + 100 * i + ", 100, 100}\"}";
    }

    private static View select(ViewGroup matching, int index) {
        for (int i = 0; i < matching.getChildCount(); i++) {
            if (Integer.valueOf(index).equals(matching.getChildAt(i).getTag())) {
                return matching.getChildAt(i);
            }
        }
        throw new AssertionError("no picture " + index);
    }

    /** The covers of the cards of a group. */
    private static List<View> covers(SamePictureViewController memory, int group) {
        ViewGroup cards = (ViewGroup) memory.getChildAt(1);
        List<View> out = new ArrayList<View>();
        for (int i = 0; i < cards.getChildCount(); i += 2) {
            View face = (View) cards.getChildAt(i).getTag(ResourceIds.tag_same_picture_image);
            if (Integer.valueOf(group).equals(face.getTag(ResourceIds.tag_same_picture_image_index))) {
                out.add(cards.getChildAt(i));
            }
        }
        return out;
    }

    private static void drag(View view, int fromX, int fromY, int toX, int toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
